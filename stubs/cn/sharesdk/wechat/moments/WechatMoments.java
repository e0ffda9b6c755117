// Stand-in for ShareSDK 2.x (cn.sharesdk.wechat.moments.WechatMoments), a vendor SDK for remote sharing services that
// is not served here: the WechatMoments platform, its NAME and its ShareParams.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
