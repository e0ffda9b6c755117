/*
 * Receives broadcasts from the push SDK and turns them into app actions. A registration broadcast
 * stores the registration id in shared preferences and, when a user is logged in, reports it
 * through PaymentApi.updatePush. A tapped notification goes to handleNotificationExtras, which
 * reads msgType and msgId from the extra JSON and opens the matching screen. Activities are
 * started from the application context with FLAG_ACTIVITY_NEW_TASK, because a receiver has no
 * activity task of its own. UserInfo's login state decides whether content screens or MainActivity
 * open.
 */
package net.jalmenix.payment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.WebViewLoadActivity;
import net.jalmenix.payment.main.sidebar.SelectBillNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息接收器
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from handling is caught and logged, so a malformed broadcast cannot escape
        // onReceive and crash the process.
        try {
            handleIntent(context, intent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void handleIntent(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // The registration id is read and logged for every action, but only the REGISTRATION
        // branch acts on it.
        final String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        LogUtil.info("MessageReceiver", "[MyReceiver] 接收Registration Id : " + regId);
        LogUtil.info("MessageReceiver", "onReceive - " + intent.getAction());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            LogUtil.info("MessageReceiver", "[MyReceiver] 接收Registration Id : " + regId);
            // An id rejected by StringUtils.isInvalidText is neither stored nor sent, so any id
            // saved earlier stays in place.
            if (StringUtils.isInvalidText(regId)) {
                return;
            }
            // The id is stored before the login check, so it is kept even when no user is logged
            // in.
            SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "jiguang_regId_key", regId);
            if (UserInfo.getInstance().isLogin()) {
                // Only a logged-in user's push binding is updated here.
                PaymentApi.updatePush(regId, "TC000001", null);
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Custom messages and plain received notifications are only printed; nothing is shown
            // or stored for them.
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");

            // Only a tap on a notification leads to navigation.
            handleNotificationExtras(context, bundle);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtil.info("MessageReceiver", "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else {
            // Unknown actions are logged and otherwise ignored.
            LogUtil.info("MessageReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Returns without action when the extra is empty or is an empty JSON object; invalid JSON is
     * logged by the catch below. The message text is used only for logging.
     */
    private void handleNotificationExtras(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if (StringUtils.isEmpty2((Object) extra)) {
            return;
        }
        try {
            JSONObject extraJson = new JSONObject(extra);
            if (extraJson.length() < 1) {
                return;
            }

            String msgType = extraJson.optString("msgType");
            String msgId = extraJson.optString("msgId");
            // Falls back to _j_msgid when msgId is absent; for example, extra
            // {"msgType":"1","_j_msgid":"42"} gives msgId "42".
            if (StringUtils.isInvalidText(msgId)) {
                msgId = extraJson.optString("_j_msgid");
            }
            LogUtil.info("Message", message + "type=" + msgType + "msgId =" + msgId);
            if (UserInfo.getInstance().isLogin()) {
                // Saved user info is reloaded from storage only when a user is logged in.
                UserInfo.getInstance().readSavedUserInfo();
            }
            // The URL is built for every type but used only by types 1 and 2; msgId "42" gives the
            // bulletin page with "?msgno=42".
            String url = ServerEnvironment.getWebUrl("/AppPage/app/bulletin.html") + "?msgno=" + msgId;

            // Any toInt result other than 1 to 4 falls to the default branch, which just opens
            // MainActivity.
            switch (StringUtils.toInt(msgType)) {
                case 1://小区公告
                    // The message is marked read in message_read_file under its msgId before
                    // opening, so read state is recorded even when openWebView falls back to
                    // MainActivity.
                    SharedPreferencesUtil.saveValueTOFile(BizApplication.getApp(), msgId, true, "message_read_file");
                    openWebView(url, "小区公告", "");
                    break;
                case 2://系统消息
                    SharedPreferencesUtil.saveValueTOFile(BizApplication.getApp(), msgId, true, "message_read_file");
                    openWebView(url, "系统消息", "");
                    break;
                case 3://  跳转缴费页请缴费
                    Intent intent = new Intent(BaseApplication.getApplication(), SelectBillNewActivity.class);
                    // Without a login the same intent is retargeted to MainActivity, keeping the
                    // isPush and msgId extras.
                    if (!UserInfo.getInstance().isLogin()) {
                        intent.setClass(BaseApplication.getApplication(), MainActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isPush", true);
                    intent.putExtra("msgId", msgId);
                    BaseApplication.getApplication().startActivity(intent);
                    break;
                case 4://  跳转推送网页
                    // Unlike openWebView, this intent carries no URL or title, only isPush and
                    // msgId, and it is started whatever the login state.
                    Intent webIntent = new Intent(BaseApplication.getApplication(), WebViewLoadActivity.class);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webIntent.putExtra("isPush", true);
                    webIntent.putExtra("msgId", msgId);
                    BaseApplication.getApplication().startActivity(webIntent);
                    break;
                default:
                    Intent mainIntent = new Intent(BaseApplication.getApplication(), MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getApplication().startActivity(mainIntent);
                    break;
            }

        } catch (JSONException e) {
            // On a JSON parse failure nothing is opened; only the message is logged.
            LogUtil.error(MessageReceiver.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * A logged-in user gets WebViewLoadActivity with the URL, title and share URL, and
     * IS_SHOW_URL_TITLE false. Otherwise MainActivity opens with no extras and the page is not
     * shown. Callers here pass an empty share URL.
     */
    public void openWebView(String url, String title, String share_url) {
        if (UserInfo.getInstance().isLogin()) {
            Intent intent = new Intent(BaseApplication.getApplication(), WebViewLoadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("webviewUrl", url);
            intent.putExtra("webview_SHARE_Url", share_url);
            intent.putExtra("webviewTitle", title);
            intent.putExtra("IS_SHOW_URL_TITLE", false);
            BaseApplication.getApplication().startActivity(intent);
        } else {
            Intent intent = new Intent(BaseApplication.getApplication(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getApplication().startActivity(intent);
        }
    }
}
