/*
 * Serializable holder for one ban entry: its build area, its area ban and the unit names under it.
 * Both text fields start as empty strings.
 */
package net.jalmenix.payment.main.address;

import java.io.Serializable;
import java.util.List;

public class BanBean implements Serializable {

    /**
     * Stays null until setUnitList is called.
     */
    private List<String> unitList;

    private String areaBan = "";

    private String buildArea = "";

    public List<String> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<String> unitList) {
        this.unitList = unitList;
    }

    public String getAreaBan() {
        return areaBan;
    }

    public void setAreaBan(String areaBan) {
        this.areaBan = areaBan;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

}
