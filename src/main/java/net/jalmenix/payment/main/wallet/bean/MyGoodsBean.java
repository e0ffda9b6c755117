/*
 * Extends the goods record from the charge package with delivery and transaction details: a get
 * status, logistics number and status, a date-time and a transaction number, each read and written
 * through a plain getter and setter pair.
 */
package net.jalmenix.payment.main.wallet.bean;

import net.jalmenix.payment.main.charge.GoodsGetSuccessBean;

public class MyGoodsBean extends GoodsGetSuccessBean {

    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until its
     * setter stores another value.
     */
    private String getStatus = "";
    //物流编号
    private String logisticsNo = "";
    //物流状态
    private String logisticsStatus = "";

    /**
     * Kept as free text; no date parsing or formatting is applied here.
     */
    private String dateTime = "";
    //交易编号
    private String transNo = "";

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getLogisticsStatus() {
        return logisticsStatus;
    }

    public void setLogisticsStatus(String logisticsStatus) {
        this.logisticsStatus = logisticsStatus;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }
}
