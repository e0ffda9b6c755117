/*
 * Carries the fields of one bill entry as strings, with a plain getter and setter for each field,
 * and is Serializable so it can be passed whole. No value is parsed or checked here: amounts,
 * dates, counts and readings are kept exactly as set, and callers must convert them. Only billNo
 * and billDate start non-null, as empty strings. Only getPaidDetailAmount rewrites its own field,
 * defaulting it to "0" when the stored value is invalid.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

import net.jalmenix.lib.utils.StringUtils;

/**
 * 功能描述：账单详情 bean
 */
public class BillDetailBean implements Serializable {

    /**
     * Starts as an empty string, so getBillNo returns "" rather than null until a value is set;
     * setBillNo can still store null afterwards.
     */
    private String billNo ="";
    /**
     * Like every other date field in this bean, kept as an opaque string; no format is checked and
     * no order against startDate or endDate is enforced.
     */
    private String maturityDate ;
    /**
     * Read only through getPaidDetailAmount, which can replace the stored value with "0" on read.
     */
    private String paidDetailAmount ;
    /**
     * Amounts are text; any arithmetic on them needs parsing by the caller first.
     */
    private String paymentAmount ;
    private String paymentStatus ;
    private String penalty ;
    private String chargeNo ;
    private String endDate ;
    /**
     * unitPrice and quantity are stored separately; nothing in this bean multiplies them or checks
     * them against paymentAmount.
     */
    private String unitPrice ;
    private String quantity ;
    private String licensePlate ;
    private String overdueDate ;
    private String paymentChannel ;
    private String prepaidAmount ;
    private String startDate;
    private String paymentDate ;
    private String houseID ;
    /**
     * Like billNo, defaults to an empty string, so an unset bill date reads as "" instead of null.
     */
    private String billDate= "" ;
    private String iscollDelayPay ;
    private String chargeNum;
    private String thisReading; // 本次读数
    private String lastReading; // 上次读数

    public String getHouseID() {
        return houseID;
    }

    public void setHouseID(String houseID) {
        this.houseID = houseID;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }


    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPrepaidAmount() {
        return prepaidAmount;
    }

    public void setPrepaidAmount(String prepaidAmount) {
        this.prepaidAmount = prepaidAmount;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getOverdueDate() {
        return overdueDate;
    }

    public void setOverdueDate(String overdueDate) {
        this.overdueDate = overdueDate;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public void setChargeNo(String chargeNo) {
        this.chargeNo = chargeNo;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    /**
     * Normalizes lazily. When StringUtils.isInvalidText reports the stored value as invalid, the
     * field itself is overwritten with "0" before it is returned. Later reads and serialization
     * therefore also see "0", so calling this getter can change the object's state.
     */
    public String getPaidDetailAmount() {
        if (StringUtils.isInvalidText(paidDetailAmount)) {
            paidDetailAmount = "0";
        }
        return paidDetailAmount;
    }

    /**
     * Stores the value as given; any normalization happens only when it is read back through
     * getPaidDetailAmount.
     */
    public void setPaidDetailAmount(String paidDetailAmount) {
        this.paidDetailAmount = paidDetailAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getIscollDelayPay() {
        return iscollDelayPay;
    }

    public void setIscollDelayPay(String iscollDelayPay) {
        this.iscollDelayPay = iscollDelayPay;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getChargeNum() {
        return chargeNum;
    }

    public void setChargeNum(String chargeNum) {
        this.chargeNum = chargeNum;
    }

    /**
     * Returns the reading exactly as set; no difference from lastReading is computed anywhere in
     * this class.
     */
    public String getThisReading() {
        return thisReading;
    }

    public void setThisReading(String thisReading) {
        this.thisReading = thisReading;
    }

    public String getLastReading() {
        return lastReading;
    }

    public void setLastReading(String lastReading) {
        this.lastReading = lastReading;
    }
}
