// Stand-in for ShareSDK 2.x (cn.sharesdk.wechat.utils.WXAppExtendObject), a vendor SDK not served
// here: the app-extend media object of a WeChat message, with its extra info text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
