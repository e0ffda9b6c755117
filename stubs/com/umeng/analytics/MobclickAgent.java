// Stand-in for the Umeng analytics SDK's MobclickAgent (remote analytics service; the served 9.x SDK
// lacks openActivityDurationTrack): events, pages and profiles are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, List<String> keyPath, int value, String label) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
