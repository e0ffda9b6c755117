/*
 * Shows a login form and a registration form on one screen, switching between them with two tab
 * menus, and drives what happens after the server accepts either. Login validates the fields,
 * hashes the password with MD5 and calls PaymentApi.login; registration is handled by a
 * RegisterHelper bound to the registration view. A USLogin or USRegister success stores the access
 * token, the username and the user info map. It then either opens ForgetPwdActivity for a forced
 * password change under request code 22 or runs onLoginSuccess. That method sends the push id and
 * then refreshes an existing MainActivity and returns to it, or starts MainActivity if there is
 * none.
 */
package net.jalmenix.payment.main.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.statusbarcompats.StatusBarHelper;
import net.jalmenix.lib.utils.Md5Util;
import net.jalmenix.lib.utils.OnSingleClickListener;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;
import net.jalmenix.payment.analytics.AnalyticsTracker;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.im.ImManager;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.event.RefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BizBaseActivity {

    @BindView(R.id.et_login_username)
    YWEditText usernameEt;

    @BindView(R.id.et_login_pwd)
    YWEditText pwdEt;

    @BindView(R.id.loginMenuImg)
    View loginMenuImg;

    @BindView(R.id.registerMenuImg)
    View registerMenuImg;

    @BindView(R.id.loginView)
    View loginView;

    @BindView(R.id.registerView)
    View registerView;

    /**
     * Not injected by ButterKnife; created in initView and asked for the registered username when
     * a USRegister reply arrives.
     */
    RegisterHelper registerHelper;

    @BindView(R.id.btn_login)
    YWButton btnLogin;

    /**
     * Kept from the USLogin reply so it can be passed to the forced password change screen.
     */
    String accessToken;
    /**
     * Set from the form in doLogin or from the register helper, and saved as the remembered
     * username when a success reply arrives.
     */
    private String username;

    /**
     * Shared by the login button and the keyboard Done action, so both go through the same
     * handler.
     */
    OnSingleClickListener loginClickListener;

    @Override
    protected void initView() {
        setContentView(R.layout.login_activity_layout);

        // The Done handler reads loginClickListener only when it fires, so wiring it before the
        // listener is created below works.
        setupPasswordEditor();
        // Prefills the username saved under the username preference key by the last successful
        // login or registration.
        username = SharedPreferencesUtil.getStringValue(this, "username", "");
        if (!StringUtils.isInvalidText(username)) {
            usernameEt.setText(username);
        }

        registerHelper = new RegisterHelper();
        registerHelper.bind(this, registerView);

        loginClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                doLogin();
            }
        };
        btnLogin.setOnClickListener(loginClickListener);
    }

    @Override
    protected void initStatusBar() {
        StatusBarHelper.apply(this, findViewById(R.id.status_bar_view));
    }

    private void setupPasswordEditor() {
        pwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Starts the login as if the button were tapped; the view argument is null
                    // here.
                    loginClickListener.onClick(null);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.closeView)
    public void closeView() {
        // After a forced logout, or when no MainActivity instance exists, closing starts
        // MainActivity so the user is not left without a main screen; otherwise finishing returns
        // to the existing one.
        boolean isOffOut = getIntent().getBooleanExtra("OTHER_LOGIN_OFFOUT", false);
        if (isOffOut) {
            openMain();
        } else if (MainActivity.getInstance() != null) {
            finish();
        } else {
            openMain();
        }
    }

    @OnClick(R.id.loginMenu)
    public void loginMenu() {
        loginView.setVisibility(View.VISIBLE);
        loginMenuImg.setVisibility(View.VISIBLE);

        registerView.setVisibility(View.GONE);
        registerMenuImg.setVisibility(View.GONE);
        // Hiding the keyboard on each tab switch keeps it from covering the newly shown form.
        hideSoftInput();
    }

    @OnClick(R.id.registerMenu)
    public void registerMenu() {
        loginView.setVisibility(View.GONE);
        loginMenuImg.setVisibility(View.GONE);

        registerView.setVisibility(View.VISIBLE);
        registerMenuImg.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    public void doLogin() {
        // The username is trimmed, but the password is hashed exactly as typed, so surrounding
        // spaces become part of it.
        username = usernameEt.getText().toString().trim();
        String pwdMd5 = Md5Util.md5(pwdEt.getText().toString());

        // Nothing is sent unless both fields pass validation; otherwise the hash computed above is
        // discarded.
        if (FormValidator.validateYWEditTexts(this, new YWEditText[]{usernameEt, pwdEt})) {
            MobclickAgent.onEvent(this, "User_00000001");
            // 隐藏输入法
            hideSoftInput();
            // Null arguments mark the start of an attempt; the outcome is reported later with true
            // on success, or false with the server message in onBusinessError.
            AnalyticsTracker.trackLogin(null, null);
            PaymentApi.login(username, pwdMd5, this);
        }
    }


    @OnClick(R.id.tv_forget_pwd)
    public void forgetPwd() {
        openForgetPwd();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        Map<String, Object> body = responseData.getResponseBody();

        if ("USLogin".equals(request.getServiceCode())) {
            accessToken = (String) responseData.getResponseHeader().get("accessToken");
            UserInfo.getInstance().saveAccessToken(accessToken);
            SharedPreferencesUtil.saveValue(this, "username", username);

            Map<String, Object> resBody = responseData.getResponseBody();
            UserInfo.getInstance().setUserInfoMap(body);

            String isFirst = (String) resBody.get("needModifyPWD");

            // A needModifyPWD of "1" means a first login that must change its password; any other
            // value, a missing one included, goes straight to onLoginSuccess.
            if ("1".equals(isFirst)) {//是否首次登陆，1:首次
                // When debugEnabled is set, the forced password change is skipped.
                if (ServerEnvironment.debugEnabled) {
                    onLoginSuccess();
                } else {
                    openFirstPwdChange();
                }
            } else {
                onLoginSuccess();
            }
            AnalyticsTracker.trackLogin(true, "");

        } else if (request.getServiceCode().equals("USRegister")) {
            String accessToken = (String) responseData.getResponseHeader().get("accessToken");
            UserInfo.getInstance().saveAccessToken(accessToken);
            // Assigns the helper's username to the field and saves it in one expression.
            SharedPreferencesUtil.saveValue(this, "username", username = registerHelper.getUsername());
            // With an empty body the token and username stay saved, but the user map is not set
            // and onLoginSuccess does not run.
            if (StringUtils.isEmpty2(body)) return;

            UserInfo.getInstance().setUserInfoMap(responseData.getResponseBody());
            onLoginSuccess();

            AnalyticsTracker.trackSignUp(true, "");
        }
    }

    private void openForgetPwd() {
        Intent intent = new Intent();
        intent.setClass(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    private void openMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void openFirstPwdChange() {
        Intent intent = new Intent();
        // ForgetPwdActivity reads mobile and isFirst to prefill and lock the number and to switch
        // into forced-change mode.
        intent.putExtra("mobile", username);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("isFirst", true);
        intent.setClass(this, ForgetPwdActivity.class);
        // Set before the screen opens; ForgetPwdActivity saves it back as false once the change
        // succeeds.
        SharedPreferencesUtil.saveValue(this, "IS_USER_CHANGE_PSD", true);
        startActivityForResult(intent, 22);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit plays on every finish, including after a successful login.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.dialog_bottom_out);
        UserInfo.getInstance().setIsLoginAtTop(false);
    }

    private void onLoginSuccess() {
        MobclickAgent.onProfileSignIn(UserInfo.getInstance().getMobile());

        // The push registration id comes from preferences, and the update is sent only when one is
        // stored.
        String jPushId = SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(), "jiguang_regId_key", "");
        LogUtil.info("LoginActivity", "regId:" + jPushId);
        if (!StringUtils.isInvalidText(jPushId)) {
            PaymentApi.updatePush(jPushId, "", null);
        }

        // With MainActivity alive, it is refreshed for the new user instead of restarted: a sticky
        // refresh event, promotions, queryImNo when the clists string is valid, and the address
        // list.
        if (MainActivity.getInstance() != null) {
            EventBus.getDefault().postSticky(new RefreshMessageEvent(true));
            PaymentApi.queryPromotions("", "", UserInfo.getInstance().getClistsStr(), MainActivity.getInstance(), true);
            UserInfo.getInstance().setGetPromoList(true);
            // Resets ImManager's request counter before queryImNo is sent again for this login.
            ImManager.resetImRequestCount();
            if (!StringUtils.isInvalidText(UserInfo.getInstance().getClistsStr())) {
                PaymentApi.queryImNo("1", MainActivity.getInstance());
            }

            PaymentApi.queryAddressList("1",MainActivity.getInstance());

            boolean isOffOut = getIntent().getBooleanExtra("OTHER_LOGIN_OFFOUT", false);
            // After a forced logout MainActivity is restarted; otherwise login returns RESULT_OK
            // to its caller.
            if (isOffOut) {
                openMain();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            openMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the forced password change
        // leaves this screen open, with the token already cleared by ForgetPwdActivity.
        if (resultCode == RESULT_OK) {
            // 22 is the request code used by openFirstPwdChange; a RESULT_OK under 25 closes this
            // screen with RESULT_OK.
            if (requestCode == 22) {
                onLoginSuccess();
            } else if (requestCode == 25) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData responseData) {
        // Only errors with an empty service code show a dialog; login and register failures are
        // only reported to AnalyticsTracker.
        if ("".equals(request.getServiceCode())) {
            if (!StringUtils.isInvalidText(returnDesc)) {
                BaseDialogManager.getInstance().showMessageDialog(this, "", returnDesc, "", "", null);
            }
        } else if ("USLogin".equals(request.getServiceCode())) {
            AnalyticsTracker.trackLogin(false, returnDesc);
        } else if ("USRegister".equals(request.getServiceCode())) {
            AnalyticsTracker.trackSignUp(false, returnDesc);
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the close button, so it may start MainActivity instead of
        // just finishing.
        closeView();
    }
}
