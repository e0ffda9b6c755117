/*
 * Plain serialisable holder: every field from the plate list is kept as the String it arrives as,
 * with a getter and setter each, and no field is checked or converted. Being Serializable, it can
 * travel whole in an Intent or Bundle.
 */
package net.jalmenix.lib.widget.caradd;

import java.io.Serializable;

/**
 * One licence plate of the user, as the plate list returns it (filled by BeanUtil.populateBean
 * through its String setters). isBind marks a plate already bound in the add-plate view.
 */
public class CarInfo implements Serializable {

    private String licensePlate;
    private String plotId;
    private String plotName;
    private String expireDate;
    private String isDefault;
    private String isBindingPlate;
    /**
     * Unlike isBindingPlate, this is a boolean the caller sets; neither setter updates the other,
     * and it starts false.
     */
    private boolean isBind;

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getPlotId() {
        return plotId;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public String getPlotName() {
        return plotName;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsBindingPlate() {
        return isBindingPlate;
    }

    public void setIsBindingPlate(String isBindingPlate) {
        this.isBindingPlate = isBindingPlate;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }
}
