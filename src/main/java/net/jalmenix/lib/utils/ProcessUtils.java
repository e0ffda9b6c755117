/*
 * Compares the package name with the name of the process the code runs in. That name is read from
 * Application on API 28 and later, and is otherwise found by scanning the running processes for
 * this process id.
 */
package net.jalmenix.lib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Tells the app's main process (named after the package) from its other processes.
 */
public class ProcessUtils {

    private ProcessUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // Application.getProcessName is static and exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null list both fall through to null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // A null name never equals the package name, so isMainProcess then returns false.
        return null;
    }
}
