// Stand-in for the Rong IM 2.x kit's ImagePlugin (remote IM service with native code, not served):
// the extension-panel entry that sends a picture.
package io.rong.imkit.plugin;

import android.content.Context;

public class ImagePlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "image";
    }
}
