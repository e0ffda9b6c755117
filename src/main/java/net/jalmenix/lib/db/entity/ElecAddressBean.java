/*
 * Maps one row of the "ElecAddressBean" table in user.db, keyed by communityId, holding province,
 * city, region and community ids and names plus a savingTime. getAddressInfo turns the ids into
 * display text through the Province, City and Area lookups. Equality follows only the community
 * id, matching the table key.
 */
package net.jalmenix.lib.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ElecAddressBean")
public class ElecAddressBean implements Serializable {

    @DatabaseField(columnName = "provinceId")
    String provinceId = "";

    @DatabaseField(columnName = "province")
    String province = "";

    @DatabaseField(columnName = "cityId")
    String cityId = "";

    @DatabaseField(columnName = "city")
    String city = "";

    @DatabaseField(columnName = "regionCode")
    String regionCode = "";

    @DatabaseField(columnName = "community")
    String community = "";

    /**
     * Primary key and the only input to equals and hashCode; the "" default keeps both from
     * meeting null on a new object.
     */
    @DatabaseField(columnName = "communityId", id = true)
    String communityId = "";

    /**
     * Stored as a long; nothing here sets or reads a unit for it.
     */
    @DatabaseField(columnName = "savingTime")
    long savingTime;

    public ElecAddressBean() {
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public long getSavingTime() {
        return savingTime;
    }

    public void setSavingTime(long savingTime) {
        this.savingTime = savingTime;
    }

    /**
     * Joins the province, city and area names with no separator, and a lookup that misses adds
     * nothing; if only the city id resolves, the result is just the city name.
     */
    public String getAddressInfo() {
        // getProName reads only the cached list, so provinceName is "" unless
        // Province.getProvinces() has already run.
        String provinceName = Province.getProName(provinceId);
        // contains is a substring test, so an empty provinceName also matches and stays "".
        if("北京市天津市上海市重庆市".contains(provinceName)){
            provinceName = "";
        }
        // City.getCityName loads its own cache, but Area.getAreaName returns "" unless
        // Area.getAreas() has already run.
        String cityName = City.getCityName(cityId);
        String areaName = Area.getAreaName(regionCode);
        return provinceName + cityName + areaName;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ElecAddressBean) {
            // Other fields are ignored: two beans with the same communityId but different
            // savingTime are equal, so a HashSet keeps only one of them.
            return communityId.equals(((ElecAddressBean) o).communityId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return communityId.hashCode();
    }
}
