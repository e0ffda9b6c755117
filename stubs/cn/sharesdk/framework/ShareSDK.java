// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.ShareSDK), a vendor SDK for remote sharing services
// that is not served here. It registers the platforms this app ships (WeChat, WeChat Moments, QQ,
// QZone, in that order) and hands them out by name or as a list.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static LinkedHashMap<String, Platform> platforms;

    public static synchronized void initSDK(Context ctx) {
        platforms();
    }

    public static synchronized Platform getPlatform(String name) {
        return platforms().get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return platforms().values().toArray(new Platform[0]);
    }

    private static LinkedHashMap<String, Platform> platforms() {
        if (platforms == null) {
            platforms = new LinkedHashMap<String, Platform>();
            register(new Wechat());
            register(new WechatMoments());
            register(new QQ());
            register(new QZone());
        }
        return platforms;
    }

    private static void register(Platform platform) {
        platforms.put(platform.getName(), platform);
    }
}
