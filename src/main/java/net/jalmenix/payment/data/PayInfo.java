/*
 * Holds, for the whole process, the choices made during a payment flow: property cost data, the
 * selected address, the current company, an info list, property pay info and a license plate.
 * getInstance lazily creates the single instance. Each screen that reads it therefore sees values
 * set by an earlier step, and these stay until overwritten. clearCar is the only method that
 * resets anything, and only the plate.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.db.entity.PayAddressModule;

/**
 * 功能描述：保存缴费过程中所选择的信息
 */
public class PayInfo implements Serializable {
    private Map<String, Object> propertyCostMap;
    private PayAddressModule addressBean;
    private Map<String, Object> currentCompany;
    private List<Map<String, String>> infoList;
    private String licensePlate;//用于保存车辆信息

    private Map<String, Object> propertyPayInfo;
    private static PayInfo instance = null;

    private PayInfo() {

    }

    /**
     * The whole method is synchronized, so two concurrent first calls cannot create two instances.
     */
    public static synchronized PayInfo getInstance() {
        if (instance == null) {
            instance = new PayInfo();
        }
        return instance;
    }

    /**
     * Sets the plate to an empty string rather than null. getLicensePlate returns "" after
     * clearing, but null before any plate was ever set.
     */
    public void clearCar() {
        licensePlate = "";
    }

    /**
     * Returns the stored map itself, so changes made through it by a caller are seen by every
     * later reader.
     */
    public Map<String, Object> getPropertyCostMap() {
        return propertyCostMap;
    }

    public void setPropertyCostMap(Map<String, Object> propertyCostMap) {
        this.propertyCostMap = propertyCostMap;
    }

    public PayAddressModule getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(PayAddressModule addressBean) {
        this.addressBean = addressBean;
    }

    public Map<String, Object> getCurrentCompany() {
        return currentCompany;
    }

    public void setCurrentCompany(Map<String, Object> currentCompany) {
        this.currentCompany = currentCompany;
    }

    public List<Map<String, String>> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Map<String, String>> infoList) {
        this.infoList = infoList;
    }

    public Map<String, Object> getPropertyPayInfo() {
        return propertyPayInfo;
    }

    public void setPropertyPayInfo(Map<String, Object> propertyPayInfo) {
        this.propertyPayInfo = propertyPayInfo;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }
}
