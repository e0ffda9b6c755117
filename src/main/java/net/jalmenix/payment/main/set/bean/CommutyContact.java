/*
 * Serializable bean for one community service phone entry, filled by BeanUtil from a reply map.
 * Every field starts as "", so a field never set reads as an empty string instead of null.
 */
package net.jalmenix.payment.main.set.bean;

import java.io.Serializable;

/**
 * One community service phone (DMSQueryConPhone: conPhoneList items), filled by BeanUtil:
 * group code (phoneType), name and number.
 */
public class CommutyContact implements Serializable {

    private String phoneType = "";
    private String phoneName = "";
    private String phoneNo = "";

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
