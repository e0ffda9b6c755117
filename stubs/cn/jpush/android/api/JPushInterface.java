// Stand-in for the JPush client SDK's JPushInterface (push service with native code, not served):
// nothing registers, so no push arrives unless a test sends the JPush broadcasts itself.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
