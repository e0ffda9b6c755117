/*
 * Static helpers for the deposit page. They parse raw charge maps into CommonChargeBean objects,
 * pick the property with the highest monthly fee, work out the minimum deposit and the interest
 * left after the owed total is subtracted. The owed total is read from the ChargeDataManager
 * singleton, not from arguments. pickHighestChargeBean and updateMinDepositText both rewrite the
 * chosen bean's arrears through setArrearsByMonths before any amount is used.
 */
package net.jalmenix.payment.main.wallet.deposit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;
import net.jalmenix.payment.main.paycenter.CommonChargeBean;
import net.jalmenix.payment.main.paycenter.CommonChargeMonthArrea;
import net.jalmenix.payment.main.paycenter.CommonChargeMonthPrepay;

/**
 * 押金缴纳的属性计算以及方法
 */
class DepositCalculator {

    /**
     * 计算利息
     * @param bean 利息规则
     * @param amount 金额
     * @param chooseBean 收费bean
     */
    static double calcInterest(DepositRateRuleBean bean, double amount, CommonChargeBean chooseBean) {
        double realInterest;
        // The rule's rate is applied as a plain factor to the amount; nothing here scales it by
        // period.
        double interest = bean.getCalRate();

        // Without a chosen charge bean the result is gross interest, e.g. amount 10000 at rate
        // 0.05 gives 500.
        if (isBeanNull(chooseBean)) {
            realInterest = amount * interest;
            return StringUtils.toRoundedDouble(realInterest + "");
        } else {
            double owedTotal = getOwedTotal();

            // With a bean, the owed total is subtracted, so 10000 at 0.05 with 120 owed gives 380;
            // the result goes below zero when the owed total exceeds the gross interest.
            realInterest = amount * interest - owedTotal;
            return StringUtils.toRoundedDouble(realInterest + "");
        }
    }

    /**
     * 挑选月缴费用最多的房屋
     * @return chooseBean
     */
    static CommonChargeBean pickHighestChargeBean(List<CommonChargeBean> beanList, int rateCycleNum) {
        // An empty list yields null with no toast.
        if (StringUtils.isEmpty2(beanList)) {
            return null;
        }

        // Start from index 0 and compare forward; the strict greater-than keeps the earliest bean
        // on ties, so monthly amounts "300", "500", "500" pick index 1.
        int pickedPos = 0;
        for (int i = 1; i < beanList.size(); i++) {
            CommonChargeBean currBean = beanList.get(i);
            CommonChargeBean maxBean = beanList.get(pickedPos);
            if (StringUtils.toDouble(currBean.getMonPayAmount()) > StringUtils.toDouble(maxBean.getMonPayAmount())) {
                pickedPos = i;
            }
        }
        // 选中的
        CommonChargeBean chooseBean = beanList.get(pickedPos);
        // If the winner's monthly fee parses to zero or less, the method shows a toast and returns
        // null. Other beans are not tried, since the winner is already the largest.
        if (StringUtils.toDouble(chooseBean.getMonPayAmount()) <= 0) {
            ToastUtil.getInstance().toastInCenter("此房屋没有物业费，请选择其他房屋");
            return null;
        }
        List<CommonChargeMonthArrea> arreaList = chooseBean.getArreaList();
        if (!StringUtils.isEmpty2(arreaList)) {
            for (CommonChargeMonthArrea arreaBean : arreaList) {
                // Any arrears item with sub-status "03" rejects the bean with a toast, however
                // many items there are.
                if ("03".equals(arreaBean.getBillSubStatus())) {
                    ToastUtil.getInstance().toastInCenter("存在待复核账单，请选择其它房屋");
                    return null;
                }
            }
        }
        // Side effect: the returned bean's arrears and prepay are reset from its monthly fee times
        // rateCycleNum.
        setArrearsByMonths(chooseBean, rateCycleNum);
        return chooseBean;
    }

    /**
     * 页面文案：xx万元起，返回最低存款金额
     * @param bean 选中的利息规则
     * @param rateRuleBeanList 利息规则列表
     */
    static double updateMinDepositText(DepositRateRuleBean bean, List<DepositRateRuleBean> rateRuleBeanList, CommonChargeBean chooseBean, YWTextView tv) {
        // The cycle count comes from the rule flagged as chosen in the list, while the rate comes
        // from the bean argument; with no chosen rule the method returns 0 and leaves tv
        // untouched.
        DepositRateRuleBean rateRuleBean = findChosenRule(rateRuleBeanList);
        if (rateRuleBean == null) {
            return 0;
        }
        // Runs with the chosen rule's cycle count before the owed total is read.
        setArrearsByMonths(chooseBean, rateRuleBean.getRateCycleNum());
        double tempMinAmount = 0;
        // With no bean or a rate of zero or less, tempMinAmount stays 0 and only the configured
        // floor below applies.
        if (!isBeanNull(chooseBean)) {
            double interest = bean.getCalRate();
            if (interest > 0) {
                // 由欠费总额和倍数反算所需存款金额，按千元向上取整
                double owedTotal = getOwedTotal();
                double multiple = AppConfig.getInstance().getRateMultiple(1.0);
                // Required interest is the owed total times (multiple + 1), e.g. owed 600 with
                // multiple 1.0 gives 1200.
                double invest = owedTotal * (multiple + 1.0);

                // Dividing by the rate gives the principal whose interest covers that: 1200 / 0.25
                // = 4800.
                double totalInvest = invest / interest;
                // Exact multiples of 1000 are kept; otherwise the value is truncated to thousands
                // and one is added, so 4800 becomes (4 + 1) * 1000 = 5000.
                if (totalInvest % 1000.0 != 0.0) {
                    tempMinAmount = (double) ((int) (totalInvest / 1000.0) + 1) * 1000.0;
                } else {
                    tempMinAmount = totalInvest;
                }
            }
        }

        // The configured minimum, requested with 2000.0, acts as a floor on the result.
        double minDepositAmount = AppConfig.getInstance().getDepositMinAmount(2000.0);
        if (tempMinAmount < minDepositAmount) {
            tempMinAmount = minDepositAmount;
        }
        // Shown in units of 10,000 yuan, so 5000 becomes 0.5 before formatting and the 万元起 suffix.
        double v = tempMinAmount / 10000;
        tv.setText(StringUtils.formatOneDecimal(v + "") + "万元起");
        return tempMinAmount;
    }

