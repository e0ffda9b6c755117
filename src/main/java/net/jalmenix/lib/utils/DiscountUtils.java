/*
 * Picks the most valuable discount for a charge from a server response and fills display fields on
 * DiscountBean objects. parseDiscountsByCharge turns the matching "preInfoList" maps into beans,
 * and getBestDiscount passes them to selectBestDiscount, which scores each one with
 * calcDiscountAmount. Scoring runs isDiscountApplicable, which calls calcDiscountValue and through
 * it fillDiscountFields. So every scored bean is changed in place, with its label, advanceAmount
 * or sendAmount and send-cycle flag written before any threshold is checked. The type-2 parsers
 * only filter and copy entries.
 */
package net.jalmenix.lib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.bean.DiscountBean;

import net.jalmenix.lib.log.LogUtil;

public class DiscountUtils {



    /**
     * 根据chargeNo遍历出最优惠的一项
     * @param number 货品数量或续租月数
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param chargeNo 匹配账单
     * @param responseData 优惠数据
     * @return 最优惠项
     */
    public static DiscountBean getBestDiscount(int number, double price, double amount, String chargeNo, YWResponseData responseData) {
        // Never returns null. An empty match list, or a list with no qualifying winner, gives a
        // fresh DiscountBean, while a winner is flagged with setIsAdvancedShip(true).
        ArrayList<DiscountBean> discountBeans = parseDiscountsByCharge(chargeNo, responseData);
        if (!StringUtils.isEmpty2(discountBeans)) {

            DiscountBean best = selectBestDiscount(number, price, amount, discountBeans);
            if (best == null) {
                best = new DiscountBean();
            }
            else {
                best.setIsAdvancedShip(true);
            }
            return best;
        }
        else {
            return new DiscountBean();
        }
    }

    /**
     * 从集合中筛选出最符合条件的优惠项
     * @param number 货品数量或续租月数
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param discountBeans 优惠数据集合
     * @return 最优惠项
     */
    private static DiscountBean selectBestDiscount(int number, double price, double amount, ArrayList<DiscountBean> discountBeans) {
        // The list must not be empty; getBestDiscount checks this before calling. The first entry
        // is the starting candidate.
        DiscountBean best = discountBeans.get(0);
        double bestDiscount = calcDiscountAmount(number, price, amount, best);

        for (int i = 1; i < discountBeans.size(); i++) {

            DiscountBean current = discountBeans.get(i);
            // Each round rescores the current best, which rewrites its filled fields. A challenger
            // replaces it only when worth strictly more.
            double discountAmount1 = calcDiscountAmount(number, price, amount, best);
            double discountAmount2 = calcDiscountAmount(number, price, amount, current);

            if (discountAmount1 < discountAmount2) {
                best = current;
            }
            else if (discountAmount1 == discountAmount2) {

                // On a tie, the entry with the smaller advanceAmount wins. For example, with two
                // scores of 20, a send-cycle entry with advance 0 beats a fixed reduction with
                // advance 20; a full tie keeps the earlier entry.
                double leftAmount1 = amount - StringUtils.toDouble(best.getAdvanceAmount());
                double leftAmount2 = amount - StringUtils.toDouble(current.getAdvanceAmount());
                if (leftAmount1 < leftAmount2) {
                    best = current;
                }
            }
        }

        // The survivor can still be rejected, for example when no entry applied and the first one
        // kept its place with a score of 0. It must also carry a positive advanceAmount or be a
        // send-cycle discount.
        if (!isDiscountApplicable(number, price, amount, best)) {
            return null;
        }

        if (!(StringUtils.toDouble(best.getAdvanceAmount()) > 0) && !best.isSendCycle()) {
            return null;
        }

        return best;
    }

    /**
     * 计算某优惠项的优惠金额
     * @param number 货品数量或续租月数
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param discountBean 优惠数据
     * @return 该优惠项可优惠的金额
     */
    private static double calcDiscountAmount(int number, double price, double amount, DiscountBean discountBean) {
        // Inapplicable entries score 0, so any applicable entry with a positive value beats them.
        if (!isDiscountApplicable(number, price, amount, discountBean)) {
            return 0;
        }
        return calcDiscountValue(price, amount, discountBean);
    }

