/*
 * Opens "user.db" at schema version 13 through ORMLite and manages seven entity tables. A fresh
 * install creates all of them in onCreate, while an existing install is brought forward in
 * onUpgrade step by step from its old version. getHelper hands out one shared instance, and getDao
 * caches one DAO per entity simple name so repeated lookups reuse it.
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

import net.jalmenix.lib.db.entity.Advertisement;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.HttpCashData;
import net.jalmenix.lib.db.entity.IMBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.db.entity.PileBean;
import net.jalmenix.lib.db.entity.SaveMsgBean;
import net.jalmenix.lib.log.LogUtil;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static DatabaseHelper instance;
    /**
     * The database file name handed to the superclass.
     */
    private static final String TABLE_NAME = "user.db";

    private Map<String, Dao> daos = new HashMap<>();

    private DatabaseHelper(Context context) {
        // This number must match the last step in onUpgrade; raising it without a new step leaves
        // installs at version 13 unchanged.
        super(context, TABLE_NAME, null, 13);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        try {
            TableUtils.createTable(connectionSource, HttpCashData.class);
            TableUtils.createTable(connectionSource, Advertisement.class);
            TableUtils.createTable(connectionSource, IMBean.class);
            TableUtils.createTable(connectionSource, ElecAddressBean.class);
            TableUtils.createTable(connectionSource, PileBean.class);
            TableUtils.createTable(connectionSource, SaveMsgBean.class);
            TableUtils.createTable(connectionSource, PayAddressModule.class);
        } catch (SQLException e) {
            // A failure stops the remaining createTable calls, so the later tables are not created
            // and the error is only logged.
            LogUtil.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            // Installs older than 5 get the base tables if missing, then run from the version 5 step.
            if (oldVersion < 5) {
                TableUtils.createTableIfNotExists(connectionSource, HttpCashData.class);
                TableUtils.createTableIfNotExists(connectionSource, Advertisement.class);
                // Forcing 5 makes the switch start at case 5, so an install at version 3 also gets
                // IMBean through PayAddressModule.
                oldVersion = 5;
            }
            // cases fall through so an older version gets every table added after it
            switch (oldVersion) {
                case 5:
                    TableUtils.createTable(connectionSource, IMBean.class);
                case 6:
                    TableUtils.createTable(connectionSource, ElecAddressBean.class);
                case 7:
                    TableUtils.createTable(connectionSource, PileBean.class);
                case 8:
                    TableUtils.createTable(connectionSource, SaveMsgBean.class);
                case 9:
                // Versions 9 and 10 share this step; an install at version 11 or 12 matches no
                // case and only reaches the rebuild below.
                case 10:
                    TableUtils.createTable(connectionSource, PayAddressModule.class);
            }
            // For example, from version 7 the switch creates PileBean, SaveMsgBean and
            // PayAddressModule, and then this block drops that new PayAddressModule table and
            // creates it again; the true flag ignores a missing table.
            if (oldVersion < 13) {
                TableUtils.dropTable(connectionSource, PayAddressModule.class, true);
                TableUtils.createTable(connectionSource, PayAddressModule.class);
            }

        } catch (Exception e) {
            // Any exception, including createTable on a table that already exists, ends the
            // remaining steps and is only logged, so onUpgrade still returns normally.
            LogUtil.logException(e);
        }
    }

    public static DatabaseHelper getHelper(Context context) {
        synchronized (DatabaseHelper.class) {
            // The application context is kept so the singleton does not hold an Activity.
            context = context.getApplicationContext();
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null)
                        instance = new DatabaseHelper(context);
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
        // Because the method is synchronized, two threads asking for the same class get the one
        // DAO stored in daos.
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
