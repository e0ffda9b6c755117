/*
 * Holds one charge item's arrears bills and its prepayment plan, and derives the amounts to pay
 * from them. Each bill in arreaList carries its own chosen, penalty and part-amount state. The
 * prepayment is a CommonChargePrepay that getCommonChargePrepay creates lazily, stamped with
 * chargeNo. Totals are parsed from strings with StringUtils, summed as doubles and formatted to
 * two decimals. setPrepayAmountFromCycle builds a prepayment forward from a number of months.
 * setArreaAndPrePayByAmount works backward from one amount to the chosen bills plus any
 * prepayment. setSelfAndChildChoosed cascades a selection to every bill. The arrears adapter
 * mutates these bills and resets the prepayment when a bill row is deselected.
 */
package net.jalmenix.payment.main.paycenter;

import java.io.Serializable;
import java.util.List;

import net.jalmenix.lib.bean.DiscountBean;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;

public class CommonChargeBean implements Serializable {
    String isArreas = "";
    String arreasAmount = "";
    String chargeNo = "";
    String balance = "";
    String monPayAmount = "";// 月应缴额

    /**
     * Arrears bills in list order; selection by count or by amount always fills from the front.
     */
    private List<CommonChargeMonthArrea> arreaList;
    /**
     * Prepayment cycles; only the first entry is read, for its amount and maturity date.
     */
    private List<CommonChargeMonthPrepay> cycleList;

    /**
     * May be null or replaced wholesale; read it through getCommonChargePrepay, which recreates it
     * on demand.
     */
    CommonChargePrepay commonChargePrepay;

    String chargeWay = "";

    String licensePlate = "";//  车牌号
    String chargeNum = ""; // 车位编号
    String chargeMold = "";

    String isSupport = "";


    /**
     * A new bean starts selected.
     */
    private boolean isChoosed = true;

    public String getIsArreas() {
        return isArreas;
    }

    public void setIsArreas(String isArreas) {
        this.isArreas = isArreas;
    }

    public String getArreasAmount() {
        return arreasAmount;
    }

