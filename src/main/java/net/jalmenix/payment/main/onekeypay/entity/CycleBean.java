/*
 * Serializable holder for one cycle's text values: the cycle, its amount and its maturity date.
 * Each starts as an empty string, so getters return non-null unless a setter stores null.
 */
package net.jalmenix.payment.main.onekeypay.entity;

import java.io.Serializable;

public class CycleBean implements Serializable {
    private String cycle = "";
    private String cycleAmount = "";
    private String maturityDate = "";

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCycleAmount() {
        return cycleAmount;
    }

    public void setCycleAmount(String cycleAmount) {
        this.cycleAmount = cycleAmount;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }
}
