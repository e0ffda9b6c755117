/*
 * Maps rows of the "pro" table in the bundled dictionary database with name, id and short name,
 * plus an unsaved isChosen flag used for selection. getProvinces loads every row once into a
 * static cache and clears isChosen on each call. getProshortName loads the cache first, while
 * getProName only reads it.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.db.dao.YWDictDBHelper;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;

@DatabaseTable(tableName = "pro")
public class Province implements Serializable {

    @DatabaseField(columnName = "name")
    String name;

    @DatabaseField(columnName = "proId")
    String proId;

    @DatabaseField(columnName = "shortName")
    String shortName;

    /**
     * Shared by every caller, so the same Province objects, along with their isChosen flags, are
     * handed out on each call.
     */
    private static List<Province> provinces;

    private boolean isChosen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public static List<Province> getProvinces() {
        if (provinces == null) {
            try {
                provinces = YWDictDBHelper.getInstance(BaseApplication.getApplication())
                        .getDao(Province.class).queryBuilder().query();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        // Runs on every call, not only after loading, so calling getProvinces clears any selection
        // an earlier caller set on these shared objects.
        if (provinces != null) {
            for (Province pro : provinces) {
                pro.setChosen(false);
            }
        }

        return provinces;
    }

    public static String getProName(String proId) {
        try {
            // Reads only the cache, so this returns "" until getProvinces has run.
            if (!StringUtils.isEmpty2(provinces)) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinces.get(i).getProId().equals(proId)) {
                        return provinces.get(i).getName();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }
    public static String getProshortName(String proId){

        try {
            // Loading first lets the short-name lookup work even before any other caller has
            // filled the cache.
            getProvinces();
            if (!StringUtils.isEmpty2(provinces)) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getProId().equals(proId)) {
                    return provinces.get(i).getShortName();
                }
            }
        }
        } catch (Exception e) {
        LogUtil.logException(e);
    }

        return "";
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setChosen(boolean chosen) {
        isChosen = chosen;
    }
}
