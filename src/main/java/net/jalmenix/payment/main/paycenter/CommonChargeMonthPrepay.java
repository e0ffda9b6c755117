/*
 * Holds one pre-pay cycle of a charge: maturity date, cycle and cycle amount. CommonChargeFragment
 * fills it by field name from each cycleList entry of the arrears reply.
 */
package net.jalmenix.payment.main.paycenter;

import java.io.Serializable;

/**
 * <p>
 * 该类的作用: 订单预缴费对象.
 */
public class CommonChargeMonthPrepay implements Serializable {

    String maturityDate = "";//预缴费垫付商截止日期
    String cycle = "";//预缴费垫付周期
    String cycleAmount = "";//预缴费垫付响应金额

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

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
}
