// Stand-in for ShareSDK 2.x (cn.sharesdk.tencent.qzone.QZone), a vendor SDK for remote sharing services that
// is not served here: the QZone platform, its NAME and its ShareParams.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
