/*
 * Stores key-value settings in MMKV stores, each used through the SharedPreferences interface and
 * chosen by a file name. Every read and write goes through getSp. On the first use of a name,
 * getSp opens the MMKV store, moves any entries from the platform SharedPreferences file of that
 * name into it, empties that file, and caches the store. The methods without a file name use
 * "ywfile"; the others take the name as an argument. Writes use commit, so each one completes
 * before the method returns.
 */
package net.jalmenix.lib.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import net.jalmenix.lib.log.LogUtil;

/**
 * 缓存存储数据工具类
 */

public class SharedPreferencesUtil {
    public static final String OrderFile = "OrderFile";
    public static final String signedFileList = "signedFileList";

    private static SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Cache of opened stores, keyed by file name. A name is added only after its migration, so the
     * import runs at most once per name in each process.
     */
    private static final Map<String, SharedPreferences> PREFS = new HashMap<>();

    public synchronized static SharedPreferencesUtil getInstance() {
        if (null == sharedPreferencesUtil) {
            sharedPreferencesUtil = new SharedPreferencesUtil();
        }
        return sharedPreferencesUtil;
    }

    /**
     * Every public read, write and clear method reaches storage only through this lookup, so
     * migration always happens before the first access.
     */
    private static SharedPreferences getSp(Context context, String fileName) {
        // Only the application context is used to open the old platform file, whatever context the
        // caller passes in.
        context = context.getApplicationContext();
        SharedPreferences prefs = PREFS.get(fileName);
        if (prefs == null) {
            MMKV kv = MMKV.mmkvWithID(fileName);
            // MMKV implements SharedPreferences, so the same instance is both cached and returned.
            prefs = kv;

            //复制之前的
            SharedPreferences old = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // An absent or empty old file has no entries, so nothing is imported or cleared and
            // the MMKV store is used as it is.
            if (!old.getAll().isEmpty()) {
                LogUtil.info(SharedPreferencesUtil.class.getSimpleName(), "MMKV import old preferences from==>" + fileName);
                kv.importFromSharedPreferences(old);
                // Emptying the old file means the next process start finds it empty and skips the
                // import. apply writes in the background.
                old.edit().clear().apply();//清除掉老的文件
            }
            PREFS.put(fileName, prefs);
        }
        return prefs;
    }

    /******************保存本地数据到ywfile中******************/

    public static void saveValue(Context context, String key, String value) {
        // All the single-key convenience methods in this block read and write the fixed file
        // "ywfile".
        SharedPreferencesUtil.getInstance().saveValueTOFile(context, key, value, "ywfile");
    }

    public static void saveValue(Context context, String key, int value) {
        SharedPreferencesUtil.getInstance().saveValueTOFile(context, key, value, "ywfile");
    }

    public static void saveValue(Context context, String key, boolean value) {
        SharedPreferencesUtil.getInstance().saveValueTOFile(context, key, value, "ywfile");
    }

    public static void saveValue(Context context, String key, long value) {
        SharedPreferencesUtil.getInstance().saveValueTOFile(context, key, value, "ywfile");
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getStringValueOfFile(context, key, defaultValue, "ywfile");
    }

    public static long getLongValue(Context context, String key, long defaultValue) {
        return SharedPreferencesUtil.getInstance().getlongValueOfFile(context, key, defaultValue, "ywfile");
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getIntValueOfFile(context, key, defaultValue, "ywfile");
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBooleanValueOfFile(context, key, defaultValue, "ywfile");
    }

    /**************************************************************************/

    /******************如果想把数据保存到其它文件，可调用这个方法******************/

    public static void saveValueTOFile(Context context, String key, String value, String fileName) {
        SharedPreferencesUtil.getInstance().doSaveValueToFile(context, key, value, fileName);
    }

    public void doSaveValueToFile(Context context, String key, String value, String fileName) {
        SharedPreferences.Editor editor = getSp(context, fileName).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here and in the
        // other save methods.
        editor.commit();
    }

    public void saveValueTOFile(Context context, String key, int value, String fileName) {
        SharedPreferences.Editor editor = getSp(context, fileName).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveValueTOFile(Context context, String key, long value, String fileName) {
        SharedPreferences.Editor editor = getSp(context, fileName).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveValueTOFile(Context context, String key, boolean value, String fileName) {
        SharedPreferences.Editor preferences = getSp(context, fileName).edit();
        preferences.putBoolean(key, value);
        preferences.commit();
    }

    public static String getStringValueOfFile(Context context, String key, String defaultValue, String fileName) {
        return SharedPreferencesUtil.getInstance().getString(context, key, defaultValue, fileName);
    }

    public String getString(Context context, String key, String defaultValue, String fileName) {
        // Returns defaultValue when the key is absent, for example getString(ctx, "k", "x",
        // "ywfile") gives "x" before "k" is ever saved.
        return getSp(context, fileName).getString(key, defaultValue);
    }

    public int getIntValueOfFile(Context context, String key, int defaultValue, String fileName) {
        return getSp(context, fileName).getInt(key, defaultValue);
    }

    public long getlongValueOfFile(Context context, String key, long defaultValue, String fileName) {
        return getSp(context, fileName).getLong(key, defaultValue);
    }

    public boolean getBooleanValueOfFile(Context context, String key, boolean defaultValue, String fileName) {
        return getSp(context, fileName).getBoolean(key, defaultValue);
    }

    public static boolean clearFile(Context context, String fileName) {
        // Removes every key from the MMKV store for fileName and returns the result of commit. The
        // old platform file was already emptied in getSp, if it held entries.
        return getSp(context, fileName).edit().clear().commit();
    }

}
