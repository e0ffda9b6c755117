/*
 * Maps rows of the "city" table in the bundled dictionary database, each linking a city id and
 * name to a province id. getCities loads every row once into a static cache. getCityId,
 * getCityName and getCityList call it first and then scan that cache, while getCity queries the
 * database directly. Failures are logged and turned into "", null or an empty list.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.db.dao.YWDictDBHelper;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;

@DatabaseTable(tableName = "city")
public class City implements Serializable {

    @DatabaseField(columnName = "cityId")
    String cityId;

    @DatabaseField(columnName = "name")
    String name;

    @DatabaseField(columnName = "proId")
    String proId;

    /**
     * Stays null until a load succeeds; a failed query leaves it null so the next call tries
     * again.
     */
    private static List<City> cities;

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

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public static List<City> getCities() {
        if (cities == null) {
            try {
                cities = YWDictDBHelper.getInstance(BaseApplication.getApplication())
                        .getDao(City.class).queryBuilder().query();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return cities;
    }

    public static String getCityId(String cityName) {
        try {
            // Loading first means these lookups work even when no other caller has filled the
            // cache yet.
            getCities();
            if (!StringUtils.isEmpty2(cities)) {
                for (int i = 0; i < cities.size(); i++) {
                    // The first match wins, so with two rows of the same name the id of the
                    // earlier row in query order is returned.
                    if (cities.get(i).getName().equals(cityName)) {
                        return cities.get(i).getCityId();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return "";
    }

    public static String getCityName(String cityId) {
        try {
            getCities();
            if (!StringUtils.isEmpty2(cities)) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getCityId().equals(cityId)) {
                        return cities.get(i).getName();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return "";
    }

    /**
     * Bypasses the cache and returns null when no row matches or the query fails.
     */
    public static City getCity(String cityId) {
        try {
            return YWDictDBHelper.getInstance(BaseApplication.getApplication())
                    .getDao(City.class).queryBuilder().where().eq("cityId", cityId).queryForFirst();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return null;
    }

    public static List<City> getCityList(String proId) {
        try {
            getCities();
            List<City> list = new ArrayList<>();
            if (!StringUtils.isEmpty2(cities)) {
                for (int i = 0; i < cities.size(); i++) {
                    // A cached row whose proId is null throws here, and the catch then returns an
                    // empty list instead of the rows found so far.
                    if (cities.get(i).getProId().equals(proId)) {
                        list.add(cities.get(i));
                    }
                }
            }
            return list;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return new ArrayList<>();
    }
}
