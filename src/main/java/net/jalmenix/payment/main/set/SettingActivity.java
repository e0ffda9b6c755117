/*
 * Shows the settings screen: app version, an update marker, the bind state of mobile and mail, a
 * log-out action and entry points to the account sub-screens. Bind flags are re-read from UserInfo
 * on every resume, and each entry click is gated by an AppConfig feature key. An update check
 * starts when the view is built, and its response fills the shared UpdateState, which drives both
 * the marker and the update dialog. Logging out clears UserInfo, returns to MainActivity and
 * refreshes MainActivity's login state.
 */
package net.jalmenix.payment.main.set;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.config.UpdateState;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.DeviceUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;

public class SettingActivity extends BizBaseActivity {

    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.sd_ver_new)
    SimpleDraweeView sdVerNew;
    @BindView(R.id.tv_version)
    YWTextView versionTv;
    @BindView(R.id.moblie_bind)
    YWTextView moblieBind;
    @BindView(R.id.mailbind)
    YWTextView mailBind;
    /**
     * Holds the value read from UserInfo and is compared with "1": a value of "1" counts as bound,
     * and anything else, including null, counts as not bound.
     */
    private String authMobile;
    private String authMail;
    /**
     * Response body of the most recent update check; it is read only for the "isSign" entry.
     */
    Map<String, Object> userInfoData;

    @Override
    protected void initView() {
        setContentView(R.layout.setting_layout);
        initTitleBar();
        // Loaded before any click can happen, because onClick reads authMobile and authMail to
        // pick a screen.
        loadBindStatus();

        versionTv.setText("" + DeviceUtils.getAppVersionName(this));

        // When the user is not logged in, the login-only block is hidden. It is never shown again
        // here if the user logs in later.
        if(!UserInfo.getInstance().isLogin()){
            llLogin.setVisibility(View.GONE);
        }

        // Uses cached update info only when some exists; otherwise the marker keeps its layout
        // state until the check below returns.
        if (UpdateState.getInstance().hasUpdateInfo()) {
            if (UpdateState.getInstance().hasUpdate()) {
                sdVerNew.setVisibility(View.VISIBLE);
            } else {
                sdVerNew.setVisibility(View.GONE);
            }

        }
        // Requested every time the view is built, even when cached update info was just used.
        PaymentApi.checkUpdate(this);

    }

    private void loadBindStatus() {
        authMobile = UserInfo.getInstance().getValue("authMobile");
        authMail = UserInfo.getInstance().getValue("authMail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read here so a bind done on a sub-screen, such as PhoneBindActivity writing
        // "authMobile", is reflected when this screen comes back to the front.
        loadBindStatus();
        if (!StringUtils.isInvalidText(authMobile)) {
            if ("1".equals(authMobile)) {
                moblieBind.setText("");
            } else {
                moblieBind.setText("");

            }
        } else {
            moblieBind.setText("");
        }
        if (!StringUtils.isInvalidText(authMail)) {
            if ("1".equals(authMail)) {
                mailBind.setText("");
            } else {
                mailBind.setText("");
            }
        } else {
            mailBind.setText("");
        }
        //如果是登录状态，则显示退出按钮
        if (UserInfo.getInstance().isLogin()) {
            getTopBar().setRightText("");
            // The log-out action is attached only while logged in; nothing detaches it here if
            // login state changes.
            getTopBar().setRightTextListener(logoutListener);
        }
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle(R.string.set);
    }

    private OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 退出监听
     */
    private OnClickListener logoutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseDialogManager.getInstance().showMessageDialog(getSelf(), "确认退出吗？", "", "", new DialogClickListener() {
                @Override
                public void rightClickListener() {
                    // The order matters: the exit request and sign-off go out first, then logout()
                    // clears UserInfo, so the MainActivity refresh below sees logged-out data.
                    MobclickAgent.onEvent(SettingActivity.this, "User_00000002");
                    PaymentApi.exit(null);
                    MobclickAgent.onProfileSignOff();
                    logout();
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().refreshLoginUi();

                        //登出后更新用户信息
                        PaymentApi.getAccountDetail("", "", "", "", "", "", "", MainActivity.getInstance(), true);
                        // The "0" passed here goes with the logged-out state set just above.
                        MainActivity.getInstance().updateDoorVisibility("0");// 登出刷新门禁
                    }
                }

                @Override
                public void leftClickListener() {

                }
            });

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @OnClick({R.id.user_info, R.id.change_mobile, R.id.mail_box, R.id.change_password, R.id.feed_back, R.id
            .tv_check_version})
    public void onClick(View v) {
        // Each branch first checks an AppConfig feature key, and a disabled feature makes the
        // click do nothing except the analytics call at the end.
        switch (v.getId()) {
            case R.id.tv_check_version://检测版本
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Other_00000006");
                // With cached info the answer is immediate; without it, a check is requested and
                // the update dialog comes from onRequestSuccess once the response arrives.
                if (UpdateState.getInstance().hasUpdateInfo()) {
                    if (UpdateState.getInstance().hasUpdate()) {
                        showUpdateDialog(false);
                    } else {
                        ToastUtil.getInstance().toastInCenter("已是最新版本");
                    }
                } else {
                    PaymentApi.checkUpdate(this);
                }

                break;
            case R.id.feed_back://意见反馈
                if (AppConfig.isFunctionAvailable("feedback", this)) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "Other_00000005");
                    Intent it = new Intent(getSelf(), FeedbackActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.change_password://修改密码
                if (AppConfig.isFunctionAvailable("passwordModify", this)) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "User_00000015");
                    Intent intent = new Intent(this, ChangePasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mail_box://邮箱绑定
                if (AppConfig.isFunctionAvailable("emailBinding", this)) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "User_00000014");
                    // A flag of "1" opens the change-mail screen; any other value, including none,
                    // opens the bind screen.
                    if (!"1".equals(authMail)) {
                        Intent mailIntent = new Intent(this, MailboxBindActivity.class);
                        startActivity(mailIntent);
                    } else {
                        Intent changgemail = new Intent(this, ChangMailTwoActivity.class);
                        startActivity(changgemail);
                    }
                }
                break;
            case R.id.change_mobile://绑定手机号码
                if (AppConfig.isFunctionAvailable("mobileBinding", this)) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "User_00000013");
                    // Same rule as mail: a flag of "1" opens the change screen, anything else
                    // opens PhoneBindActivity.
                    if (!"1".equals(authMobile)) {
                        Intent phonebindIntent = new Intent(this,PhoneBindActivity.class);
                        startActivity(phonebindIntent);
                    } else {
                        Intent phonechangeIntent = new Intent(this, ChangeMobileTwoActivity.class);
                        startActivity(phonechangeIntent);
                    }
                }
                break;
            case R.id.user_info://基本信息
                if (AppConfig.isFunctionAvailable("basicInfo", this)) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "User_00000012");
                    Intent basicInfoIntent = new Intent(this, BasicInfoActivity.class);
                    startActivity(basicInfoIntent);
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears all user data before starting MainActivity, then returns RESULT_OK to whichever
     * activity started this one and closes this screen.
     */
    public void logout() {
        UserInfo.getInstance().clearAllData();
        Intent intent = new Intent(getSelf(), MainActivity.class);
        startActivity(intent);
        setResult(RESULT_OK);
        this.finish();
    }


    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        if ("BCCCheckUpdate".equals(request.getServiceCode())) {
            userInfoData = responseData.getResponseBody();
            // The signature check runs only when debug is off. For example, an "isSign" of "0"
            // ends the process, an "isSign" of "1" continues, and a value StringUtils counts as
            // invalid also continues.
            if (!ServerEnvironment.debugEnabled) {
                String isSign = getValueFromMap(userInfoData, "isSign");//是否验签
                if (!StringUtils.isInvalidText(isSign) && !"1".equals(isSign)) {//验签
                    android.os.Process.killProcess(android.os.Process.myPid());//杀死进程
                }
            }
            // Stored before the checks below, so hasUpdate() answers from this response and a
            // later version click can use the cache instead of requesting again.
            UpdateState.getInstance().setUpdateInfo(responseData);
            handleCommonResponse(responseData);

            // Opens the update dialog on every check response that reports an update, including
            // the automatic check started in initView.
            if (UpdateState.getInstance().hasUpdate()) {
                showUpdateDialog(false);
            }

            if (UpdateState.getInstance().hasUpdate()) {
                sdVerNew.setVisibility(View.VISIBLE);
            } else {
                sdVerNew.setVisibility(View.GONE);
            }
        }

    }
}
