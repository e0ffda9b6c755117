// Stand-in for the Rong IM 2.x kit's DefaultLocationPlugin (remote IM service with native code, not
// served): the extension-panel entry that sends a location.
package io.rong.imkit.plugin;

import android.content.Context;

public class DefaultLocationPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "location";
    }
}