    public void setArreasAmount(String arreasAmount) {
        this.arreasAmount = arreasAmount;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public void setChargeNo(String chargeNo) {
        this.chargeNo = chargeNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<CommonChargeMonthArrea> getArreaList() {
        return arreaList;
    }

    public void setArreaList(List<CommonChargeMonthArrea> arreaList) {
        this.arreaList = arreaList;
    }

    public List<CommonChargeMonthPrepay> getCycleList() {
        return cycleList;
    }

    public void setCycleList(List<CommonChargeMonthPrepay> cycleList) {
        this.cycleList = cycleList;
    }

    public CommonChargePrepay getCommonChargePrepay() {
        // Lazily rebuilds the prepayment after it was nulled by setArreaAndPrePayByAmount, copying
        // chargeNo so the new object belongs to this charge.
        if (commonChargePrepay == null) {
            commonChargePrepay = new CommonChargePrepay();
            commonChargePrepay.setChargeNo(chargeNo);
        }
        return commonChargePrepay;
    }

    public void setCommonChargePrepay(CommonChargePrepay commonChargePrepay) {
        this.commonChargePrepay = commonChargePrepay;
    }

    private String firstCycleAmount() {
        // An empty or null cycle list yields "0.00", so a first month then adds nothing to the
        // amount.
        return StringUtils.isEmpty2(cycleList) ? "0.00" : cycleList.get(0).getCycleAmount();
    }

    private String firstMaturityDate() {
        return StringUtils.isEmpty2(cycleList) ? "0.00" : cycleList.get(0).getMaturityDate();
    }

    public String getToMonth() {
        return getCommonChargePrepay().getToMonth();
    }

    public int getPrepayCycle() {
        // The cycle is held as a string; setPrepayAmountFromEdit stores "", which is converted
        // here through StringUtils.toInt.
        return StringUtils.toInt(getCommonChargePrepay().getCycle());
    }

    public String getPrepayAmount() {
        return getCommonChargePrepay().getChargeAmount();
    }

    public String getPrepayChargeAmountCutAdvance(){
        return getCommonChargePrepay().getChargeAmountCutAdvance();
    }

    /**
     * 欠费总额
     */
    public String getBillAmount(boolean bchoose) {
        // With bchoose true only chosen bills count; with false every bill counts. Each bill adds
        // its should-pay amount, plus its penalty when that penalty is charged. Part amounts are
        // not used.
        double total = 0;
        if (!StringUtils.isEmpty2(arreaList)) {
            for (int i = 0; i < arreaList.size(); i++) {

                CommonChargeMonthArrea arrea = arreaList.get(i);
                if (bchoose) {
                    if (arrea.isChoosed()) {
                        total = addBillChargeAmount(total, arrea);
                    }
                } else {
                    total = addBillChargeAmount(total, arrea);
                }

            }
        }
        return StringUtils.formatTwoDecimals(total + "");
    }

    /**
     * Same summing rule as getBillAmount, applied to a list supplied by the caller instead of
     * arreaList.
     */
    public String getBillAmountTemp(List<CommonChargeMonthArrea> listTemp,boolean bchoose) {
        double total = 0;
        if (!StringUtils.isEmpty2(listTemp)) {
            for (int i = 0; i < listTemp.size(); i++) {
                CommonChargeMonthArrea arrea = listTemp.get(i);
                if (bchoose) {
                    if (arrea.isChoosed()) {
                        total = addBillChargeAmount(total, arrea);
                    }
                } else {
                    total = addBillChargeAmount(total, arrea);
                }
            }
        }
        return StringUtils.formatTwoDecimals(total + "");
    }


    public double addBillChargeAmount(double total, CommonChargeMonthArrea arrea) {
        total += StringUtils.toRoundedDouble(arrea.getShouldPayAmount());
        if (arrea.isChargePenalty()) {
            total += StringUtils.toRoundedDouble(arrea.getPenalty());
        }
        return total;
    }

    // 总应缴金额
    public String getChargeAmount(boolean bchoose) {
        // The amount due is the bill total plus the prepayment amount. For example, bills 150.00
        // and prepayment 70.00 give "220.00".
        return StringUtils.formatTwoDecimals((StringUtils.toRoundedDouble(getBillAmount(bchoose)) + StringUtils.toRoundedDouble(getPrepayAmount())) + "");
    }

    // 设置预付多少个月 多少金额
    public String setPrepayAmountFromCycle(int position) {
        double amount = 0;
        String toMonth = "";
        // Position 0 means no prepayment, so the amount is "0.00", the cycle is "0" and the end
        // month is "".
        if (position > 0) {
            amount += StringUtils.toRoundedDouble(firstCycleAmount());
            toMonth = firstMaturityDate();

            if (position > 1) {
                // The first month uses the cycle list's own amount and date, and each further
                // month adds monPayAmount and moves the end month on by one. For example, a first
                // amount of 120 with a monthly amount of 100 at position 3 gives 320.00, and the
                // end month moves two months past the first maturity date.
                amount += StringUtils.toRoundedDouble(monPayAmount) * (position - 1);
                toMonth = DateUtils.getMonthEndOffset(toMonth, (position - 1));
            }

            DiscountBean bean = getCommonChargePrepay().getDiscountBean();
            if (bean != null && bean.isSendCycle()) {
                // A discount that grants cycles pushes the end month further by its preValue
                // months without changing the amount.
                toMonth = DateUtils.getMonthEndOffset(toMonth, StringUtils.toInt(bean.getPreValue()));
            }
        }

        String totalAmount = StringUtils.formatTwoDecimals(amount + "");
        getCommonChargePrepay().setChargeAmount(totalAmount);
        // Amount, cycle and end month are written together so the prepayment object stays
        // consistent with the chosen position.
        getCommonChargePrepay().setCycle(position + "");
        getCommonChargePrepay().setToMonth(toMonth);

        return totalAmount;
    }

    public String getMonPayAmount() {
        return monPayAmount;
    }

    public void setMonPayAmount(String monPayAmount) {
        this.monPayAmount = monPayAmount;
    }

    public String getChargeWay() {
        return chargeWay;
    }

    public void setChargeWay(String chargeWay) {
        this.chargeWay = chargeWay;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setSelfAndChildChoosed(boolean choosed) {
        this.isChoosed = choosed;
        if (!StringUtils.isEmpty2(arreaList)) {
            for (int i = 0; i < arreaList.size(); i++) {
                arreaList.get(i).setChoosed(isChoosed);
                // Deselecting also clears each bill's penalty choice and part amount. Selecting
                // leaves those untouched.
                if (!isChoosed) {
                    arreaList.get(i).setChargePenaltyChoosed(false);
                    arreaList.get(i).setPartAmount("");
                }
            }
        }

        // Deselecting the whole charge also replaces the prepayment with an empty one that keeps
        // only chargeNo.
        if (!isChoosed) {// 预付也要清空
            commonChargePrepay = new CommonChargePrepay();
            commonChargePrepay.setChargeNo(chargeNo);
        }
    }

    // 是否可选择
    public boolean isChooseEnable() {
        boolean enabled = false;
        if (!StringUtils.isEmpty2(arreaList)) {
            for (int i = 0; i < arreaList.size(); i++) {
                // Returns true when at least one bill is not at sub-status "03", and false for an
                // empty or null list.
                if (!"03".equals(arreaList.get(i).getBillSubStatus())) {
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    // 欠费的账单的 选中情况
    public boolean isAllBillChoosed() {

        // An empty or null list counts as all chosen; isAllBillUnChoosed below also returns true
        // for it, so both can hold at once.
        if (!StringUtils.isEmpty2(arreaList)) {
            for (int i = 0; i < arreaList.size(); i++) {
                if (!arreaList.get(i).isChoosed()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isAllBillUnChoosed() {

        if (!StringUtils.isEmpty2(arreaList)) {
            for (int i = 0; i < arreaList.size(); i++) {
                if (arreaList.get(i).isChoosed()) {
                    return false;
                }
            }
        }
        return true;
    }

    // 手动编辑了预付金额
    public void setPrepayAmountFromEdit(String prepayAmount){
        getCommonChargePrepay().setChargeAmount(prepayAmount);
        // An edited amount no longer matches a month count, so the cycle is blanked.
        getCommonChargePrepay().setCycle("");
    }


    // 选中position 条账单
    public void setPerArreaListChoosen(int position){

        if (!StringUtils.isEmpty2(arreaList)) {
            for (int i = 0; i < arreaList.size(); i++) {
                // Chooses the first position bills and clears the rest. A position of 0 or less
                // clears all of them, and a position past the end chooses all.
                if(i < position){
                    arreaList.get(i).setChoosed(true);
                }else{
                    arreaList.get(i).setChoosed(false);
                }
            }
        }
    }

    // 根据多少账单额度，算出选中的账单和预付的价格
    public void setArreaAndPrePayByAmount(double amount){
        if (!StringUtils.isEmpty2(arreaList)) {

            // 全都置为false
            for (int i = 0; i < arreaList.size(); i++) {
                // Starting from a clean state means earlier choices and part amounts cannot leak
                // into the new split.
                arreaList.get(i).setChoosed(false);
                arreaList.get(i).setPartAmount("");
            }

            double lastAmount = 0;
            for (int i = 0; i < arreaList.size(); i++) {
                CommonChargeMonthArrea arrea = arreaList.get(i);
                // lastAmount is the running total including penalties; bills are taken in order
                // until it reaches the target amount.
                lastAmount += arrea.getBillTotalAmountContainPenalty();

                if(lastAmount < amount){
                    arrea.setChoosed(true);
                    continue;
                } else if(lastAmount == amount){
                    arrea.setChoosed(true);
                    break;
                } else {
                    // getBillAmount(true) at this point sums only the bills already chosen, so the
                    // difference is what remains for this bill. For example, with bills of 100, 50
                    // and 80, no penalties, and an amount of 170, the first two are taken (150),
                    // and the third gets a part amount of 170 - 150 = 20.00.
                    double partamount = amount - StringUtils.toRoundedDouble(getBillAmount(true));
                    arrea.setPartAmount(StringUtils.formatTwoDecimals(partamount +""));

                    LogUtil.debug("CommonChargeBean", " 最后一项部分金额 = " + arrea.getPartAmount());
                    arrea.setChoosed(true);
                    break;
                }
            }

        }

        // getBillAmount(true) counts the partly paid bill at its full amount. So in the example
        // above 170 is below 230 and no prepayment is made. An amount of 300 covers all three
        // bills and leaves 70.00 as prepayment.
        if(amount >  StringUtils.toRoundedDouble(getBillAmount(true))){
            commonChargePrepay = new CommonChargePrepay();
            commonChargePrepay.setChargeNo(chargeNo);

            double prepayAmount = amount - StringUtils.toRoundedDouble(getBillAmount(true));
            commonChargePrepay.setChargeAmount(StringUtils.formatTwoDecimals(prepayAmount + ""));
        }else {
            // Nulling the prepayment makes the next getCommonChargePrepay call build a fresh,
            // empty one carrying chargeNo.
            commonChargePrepay = null;
        }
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

    public String getChargeMold() {
        return chargeMold;
    }

    public void setChargeMold(String chargeMold) {
        this.chargeMold = chargeMold;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }
}
