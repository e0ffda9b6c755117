/*
 * Holds the logged-in user's session state as a lazily created singleton. It keeps a profile map
 * saved as JSON in shared preferences, access and Rong tokens kept only in shared preferences, and
 * a Vector of pay addresses parsed from a "houseList" response, along with relationship lists,
 * confirm records and load-once flags. Address lookups scan the Vector in order, usually
 * preferring an entry whose isDefault is "1" and falling back to an owner entry or to the first
 * entry. Login is judged only by a non-blank stored access token. clearAllData clears the token,
 * calls clearUserInfo, then wipes preferences and the wallet and transaction-code caches.
 * clearUserInfo empties the in-memory collections and drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package net.jalmenix.payment.data;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.bean.AddressBean;
import net.jalmenix.lib.bean.AddressCache;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.main.event.RefreshMessageEvent;
import net.jalmenix.payment.main.set.bean.RelationShip;
import net.jalmenix.payment.main.wallet.WalletManager;

import org.greenrobot.eventbus.EventBus;

public class UserInfo implements Serializable{
    private final String TAG = UserInfo.class.getSimpleName();    // TAG
    /**
     * Profile fields keyed by server field names. setUserInfoMap and readSavedUserInfo replace the
     * map, putValue and putMapValues change it, and the getters read it through
     * StringUtils.getMapValue.
     */
    private Map<String, Object> userMap = new HashMap<>();
    private boolean isLoginAtTop = false;
    /**
     * Set true as soon as setPayAddressList starts, even if parsing then fails; reset in
     * clearUserInfo or through the setter.
     */
    private boolean getAddressed = false;
    private boolean getAllCsIm = false;
    private boolean getDoorFlag = false;
    private boolean getPromoList = false;
    private boolean isInvoice;
    private RelationShip curRelationShip;
    /**
     * setPayAddressList replaces this reference instead of clearing it, so a Vector obtained
     * earlier from getPayAddressList keeps the old contents.
     */
    private Vector<PayAddressModule> payAddressList = new Vector<PayAddressModule>();
    private List<RelationShip> relationShips = new ArrayList<RelationShip>();
    private List<Map<String, Object>> confirmRecordList = new ArrayList<>();
    /**
     * Created lazily in getInstance and set back to null by clearUserInfo, so the next getInstance
     * after a clear returns a new, empty object.
     */
    private static UserInfo instance;
    /**
     * Filled only by getOwnerPayAddressList and kept apart from payAddressList.
     */
    private List<PayAddressModule> mOwnerAddressList;
    private List<PayAddressModule> hList;
    private UserInfo() {
    }

    /**
     * Synchronized on the class so two threads cannot each create their own instance.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * An empty map leaves the current map and the stored JSON untouched, but the mobile lookup
     * below still runs, so the crash and analytics user IDs are refreshed from whatever map is
     * current. A non-empty map is stored by reference, so later changes the caller makes to it
     * show up here.
     */
    public void setUserInfoMap(Map<String, Object> userInfoMap) {
        if (!StringUtils.isEmpty2(userInfoMap)) {
            userMap = userInfoMap;
            String userInfoStr = JsonUtil.toJson(userInfoMap);
            LogUtil.debug(TAG, userInfoStr);
            // Persisting the JSON lets readSavedUserInfo restore the profile after a process
            // restart.
            SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "userInfo_key", userInfoStr);
        }

        String mobile = getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            // 为 bugly 设置用户ID
            CrashReport.setUserId(mobile);
            // 为 sensors 设置用户
            SensorsDataAPI.sharedInstance().login(mobile);
        }
    }

    public Map<String, Object> getUserMap() {
        return userMap;
    }

    public String getSavedUserInfo() {
        return SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(), "userInfo_key",
                "");
    }

    /**
     * Restores userMap from the JSON saved by setUserInfoMap; a rejected string or a map that
     * parses empty keeps the current map.
     */
    public void readSavedUserInfo() {
        String userInfo = getSavedUserInfo();
        if (!StringUtils.isInvalidText(userInfo)) {
            Map<String, Object> userInfoMap = JsonUtil.fromJson(userInfo, Map.class);
            if (!StringUtils.isEmpty2(userInfoMap)) {
                userMap = userInfoMap;
            }
        }
    }

    /**
     * Keys that isInvalidText rejects are ignored; the change stays in memory only, because
     * nothing here rewrites the saved JSON.
     */
    public void putValue(String key, Object value) {
        if (!StringUtils.isInvalidText(key)) {
            userMap.put(key, value);
        }
    }

    /**
     * Merges into the existing map, overwriting keys already present; this is also not persisted.
     */
    public void putMapValues(Map<String, Object> map) {
        if (!StringUtils.isEmpty2(map)) {
            userMap.putAll(map);
        }
    }

    public String getNum() {
        return StringUtils.getMapValue(userMap, "num");
    }

    public String getMobile() {
        return StringUtils.getMapValue(userMap, "mobile");
    }

    public String getName() {
        return StringUtils.getMapValue(userMap, "name");
    }

    public String getCertNo() {
        return StringUtils.getMapValue(userMap, "certNo");
    }

    /**
     * Falls back to "1" when isInvalidText rejects the stored userDegree; for example, a stored
     * "3" is returned as is.
     */
    public String getLever() {
        String userDegree = StringUtils.getMapValue(userMap, "userDegree");
        if (StringUtils.isInvalidText(userDegree)) {
            return "1";
        } else {
            return userDegree;
        }
    }

    /**
     * True only for userType "2" or "3"; any other value, including a missing one, gives false.
     */
    public boolean isOurBiz() {
        String userType = StringUtils.getMapValue(userMap, "userType");
        return "2".equals(userType) || "3".equals(userType);
    }

    public String getSex() {
        return StringUtils.getMapValue(userMap, "sex");
    }

    public String getEducation() {
        return StringUtils.getMapValue(userMap, "education");
    }

    public String getIsMarried() {
        return StringUtils.getMapValue(userMap, "isMarried");
    }

    public String getValue(String key) {
        return StringUtils.getMapValue(userMap, key);
    }

    public String getCompanyID() {
        return StringUtils.getMapValue(userMap, "companyID");
    }

    public String getCompanyAllName() {
        return StringUtils.getMapValue(userMap, "companyAllName");
    }

    /**
     * Reads the token from shared preferences on each call rather than from userMap, so it stays
     * true after clearUserInfo alone; only clearAccessToken, which clearAllData runs, makes it
     * false.
     */
    public boolean isLogin() {
        return !StringUtils.isInvalidText(getAccessToken());
    }

    /**
     * Full logout. clearUserInfo nulls the singleton partway through, so every step after it works
     * through other singletons and shared preferences, not through this object's fields.
     */
    public void clearAllData() {
        // 清除融云连接
        try {
            // Rong logout errors are logged and swallowed so the rest of the cleanup still runs.
            if (RongIMClient.getInstance() != null) {
                RongIMClient.getInstance().logout();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // 清除token
        clearAccessToken();
        // 清除userinfo
        clearUserInfo();
        // 清楚userinfo ex
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "userInfo_key", "");
        // 清除userinfo 特殊字段ex
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "USER_INFO_DOOR_DATE_KEY", "");
        // 清除保存用户信息的文件
        SharedPreferencesUtil
                .clearFile(BaseApplication.getApplication(), "save_user_info_file");
        // 清除 userDoorVisibility
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "USER_DOOR_VISIBILITY_FLAG",
                "0");
        // 清除缓存的画面地址和公司名称
        SharedPreferencesUtil.saveValueTOFile(BaseApplication.getApplication(), "personalCompanyName",
                "", "OrderFile");
        SharedPreferencesUtil.saveValueTOFile(BaseApplication.getApplication(), "personalIconURL", "",
                "OrderFile");
        WalletManager.getInstance().clear();
        // Posted sticky, so subscribers that register after logout still receive the refresh
        // event.
        EventBus.getDefault().postSticky(new RefreshMessageEvent(true));
        TransCodesInfo.getInstance().setTransResultList(null); // 清空缓存的trascodes

        // 为 bugly 设置用户ID
        CrashReport.setUserId("unknown");
        // 为 sensors 设置用户
        SensorsDataAPI.sharedInstance().login("unknown");
    }

    // 清除用户账号信息
    public void clearUserInfo() {
        // The collections are emptied in place, so list references handed out earlier by
        // getPayAddressList, getRelationShips or getConfirmRecordList become empty too.
        if (!StringUtils.isEmpty2(userMap))
            userMap.clear();

        if (!StringUtils.isEmpty2(payAddressList)) {
            payAddressList.clear();
            // The address cache is cleared together with the addresses, and only when the address
            // list was non-empty.
            AddressCache.getInstance().clear();
        }
        if (!StringUtils.isEmpty2(relationShips))
            relationShips.clear();

        if (!StringUtils.isEmpty2(confirmRecordList))
            confirmRecordList.clear();

        // Unlike clearAllData, this disconnects before logging out. Failures are logged so the
        // token, flag and singleton resets below still happen.
        try {
            // 断开融云连接
            if (RongIMClient.getInstance() != null) {
                RongIMClient.getInstance().disconnect();
                RongIMClient.getInstance().logout();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // 清空融云token
        saveRongToken("");
        getAddressed = false;
        getPromoList = false;
        getDoorFlag = false;
        getAllCsIm = false;

        // Callers that still hold this object see emptied collections, while fields such as
        // curRelationShip, hList, isLoginAtTop and isInvoice keep their values.
        instance = null;
    }

    /**
     * Both tokens are kept only in shared preferences, never in userMap; the getters return ""
     * when nothing is stored.
     */
    public void saveAccessToken(String access_token) {
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "accessToken",
                access_token);
    }

    public void saveRongToken(String token) {
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "rongyun_accessToken",
                token);
    }

    public String getRongToken() {
        return SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(), "rongyun_accessToken",
                "");
    }

    public String getAccessToken() {
        return SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(), "accessToken",
                "");
    }

    private void clearAccessToken() {
        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "accessToken", "");
    }

    /**
     * Rebuilds the address list from the response's houseList. BeanUtil copies each map onto a new
     * PayAddressModule, countyId is set separately, and an AddressBean for each house is added to
     * AddressCache, which is deduplicated once after the loop.
     */
    @SuppressWarnings({"unchecked"})
    public void setPayAddressList(YWResponseData response) {
        try {
            // Set before parsing, so it is true even when the response cannot be read.
            getAddressed = true;
            Map resData = response.getResponseBody();
            List<Map<String, Object>> addresslist = (List<Map<String, Object>>) resData.get("houseList");
            // Replaced before the emptiness check, so an empty or missing houseList leaves no
            // addresses; AddressCache is not cleared here and keeps its earlier entries. If
            // reading houseList throws first, the previous list survives.
            payAddressList = new Vector<PayAddressModule>();

            if (!StringUtils.isEmpty2(addresslist)) {
                for (int i = 0; i < addresslist.size(); i++) {
                    PayAddressModule addressModule = new PayAddressModule();
                    BeanUtil.populateBean(addresslist.get(i), addressModule);
                    addressModule.setCountyId(BizBaseActivity.getValueFromMap(addresslist.get(i), "countyId"));
                    payAddressList.add(addressModule);

                    // 记录所有可获取地址的公司
                    AddressBean addressBean = new AddressBean();
                    addressBean.setCompanyId(addressModule.getPcid());
                    addressBean.setCompanyName(addressModule.getCompanyName());
                    addressBean.setPloatId(addressModule.getCid());
                    addressBean.setHouseId(addressModule.getHid());
                    AddressCache.getInstance().add(addressBean);
                }
                // Deduplication runs once, after every house has been added.
                AddressCache.getInstance().deduplicate();

                LogUtil.debug("info", "payAddressList == " + payAddressList);
            }

        } catch (Exception e) {
            // A failure partway through the loop keeps the houses added so far, because
            // payAddressList was already replaced.
            LogUtil.logException(e);
        }
    }

    /**
     * 该地址是否添加过
     */
    public boolean isContanisItem(PayAddressModule module) {
        // Matches by hid alone; stored entries need a non-null hid, because equals is called on
        // it.
        if (!StringUtils.isEmpty2(payAddressList)) {
            for (int i = 0; i < payAddressList.size(); i++) {
                if (payAddressList.get(i).getHid().equals(module.getHid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cid of the first entry whose isDefault is "1", otherwise the first entry's cid.
     * For example, [A(isDefault "0"), B(isDefault "1")] gives B's cid, and [A("0"), C("0")] gives
     * A's.
     */
    public String getDefautCid() {
        if (StringUtils.isEmpty2(payAddressList)) {
            return "";
        } else {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if ("1".equals(module.getIsDefault())) {
                    return module.getCid();
                }
            }
        }
        if (payAddressList.size() > 0) {
            return payAddressList.get(0).getCid();
        }
        return "";
    }

    /**
     * Same selection as getDefautCid, but it returns the pcid of the chosen entry.
     */
    public String getDefaultCompanyId() {
        if (StringUtils.isEmpty2(payAddressList)) {
            return "";
        } else {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if ("1".equals(module.getIsDefault())) {
                    return module.getPcid();
                }
            }
            if (payAddressList.size() > 0) {
                return payAddressList.get(0).getPcid();
            }
        }

        return "";
    }

    /**
     * Keeps distinct pcid values in list order and skips values isInvalidText rejects; for
     * example, pcids x, y, x give [x, y].
     */
    public ArrayList<String> getAddressCompanyIds() {
        ArrayList<String> companyIds = new ArrayList<String>();

        if (!StringUtils.isEmpty2(payAddressList)) {
            for (int i = 0; i < payAddressList.size(); i++) {
                if (!StringUtils.isInvalidText(payAddressList.get(i).getPcid())
                        && !companyIds.contains(payAddressList.get(i).getPcid())) {
                    companyIds.add(payAddressList.get(i).getPcid());
                }
            }
        }
        return companyIds;
    }

    /**
     * True only when the user is logged in and an entry with this hid has isDefault "1"; isOwner
     * is not consulted.
     */
    public boolean getIsOwnersHouse(String hid) {
        if (isLogin()) {
            if (!StringUtils.isEmpty2((Object) hid)) {
                if (StringUtils.isEmpty2(payAddressList)) {
                    return false;
                } else {
                    for (int i = 0; i < payAddressList.size(); i++) {
                        PayAddressModule module = payAddressList.get(i);
                        if ("1".equals(module.getIsDefault()) && hid.equals(module.getHid())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the live Vector, so changes a caller makes alter the cache until setPayAddressList
     * swaps in a new one.
     */
    public Vector<PayAddressModule> getPayAddressList() {
        return payAddressList;
    }

    /**
     * 获取自己的房产列表（非租客获取）
     */
    public List<PayAddressModule> getOwnselfPayAddressList() {
        List<PayAddressModule> addressList = new ArrayList<PayAddressModule>();
        if (!StringUtils.isEmpty2(payAddressList)) {
            for (PayAddressModule module : payAddressList) {
                if ("1".equals(module.getIsOwner())) {
                    addressList.add(module);
                }
            }
        }
        return addressList;
    }

    /**
     * Returns the community name of the first entry whose cid equals the argument, or "" when none
     * match; stored entries need a non-null cid.
     */
    public String getCommunityName(String cid) {
        if (!StringUtils.isEmpty2(payAddressList)) {
            for (int i = 0; i < payAddressList.size(); i++) {
                if (payAddressList.get(i).getCid().equals(cid)) {
                    return payAddressList.get(i).getCommunityName();
                }
            }
        }
        return "";
    }

    /**
     * Returns the default entry, otherwise the first entry; null only when the list is empty.
     */
    public PayAddressModule getDefaultPayAddress() {
        if (!StringUtils.isEmpty2(payAddressList)) {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if ("1".equals(module.getIsDefault())) {
                    return module;
                }
            }
            if (payAddressList.size() > 0) {
                return payAddressList.get(0);
            }
        }

        return null;
    }

    /**
     * Unlike getDefaultPayAddress, the fallback is the first owner entry, not the first entry.
     * With no default, [A(isOwner "0"), B(isOwner "1")] returns B, and a list with no owner
     * entries returns null.
     */
    public PayAddressModule getOneBillAddress() {
        if (StringUtils.isEmpty2(payAddressList)) {
            return null;
        } else {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if ("1".equals(module.getIsDefault())) {
                    return module;
                }
            }
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if ("1".equals(module.getIsOwner())) {
                    return module;
                }
            }
        }

        return null;
    }

    /**
     * hid must be non-null whenever the list has entries, because equals is called on it.
     */
    public PayAddressModule getHousIdPayAddress(String hid) {
        if (StringUtils.isEmpty2(payAddressList)) {
            return null;
        } else {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if (hid.equals(module.getHid())) {
                    return module;
                }
            }

        }

        return null;
    }

    /**
     * Prefers an owner house of the given company, otherwise falls back to the first entry
     * whatever its company or ownership; companyId must be non-null.
     */
    public PayAddressModule getPayAddressOfCompany(String companyId) {
        if (StringUtils.isEmpty2(payAddressList)) {
            return null;
        } else {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if (companyId.equals(module.getPcid()) && "1".equals(module.getIsOwner())) {
                    return module;
                }
            }
            if (payAddressList.size() > 0) {
                return payAddressList.get(0);
            }
        }

        return null;
    }

    /**
     * Tries an owner house of this company, then any owner house, and returns null instead of a
     * tenant house. For example, if company x has only tenant houses and company y has an owner
     * house, the y house is returned.
     */
    public PayAddressModule getOwnerPayAddressOfCompany(String companyId) {
        if (StringUtils.isEmpty2(payAddressList)) {
            return null;
        } else {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if (companyId.equals(module.getPcid()) && "1".equals(module.getIsOwner())) {
                    return module;
                }
            }
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule module = payAddressList.get(i);
                if ("1".equals(module.getIsOwner())) {
                    return module;
                }
            }
        }

        return null;
    }

    public List<RelationShip> getRelationShips() {
        return relationShips;
    }

    /**
     * Only the String "1" matches; a value of another type, such as Integer 1, gives false.
     */
    public boolean isAuthRealname() {
        return "1".equals(userMap.get("authRealName"));
    }

    public boolean isGetAddressed() {
        return getAddressed;
    }

    public void setGetAddressed(boolean getAddressed) {
        this.getAddressed = getAddressed;
    }

    public RelationShip getCurRelationShip() {
        return curRelationShip;
    }

    public void setCurRelationShip(RelationShip curRelationShip) {
        this.curRelationShip = curRelationShip;
    }

    /**
     * Adds as integers and stores the sum back as a String, in memory only; for example, a stored
     * "10" plus "5" gives "15".
     */
    public void addValidCredit(String validCredit) {
        int myValidCredit = StringUtils.toInt(getValue("validCredit"));
        myValidCredit += StringUtils.toInt(validCredit);
        putValue("validCredit", myValidCredit + "");
    }

    public String getValidCredit() {
        return getValue("validCredit");
    }

    /**
     * The cast checks only that cList is a List; the element types are not checked until they are
     * used. Returns null when cList is absent or is not a List.
     */
    @SuppressWarnings({"unchecked"})
    public List<Map<String, String>> getClist() {
        List<Map<String, String>> list = null;
        try {
            list = (List<Map<String, String>>) userMap.get("cList");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return list;
    }

    /**
     * Joins unique cids with commas, e.g. cids a, b, a give "a,b".
     */
    public String getClistsStr() {
        StringBuffer str = new StringBuffer();
        List<Map<String, String>> list = getClist();
        if (!StringUtils.isEmpty2(list)) {
            for (int i = 0; i < list.size(); i++) {
                String cid = StringUtils.getMapString(list.get(i), "cid");
                // The leading comma makes the check match whole entries: with str "ab," the test
                // for cid "b" looks for ",b," in ",ab," and finds nothing, so "b" is appended.
                if (!("," + str).contains("," + cid + ",")) {
                    str.append(cid);
                    str.append(",");
                }
            }
            String strs = str.toString();
            if (!StringUtils.isInvalidText(strs)) {
                // Removes the trailing comma left by the loop.
                strs = strs.substring(0, strs.length() - 1);
            }
            return strs;
        }
        return "";
    }

    public boolean isLoginAtTop() {
        return isLoginAtTop;
    }

    public void setIsLoginAtTop(boolean isLoginAtTop) {
        this.isLoginAtTop = isLoginAtTop;
    }

    /**
     * 设置默认地址
     */
    public void setDefaultPayAddress(PayAddressModule module) {
        // Sets isDefault on every entry, to "1" for a matching hid and "0" otherwise, so if the
        // hid is not in the list every entry ends up "0". The shared module objects are changed in
        // place.
        if (StringUtils.isEmpty2(module)) return;

        if (!StringUtils.isEmpty2(payAddressList)) {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule addMmodule = payAddressList.get(i);
                if (addMmodule.getHid().equals(module.getHid())) {
                    addMmodule.setIsDefault("1");
                } else {
                    addMmodule.setIsDefault("0");
                }
            }
        }
    }

    /**
     * 删除地址
     */
    public void removePayAddress(PayAddressModule payAddressModule) {
        // Removes only the first entry with a matching hid and returns right away, so the index
        // loop never continues past a removal.
        if (StringUtils.isEmpty2(payAddressModule)) return;

        if (!StringUtils.isEmpty2(payAddressList)) {
            for (int i = 0; i < payAddressList.size(); i++) {
                PayAddressModule addMmodule = payAddressList.get(i);
                if (addMmodule.getHid().equals(payAddressModule.getHid())) {
                    payAddressList.remove(addMmodule);
                    return;
                }
            }
        }
    }

    /**
     * Parses a houseList the same way as setPayAddressList but into mOwnerAddressList, leaving
     * payAddressList, AddressCache and getAddressed alone. An empty houseList returns null and
     * keeps the earlier list; an error partway through returns null while mOwnerAddressList holds
     * the houses parsed so far.
     */
    @SuppressWarnings({"unchecked"})
    public List<PayAddressModule> getOwnerPayAddressList(YWResponseData response) {
        try {
            Map resData = response.getResponseBody();
            List<Map<String, Object>> addresslist = (List<Map<String, Object>>) resData.get("houseList");

            if (!StringUtils.isEmpty2(addresslist)) {
                mOwnerAddressList = new ArrayList<PayAddressModule>();

                for (int i = 0; i < addresslist.size(); i++) {
                    PayAddressModule addressModule = new PayAddressModule();
                    BeanUtil.populateBean(addresslist.get(i), addressModule);
                    addressModule.setCountyId(BizBaseActivity.getValueFromMap(addresslist.get(i), "countyId"));
                    mOwnerAddressList.add(addressModule);
                }

                LogUtil.debug("info", "payAddressList == " + mOwnerAddressList);

                return mOwnerAddressList;
            }

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;
    }

    public List<PayAddressModule> getOwnerAddressList() {
        return mOwnerAddressList;
    }

    public List<Map<String, Object>> getConfirmRecordList() {
        return confirmRecordList;
    }

    /**
     * Stores the reference, so clearUserInfo later clears this same list in place.
     */
    public void setConfirmRecordList(List<Map<String, Object>> confirmRecordList) {
        this.confirmRecordList = confirmRecordList;
    }

    /**
     * clearUserInfo resets this flag along with getAddressed, getDoorFlag and getAllCsIm; it does
     * not reset isLoginAtTop or isInvoice.
     */
    public boolean isGetPromoList() {
        return getPromoList;
    }

    public void setGetPromoList(boolean getPromoList) {
        this.getPromoList = getPromoList;
    }

    public boolean isGetDoorFlag() {
        return getDoorFlag;
    }

    public void setGetDoorFlag(boolean getDoorFlag) {
        this.getDoorFlag = getDoorFlag;
    }

    public List<PayAddressModule> gethList() {
        return hList;
    }

    public void sethList(List<PayAddressModule> hList) {
        this.hList = hList;
    }

    public boolean isGetAllCsIm() {
        return getAllCsIm;
    }

    public void setGetAllCsIm(boolean getAllCsIm) {
        this.getAllCsIm = getAllCsIm;
    }

    public boolean isInvoice() {
        return isInvoice;
    }

    public void setInvoice(boolean invoice) {
        isInvoice = invoice;
    }
}
