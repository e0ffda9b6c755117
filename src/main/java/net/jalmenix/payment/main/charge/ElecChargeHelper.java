/*
 * Builds the recharge-amount options for the utility top-up screen and attaches gift offers to
 * them. fillAccounts turns dictionary codes into AccountBean entries, falling back to local price
 * options when the dictionary is empty. It calls applyRechargeGoods on each entry to pick the
 * matching gift tier, then sorts the list. chooseDefaultAccount then marks one entry and hands it
 * to the activity, so it expects a list already filled this way. selectSingleGoods and
 * clearGoodsSelection set or reset the choosen flags on an account's gifts, and toElecAddress
 * copies a payment address into an electricity address record stamped with the current time.
 */
package net.jalmenix.payment.main.charge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.PriceOptionUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.data.DictInfo;

/**
 * 水电充值辅助
 */
public class ElecChargeHelper {

    /**
     * 填充充值金额，排序
     */
    static void fillAccounts(List<AccountBean> accountBeanList, List<Map<String, Object>> rechargeGoodsList) {
        // The caller's list is cleared and rebuilt in place, so entries from an earlier call and
        // their selection flags are dropped.
        accountBeanList.clear();

        List<String> codeList = DictInfo.getInstance().getCodeList("accRechargeAmount_10");
        List<String> valueList = DictInfo.getInstance().getNameList("accRechargeAmount_10");
        // Falls back to local price options when either dictionary list is empty; both lists are
        // replaced together so codes and names stay paired by index.
        if (StringUtils.isEmpty2(codeList) || StringUtils.isEmpty2(valueList)) {
            codeList = new ArrayList<>();
            valueList = new ArrayList<>();
            // 本地价格标准
            PriceOptionUtils.fillPriceOptions(codeList, valueList);
        }

        // valueList is read at the same index as codeList, so it must hold at least as many
        // entries.
        for (int i=0; i<codeList.size(); i++) {
            AccountBean bean = new AccountBean();
            String keyItem = codeList.get(i);
            String valueItem = valueList.get(i);
            bean.setKey(keyItem);
            bean.setValue(valueItem);

            // 其它额度类型，amount设为负值
            if ("0".equals(keyItem)) {
                // Key "0" is the custom-amount option; giving it -1 keeps it from matching any
                // gift tier unless a tier amount is -1 or lower.
                bean.setAmount(-1.0);
            } else {
                bean.setAmount(StringUtils.toDouble(keyItem));
            }

            // 填充赠品
            applyRechargeGoods(bean, rechargeGoodsList);
            accountBeanList.add(bean);
        }

        // 重新排序
        Collections.sort(accountBeanList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AccountBean a1 = (AccountBean) o1;
                AccountBean a2 = (AccountBean) o2;

                // Entries with key "0" always sort last and the rest go by ascending amount; for
                // example keys "100", "0", "50" end up as 50, 100, "0".
                if ("0".equals(a1.getKey())) {
                    return 1;
                }

                if ("0".equals(a2.getKey())) {
                    return -1;
                }

                if (a1.getAmount() <= a2.getAmount()) {
                    return -1;
                }
                return 1;
            }
        });
    }

    /**
     * 设置赠品
     */
    static void applyRechargeGoods(AccountBean account, List<Map<String, Object>> rechargeGoodsList) {
        // A null account or null gift list leaves the account without any gift data.
        if (account == null || rechargeGoodsList == null) {
            return;
        }

        // 额度
        double amount = account.getAmount();

        // Picks the tier whose amount equals the account amount, or else the highest tier amount
        // below it. With tiers 50, 100 and 200 and an amount of 150, 50 is chosen first, then
        // replaced by 100, and 200 is skipped, so the 100 tier applies. An amount of 100 stops at
        // the exact match, and an amount below every tier gets no tier.
        double choosenAmount = -1.0;
        int choosenIndex = -1;
        for (int i=0; i<rechargeGoodsList.size(); i++) {
            Map<String, Object> item = rechargeGoodsList.get(i);
            double itemAmount = StringUtils.toDouble(StringUtils.getMapValue(item, "amount"));
            if (amount == itemAmount) {
                choosenIndex = i;
                break;
            } else if (amount > itemAmount) {
                // 选出合适区间
                if (choosenAmount <= itemAmount) {
                    choosenIndex = i;
                    choosenAmount = itemAmount;
                }
            }
        }

        if (choosenIndex != -1) {
            Map<String, Object> goodsItem = rechargeGoodsList.get(choosenIndex);
            if (goodsItem != null) {
                // 最大领取数量
                int maxNum = StringUtils.toInt(StringUtils.getMapValue(goodsItem, "maxNum"));
                account.setMaxGoodsNum(maxNum);

                String msg = StringUtils.getMapValue(goodsItem, "msg");
                account.setGoodsMsg(msg);

                // 赠品
                List<Map<String, Object>> goodsList = (List<Map<String, Object>>) goodsItem.get("goodsList");
                List<GoodsBean> goodsBeanList = new ArrayList<>();
                if (!StringUtils.isEmpty2(goodsList)) {
                    for (Map<String, Object> tempGoods : goodsList) {
                        GoodsBean goodsBean = new GoodsBean();
                        // Each gift map is copied into a GoodsBean by BeanUtil, and its goodsAttr
                        // maps become GoodsAttr beans on that gift.
                        BeanUtil.populateBean(tempGoods, goodsBean);

                        if (tempGoods != null) {
                            List<Map<String, Object>> attrMaps = (List<Map<String, Object>>) tempGoods.get("goodsAttr");
                            ArrayList<GoodsAttr> attrList = new ArrayList<>();
                            if (!StringUtils.isEmpty2(attrMaps)) {
                                for (Map<String, Object> tempAttr : attrMaps) {
                                    GoodsAttr attrBean = new GoodsAttr();
                                    BeanUtil.populateBean(tempAttr, attrBean);

                                    attrList.add(attrBean);
                                }
                            }
                            goodsBean.setGoodsAttrs(attrList);
                        }

                        goodsBeanList.add(goodsBean);
                    }
                }
                account.setGoodsBeanList(goodsBeanList);
            }
        }
    }

    /**
     * 选择默认的项
     */
    static void chooseDefaultAccount(List<AccountBean> accountBeanList, ElecAccountRechargeActivity activity) {
        if (StringUtils.isEmpty2(accountBeanList)) {
            return;
        }

        int defaultChoosenIndex = 0;
        int zeroAttrIndex = -1;
        int goodsIndex = -1;
        // Scans in list order and records the first account holding a type "2" gift and the first
        // holding a type "0" or "1" gift.
        for (int i=0; i<accountBeanList.size(); i++) {
            AccountBean accountItem = accountBeanList.get(i);

            List<GoodsBean> goodsList = accountItem.getGoodsBeanList();
            if (!StringUtils.isEmpty2(goodsList)) {
                // 有赠品
                for (int j=0; j<goodsList.size(); j++) {
                    GoodsBean goodsItem = goodsList.get(j);
                    // 判断赠品类型
                    if ("0".equals(goodsItem.getGoodsType()) || "1".equals(goodsItem.getGoodsType())) {
                        if (zeroAttrIndex == -1) {
                            zeroAttrIndex = i;
                        }
                    } else if ("2".equals(goodsItem.getGoodsType())) {
                        if (goodsIndex == -1) {
                            goodsIndex = i;
                        }
                    }

                }
            }
        }

        // 有类型为2的赠品，优先选择
        int finalIndex = -1;
        // A type "2" gift outranks type "0" or "1", and with no gifts at all index 0 is used. For
        // example, a type "1" gift at index 1 and a type "2" gift at index 3 select index 3.
        if (goodsIndex != -1) {
            finalIndex = goodsIndex;
        } else if (zeroAttrIndex != -1) {
            finalIndex = zeroAttrIndex;
        }

        if (finalIndex != -1) {
            defaultChoosenIndex = finalIndex;
        }

        AccountBean accountItem = accountBeanList.get(defaultChoosenIndex);
        accountItem.setChoose(true);

        // The activity is told which account is selected so it can show that account's gifts.
        activity.showGoodsForAccount(accountItem);
    }

    /**
     * 选中单一商品
     */
    static void selectSingleGoods(AccountBean account) {
        List<GoodsBean> goodsBeanList = account.getGoodsBeanList();

        // Only a lone gift without attributes is preselected, since a gift with attributes still
        // needs one to be picked.
        if (!StringUtils.isEmpty2(goodsBeanList) && goodsBeanList.size() == 1) {
            // 单个无属性的赠品选中
            if (StringUtils.isEmpty2(goodsBeanList.get(0).getGoodsAttrs())) {
                goodsBeanList.get(0).setChoosen(true);
            }
        }
    }

    // 清除选中状态
    static void clearGoodsSelection(AccountBean account) {
        List<GoodsBean> goodsBeanList = account.getGoodsBeanList();

        if (StringUtils.isEmpty2(goodsBeanList)) {
            return;
        }

        for (int i=0; i<goodsBeanList.size(); i++) {
            GoodsBean temp = goodsBeanList.get(i);
            // Resets both the chosen flag and the picked attribute on every gift of the account.
            temp.setChoosen(false);
            temp.setCurrentGoodsAttr(null);
        }
    }

    /**
     * The module's community name and cid go to the community fields and its county id becomes
     * regionCode; savingTime is set to the current time.
     */
    static ElecAddressBean toElecAddress(PayAddressModule module) {
        ElecAddressBean ret = new ElecAddressBean();
        ret.setProvince(module.getProvince());
        ret.setProvinceId(module.getProvinceId());
        ret.setCity(module.getCity());
        ret.setCityId(module.getCityId());
        ret.setCommunity(module.getCommunityName());
        ret.setCommunityId(module.getCid());
        ret.setRegionCode(module.getCountyId());
        ret.setSavingTime(System.currentTimeMillis());
        return ret;
    }
}
