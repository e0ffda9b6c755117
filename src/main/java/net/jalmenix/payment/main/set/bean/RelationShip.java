/*
 * Serializable bean for one person tied to a house, filled by BeanUtil from a USGetRelative list
 * item. All five fields start as "", so a field never set reads as an empty string rather than
 * null. custRole holds role codes such as the "02" and "05" that RelativeFragment sends.
 */
package net.jalmenix.payment.main.set.bean;

import java.io.Serializable;

/**
 * One person related to the user's houses (USGetRelative: relativeList / notProList items), filled
 * by BeanUtil: name, role code (custRole), mobile, house address and house id.
 */
public class RelationShip implements Serializable {

    private String name = "";
    private String custRole = "";
    private String mobile = "";
    private String addr = "";
    private String hid = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustRole() {
        return custRole;
    }

    public void setCustRole(String custRole) {
        this.custRole = custRole;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }
}
