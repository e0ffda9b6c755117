/*
 * bind() has to run first. It keeps the activity, finds the three inputs, the send view and the
 * button inside the given panel, and attaches both click listeners; every other member reads those
 * fields. Asking for a code validates only the mobile field, starts a countdown on the send view
 * and calls the API. Confirming validates all three fields, hides the keyboard and sends the
 * mobile, the trimmed code and the MD5 of the trimmed password. The activity is the callback for
 * both requests.
 */
package net.jalmenix.payment.main.login;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.utils.Md5Util;
import net.jalmenix.lib.utils.SmsCodeTimer;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 登录页中的注册面板：手机号、验证码、密码，结果回到登录页（USRegister）
 */
public class RegisterHelper {
    private BizBaseActivity activity;
    // 待注册手机号
    private YWEditText mobileEt;
    // 验证码
    private YWEditText smsCodeEt;
    // 密码
    private YWEditText passwordEt;
    // 获取验证码
    private YWTextView sendCodeTv;

    public void bind(BizBaseActivity activity, View registerView) {
        this.activity = activity;
        mobileEt = (YWEditText) registerView.findViewById(R.id.et_reg_mobile);
        sendCodeTv = (YWTextView) registerView.findViewById(R.id.tv_get_smscode);
        smsCodeEt = (YWEditText) registerView.findViewById(R.id.et_reg_smscode);
        passwordEt = (YWEditText) registerView.findViewById(R.id.et_reg_password);
        YWButton confirmBtn = (YWButton) registerView.findViewById(R.id.reg_confirm);
        sendCodeTv.setOnClickListener(sendCodeListener);
        confirmBtn.setOnClickListener(confirmListener);
    }

    /**
     * Trimmed mobile text, used for both the code request and registration; it throws
     * NullPointerException if called before bind.
     */
    public String getUsername() {
        return mobileEt.getText().toString().trim();
    }

    private View.OnClickListener sendCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FormValidator.validateYWEditTexts(activity, mobileEt)) {
                // 60000 ms in 1000 ms ticks; the countdown starts before the request is sent.
                new SmsCodeTimer(activity, 60000L, 1000L, sendCodeTv).start();
                PaymentApi.sendSmsCode(getUsername(), "", "", activity);
            }
            // Tracked on every tap, whether or not validation passed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FormValidator.validateYWEditTexts(activity, mobileEt, smsCodeEt, passwordEt)) {
                activity.hideSoftInput();
                String smsCode = smsCodeEt.getText().toString().trim();
                // The password is trimmed before hashing, so leading or trailing spaces do not
                // change the hash; only the hash is passed to register.
                String pwdMd5 = Md5Util.md5(passwordEt.getText().toString().trim());
                PaymentApi.register(getUsername(), smsCode, pwdMd5, activity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
