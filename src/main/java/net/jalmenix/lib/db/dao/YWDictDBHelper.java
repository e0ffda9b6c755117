/*
 * Gives access to a prebuilt "local.db" SQLite file shipped in the app's assets. The first
 * getInstance copies the asset into the app's databases directory if no copy exists yet. It then
 * opens the file directly with SQLiteDatabase and wraps it in an ORMLite connection source. getDao
 * builds DAOs for entity classes such as Area, City and Province on that source.
 */
package net.jalmenix.lib.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.FileUtil;

public class YWDictDBHelper {

    private static final String DB_NAME = "local.db";
    /**
     * Rewritten from the package name by both getInstance and copyDbToNative before it is used.
     */
    private static String dbDir = "";

    private static YWDictDBHelper dbHelper;
    private AndroidConnectionSource connectionSource;

    synchronized public static YWDictDBHelper getInstance(Context context) {
        dbDir = "/data/data/" + context.getPackageName() + "/databases";

        if (dbHelper == null) {
            dbHelper = new YWDictDBHelper(context);
        }
        return dbHelper;
    }

    public YWDictDBHelper(Context context) {
        File dbFile = copyDbToNative(context);
        String path = dbFile.getPath();
        // An empty in-memory database is used here if the asset copy failed, so lookups
        // then fail on missing tables, not on opening, and the copy is tried again next time.
        SQLiteDatabase db = dbFile.exists() ? SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY + SQLiteDatabase.NO_LOCALIZED_COLLATORS) : SQLiteDatabase.create(null);
        connectionSource = new AndroidConnectionSource(db);
    }

    public static File copyDbToNative(Context context) {
        dbDir = "/data/data/" + context.getPackageName() + "/databases";
        File newDir = new File(dbDir);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        File newFile = new File(newDir, DB_NAME);
        if (!newFile.exists()) {
            // The asset is written to a .tmp file and then renamed, so local.db only appears once
            // fully written, and a partial copy is tried again on the next run.
            File tmpFile = new File(newDir, DB_NAME + ".tmp");
            try {
                if (FileUtil.saveStreamToFile(dbDir + File.separator + DB_NAME + ".tmp", context.getAssets().open(DB_NAME)) == null
                        || !tmpFile.renameTo(newFile)) {
                    // Reached when the stream copy returns null or the rename fails; the tmp file
                    // is removed so the next attempt starts clean.
                    tmpFile.delete();
                }
            } catch (Exception e) {
                LogUtil.logException(e);
                tmpFile.delete();
            }
        }
        // Returned even when the copy failed, which is why the constructor checks exists() before
        // opening.
        return newFile;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws Exception {
        if (connectionSource != null) {
            // Each call asks DaoManager for a DAO on the single connection source opened in the
            // constructor.
            return DaoManager.createDao(connectionSource, clazz);
        }
        return null;
    }
}
