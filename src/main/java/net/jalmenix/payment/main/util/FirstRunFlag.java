/*
 * Returns a stored boolean and then overwrites it with false, defaulting to true when the key is
 * absent. For example, the first call for a new key returns true and a second call returns false.
 */
package net.jalmenix.payment.main.util;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;

/**
 * @Description: 只消费一次的标志, 读取后重置为false
 */

public class FirstRunFlag {
    public static boolean consumeBooleanFlag(String key) {
        boolean newFlag = SharedPreferencesUtil.getBooleanValue(BaseApplication.getApplication(), key,
                true);
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), key, false);
        return newFlag;
    }
}
