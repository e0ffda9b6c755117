/*
 * Keeps one shared, lazily created holder for the current charge beans, an extras list and a
 * chosen address, and turns the charges into request parameter maps and two-decimal totals.
 * Callers store data with setCharges, or with reset for empty lists, and then call the getters.
 * Each getter walks the charges in list order and reads the beans again on every call, so nothing
 * is cached between calls. When StringUtils.isEmpty2 reports the list empty, the getters return an
 * empty list, a formatted zero, "" or false.
 */
package net.jalmenix.payment.main.paycenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.bean.DiscountBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.StringUtils;

public class ChargeDataManager {
    /**
     * Created on the first getInstance call and then held in this static field; no shown code
     * clears it.
     */
    private static ChargeDataManager instance = null;
    /**
     * Read by every getter below and replaced whole by reset or setCharges; it stays null until
     * one of them runs.
     */
    List<CommonChargeBean> charges;
    /**
     * Written only by reset and setExtras.
     */
    List<Map<String, Object>> extras;
    private PayAddressModule address;

    private ChargeDataManager() {

    }

    /**
     * Swaps in fresh empty lists for charges and extras. The address is left as it was.
     */
    public void reset() {
        charges = new ArrayList<>();
        extras = new ArrayList<>();
    }

    /**
     * Builds the instance the first time and returns that same object on every later call.
     */
    public static ChargeDataManager getInstance() {
        if (instance == null) {
            instance = new ChargeDataManager();
        }
        return instance;
    }

    /**
     * 得到提交欠费列表需要的参数
     */
    public List<Map<String, String>> getArrearsParams() {
        // Builds one map for each chosen month bill under each charge flagged "0". For example,
        // two charges, the first flagged "0" with three months of which two are chosen, give two
        // maps.
        List<Map<String, String>> re = new ArrayList<>();
        if (!StringUtils.isEmpty2(charges)) {
            CommonChargeBean chargeBean;
            for (int i = 0; i < charges.size(); i++) {
                chargeBean = charges.get(i);
                // hasArrears uses the same "0" test, so this list can only be non-empty when that
                // method returns true.
                if ("0".equals(chargeBean.getIsArreas())) {
                    List<CommonChargeMonthArrea> arrearsBeanList = chargeBean.getArreaList();
                    if (!StringUtils.isEmpty2(arrearsBeanList)) {
                        CommonChargeMonthArrea arrearsBean;
                        for (int j = 0; j < arrearsBeanList.size(); j++) {
                            arrearsBean = arrearsBeanList.get(j);
                            if (arrearsBean.isChoosed()) {
                                Map<String, String> map = new HashMap<>();
                                map.put("billNo", arrearsBean.getBillNo());
                                map.put("chargeNo", arrearsBean.getChargeNo());
                                // The penalty flag goes out as the text "1" or "0", not as a
                                // boolean.
                                map.put("ispenal", arrearsBean.isChargePenalty() ? "1" : "0");
                                // partAmount is added only when it is valid text. Otherwise the
                                // key is absent from the map.
                                if (!StringUtils.isInvalidText(arrearsBean.getPartAmount())) {
                                    map.put("partAmount", StringUtils.formatTwoDecimals(arrearsBean.getPartAmount()));
                                }
                                re.add(map);
                            }
                        }
                    }
                }
            }
        }
        return re;
    }

