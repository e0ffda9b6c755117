/*
 * Holds one charging order's device, port, site name, address, start time, type, status, order
 * number, minute, power and amount values. Every one is a string that starts empty. Nothing is
 * parsed or checked here, so the numeric-looking fields stay exactly as the server's text.
 */
package net.jalmenix.payment.main.electric.charge.bean;

/**
 * 充电订单: filled by BeanUtil from the orderList of TBSPlatQueryChargingList (each key goes to
 * set + capitalised key, so "cName" needs setCName).
 */
public class ChargingBean {

    private String deviceCode = "";
    private String portCode = "";
    /**
     * The getter is getcName while the setter is setCName, so the pair differs in case. The
     * setter's name is the one the class comment ties to the cName key.
     */
    private String cName = "";
    private String address = "";
    /**
     * Kept as a raw string; any parsing or formatting is left to whoever reads it.
     */
    private String startTime = "";
    private String type = "";
    /**
     * A raw code string; no values are checked or mapped here.
     */
    private String status = "";
    private String orderNo = "";
    private String minute = "";
    private String power = "";
    /**
     * amount and eleAmount are separate strings; nothing here derives one from the other.
     */
    private String amount = "";
    private String eleAmount = "";

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getcName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEleAmount() {
        return eleAmount;
    }

    public void setEleAmount(String eleAmount) {
        this.eleAmount = eleAmount;
    }
}
