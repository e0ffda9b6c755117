/*
 * Returns the plugins shown in a conversation's input bar. Group, discussion and private chats get
 * an image plugin followed by a location plugin; every other conversation type gets only the image
 * plugin.
 */
package net.jalmenix.payment.im;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatExtensionModule extends DefaultExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		// A new list is built on every call, so the result depends only on the conversation type
		// passed in.
		List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();

		IPluginModule imagePlugin = new ImagePlugin();
		IPluginModule locationPlugin = new DefaultLocationPlugin();
		if (conversationType.equals(Conversation.ConversationType.GROUP)
				|| conversationType.equals(Conversation.ConversationType.DISCUSSION)
				|| conversationType.equals(Conversation.ConversationType.PRIVATE)) {
			pluginModules.add(imagePlugin);
			pluginModules.add(locationPlugin);
		} else {

			pluginModules.add(imagePlugin);
		}
		return pluginModules;
	}
}
