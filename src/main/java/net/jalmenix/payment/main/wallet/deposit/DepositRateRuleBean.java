/*
 * Serializable holder for one deposit rate rule. It stores the term (rateLine) with its unit type,
 * the rate with its rate type, a rule number and a selection flag. The derived getters compare the
 * type strings to literals and parse rateLine and rate through StringUtils. Their results depend
 * only on the current field values, so the setters can be called in any order.
 */
package net.jalmenix.payment.main.wallet.deposit;

import java.io.Serializable;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;

public class DepositRateRuleBean implements Serializable {

    /**
     * Fields start from a literal rather than null, so the getters return a non-null value until a
     * setter stores null.
     */
    private String rateLine = "";
    private String rateLineType = "";
    private String rate = "";
    /**
     * rateType has a setter but no getter; only getCalRate reads it.
     */
    private String rateType = "";
    private String rateNo = "";

    private boolean isChoosen;

    public String getRateLine() {
        return rateLine;
    }

    public void setRateLine(String rateLine) {
        this.rateLine = rateLine;
    }

    public String getRateLineType() {
        return rateLineType;
    }

    public void setRateLineType(String rateLineType) {
        this.rateLineType = rateLineType;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRateNo() {
        return rateNo;
    }

    public void setRateNo(String rateNo) {
        this.rateNo = rateNo;
    }

    /**
     * Returns the term as text. When rateLineType matches the first comparison, rateLine is parsed
     * with StringUtils.toInt and turned back into a string. When no branch matches, the initial
     * literal is returned unchanged.
     */
    public String getRateCycle() {
        String rateCycle = "";
        if ("".equals(rateLineType)) {
            rateCycle = StringUtils.toInt(rateLine) + "";
        } else if ("".equals(rateLineType)) {
            rateCycle = StringUtils.toInt(rateLine) * 12 + "";
        }

        return rateCycle;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    /**
     * Numeric form of getRateCycle, using the same branch tests; a type that matches no branch
     * gives 0.
     */
    public int getRateCycleNum() {
        if ("".equals(rateLineType)) {
            return StringUtils.toInt(rateLine);
        } else if ("".equals(rateLineType)) {
            return StringUtils.toInt(rateLine) * 12;
        }

        return 0;
    }

    /*
     * 按利率类型计算利率，非固定类型时乘以期限
     */
    public double getCalRate() {
        // Example: rate "0.5" with rateLine "3" and a rate type other than the compared literal
        // gives 0.5 * 3 = 1.5. A matching type returns 0.5 as is.
        double rateDouble;
        if ("".equals(rateType)) {
            rateDouble = StringUtils.toDouble(rate);
        } else {
            rateDouble = StringUtils.toDouble(rate) * StringUtils.toInt(rateLine);
        }
        // The computed value is written to the log under the ruleBean tag on every call.
        LogUtil.info("ruleBean", rateDouble + "");
        return rateDouble;
    }

    public boolean isAYearRate() {

        // Gives true only when the matched branch finds rateLine parsing to 12. A type that
        // matches no branch returns false.
        if ("".equals(rateLineType)) {
            return 12 != StringUtils.toInt(rateLine) ? false : true;
        } else if ("".equals(rateLineType)) {
            return 1 != StringUtils.toInt(rateLine) ? false : true;
        }

        return false;
    }

    public boolean isChoosen() {
        return isChoosen;
    }

    public void setChoosen(boolean choosen) {
        isChoosen = choosen;
    }
}