    /**
     * 得到提交账单费用
     */
    public String getTotalBillAmount() {
        double re = 0;
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                re += StringUtils.toDouble(charges.get(i).getBillAmount(true));
            }
        }
        // The double is turned into its Java text form before formatting, so 13.5 becomes "13.5"
        // and an empty list gives "0.0".
        return StringUtils.formatTwoDecimals(re + "");
    }

    /**
     * 得到提交预存的费用
     */
    public String getTotalPrepayAmount() {
        // Same summing pattern as the bill total, applied to each charge's prepay amount.
        double re = 0;
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                re += StringUtils.toDouble(charges.get(i).getPrepayAmount());
            }
        }
        return StringUtils.formatTwoDecimals(re + "");
    }

    /**
     * 得到提交抵扣预存款的费用
     */
    public String getTotalCutAdvanceAmount() {
        // Same summing pattern, applied to getPrepayChargeAmountCutAdvance, which getPrepayParams
        // and getCutAdvanceParams also read.
        double re = 0;
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                re += StringUtils.toDouble(charges.get(i).getPrepayChargeAmountCutAdvance());
            }
        }
        return StringUtils.formatTwoDecimals(re + "");
    }

    /**
     * 获取预存优惠金额总数
     */
    public String getTotalAdvanceDiscount() {
        // Counts only charges with a prepay cycle above zero. Each such charge must return a
        // non-null getCommonChargePrepay, because it is dereferenced without a check.
        double totalAmount = 0;
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                CommonChargeBean bean = charges.get(i);
                if (bean.getPrepayCycle() > 0) {
                    DiscountBean discountBean = bean.getCommonChargePrepay().getDiscountBean();
                    if (discountBean != null) {
                        // A send-cycle discount adds its sendAmount, and any other discount adds
                        // its advanceAmount. Charges without a discount bean add nothing.
                        totalAmount += discountBean.isSendCycle() ? StringUtils.toDouble(discountBean.getSendAmount()) : StringUtils.toDouble(discountBean.getAdvanceAmount());
                    }
                }
            }
        }
        return StringUtils.formatTwoDecimals(totalAmount + "");
    }

    /**
     * 得到预存list
     */
    public List<Map<String, String>> getPrepayParams() {
        // Produces one map per prepaying charge, choosing its content by charge way.
        List<Map<String, String>> re = new ArrayList<>();
        if (!StringUtils.isEmpty2(charges)) {
            CommonChargeBean chargeBean;
            for (int i = 0; i < charges.size(); i++) {
                chargeBean = charges.get(i);
                // Charges of way "04" send only amount, charge number and plate, with no cycle.
                // They are skipped unless their cut-advance amount is above zero.
                if ("04".equals(chargeBean.getChargeWay())) {
                    Map<String, String> map = new HashMap<>();
                    if (StringUtils.toDouble(chargeBean.getPrepayChargeAmountCutAdvance()) > 0) {
                        map.put("chargeAmount", StringUtils.formatTwoDecimals(chargeBean.getPrepayChargeAmountCutAdvance()));
                        map.put("chargeNo", chargeBean.getChargeNo());
                        map.put("licensePlate", chargeBean.getLicensePlate());
                        re.add(map);
                    }
                } else {
                    // Other ways are included whenever the cycle is positive, and their
                    // chargeAmount is not checked for being above zero.
                    if (chargeBean.getPrepayCycle() > 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("chargeAmount", StringUtils.formatTwoDecimals(chargeBean.getPrepayChargeAmountCutAdvance()));
                        map.put("chargeNo", chargeBean.getChargeNo());
                        int preValue = chargeBean.getPrepayCycle();
                        DiscountBean discountBean = chargeBean.getCommonChargePrepay().getDiscountBean();
                        // Discount fields are added only when a discount exists and its preNo is
                        // valid text; preferType is then always "01".
                        if (discountBean != null && !StringUtils.isInvalidText(discountBean.getPreNo())) {
                            map.put("shippingId", discountBean.getShippingId());
                            map.put("preferType", "01");
                            if (discountBean.isSendCycle()) {
                                // A send-cycle discount lengthens the cycle sent. For example, a
                                // cycle of 6 with preValue "2" is sent as "8".
                                preValue = preValue + StringUtils.toInt(discountBean.getPreValue());
                                map.put("advanceAmount", StringUtils.formatTwoDecimals(discountBean.getSendAmount()));
                            } else {
                                map.put("advanceAmount", StringUtils.formatTwoDecimals(discountBean.getAdvanceAmount()));
                            }
                        }
                        map.put("licensePlate", chargeBean.getLicensePlate());
                        map.put("cycle", preValue + "");
                        re.add(map);
                    }
                }
            }
        }
        return re;
    }

    /**
     * 得到抵扣预存款list
     */
    public List<Map<String, String>> getCutAdvanceParams() {
        // Covers every charge whatever its charge way, adding a map only when the cut-advance
        // amount is above zero. An empty map is built for the other charges and then dropped.
        List<Map<String, String>> re = new ArrayList<>();
        if (!StringUtils.isEmpty2(charges)) {
            CommonChargeBean bean;
            for (int i = 0; i < charges.size(); i++) {
                bean = charges.get(i);
                Map<String, String> map = new HashMap<>();
                if (StringUtils.toDouble(bean.getPrepayChargeAmountCutAdvance()) > 0) {
                    map.put("chargeAmount", StringUtils.formatTwoDecimals(bean.getPrepayChargeAmountCutAdvance()));
                    map.put("chargeNo", bean.getChargeNo());
                    re.add(map);
                }
            }
        }
        return re;
    }

    /**
     * 是否有欠费
     */
    public boolean hasArrears() {
        // Returns at the first charge flagged "0", so the rest of the list is not read.
        if (!StringUtils.isEmpty2(charges)) {
            CommonChargeBean bean;
            for (int i = 0; i < charges.size(); i++) {
                bean = charges.get(i);
                if ("0".equals(bean.getIsArreas())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through here.
     */
    public void setExtras(List<Map<String, Object>> extras) {
        this.extras = extras;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change what the getters
     * read.
     */
    public List<CommonChargeBean> getCharges() {
        return charges;
    }

    /**
     * 得到收费项目大于0的收费
     */
    public List<CommonChargeBean> getPositiveCharges() {
        List<CommonChargeBean> re = new ArrayList<>();
        if (!StringUtils.isEmpty2(charges)) {
            CommonChargeBean bean;
            for (int i = 0; i < charges.size(); i++) {
                bean = charges.get(i);
                if (StringUtils.toDouble(bean.getChargeAmount(true)) > 0) {
                    re.add(bean);
                }
            }
        }
        return re;
    }

    /**
     * 得到收费项目大于0的收费数量
     */
    public int countPositiveCharges() {
        // Always equals the size of the list from getPositiveCharges.
        int re = 0;
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                CommonChargeBean bean = charges.get(i);
                if (StringUtils.toDouble(bean.getChargeAmount(true)) > 0) {
                    re += 1;
                }
            }
        }
        return re;
    }

    /**
     * 得到收费项目大于0的收费号
     */
    public String getFirstChargeNo() {
        // Returns the charge number of the first charge that passes the positive-amount filter, or
        // "" if none does.
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                if (StringUtils.toDouble(charges.get(i).getChargeAmount(true)) > 0) {
                    return charges.get(i).getChargeNo();
                }
            }
        }
        return "";
    }

    /**
     * Stores the given list reference. Later edits to the beans or the list are seen by every
     * getter.
     */
    public void setCharges(List<CommonChargeBean> charges) {
        this.charges = charges;
    }

    /**
     * 判断是否选择了c002收费项目
     */
    public boolean hasChoosedC002Charge() {
        // A charge matches when its amount is positive, it is chosen, and its mold contains "C002"
        // anywhere as a substring. Because && stops early, getChargeMold must be non-null only for
        // charges with a positive amount. The loop keeps going after a match, but the result is
        // the same.
        boolean found = false;
        if (!StringUtils.isEmpty2(charges)) {
            for (int i = 0; i < charges.size(); i++) {
                if (StringUtils.toDouble(charges.get(i).getChargeAmount(true)) > 0
                        && charges.get(i).getChargeMold().contains("C002")
                        && (charges.get(i).isChoosed())) {
                    found = true;
                }
            }
        }
        return found;
    }

    public PayAddressModule getAddress() {
        return address;
    }

    /**
     * Holds the address chosen for payment; neither reset nor setCharges touches it.
     */
    public void setAddress(PayAddressModule address) {
        this.address = address;
    }
}
