/*
 * Serializable holder for five interest figures, all kept as strings; each starts as an empty
 * string, so getters return "" rather than null until a setter stores something else.
 */
package net.jalmenix.payment.main.wallet.deposit.bean;

import java.io.Serializable;

/**
 * Plain getters and setters with no parsing or validation; callers convert numeric text
 * themselves.
 */
public class CalculateInterestBean implements Serializable {
    private String preAccrualAmount = "";              //"preAccrualAmount": 预计总收益,
    private String expireDate = "";                    //"expireDate": 付息日期,
    private String expireAmount = "";                  //"expireAmount": 已付息金额
    private String currentAmount = "";                 //"currentAmount": 当前金额
    /**
     * Only codes 00 and 01 are documented; nothing here checks the value.
     */
    private String isExpire = "";                        //"isExpire": 是否到期:00-否，01-是

    public String getPreAccrualAmount() {
        return preAccrualAmount;
    }

    public void setPreAccrualAmount(String preAccrualAmount) {
        this.preAccrualAmount = preAccrualAmount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getExpireAmount() {
        return expireAmount;
    }

    public void setExpireAmount(String expireAmount) {
        this.expireAmount = expireAmount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }
}
