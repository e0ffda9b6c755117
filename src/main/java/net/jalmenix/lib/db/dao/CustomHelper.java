/*
 * Opens the "custom.db" SQLite database at schema version 1 through ORMLite and keeps one table in
 * it, for CustomService rows. Callers get one process-wide instance from getHelper. They then
 * obtain DAOs through getDao, which caches one DAO per entity simple name in the daos map so
 * repeated calls reuse it. An upgrade drops and recreates the table, so stored rows do not survive
 * a version bump.
 */
package net.jalmenix.lib.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.jalmenix.lib.db.entity.CustomService;
import net.jalmenix.lib.log.LogUtil;

public class CustomHelper extends OrmLiteSqliteOpenHelper {

    private static CustomHelper instance;
    /**
     * Passed to the superclass as the database file name, not as a table name.
     */
    private static final String TABLE_NAME = "custom.db";

    /**
     * Keyed by Class.getSimpleName() and touched only inside the synchronized getDao.
     */
    private Map<String, Dao> daos = new HashMap<>();

    private CustomHelper(Context context) {
        super(context, TABLE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

        try {
            TableUtils.createTable(connectionSource, CustomService.class);
        } catch (SQLException e) {
            // A failure is only logged, so the database still opens without the table and later
            // queries on it fail.
            LogUtil.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors when the table is missing; every existing row is lost
            // before onCreate rebuilds it.
            TableUtils.dropTable(connectionSource, CustomService.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            LogUtil.logException(e);
        }

    }

    public static CustomHelper getHelper(Context context) {
        synchronized (CustomHelper.class) {
            // The application context is kept so the singleton holds no reference to a short-lived
            // Activity.
            context = context.getApplicationContext();
            if (instance == null) {
                synchronized (CustomHelper.class) {
                    if (instance == null)
                        instance = new CustomHelper(context);
                }
            }

            return instance;
        }

    }

    @Override
    public synchronized Dao getDao(Class c) throws SQLException {
        Dao mInstance = null;
        if (daos.containsKey(c.getSimpleName())) {
            mInstance = daos.get(c.getSimpleName());
        }
        // A missing key and a null cached entry both lead here, where the superclass builds the
        // DAO and it is stored for later calls.
        if (null == mInstance) {
            mInstance = super.getDao(c);
            daos.put(c.getSimpleName(), mInstance);
        }
        return mInstance;
    }

    @Override
    public void close() {
        super.close();
    }
}
