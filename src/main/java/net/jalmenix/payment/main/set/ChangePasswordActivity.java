/*
 * Resets the login password through SMS verification. The phone field is prefilled from the stored
 * mobile. The send-code control starts a 60-second countdown and requests a code for that stored
 * number. Confirm sends the phone field's text, the code and an MD5 hash of the new password as a
 * modify-password request. On success the server's returnDesc is toasted and the screen closes;
 * business errors on that request appear in a dialog, and tapping the service-phone text dials it.
 */
package net.jalmenix.payment.main.set;

import android.view.View;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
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

public class ChangePasswordActivity extends BizBaseActivity {

    private EditText phoneEdit;
    private YWEditText smsCodeEdit;
    private YWEditText passwordEdit;
    private YWTextView sendCodeView;
    private YWButton confirmButton;
    private YWTextView serverPhoneView;


    /**
     * Read once in initView from UserInfo. The send-code listener sends this stored value, whereas
     * confirm reads the field's current text.
     */
    private String mobile;

    @Override
    protected void initView() {
        setContentView(R.layout.change_pwd_activity_layout);
        setupTitleBar();

        phoneEdit = (EditText) findViewById(R.id.et_reg_mobile);
        mobile = UserInfo.getInstance().getValue("mobile");
        phoneEdit.setText(mobile);
        sendCodeView = (YWTextView) findViewById(R.id.tv_get_smscode);
        smsCodeEdit = (YWEditText) findViewById(R.id.et_reg_smscode);
        passwordEdit = (YWEditText) findViewById(R.id.et_reg_password);
        confirmButton = (YWButton) findViewById(R.id.reg_confirm);
        // Clicking this view passes its displayed text to callPhone.
        serverPhoneView = findView(R.id.tv_server_phone);
        serverPhoneView.setOnClickListener(serverPhoneListener);
        // This must run after the views are looked up, because it attaches listeners to
        // sendCodeView and confirmButton.
        setupListeners();
    }

    private void setupTitleBar() {
        getTopBar().setLeftImage(R.drawable.back);
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle(R.string.password_modify);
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
            if (FormValidator.validateEditTexts(ChangePasswordActivity.this, new EditText[]{})) {
                // The countdown lasts 60 seconds in one-second ticks and starts before the SMS
                // request is sent.
                SmsCodeTimer timer = new SmsCodeTimer(ChangePasswordActivity.this, 60 * 1000, 1000, sendCodeView);
                timer.start();
                PaymentApi.sendSmsCode(mobile, "", "", ChangePasswordActivity.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener serverPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callPhone(serverPhoneView.getText().toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FormValidator.validateYWEditTexts(ChangePasswordActivity.this, new YWEditText[]{})) {

                // This local shadows the mobile field and takes the text currently shown in the
                // phone field.
                String mobile = phoneEdit.getText().toString().trim();
                String smsCode = smsCodeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                // Only the MD5 hash of the trimmed password is sent, never the plain text.
                PaymentApi.modifyPassword("",
                        mobile,
                        smsCode,
                        Md5Util.md5(password),
                        "",
                        ChangePasswordActivity.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void setupListeners() {
        sendCodeView.setOnClickListener(sendCodeListener);
        confirmButton.setOnClickListener(confirmListener);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        // Only the password-modify response is handled beyond the superclass; the send-code
        // response does nothing more here.
        if (request.getServiceCode().equals("USPasswordModify")) {
            String desc = (String) response.getResponseHeader().get("returnDesc");
            ToastUtil.getInstance().toastInCenter(desc);
            finish();
        }
    }

    @Override
    protected void onBusinessError(String errorCode, String errorMessage, ApiRequest request, YWResponseData response) {
        // A dialog appears only for password-modify failures whose message passes isInvalidText;
        // every other error is left silent here.
        if ("USPasswordModify".equals(request.getServiceCode())) {
            if (!StringUtils.isInvalidText(errorMessage)) {
                BaseDialogManager.getInstance().showMessageDialog(this, "", errorMessage, "", "", null);
            }
        }
    }
}
