/*
 * Sets up the Sensors Data analytics SDK at startup and sends login, sign-up and install events
 * through its shared instance. The track methods use the shared instance that init starts. init
 * also logs in the stored mobile number. It registers the app name and platform as properties sent
 * with every event. It also registers a dynamic property that reads the login state from UserInfo
 * each time an event is sent.
 */
package net.jalmenix.payment.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    public static void init(Application application){
        SAConfigOptions options = new SAConfigOptions("https://analytics.example/sa?project=shequ");
        options.setAutoTrackEventType(15).enableLog(false);
        SensorsDataAPI.startWithConfigOptions(application, options);
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        String mobile = UserInfo.getInstance().getMobile();
        // Login is only called when a mobile number is stored, so a user who is not signed in
        // keeps the SDK's anonymous identity.
        if (!TextUtils.isEmpty(mobile)) {
            SensorsDataAPI.sharedInstance().login(mobile);
        }

        try {
            JSONObject properties = new JSONObject();
            properties.put("app_name", application.getPackageManager().getApplicationLabel(application.getApplicationInfo()));
            properties.put("platform_type", "Android");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            // The SDK invokes this supplier per event, so is_login reflects the login state at
            // tracking time rather than at init.
            SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(() -> loginStateProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the is_login property, or returns null if building it throws.
     */
    private static JSONObject loginStateProperties(){
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            properties.put("is_login", UserInfo.getInstance().isLogin());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return properties;
    }

    /**
     * A null success or failureMsg leaves that key out of the event entirely. login_type is always
     * the fixed password-login label.
     */
    public static void trackLogin(Boolean success, String failureMsg){
        try {
            JSONObject properties = new JSONObject();
            properties.put("login_type", "密码登录");
            if (failureMsg != null) {
                properties.put("error_message", failureMsg);
            }
            if (success != null) {
                properties.put("success", success);
            }
            SensorsDataAPI.sharedInstance().track("login", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as trackLogin but with no login_type key.
     */
    public static void trackSignUp(Boolean success, String failureMsg){
        try {
            JSONObject properties = new JSONObject();
            if (failureMsg != null) {
                properties.put("error_message", failureMsg);
            }
            if (success != null) {
                properties.put("success", success);
            }
            SensorsDataAPI.sharedInstance().track("sign_up", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //   分渠道安装
    public static void trackAppInstall() {
        try {
            JSONObject properties = new JSONObject();
            // Walle reads the channel written into the installed package, and "default" is used
            // when none is found.
            String channel = WalleChannelReader.getChannel(BizApplication.getApp(), "default");
            properties.put("DownloadChannel", channel);
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
