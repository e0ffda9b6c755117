// Stand-in for the Rong IM 2.x kit's IExtensionModule (remote IM service with native code, not served): a module
// that gives the entries of a conversation's input extension panel.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
