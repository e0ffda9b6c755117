/*
 * Reports whether a call comes less than 800 ms after the last accepted one; every caller shares
 * one static timestamp.
 */
package net.jalmenix.lib.utils;

/**
 * 控件连续点击间隔控制
 */
public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        // A rejected click leaves the timestamp unchanged, so the window counts from the last
        // accepted click.
        lastClickTime = time;
        return false;
    }
}
