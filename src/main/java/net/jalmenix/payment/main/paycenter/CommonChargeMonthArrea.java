/*
 * Holds one month's bill line under a charge, filled from the arrears reply, plus two flags kept
 * only on the device: whether the line is selected and whether the user chose to pay its penalty.
 * getShouldPayAmount gives the amount owed, and getBillTotalAmountContainPenalty adds the penalty
 * when one applies. isChoosed and setChoosed enforce two rules: a settled bill (status 03) never
 * counts as selected, and deselecting drops the user's penalty choice.
 */
package net.jalmenix.payment.main.paycenter;

import java.io.Serializable;

import net.jalmenix.lib.utils.StringUtils;

public class CommonChargeMonthArrea implements Serializable {

	/**
	 * Every string field starts out non-null, so its getter returns a string even before the reply
	 * sets it.
	 */
	private String iscollDelayPay = "";
	private String billNo = "";
	private String billSubNo = "";
	private String paidDetailAmount = "";
	private String paidAmount = "";
	private String penalty = "";
	private String biiDate = "";
	private String overDueDate = "";
	private String chargeNo = "";
	private String partAmount = "";//部分已销账金额
	private String billSubStatus = "";//子账单状态（01-欠费 02-预计金额 03-已销账）
	//=========================================================================================== 只是本地用到.
	private boolean isChargePenaltyChoosed = false;// 是否选择违约金收取. (false表示不收; true 表示要收)
	// 是否选中
	private boolean isChoosed = true;

	public String getIscollDelayPay() {
		return iscollDelayPay;
	}

	public void setIscollDelayPay(String iscollDelayPay) {
		this.iscollDelayPay = iscollDelayPay;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBillSubNo() {
		return billSubNo;
	}

	public void setBillSubNo(String billSubNo) {
		this.billSubNo = billSubNo;
	}

	public String getPaidDetailAmount() {
		return paidDetailAmount;
	}

	public void setPaidDetailAmount(String paidDetailAmount) {
		this.paidDetailAmount = paidDetailAmount;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	/**
	 * A positive part amount wins. Otherwise the result is paidAmount minus paidDetailAmount, each
	 * passed through roundWithScale with scale 2 and then formatted with two decimals. For
	 * example, 100 and 30.5 give 69.5 before formatting.
	 */
	public String getShouldPayAmount() {
		if (StringUtils.toDouble(partAmount) > 0) {
			return partAmount;
		}
		return StringUtils.formatTwoDecimals("" + (StringUtils.roundWithScale(paidAmount, 2) - StringUtils.roundWithScale(paidDetailAmount, 2)));
	}

	// 当前月账单总额(需收违约金时包含违约金)
	public double getBillTotalAmountContainPenalty() {
		// For example, an owed amount of 69.5 and a penalty of 5 give 74.5 when isChargePenalty is
		// true, and 69.5 when it is false.
		double result = 0;
		result += StringUtils.toRoundedDouble(getShouldPayAmount());
		if (isChargePenalty()) {//加上违约金
			result += StringUtils.toRoundedDouble(getPenalty());
		}
		return result;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getPenalty() {
		return penalty;
	}

	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	public String getBiiDate() {
		return biiDate;
	}

	public void setBiiDate(String biiDate) {
		this.biiDate = biiDate;
	}

	public boolean isChargePenaltyChoosed() {
		return isChargePenaltyChoosed;
	}

	public void setChargePenaltyChoosed(boolean isChargePenaltyChoosed) {
		this.isChargePenaltyChoosed = isChargePenaltyChoosed;
	}

	public boolean isChargePenalty() {//是否需要收取违约金
		// A server flag of "1" applies the penalty whatever the user chose.
		return "1".equals(iscollDelayPay) || isChargePenaltyChoosed;
	}

	public boolean isChoosed() {
		//我们说已销账的账单是绝对不能以任何形式选中的。本方法统一约束状态。
		if ("03".equals(billSubStatus)){
			return false;
		}
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
		//当选择取消 的时候，同时，取消其是否生成违约金标志
		if (isChoosed == false) {
			isChargePenaltyChoosed = false;
		}
	}

	public String getPartAmount() {
		return partAmount;
	}

	public void setPartAmount(String partAmount) {
		this.partAmount = partAmount;
	}

	public boolean isPartCharge() {
		// Uses the same positive-part-amount test that getShouldPayAmount uses to pick its result.
		return StringUtils.toDouble(partAmount) > 0;
	}

	public String getChargeNo() {
		return chargeNo;
	}

	public void setChargeNo(String chargeNo) {
		this.chargeNo = chargeNo;
	}

	public String getOverDueDate() {
		return overDueDate;
	}

	public void setOverDueDate(String overDueDate) {
		this.overDueDate = overDueDate;
	}

	public String getBillSubStatus() {
		return billSubStatus;
	}

	public void setBillSubStatus(String billSubStatus) {
		this.billSubStatus = billSubStatus;
	}
}
