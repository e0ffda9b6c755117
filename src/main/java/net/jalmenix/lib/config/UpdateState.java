package net.jalmenix.lib.config;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.DeviceUtils;

/**
 * Lazily created singleton that reads update flags from SharedPreferences and holds the latest
 * update response in memory. Flag keys end with the current app version name, so flags stored
 * under another version name are not read.
 */
public class UpdateState {

    private static UpdateState instance;

    private YWResponseData updateInfo;

    private UpdateState() {
    }

    public boolean hasUpdate() {
        // Only the stored value "1" counts as true. A missing key returns "" and so gives false.
        return "1".equals(SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
                "CHECKUPDATE_KEY_IS_UPDATE" + DeviceUtils
                        .getAppVersionName(BaseApplication.getApplication()),
                ""));
    }

    public boolean isForceUpdate() {
        // A force update is reported only when an update is also flagged.
        if (hasUpdate()) {
            return "1".equals(SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
                    "CHECKUPDATE_KEY_IS_FORCE_UPDATE" + DeviceUtils
                            .getAppVersionName(BaseApplication.getApplication()),
                    ""));
        }
        return false;
    }

    public static UpdateState getInstance() {
        // The instance is created on the first call.
        if (instance == null) {
            instance = new UpdateState();
        }
        return instance;
    }

    public YWResponseData getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(YWResponseData updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean hasUpdateInfo() {
        // Stays false until setUpdateInfo is given a non-null response.
        return updateInfo != null;
    }
}
