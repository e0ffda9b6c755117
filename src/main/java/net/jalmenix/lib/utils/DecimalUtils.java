/*
 * Adds and subtracts doubles through BigDecimal values built from each number's decimal string, so
 * add2(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
 */
package net.jalmenix.lib.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    /**
     * 精确加法
     */
    public static double add2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 精确减法
     */
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }


}
