/*
 * Registers the app with the WeChat open SDK under the shared static appId each time this receiver
 * gets a broadcast; PayRequestSender overwrites that field with the server's appid before paying.
 */
package net.jalmenix.payment.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信收款app的注册接收广播
 */
public class AppRegister extends BroadcastReceiver {

    public static String appId = "YOUR_WECHAT_APP_ID";

    // 将该app注册到微信
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(appId);
    }
}
