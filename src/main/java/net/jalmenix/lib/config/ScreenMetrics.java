/*
 * Keeps default screen dimensions and works out the navigation bar height. getNavigationBarHeight
 * first asks hasNavigationBar whether a bar exists. If one does, it measures the bar as the full
 * display height, read through Display.getRealMetrics, minus the usable height from getMetrics.
 * Any failure or negative check yields 0.
 */
package net.jalmenix.lib.config;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DeviceUtils;

/**
 * <p/>
 * 屏幕参数
 */
public class ScreenMetrics {
    /**
     * Public and mutable, so the getters return whatever was last assigned, starting from 720 by
     * 1280.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1280;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    private static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int y = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics is called by reflection, and any failure leaves y at 0.
            method.invoke(display, dm);
            y = dm.heightPixels;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return y;
    }

    private static int computeNavigationBarHeight(Context context) {
        int result = 0;

        int realHeight = getRealScreenHeight(context);
        int newHeight = getDisplayHeight(context);
        // The bar is what the full height has beyond the usable area; for example, a real height
        // of 2340 and a usable height of 2208 give 132.
        result = realHeight - newHeight;

        return result;
    }

    private static int getDisplayHeight(Context context) {
        int result = 0;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        result = metric.heightPixels;

        return result;
    }

    private static boolean hasNavigationBar(Context context) {

        // API 19 and below are always treated as having no bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }

        // Emulator builds, whose fingerprint starts with "generic", are always treated as having a
        // bar.
        if (Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // This is true when the device has neither a permanent menu key nor a back key.
        boolean hasHomeKey = !(hasMenuKey || hasBackKey);

        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean flag = false;
        if (id > 0) {
            flag = resources.getBoolean(id);
        }

        // Any one signal is enough. The dimen lookup passes skipCheck as true so it does not call
        // back into this method.
        return flag || hasHomeKey || getNavigationBarDimen(context, true) > 0;
    }

    private static int getNavigationBarDimen(Context context, boolean skipCheck) {
        Resources resources = context.getResources();

        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An id of 0 means the system resource was not found, so 0 is returned.
        if (id > 0 && (skipCheck || hasNavigationBar(context))) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // This one device model always reports no bar.
        if ("vivo X21i A".equals(DeviceUtils.getModel())) {
            return 0;
        }
        if (hasNavigationBar(context)) {
            return computeNavigationBarHeight(context);
        } else {
            return 0;
        }
    }

}
