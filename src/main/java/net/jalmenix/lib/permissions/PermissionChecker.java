/*
 * Answers whether runtime permissions are denied, using one shared instance and the application
 * context captured by the first getInstance call.
 */
package net.jalmenix.lib.permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    private static PermissionChecker instance;
    private static Context appContext;

    private PermissionChecker() {

    }

    /**
     * Stops at the first denied permission; with no arguments it returns false.
     */
    public boolean hasAnyDenied(String... perms) {
        for (String perm : perms) {
            if (isDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    public synchronized static PermissionChecker getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new PermissionChecker();
        }
        return instance;
    }

    private boolean isDenied(String perm) {
        // -1 is PackageManager.PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(appContext, perm) == -1;
    }
}
