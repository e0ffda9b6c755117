/*
 * Holds settings delivered by the server, mostly as raw strings that are parsed only when read.
 * Most typed getters take a caller default that is returned when the stored text is invalid per
 * StringUtils.isInvalidText. The versionControl map gates features by app version.
 * isFunctionAvailable and isActivityAvailable share showVersionPrompt, which may show a toast or
 * dialog and returns false when the current version is gated. The getter results depend on setters
 * having been called first with the server values.
 */
package net.jalmenix.payment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseConfig;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.main.set.SettingActivity;

public class AppConfig extends BaseConfig {

    private String jiatingweixiuUrl = "";
    private String colourLifUrl = "";
    private String colourLifColorId = "";
    private String colourLifColorkey = "";
    
    // 电费服务
    private String elecMobile = "";
    
    /**
     * Maps a feature key to its control entry, which is read for "version", "markedWords" and
     * "showWay".
     */
    private Map<String, Map<String, String>> versionControl;

    private String depositMinAmount = "";  // 最小押金基数
    private String rateMultiple = "";
    private String propertyFinanceWithdrawUsers = "";
    /**
     * Interpreted inverted relative to the other flags: "0" means true.
     */
    private String isDepositChooseAllHouse = "";
    private String imReconnectionTime = "";
    private String isElecSelectOtherAddress = ""; // 电费地址管理
    private String isShowDepositPropertyAmount = "";
    private String serviceChargeTipString = "";
    private List<String> promotionTypes;
    /**
     * Used as-is unless setOffLineAmountLimitMin overwrites it.
     */
    private double offLineAmountLimitMin = 10000;
    private String isShowUpdateOnlySettingActivityVersion = "";


    /**
     * Double-checked locking on the inherited instance field, so only the first caller constructs
     * the object.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return (AppConfig) instance;
    }


    public Map<String, Map<String, String>> getVersionControl() {
        return versionControl;
    }

    public void setVersionControl(Map<String, Map<String, String>> versionControl) {
        this.versionControl = versionControl;
    }

    /**
     * Gates a feature without closing anything; returns false when the version is gated.
     */
    public static boolean isFunctionAvailable(String key, Context context) {
        return showVersionPrompt(key, context, false);
    }

    /**
     * Like isFunctionAvailable, but the dialog's buttons also finish the passed activity.
     */
    public static boolean isActivityAvailable(String key, Activity activity) {

        return showVersionPrompt(key, activity,true);
    }

