/*
 * Splash screen. initView starts AppInitService and finishes at once when this is not the task
 * root. Otherwise it adds a home-screen shortcut at most once per configured interval, clears the
 * token after a password change, and shows saved company branding or a default logo. On the first
 * onResume it sends the update check and device info, tracks the install, then after a delay opens
 * MainActivity unless a forced update is pending.
 */
package net.jalmenix.payment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

import net.jalmenix.base.BaseService;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.config.UpdateState;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.statusbarcompats.StatusBarHelper;
import net.jalmenix.lib.utils.DeviceUtils;
import net.jalmenix.lib.utils.ShortcutUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.analytics.AnalyticsTracker;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.service.AppInitService;

public class LoadingActivity extends BizBaseActivity {

    private final static String LOG_TAG = LoadingActivity.class.getSimpleName();
    @BindView(R.id.sdv_personal)
    SimpleDraweeView sdvPersonal;
    @BindView(R.id.tv_company)
    YWTextView tvCompany;

    /**
     * Set in initView; it picks the fallback splash delay in scheduleNextPage.
     */
    private boolean hasPersonalInfo;
    /**
     * Makes the network calls and the navigation run once, not on every return to the screen.
     */
    private boolean firstResume = true;
    /**
     * Start time of initView, used only to log how long it takes to reach onResume.
     */
    long startTime = 0l;

    @Override
    protected void initView() {
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        // The service is started before the task-root check, so it runs even when this instance
        // finishes right away.
        Intent intent = new Intent(this, AppInitService.class);
        BaseService.startServiceCompat(this, intent);

        // A non-root instance finishes and skips the rest of setup, including the shortcut and
        // branding.
        if (finishIfNotTaskRoot()) {
            return;
        }

        addShortcutIfNeeded();

        //修改密码后只有重新登录
        if (SharedPreferencesUtil.getBooleanValue(this, "IS_USER_CHANGE_PSD", false)) {
            UserInfo.getInstance().saveAccessToken("");
        }

        String companyName = SharedPreferencesUtil.getStringValueOfFile(this, "personalCompanyName", "", "OrderFile");
        String personalIconURL = SharedPreferencesUtil.getStringValueOfFile(this, "personalIconURL", "", "OrderFile");
        // The default logo is used only when both the saved company name and the icon URL are
        // invalid text; either one present counts as branding.
        if (StringUtils.isInvalidText(companyName) && StringUtils.isInvalidText(personalIconURL)) {
            hasPersonalInfo = false;
            tvCompany.setVisibility(View.GONE);
            sdvPersonal.setActualImageResource(R.drawable.loading_activity_bottom_logo);
        } else {
            hasPersonalInfo = true;
            if (!StringUtils.isInvalidText(companyName)) {
                tvCompany.setVisibility(View.VISIBLE);
                tvCompany.setText(companyName);
            } else {
                tvCompany.setVisibility(View.GONE);
            }
            sdvPersonal.setImageURI(Uri.parse(personalIconURL));
        }
    }

    /**
     * Returns true after calling finish when this activity is not the root of its task; callers
     * must return immediately on true.
     */
    protected boolean finishIfNotTaskRoot() {
        if (!isTaskRoot()) {
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            PaymentApi.checkUpdate(LoadingActivity.this);
            PaymentApi.updateDeviceInfo(
                    DeviceUtils.getManufacturer(),
                    DeviceUtils.getModel(),
                    DeviceUtils.getCarrierName(this) + DeviceUtils.getUniqueId(this),
                    DeviceUtils.getLocalIpAddress(),
                    null);

            AnalyticsTracker.trackAppInstall();
            scheduleNextPage();
        }
        LogUtil.debug(LoadingActivity.class.getSimpleName(), "LoadingActivity resume time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void initStatusBar() {
        StatusBarHelper.applyStatusBar(this);
    }

    private void scheduleNextPage() {
        ServerEnvironment.initUrls();
        if (hasPersonalInfo) {
            // The second argument is the fallback delay when loadingTime is not configured: 2000
            // ms with branding, 1000 ms without.
            navigateAfterDelay(AppConfig.getInstance().getTimeValue("loadingTime", 1000 * 2));
        } else {
            navigateAfterDelay(AppConfig.getInstance().getTimeValue("loadingTime", 1000));
        }
    }

    private void navigateAfterDelay(long loadingTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Checked when the delay ends, so an update response that arrives during the
                // splash can still stop navigation; onStateChanged(false) is called instead of
                // opening MainActivity.
                if (UpdateState.getInstance().isForceUpdate()) {
                    onStateChanged(false);
                } else {
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, loadingTime);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        // Only the update-check response is handled; it is stored in UpdateState, which
        // navigateAfterDelay queries through isForceUpdate.
        if ("BCCCheckUpdate".equals(request.getServiceCode())) {
            Map<String, Object> body = data.getResponseBody();
            UpdateState.getInstance().setUpdateInfo(data);
            saveUpdateInfo(body);
            if (!ServerEnvironment.debugEnabled) {
                String isSign = getValueFromMap(body, "isSign");
                // A missing or invalid isSign leaves the app running; only a present value other
                // than "1" ends the process, and only outside debug mode.
                if (!StringUtils.isInvalidText(isSign) && "1".equals(isSign) == false) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    private void addShortcutIfNeeded() {
        long lastTime = SharedPreferencesUtil.getLongValue(this, "ADD_SHORTCUT_LAST_TIME", 0);
        // The default interval of 2592000000 ms is 30 days.
        long delay = AppConfig.getInstance().getTimeValue("shortCut", 2592000000L);
        if (System.currentTimeMillis() - lastTime > delay) {
            boolean hasShortcut = ShortcutUtils.hasShortcut(this, getResources().getString(R.string.app_name));
            // The time is saved whether or not a shortcut exists, so the check repeats only after
            // the next interval.
            SharedPreferencesUtil.saveValue(this, "ADD_SHORTCUT_LAST_TIME", System.currentTimeMillis());
            if (!hasShortcut) {
                ShortcutUtils.createShortcut(LoadingActivity.this, getResources().getString(R.string.app_name), R.drawable.download);
            }
        }
    }
}
