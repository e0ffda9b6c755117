/*
 * Detects the affected case from the API level and three boolean theme attributes. It then either
 * rewrites the orientation stored in the activity before that orientation is applied, or tells the
 * caller whether a later request is allowed.
 */
package net.jalmenix.lib.utils.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.TypedValue;

import java.lang.reflect.Field;

import net.jalmenix.lib.log.LogUtil;

/**
 * Android 8.0 (API 26) throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity asks for a fixed orientation. There such activities keep an
 * unspecified orientation; everywhere else nothing changes.
 */
public class OrientationCompat {

    /**
     * Call before super.onCreate: clears the fixed orientation the manifest gave a translucent
     * activity on API 26.
     */
    public static void onActivityCreate(Activity activity) {
        if (isAffected(activity)) {
            try {
                // Reads the ActivityInfo held in Activity's private field by reflection; it must
                // be changed before super.onCreate uses it.
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo info = (ActivityInfo) field.get(activity);
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } catch (Exception e) {
                // If the field cannot be reached or read, the error is only logged and the
                // manifest orientation stays.
                LogUtil.logException(e);
            }
        }
    }

    /**
     * false when the request would throw: a fixed orientation for a translucent activity on API 26.
     */
    public static boolean canSetOrientation(Activity activity, int requestedOrientation) {
        // Example: on API 26 a translucent activity asking for SCREEN_ORIENTATION_PORTRAIT gets
        // false, while a request for UNSPECIFIED always gets true.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || !isAffected(activity);
    }

    private static boolean isAffected(Activity activity) {
        // Only API 26 itself is matched; a theme that is translucent, floating or swipe-to-dismiss
        // makes the activity affected.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && (themeFlag(activity, android.R.attr.windowIsTranslucent)
                || themeFlag(activity, android.R.attr.windowIsFloating)
                || themeFlag(activity, android.R.attr.windowSwipeToDismiss));
    }

    private static boolean themeFlag(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute; a boolean attribute
        // that is true resolves to non-zero data.
        return activity.getTheme().resolveAttribute(attr, value, true) && value.data != 0;
    }
}
