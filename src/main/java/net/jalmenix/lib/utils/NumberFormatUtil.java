/*
 * Formats a number for display with at most two fraction digits and no grouping separators.
 */
package net.jalmenix.lib.utils;

import java.text.DecimalFormat;

public class NumberFormatUtil {


    /**
     * 最多保留两位小数，不使用分组分隔符
     */
    public static String formatDecimal(Number number, int length) {
        // Uses the default locale's decimal separator and HALF_EVEN rounding: 1234.567 gives
        // "1234.57", and 2.0 gives "2".
        DecimalFormat formater = new DecimalFormat();
        formater.setGroupingUsed(false); // 设置数字在整数位超过3位时，不使用逗号隔开
        formater.setMaximumFractionDigits(2); // 设置小数位最多取2位
        return formater.format(number);
    }


}
