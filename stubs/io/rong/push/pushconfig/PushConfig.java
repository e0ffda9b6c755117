// Stand-in for the Rong IM 2.x push module's PushConfig (vendor push channels, not usable here): which
// vendor channels are enabled, with their keys.
package io.rong.push.pushconfig;

public class PushConfig {

    private final boolean hwPushEnabled;
    private final String miAppId;
    private final String miAppKey;

    private PushConfig(Builder builder) {
        this.hwPushEnabled = builder.hwPushEnabled;
        this.miAppId = builder.miAppId;
        this.miAppKey = builder.miAppKey;
    }

    public static class Builder {
        private boolean hwPushEnabled;
        private String miAppId;
        private String miAppKey;

        public Builder enableHWPush(boolean enable) {
            this.hwPushEnabled = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            this.miAppId = appId;
            this.miAppKey = appKey;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