    /**
     * 挑选利率规则 (只有一个被选中)
     */
    static DepositRateRuleBean findChosenRule(List<DepositRateRuleBean> rateRuleBeanList) {
        // Returns the first rule with isChoosen set; a null list, or no rule chosen, gives null.
        if (rateRuleBeanList != null) {
            for (DepositRateRuleBean rateRuleBean : rateRuleBeanList) {
                if (rateRuleBean.isChoosen()) {
                    return rateRuleBean;
                }
            }
        }
        return null;
    }

    /**
     * 欠费总金额
     */
    static double getOwedTotal() {
        // Sums the two ChargeDataManager totals, each parsed from its string form, then rounds the
        // sum with StringUtils.toRoundedDouble.
        double monPayAmount = StringUtils.toDouble(ChargeDataManager.getInstance().getTotalCutAdvanceAmount());
        double tmpPayAmount = StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount());
        double owedTotal = StringUtils.toRoundedDouble("" + (monPayAmount + tmpPayAmount));
        LogUtil.error("DepositPayHandler", "欠费总金额 = " + owedTotal);
        return owedTotal;
    }

    /**
     * 根据欠费月份反算欠费金额
     */
    static void setArrearsByMonths(CommonChargeBean chooseCommonChargeBean, int rateCycleNum) {
        if (chooseCommonChargeBean == null) return;
        // arrearsMonths is capped at rateCycleNum, e.g. 5 arrears items with a cycle of 3 gives 3,
        // and it only feeds the log line.
        int arrearsMonths = 0;
        if (!StringUtils.isEmpty2(chooseCommonChargeBean.getArreaList())) {
            List<CommonChargeMonthArrea> list = chooseCommonChargeBean.getArreaList();
            arrearsMonths = list.size() > rateCycleNum ? rateCycleNum : list.size();
        }
        double monPayAmount = StringUtils.toRoundedDouble(chooseCommonChargeBean.getMonPayAmount());
        // The amount passed is the rounded monthly fee times the full rateCycleNum: 300 per month
        // over 12 gives 3600.
        chooseCommonChargeBean.setArreaAndPrePayByAmount(monPayAmount * rateCycleNum);
        LogUtil.info("DepositPayHandler", "欠费的月数：" + arrearsMonths);
    }

    /**
     * 解析chargeBeans
     */
    static void parseChargeBeans(List<Map<String, Object>> respChargeBeans, List<CommonChargeBean> chargeBeans) {
        // 缓存的原始的响应集合
        List<Map<String, Object>> tempChargeBeanList = respChargeBeans;
        Map<String, Object> map;
        // respChargeBeans must be non-null; parsed beans are appended, so chargeBeans keeps
        // whatever it already held.
        for (int i = 0; i < tempChargeBeanList.size(); i++) {
            map = tempChargeBeanList.get(i);
            CommonChargeBean commonChargeBean = new CommonChargeBean();
            // BeanUtil copies the map's top-level fields onto the bean.
            BeanUtil.populateBean(map, commonChargeBean);

            Map<String, Object> tempSubMap;

            // 月缴费
            List<Map<String, Object>> cycleListTemp = (List<Map<String, Object>>) map.get("arreaList");
            List<CommonChargeMonthArrea> monthArreaList = new ArrayList<>();
            // A missing "arreaList" key or an empty list leaves monthArreaList empty rather than
            // null.
            if (!StringUtils.isEmpty2(cycleListTemp)) {
                for (int j = 0; j < cycleListTemp.size(); j++) {
                    tempSubMap = cycleListTemp.get(j);
                    CommonChargeMonthArrea bean = new CommonChargeMonthArrea();
                    BeanUtil.populateBean(tempSubMap, bean);
                    // Each arrears item gets the parent bean's chargeNo after population,
                    // overriding any value from its own map.
                    bean.setChargeNo(commonChargeBean.getChargeNo());
                    monthArreaList.add(bean);
                }
            }

            // 月预存
            List<Map<String, Object>> monthListTemp = (List<Map<String, Object>>) map.get("cycleList");
            List<CommonChargeMonthPrepay> deductFeeBeans = new ArrayList<>();
            // As with arrears, a missing or empty "cycleList" gives an empty prepay list; prepay
            // items get no chargeNo.
            if (!StringUtils.isEmpty2(monthListTemp)) {
                for (int j = 0; j < monthListTemp.size(); j++) {
                    tempSubMap = monthListTemp.get(j);
                    CommonChargeMonthPrepay bean = new CommonChargeMonthPrepay();
                    BeanUtil.populateBean(tempSubMap, bean);
                    deductFeeBeans.add(bean);
                }
            }

            // The lists are set after populateBean, so the bean ends up holding these parsed
            // lists.
            commonChargeBean.setArreaList(monthArreaList);
            commonChargeBean.setCycleList(deductFeeBeans);
            chargeBeans.add(commonChargeBean);
        }
    }

    /**
     * calcInterest and updateMinDepositText use this null check to choose their branch.
     */
    static boolean isBeanNull(CommonChargeBean chooseBean) {
        return chooseBean == null;
    }
}
