/*
 * Holds the details of one vehicle charge payment as plain strings: the plot, the license plate,
 * the charge cycle, the amounts and the payer channel, plus the bill name, discount, plot name,
 * bill serial number, advance amount and shipping id. Every member is a field with a getter and
 * setter that store and return the value unchanged, with no checks or parsing, so validating
 * amounts and formats falls to whoever fills or reads the bean. It implements Serializable, so an
 * instance can be passed in an Intent or Bundle as a serializable extra.
 */
package net.jalmenix.payment.main.pay.bean;

import java.io.Serializable;

public class CarPayInfo implements Serializable {

    private String plotId;  //小区id
    private String licensePlate;    //车牌号
    private String cycleType;   //周期类型
    private String cycle;//周期

    /**
     * Amounts are kept as text, so nothing here checks that they are numeric or rounds them;
     * callers must parse and format them.
     */
    private String chargeAmount;
    private String payerChannel;
    /**
     * The fields from here down start as empty strings, while the six above start as null, so a
     * reader that never called a setter gets "" for these and null for those.
     */
    private String chargeName = "";//账单名
    private String discountAmount = "";//减免金额
    private String preferType = "";//减免类型
    private String plotName = "";//小区名称
    private String chargeNo = "";//账单流水号
    private String advanceAmount = "";
    private String shippingId = "";

    public String getPlotId() {
        return plotId;
    }

    public void setPlotId(String plotId) {
        this.plotId = plotId;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getCycleType() {
        return cycleType;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getPayerChannel() {
        return payerChannel;
    }

    public void setPayerChannel(String payerChannel) {
        this.payerChannel = payerChannel;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPreferType() {
        return preferType;
    }

    public void setPreferType(String preferType) {
        this.preferType = preferType;
    }

    public String getPlotName() {
        return plotName;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public void setChargeNo(String chargeNo) {
        this.chargeNo = chargeNo;
    }

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }
}
