// Stand-in for ShareSDK 2.x (cn.sharesdk.tencent.qq.QQ), a vendor SDK for remote sharing services that
// is not served here: the QQ platform, its NAME and its ShareParams.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
