/*
 * Filters the logged-in user's cached pay addresses down to those usable for deposits. UserInfo
 * supplies the list, AppConfig decides whether every house or only houses whose isOwner is "1"
 * qualify, and TransCodesInfo then keeps houses whose deposit transaction code is enabled. Both
 * methods return a new list that shares its elements with the cache.
 */
package net.jalmenix.payment.data;

import java.util.ArrayList;
import java.util.List;

import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.AppConfig;

/**
 * 地址工具
 */
public class PayAddressUtils {
    /**
     * 获取可用于缴存的地址（按配置取全部住宅或仅业主住宅）
     */
    public static List<PayAddressModule> getDepositPayAddressList() {
        List<PayAddressModule> addressList = UserInfo.getInstance().getPayAddressList();
        List<PayAddressModule> enableAddressList = new ArrayList<>();
        if (!StringUtils.isEmpty2(addressList)) {
            for (PayAddressModule module : addressList) {
                // The config flag is read again for each house; when it is true every house passes
                // and the isOwner check below is skipped.
                if (AppConfig.getInstance().getIsDepositChooseAllHouse(false)) {
                    enableAddressList.add(module); // 对所有住宅
                } else if ("1".equals(module.getIsOwner())) {
                    enableAddressList.add(module); // 对房主
                }
            }
        }
        return enableAddressList;
    }

    /**
     * 获取交易码已开通的缴存地址
     */
    public static List<PayAddressModule> getEnabledDepositPayAddressList() {
        List<PayAddressModule> list = getDepositPayAddressList();
        List<PayAddressModule> res = new ArrayList<>();

        if (!StringUtils.isEmpty2(list)) {
            for (PayAddressModule module : list) {
                // The key is derived from this house, so each house is kept or dropped by its own
                // code's state.
                if (TransCodesInfo.getInstance().isTranCodeEnable(TransCodesInfo.getDepositHouseKey(module))) {
                    res.add(module);
                }
            }
        }
        return res;
    }
}
