/*
 * Appends three fixed prices and their labels in the same order, keeping both lists index-aligned.
 * Existing entries are kept.
 */
package net.jalmenix.lib.utils;

import java.util.List;

public class PriceOptionUtils {

    public static void fillPriceOptions(List<String> optionPriceList, List<String> optionNameList) {
        optionPriceList.add("99");
        optionNameList.add("99元");
        optionPriceList.add("299");
        optionNameList.add("299元");
        optionPriceList.add("499");
        optionNameList.add("499元");
    }
}
