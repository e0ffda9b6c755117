/*
 * Lets a user reset their password with an SMS code, and also serves as the forced first-login
 * password change when launched with the boolean extra isFirst set to true. In that mode the
 * mobile number comes from the mobile extra and is locked, and the title is blank. The send-code
 * tap validates the mobile field, starts a countdown on the send label and requests a code; the
 * confirm tap validates all three fields, hashes the new password with MD5 and sends it. A
 * successful USPasswordModify reply shows the server's message and closes the screen, and the
 * finish override clears the access token when a forced change is left unfinished.
 */
package net.jalmenix.payment.main.login;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.Md5Util;
import net.jalmenix.lib.utils.SmsCodeTimer;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BizBaseActivity {
    // 待输入手机号
    private YWEditText mobileEt;
    // 验证码
    private YWEditText smsCodeEt;
    // 新密码
    private YWEditText passwordEt;
    // 获取验证码
    private YWTextView sendCodeTv;
    // 客户电话
    private YWTextView serverPhoneTv;
    // 提交按钮
    private YWButton confirmBtn;

    // 判断是否是首次登录
    private boolean isFirstSetup;
    // 记录是否修改成功
    private boolean passwordChanged = false;


    @Override
    protected void initView() {
        setContentView(R.layout.forgetpwd2_activity_layout);
        // Read before initTitleBar and before the fields are wired, because both the title and the
        // locked mobile field depend on it.
        isFirstSetup = getIntent().getBooleanExtra("isFirst", false);
        String mobile = getIntent().getStringExtra("mobile");
        initTitleBar();
        mobileEt = (YWEditText) findViewById(R.id.et_reg_mobile);
        sendCodeTv = (YWTextView) findViewById(R.id.tv_get_smscode);
        smsCodeEt = (YWEditText) findViewById(R.id.et_reg_smscode);
        passwordEt = (YWEditText) findViewById(R.id.et_reg_password);
        confirmBtn = (YWButton) findViewById(R.id.reg_confirm);
        serverPhoneTv = findView(R.id.tv_server_phone);
        serverPhoneTv.setOnClickListener(serverPhoneListener);
        bindListeners();

        // Locking the field keeps the code request and the password change tied to the account
        // that just logged in.
        if (isFirstSetup) {
            mobileEt.setText(mobile);
            mobileEt.setEnabled(false);
            mobileEt.setClearIconVisible(false);
        }
    }

    private void initTitleBar() {
        getTopBar().setLeftImage(R.drawable.back);
        getTopBar().setLeftImageListener(backListener);
        if (isFirstSetup) {
            getTopBar().setTitle("");
        } else {
            getTopBar().setTitle(R.string.forget_password);
        }
    }

    private void bindListeners() {
        sendCodeTv.setOnClickListener(sendCodeListener);
        confirmBtn.setOnClickListener(confirmListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener sendCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FormValidator.validateYWEditTexts(ForgetPwdActivity.this, new YWEditText[]{mobileEt})) {
                // Counts down 60000 ms in 1000 ms ticks on the send label; it starts before the
                // request goes out, so it runs even if sending fails.
                new SmsCodeTimer(ForgetPwdActivity.this, 60000L, 1000L, sendCodeTv).start();
                String mobile = mobileEt.getText().toString().trim();
                if (isFirstSetup) {
                    PaymentApi.sendSmsCode(mobile, "", "", ForgetPwdActivity.this);
                } else {
                    PaymentApi.sendSmsCode(mobile, "", "", ForgetPwdActivity.this);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener serverPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callPhone(serverPhoneTv.getText().toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FormValidator.validateYWEditTexts(ForgetPwdActivity.this, new YWEditText[]{mobileEt, smsCodeEt, passwordEt})) {
                String mobile = mobileEt.getText().toString().trim();
                String smsCode = smsCodeEt.getText().toString().trim();
                // Only the MD5 of the trimmed password is sent, so leading or trailing spaces the
                // user typed are dropped.
                String pwdMd5 = Md5Util.md5(passwordEt.getText().toString().trim());
                if (isFirstSetup) {
                    PaymentApi.modifyPassword("", mobile, smsCode, pwdMd5, "", ForgetPwdActivity.this);
                } else {
                    PaymentApi.modifyPassword("", mobile, smsCode, pwdMd5, "", ForgetPwdActivity.this);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Only the password change reply is handled here; other replies, such as the SMS code one,
        // get only the base class handling.
        if (request.getServiceCode().equals("USPasswordModify")) {
            String toastStr = (String) responseData.getResponseHeader().get("returnDesc");
            ToastUtil.getInstance().toastInCenter(toastStr);
            if (isFirstSetup) {
                // Must be set before finish() below, or the finish override would clear the access
                // token the user just kept.
                passwordChanged = true;
                // Clears the flag LoginActivity sets to true before opening this screen, marking
                // the forced change as done.
                SharedPreferencesUtil.saveValue(this, "IS_USER_CHANGE_PSD", false);
                // LoginActivity waits on request code 22 for this RESULT_OK before it completes
                // the login.
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Leaving a forced change any other way, such as the back arrow, empties the saved access
        // token so the half-finished login does not stay active.
        if (isFirstSetup && !passwordChanged) {
            UserInfo.getInstance().saveAccessToken("");
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData responseData) {
        // A dialog appears only for a request whose service code is empty and only when a
        // description came back; super is not called, so other business errors show nothing from
        // here.
        if ("".equals(request.getServiceCode())) {
            if (!StringUtils.isInvalidText(returnDesc)) {
                BaseDialogManager.getInstance().showMessageDialog(this, "", returnDesc, "", "", null);
            }
        }
    }
}
