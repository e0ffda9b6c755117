// Stand-in for the Bugly crash-report SDK's CrashReport (remote crash reporting with native code):
// settings are kept, reports are dropped.
package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * No setting or user id is stored, since every method has an empty body, whereas Bugly applies
 * them to its reports.
 */
public class CrashReport {

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
        }
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable throwable) {
    }

    public static void setUserId(String userId) {
    }
}