    // 当前版本不高于受控版本时，按配置方式提示并返回 false
    private static boolean showVersionPrompt(String key, final Context context, boolean isActivity) {
        AppConfig instance = AppConfig.getInstance();
        String versionName = instance.getVersionName();
        Map<String, Map<String, String>> allVersionControl = instance.getVersionControl();
        if (allVersionControl != null) {
            Map<String, String> sonVersionControl = allVersionControl.get(key);
            if (sonVersionControl != null) {
                String version = sonVersionControl.get("version");
                // Versions are compared as integers after removing dots. For example, "2.3.1"
                // becomes 231, and a current "2.3.0" becomes 230, which is ≤ 231 and therefore
                // gated.
                int serverVersion = StringUtils.toInt(version.replace(".", ""));
                int currVersion = StringUtils.toInt(versionName.replace(".", ""));
                if (currVersion <= serverVersion) {
                    String markedWords = sonVersionControl.get("markedWords");
                    String showWay = sonVersionControl.get("showWay");
                    // Any showWay other than toast or dialog shows nothing, but the method still
                    // returns false below.
                    if ("toast".equals(showWay)) {
                        Toast.makeText(context, markedWords, Toast.LENGTH_SHORT).show();
                    } else if ("dialog".equals(showWay)) {
                        // In the activity variant both buttons finish the activity. The right
                        // button first opens the settings screen.
                        if (isActivity){
                            BaseDialogManager.getInstance()
                                    .showCommonDialog(context, markedWords, "取消", "去设置中心", false, new DialogClickListener() {
                                        @Override
                                        public void leftClickListener() {
                                            if(context instanceof  Activity){
                                                ((Activity)context).finish();
                                            }
                                        }

                                        @Override
                                        public void rightClickListener() {
                                            Intent intent = new Intent(context,SettingActivity.class);
                                            context.startActivity(intent);
                                            if(context instanceof  Activity){
                                                ((Activity)context).finish();
                                            }
                                        }
                                    });
                        }else{
                            // In the plain-context variant cancel does nothing and only the right
                            // button acts, by opening settings.
                            BaseDialogManager.getInstance()
                                    .showCommonDialog(context, markedWords, "取消", "去设置中心", new DialogClickListener() {
                                        @Override
                                        public void rightClickListener() {
                                            Intent intent = new Intent(context,SettingActivity.class);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void leftClickListener() {

                                        }
                                    });
                        }

                    }
                    // Gated whenever the current version is at or below the controlled one,
                    // regardless of how or whether a prompt was shown.
                    return false;
                }
            }
        }
        // Reached when there is no map, no entry for the key, or the current version is higher.
        return true;
    }

    /**
     * Parsed on every call from the stored text; defaultValue is used when the text is invalid.
     */
    public double getDepositMinAmount(double defaultValue) {
        if (!StringUtils.isInvalidText(depositMinAmount)) {
            return StringUtils.toRoundedDouble(depositMinAmount);
        }
        return defaultValue;
    }

    public void setDepositMinAmount(String depositMinAmount) {
        this.depositMinAmount = depositMinAmount;
    }

    /**
     * A parsed value of zero or less also falls back to the default, so "0" yields defaultValue.
     */
    public double getRateMultiple(double defaultValue) {
        if (!StringUtils.isInvalidText(rateMultiple)) {
            double value = StringUtils.toRoundedDouble(rateMultiple);
            if (value > 0) {
                return value;
            }
        }
        return defaultValue;
    }

    public void setRateMultiple(String rateMultiple) {
        this.rateMultiple = rateMultiple;
    }


    public String getPropertyFinanceWithdrawUsers() {
        return propertyFinanceWithdrawUsers;
    }

    public void setPropertyFinanceWithdrawUsers(String propertyFinanceWithdrawUsers) {
        this.propertyFinanceWithdrawUsers = propertyFinanceWithdrawUsers;
    }


    /**
     * The parameter is only the fallback for unset text. Any valid text other than "0" gives
     * false.
     */
    public boolean getIsDepositChooseAllHouse(boolean isDepositChooseAllHouse) {
        if (!StringUtils.isInvalidText(this.isDepositChooseAllHouse)) {
            if ("0".equals(this.isDepositChooseAllHouse)) {
                return true;
            } else {
                return false;
            }
        }
        return isDepositChooseAllHouse;
    }

    public void setIsDepositChooseAllHouse(String isDepositChooseAllHouse) {
        this.isDepositChooseAllHouse = isDepositChooseAllHouse;
    }


    /**
     * The stored text is converted with StringUtils.toLong; the default is used only when the text
     * is invalid.
     */
    public long getImReconnectionTime(long defaultValue) {
        if (!StringUtils.isInvalidText(imReconnectionTime)) {
            return StringUtils.toLong(imReconnectionTime);
        }
        return defaultValue;
    }

    public void setImReconnectionTime(String imReconnectionTime) {
        this.imReconnectionTime = imReconnectionTime;
    }

    /**
     * "1" gives true, any other valid text gives false, and unset text returns flag.
     */
    public boolean getElecSelectOtherAddress(boolean flag) {
        if (!StringUtils.isInvalidText(isElecSelectOtherAddress)) {
            if ("1".equals(this.isElecSelectOtherAddress)) {
                return true;
            } else {
                return false;
            }
        }
        return flag;
    }

    public void setIsElecSelectOtherAddress(String isElecSelectOtherAddress) {
        this.isElecSelectOtherAddress = isElecSelectOtherAddress;
    }

    /**
     * Same rule as getElecSelectOtherAddress: "1" is true, and the fallback applies only to
     * invalid text.
     */
    public boolean getIsShowDepositPropertyAmount(boolean flag) {
        if (!StringUtils.isInvalidText(isShowDepositPropertyAmount)) {
            if ("1".equals(this.isShowDepositPropertyAmount)) {
                return true;
            } else {
                return false;
            }
        }
        return flag;
    }

    public void setIsShowDepositPropertyAmount(String isShowDepositPropertyAmount) {
        this.isShowDepositPropertyAmount = isShowDepositPropertyAmount;
    }


    public String getServiceChargeTipString() {
        return serviceChargeTipString;
    }


    public void setPromotionTypes(List<String> promotionTypes) {
        this.promotionTypes = promotionTypes;
    }

    // 未配置时默认 "07"、"08"
    public boolean isPromotionTypes(String promotionTypes) {
        // An empty configured list falls back to accepting only "07" and "08". A non-empty list
        // replaces those defaults and requires an exact entry match.
        if (StringUtils.isEmpty2(this.promotionTypes)) {
            if("07".equals(promotionTypes) || "08".equals(promotionTypes))
            return true;
            else
                return false;
        } else {
            return this.promotionTypes.contains(promotionTypes);
        }
    }

    public void setServiceChargeTipString(String serviceChargeTipString) {
        this.serviceChargeTipString = serviceChargeTipString;
    }

    public double getOffLineAmountLimitMin() {
        return offLineAmountLimitMin;
    }

    public void setOffLineAmountLimitMin(double offLineAmountLimitMin){
        this.offLineAmountLimitMin = offLineAmountLimitMin;
    }

    /**
     * contains is a substring test over the whole configured string. For example, version "1.2"
     * matches a value "1.2.5"; unset text gives false.
     */
    public boolean isShowUpdateOnlySettingActivity() {
        if (!StringUtils.isInvalidText(isShowUpdateOnlySettingActivityVersion)) {
            return isShowUpdateOnlySettingActivityVersion.contains(getVersionName());
        }
        return false;
    }

    public void setIsShowUpdateOnlySettingActivityVersion(String isShowUpdateOnlySettingActivityVersion) {
        this.isShowUpdateOnlySettingActivityVersion = isShowUpdateOnlySettingActivityVersion;
    }

    public String getColourLifUrl() {
        return colourLifUrl;
    }

    public void setColourLifUrl(String colourLifUrl) {
        this.colourLifUrl = colourLifUrl;
    }

    public String getColourLifColorId() {
        return colourLifColorId;
    }

    public void setColourLifColorId(String colourLifColorId) {
        this.colourLifColorId = colourLifColorId;
    }

    public String getColourLifColorkey() {
        return colourLifColorkey;
    }

    public void setColourLifColorkey(String colourLifColorkey) {
        this.colourLifColorkey = colourLifColorkey;
    }


    public String getJiatingweixiuUrl()
    {
        // The default URL is written back into the field, so later reads return it until a setter
        // replaces it. Invalid text set later is replaced again on the next read.
        if (StringUtils.isInvalidText(jiatingweixiuUrl)){
            jiatingweixiuUrl = "http://repair.example/partner/or/order!order.action";
        }
        return jiatingweixiuUrl;
    }

    public void setJiatingweixiuUrl(String jiatingweixiuUrl)
    {
        this.jiatingweixiuUrl = jiatingweixiuUrl;
    }
    
    public String getElecMobile() {
        return elecMobile;
    }

    public void setElecMobile(String elecMobile) {
        this.elecMobile = elecMobile;
    }
}
