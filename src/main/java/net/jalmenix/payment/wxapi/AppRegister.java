package net.jalmenix.payment.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.b.a.f.d;

/**
 * 微信收款app的注册接收广播
 */
public class AppRegister extends BroadcastReceiver {

    /**
     * Overwritten by PayRequestSender.send with the appid of each pay request, so the receiver and
     * WXPayEntryActivity use whichever id was set last in this process.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";

    // 将该app注册到微信
    @Override
    public void onReceive(Context context, Intent intent) {
        // The API object here is created with a null app id; the id is passed only in the
        // registration call below.
        com.tencent.b.a.f.a_2 msgApi = d.a(context, null);
        msgApi.a(appId);
    }
}
