// Stand-in for ShareSDK 2.x (cn.sharesdk.wechat.utils.WXMediaMessage), a vendor SDK not served here:
// a message WeChat hands to the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
