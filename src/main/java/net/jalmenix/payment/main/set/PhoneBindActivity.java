/*
 * Binds a mobile number to the signed-in account: one button requests an SMS code and another
 * submits the number with that code. Both clicks run FormValidator over this activity before
 * anything is sent, and the code request also starts a SmsCodeTimer on the get-code link. The
 * number captured on submit is kept in a field so the success callback can store that same number
 * in UserInfo. Results come back through the BizBaseActivity callbacks, which react only to the
 * "USAuthMobile" service code.
 */
package net.jalmenix.payment.main.set;

import android.view.View;
import android.view.View.OnClickListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.ToastUtil;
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

public class PhoneBindActivity extends BizBaseActivity {
    private YWEditText phoneEdit;
    private YWEditText shortMsgEdit;
    private YWTextView getCodeTv;
    /**
     * Set only by the bind click and read in onRequestSuccess, so the stored mobile is the one
     * that was sent, even if the field is edited while the request is pending.
     */
    private String phone;

    @Override
    protected void initView() {
        setContentView(R.layout.phonebind_layout);
        initTitleBar();
        phoneEdit = (YWEditText) findViewById(R.id.phone_num);
        shortMsgEdit = (YWEditText) findViewById(R.id.short_mesg);
        YWButton btn = (YWButton) findViewById(R.id.btn_bind);
        getCodeTv = (YWTextView) findViewById(R.id.getCode);
        getCodeTv.setOnClickListener(getCodeListener);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read without trimming, unlike the get-code click, so surrounding spaces reach
                // authMobile as typed.
                phone = phoneEdit.getText().toString();
                String code = shortMsgEdit.getText().toString();
                // Nothing is sent unless the validator accepts the form, but the analytics call
                // below runs on every click.
                if (FormValidator.validateYWEditTexts(PhoneBindActivity.this)) {
                    // Passes this activity as the callback target, so the outcome arrives in
                    // onRequestSuccess or onBusinessError.
                    PaymentApi.authMobile("","",phone, code,"","",PhoneBindActivity.this);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle(R.string.bind_mobile);
    }

    private OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private OnClickListener getCodeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimmed before sending, so " 138..." and "138..." request a code for the same
            // number.
            String phoneTest = phoneEdit.getText().toString().trim();
            if (FormValidator.validateYWEditTexts(PhoneBindActivity.this)) {
                // The timer is built with 60000 and 1000 and handed the get-code view, and it
                // starts before the SMS request is sent.
                new SmsCodeTimer(PhoneBindActivity.this, 60000, 1000, getCodeTv).start();
                PaymentApi.sendSmsCode(phoneTest,"","",PhoneBindActivity.this);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Other service codes only get the base-class handling from the super call above.
        if ("USAuthMobile".equals(request.getServiceCode())) {//手机验证
            // Marks the mobile as bound; SettingActivity reads "authMobile" back on resume to
            // choose the bind or the change screen.
            UserInfo.getInstance().putValue("authMobile", 1);
            UserInfo.getInstance().putValue("mobile", phone);
            // The cast fails with a ClassCastException if the header's "returnDesc" is not a
            // String.
            String msg = (String) responseData.getResponseHeader().get("returnDesc");
            ToastUtil.getInstance().toastInCenter(msg);
            this.finish();
        }
    }

    @Override
    protected void onBusinessError(String errorCode, String errorMessage, ApiRequest
            request, YWResponseData responseData) {
        // Errors for other service codes are not handled here and do not reach the base class.
        if ("USAuthMobile".equals(request.getServiceCode())) {
            // A message that StringUtils counts as invalid text shows no dialog, so the error
            // passes without anything on screen.
            if (!StringUtils.isInvalidText(errorMessage)) {
                BaseDialogManager.getInstance().showMessageDialog(PhoneBindActivity.this, "", errorMessage, "",
                        "", null);
            }
        }
    }

}
