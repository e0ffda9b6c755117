/*
 * Sends a web page share to one of four platforms through ShareSDK. Each method fills that
 * platform's ShareParams, attaches the caller's listener to the platform object and then calls
 * share. The listener must be attached before share so that the outcome of this share reaches it.
 * All four set the share type to SHARE_WEBPAGE, with url as the title link and imageUrl as the
 * image.
 */
package net.jalmenix.sharelib;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class SocialShare {

    public static void shareToWechat(String url, String title, String imageUrl, String description, PlatformActionListener listener) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(description);
        // Wechat also gets url as the page link, besides the title link.
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(listener); // 设置分享事件回调
        wechat.share(sp);
    }

    public static void shareToWechatMoments(String url, String title, String imageUrl, String description, PlatformActionListener listener) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        // Moments gets the description as its title as well as its text.
        sp.setTitle(description);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(description);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(listener); // 设置分享事件回调

        wechatMoments.share(sp);
    }

    public static void shareToQZone(String url, String title, String imageUrl, String description, PlatformActionListener listener) {
        // QZone sets no page link beyond the title link.
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(description);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener); // 设置分享事件回调
        qzone.share(sp);
    }

    public static void shareToQQ(String url, String title, String imageUrl, String description, PlatformActionListener listener) {

        // Same fields as shareToQZone: title, title link, text and image, with no setUrl.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(description);
        sp.setImageUrl(imageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.share(sp);

    }

}
