/*
 * Maps rows of the "area" table in the bundled dictionary database and offers static lookups over
 * it. getAreas() loads every row once into a static cache, and getAreaName searches only that
 * cache. getAreaId and getAreas(String) query the database on each call through YWDictDBHelper.
 * Every lookup logs any exception and falls back to "" or null.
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

@DatabaseTable(tableName = "area")
public class Area implements Serializable {

    @DatabaseField(columnName = "cityId")
    String cityId;

    @DatabaseField(columnName = "name")
    String name;

    @DatabaseField(columnName = "areaId")
    String areaId;

    /**
     * Stays null until getAreas() succeeds; if the query throws it remains null and the next call
     * tries again.
     */
    private static List<Area> areas;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public static List<Area> getAreas() {
        if (areas == null) {
            try {
                areas = YWDictDBHelper.getInstance(BaseApplication.getApplication())
                        .getDao(Area.class).queryBuilder().query();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return areas;
    }

    @Override
    public String toString() {
        return "Area{" +
                "cityId='" + cityId + '\'' +
                ", name='" + name + '\'' +
                ", areaId='" + areaId + '\'' +
                '}';
    }

    public static String getAreaId(String areaName) {
        try {
            // queryForFirst gives null when no row has that name, so getAreaId then throws, the
            // exception is logged and "" is returned.
            return YWDictDBHelper.getInstance(BaseApplication.getApplication())
                    .getDao(Area.class).queryBuilder().where().eq("name", areaName).queryForFirst().getAreaId();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    public static String getAreaName(String areaId) {
        try {
            // Only the cache is read, so this returns "" until getAreas() has run; a cached row
            // with a null areaId throws here and also ends in "".
            if (!StringUtils.isEmpty2(areas)) {
                for (int i = 0; i < areas.size(); i++) {
                    if (areas.get(i).getAreaId().equals(areaId)) {
                        return areas.get(i).getName();
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    /**
     * Queries the database on each call and leaves the cache alone; the local list shadows the
     * static field of the same name.
     */
    public static List<Area> getAreas(String pro) {
        List<Area> areas = null;
        try {
            areas = YWDictDBHelper.getInstance(BaseApplication.getApplication())
                    .getDao(Area.class).queryBuilder().where().eq("cityId", pro).query();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return areas;
    }
}
