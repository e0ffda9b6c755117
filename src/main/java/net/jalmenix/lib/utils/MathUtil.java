package net.jalmenix.lib.utils;

public class MathUtil {
    /**
     * Clamps the input value to be between min and max.
     */
    public static int clamp(int value, int min, int max) {
        value = Math.max(min, value);
        value = Math.min(max, value);
        return value;
    }
}
