/*
 * Holds one community record as strings: the cid, name, sort letters, the county and city ids, and
 * pcid. Each field has a getter and setter, with no logic of its own.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

/**
 * 功能描述：社区对象
 */
public class CommutyBean implements Serializable {

    private String cid;
    private String communityName;
    /**
     * Stored as given; nothing here derives it from communityName or keeps the two in step.
     */
    private String sortLetters;
    private String countyId;
    private String pcid;
    private String cityId;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }
}
