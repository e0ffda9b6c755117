/*
 * Picks the electricity service address to preselect: the stored address with the largest saving
 * time or, when none is stored, one built from the user's default payment address. All rows are
 * read through the DAO and sorted ascending by saving time, so the newest ends up last. Any
 * exception is logged and the method returns null, which it also does when there are no rows and
 * no default address.
 */
package net.jalmenix.payment.main.electric;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.UserInfo;

public class ElecAddressHelper {

    /**
     * 查询最近使用的用电服务地址
     */
    public static ElecAddressBean findLatestElecAddress() {
        try {
            List<ElecAddressBean> result = DatabaseHelper.getHelper(BizApplication.getApp()).getDao(ElecAddressBean.class).queryForAll();
            // Ascending order puts the most recently saved address at the end, and the return
            // below relies on that.
            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySavingTime((ElecAddressBean)o1, (ElecAddressBean)o2);
                }

                public int compareBySavingTime(ElecAddressBean bean1, ElecAddressBean bean2) {
                    return bean1.getSavingTime() > bean2.getSavingTime() ? 1 : -1;
                }
            });
            if (result != null && result.size() > 0) {
                return result.get(result.size() - 1);
            } else if (!StringUtils.isEmpty2(UserInfo.getInstance().getDefaultPayAddress())) {
                // 查询默认小区充电地址，并返回一个ElecAddressBean实例
                PayAddressModule payAddressModule = UserInfo.getInstance().getDefaultPayAddress();
                // Builds a new, unsaved bean from the default payment address; the county id
                // becomes the region code and the cid becomes the community id.
                ElecAddressBean elecAddressModule = new ElecAddressBean();
                elecAddressModule.setProvince(payAddressModule.getProvince());
                elecAddressModule.setProvinceId(payAddressModule.getProvinceId());
                elecAddressModule.setCity(payAddressModule.getCity());
                elecAddressModule.setCityId(payAddressModule.getCityId());
                elecAddressModule.setCommunity(payAddressModule.getCommunityName());
                elecAddressModule.setCommunityId(payAddressModule.getCid());
                elecAddressModule.setRegionCode(payAddressModule.getCountyId());
                return elecAddressModule;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;
    }

}
