// Stand-in for the Rong IM 2.x kit's DefaultExtensionModule (remote IM service with native code, not
// served): gives the extension-panel entries of a conversation type.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<IPluginModule>();
        modules.add(new ImagePlugin());
        return modules;
    }
}
