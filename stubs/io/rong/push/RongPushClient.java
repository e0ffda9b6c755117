// Stand-in for the Rong IM 2.x push module's RongPushClient (vendor push channels, not usable here):
// keeps the push configuration; no vendor channel is opened.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
