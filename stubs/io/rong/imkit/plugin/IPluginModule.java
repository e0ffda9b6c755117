// Stand-in for the Rong IM 2.x kit's IPluginModule (remote IM service with native code, not served):
// one entry of the chat input's extension panel.
package io.rong.imkit.plugin;

public interface IPluginModule {
    String obtainTitle(android.content.Context context);
}