    /**
     * 优惠项的优惠金额
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param discountBean 优惠数据
     * @return 该优惠项可优惠的金额
     */
    private static double calcDiscountValue(double price, double amount, DiscountBean discountBean) {

        // The fill must come first, because for types 1, 3, 5 and 6 the amount read below is the
        // one it just wrote. Send-cycle beans are scored by sendAmount and all others by
        // advanceAmount, each rounded to two places.
        fillDiscountFields(price, amount, discountBean);

        if (discountBean.isSendCycle()) {
            return StringUtils.toDouble(StringUtils.formatMoney(discountBean.getSendAmount(), 2));
        }
        return StringUtils.toDouble(StringUtils.formatMoney(discountBean.getAdvanceAmount(), 2));
    }

    /**
     * 该优惠方案是否为2类型优惠且条件满足
     * @param number 货品数量或续租月数
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param bean 优惠信息
     */
    public static boolean isType2Applicable(int number, double price, double amount, DiscountBean bean) {
        // True only when preType is "2" and the thresholds in isDiscountApplicable are met.
        if ("2".equals(bean.getPreType()) && isDiscountApplicable(number, price, amount, bean)) {
            return true;
        }
        return false;
    }

    /**
     * 该优惠方案是否满足
     * @param number 货品数量或续租月数
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param discountBean 优惠信息
     */
    private static boolean isDiscountApplicable(int number, double price, double amount, DiscountBean discountBean) {

        // The threshold kind comes from preDaturmType, while the discount kind comes from preType;
        // the two are separate fields.
        String preType = discountBean.getPreDaturmType();
        String preDaturm = discountBean.getPreDaturm();
        double discountAmount = calcDiscountValue(price, amount, discountBean);

        // Except for preType "6", a reduction larger than the total is refused, such as a fixed 50
        // off on an amount of 30.
        if (!"6".equals(discountBean.getPreType()) && discountAmount > amount) {
            return false;
        }

        // Threshold kind "1" compares the count with preDaturm as an integer. Kinds "2" and "3"
        // both compare the total with it as a number, so "100" accepts an amount of 100 but not
        // 99.99. Any other kind never applies.
        switch (preType) {
            case "1": {
                if (number >= StringUtils.toInt(preDaturm)) {
                    return true;
                }
                break;
            }
            case "2": {
                if (amount >= StringUtils.toDouble(preDaturm)) {
                    return true;
                }
                break;
            }
            case "3": {
                if (amount >= StringUtils.toDouble(preDaturm)) {
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * 填充优惠特殊字段  或优惠金额发放方式
     * @param price 货品单价或租金单价
     * @param amount 货品总价或租金总价
     * @param discount 优惠类型
     */
    private static void fillDiscountFields(double price, double amount, DiscountBean discount) {
        String preType = discount.getPreType();
        if ("1".equals(preType)) {
            // Type "1" treats preValue as the fraction paid. With a preValue of 0.8 and an amount
            // of 100, the label is built from 0.8 × 10 followed by 折, and advanceAmount becomes
            // 100 − 80 = 20.
            discount.setShippingDes(StringUtils.trimTrailingZeros(StringUtils.formatTwoDecimals("" + StringUtils.toDouble(discount.getPreValue()) * 10)) + "折");
            discount.setAdvanceAmount(StringUtils.formatTwoDecimals(amount - StringUtils.toDouble(discount.getPreValue()) * amount + ""));
        }
        else if ("3".equals(preType)) {
            // Type "3" is a fixed reduction equal to preValue. Type "5" makes the whole amount the
            // reduction.
            discount.setShippingDes("优惠¥ " + StringUtils.formatMoney(discount.getPreValue(), 2));
            discount.setAdvanceAmount(discount.getPreValue());
        }
        else if ("5".equals(preType)) {
            discount.setShippingDes("免费");
            discount.setAdvanceAmount(StringUtils.formatMoney(amount + "", 2));
        }
        else if ("6".equals(preType)) {
            // Type "6" gives preValue months free. The bean becomes a send-cycle one and
            // sendAmount is price × months, so 50 × 2 gives 100.00. advanceAmount is left
            // untouched.
            discount.setIsSendCycle(true);
            discount.setShippingDes("赠送" + discount.getPreValue() + "个月");
            discount.setSendAmount(StringUtils.formatMoney(price * (StringUtils.toInt(discount.getPreValue())) + "", 2));
        }
    }

    /**
     * 根据收款类型，在返回的优惠数据中过滤出匹配收款账单的 优惠项
     * @param chargeNo 该价格到的收款类型
     * @param responseData http返回数据
     * @return 匹配收款类型的优惠项集合
     */
    public static ArrayList<DiscountBean> parseDiscountsByCharge(String chargeNo, YWResponseData responseData) {
        ArrayList<DiscountBean> discountBeans = new ArrayList<>();
        try {
            // The response body must hold "preInfoList" as a list of maps. Any exception, such as
            // a failed cast, is logged and the beans gathered so far are returned.
            List<Map> preInfos = (List<Map>) responseData.getResponseBody().get("preInfoList");
            if (!StringUtils.isEmpty2(preInfos)) {

                for (int i = 0; i < preInfos.size(); i++) {
                    Map objectMap = preInfos.get(i);
                    if (StringUtils.getMapString(objectMap, "chargeNo").equals(chargeNo)) {
                        DiscountBean discountBean = new DiscountBean();
                        // Fields are copied one by one here, while the type-2 parsers use
                        // BeanUtil.populateBean. advanceAmount is not read from the map;
                        // fillDiscountFields fills it later.
                        discountBean.setChargeNo(StringUtils.getMapString(objectMap, "chargeNo"));
                        discountBean.setOrgNo(StringUtils.getMapString(objectMap, "orgNo"));
                        discountBean.setOrgType(StringUtils.getMapString(objectMap, "orgType"));
                        discountBean.setPreDaturm(StringUtils.getMapString(objectMap, "preDaturm"));
                        discountBean.setPreDaturmType(StringUtils.getMapString(objectMap, "preDaturmType"));
                        discountBean.setPreNo(StringUtils.getMapString(objectMap, "preNo"));
                        discountBean.setPreType(StringUtils.getMapString(objectMap, "preType"));
                        discountBean.setPreValue(StringUtils.getMapString(objectMap, "preValue"));
                        discountBean.setSendAmount(StringUtils.getMapString(objectMap, "sendAmount"));
                        discountBean.setShippingId(StringUtils.getMapString(objectMap, "shippingId"));
                        discountBeans.add(discountBean);
                    }
                }
            }
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return discountBeans;
    }


    /**
     * 返回所有的 2类型优惠
     */
    public static ArrayList<DiscountBean> parseType2Discounts(YWResponseData responseData) {
        ArrayList<DiscountBean> discountBeans = new ArrayList<>();
        try {
            List<Map> preInfos = (List<Map>) responseData.getResponseBody().get("preInfoList");
            if (!StringUtils.isEmpty2(preInfos)) {

                for (int i = 0; i < preInfos.size(); i++) {
                    Map objectMap = preInfos.get(i);
                    // Keeps every type-2 entry, whatever its chargeNo.
                    if ("2".equals(StringUtils.getMapString(objectMap, "preType"))) {

                        DiscountBean discount = new DiscountBean();
                        BeanUtil.populateBean(objectMap, discount);
                        discountBeans.add(discount);
                    }
                }
            }
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return discountBeans;
    }

    /**
     * 返回匹配收款账单的所有 2类型优惠
     * @param responseData 优惠数据
     * @return 匹配收款类型的优惠项集合
     */
    public static ArrayList<DiscountBean> parseType2DiscountsByCharge(String charge, YWResponseData responseData) {
        ArrayList<DiscountBean> discountBeans = new ArrayList<>();
        try {
            List<Map> preInfos = (List<Map>) responseData.getResponseBody().get("preInfoList");
            if (!StringUtils.isEmpty2(preInfos)) {

                for (int i = 0; i < preInfos.size(); i++) {
                    Map objectMap = preInfos.get(i);
                    // Both the type and the charge number must match.
                    if (("2".equals(StringUtils.getMapString(objectMap, "preType"))) && (StringUtils.getMapString(objectMap, "chargeNo").equals(charge))) {

                        DiscountBean discountBean = new DiscountBean();
                        BeanUtil.populateBean(objectMap, discountBean);
                        discountBeans.add(discountBean);
                    }
                }
            }
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return discountBeans;
    }
}
