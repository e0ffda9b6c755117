/*
 * Holds one pre-payment entry for a charge: amount, cycle count, end month, company, plate and an
 * optional DiscountBean. getChargeAmountCutAdvance gives the amount due after the advance
 * deduction. The other members only store and return values.
 */
package net.jalmenix.payment.main.paycenter;

import java.io.Serializable;

import net.jalmenix.lib.bean.DiscountBean;
import net.jalmenix.lib.utils.StringUtils;

public class CommonChargePrepay implements Serializable {

    /**
     * toMonth and discountBean start out null, while the other string fields start out non-null.
     */
    String toMonth;//预缴费结束日期(截至到哪个月)
    DiscountBean discountBean;
    String chargeAmount = "";//预缴费金额
    String cycle = "";//预缴费数量
    String shippingId = "";//公司标识
    String chargeNo = "";//收费号
    String preferType = "";
    String licensePlate = "";//车牌号
    String advanceAmount = "";//预缴费垫付抵扣金额

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getChargeAmountCutAdvance() {
        // Subtracts the discount's advance amount only when a DiscountBean is present and reports
        // that advance is enabled. For example, 200 with an advance of 50 gives 150 before
        // two-decimal formatting. Without such a discount, the amount is only reformatted.
        double r = StringUtils.toDouble(chargeAmount);
        //预缴费垫付功能开通的情况下要扣减垫付金额
        if(discountBean!=null && discountBean.isAdvancedShip()) {
            r -= StringUtils.toDouble(discountBean.getAdvanceAmount());

        }
        return StringUtils.formatTwoDecimals("" + r);
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public void setChargeNo(String chargeNo) {
        this.chargeNo = chargeNo;
    }

    public String getPreferType() {
        return preferType;
    }

    public void setPreferType(String preferType) {
        this.preferType = preferType;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public String getToMonth() {
        return toMonth;
    }

    public void setToMonth(String toMonth) {
        this.toMonth = toMonth;
    }

    public DiscountBean getDiscountBean() {
        return discountBean;
    }

    public void setDiscountBean(DiscountBean discountBean) {
        this.discountBean = discountBean;
    }
}
