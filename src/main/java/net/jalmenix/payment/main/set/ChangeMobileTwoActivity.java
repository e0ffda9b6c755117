/*
 * Lets the signed-in user rebind the account to a new mobile number. At start it queries user
 * info, and the response fills the old-number field from the stored mobile list. The send-code
 * control starts a 60-second countdown and requests an SMS code for the typed new number. The bind
 * button submits the old number, the new number, the code and an MD5 hash of the password. The
 * newPhone field is captured when bind is pressed but written into UserInfo only in the bind
 * success branch, so the stored mobile changes only once the server accepts; bind business errors
 * are shown in a dialog.
 */
package net.jalmenix.payment.main.set;

import android.view.View;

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

public class ChangeMobileTwoActivity extends BizBaseActivity implements View.OnClickListener {

    private YWEditText phoneEdit;
    private YWEditText passwordEdit;
    private YWEditText smsCodeEdit;
    private YWTextView sendCodeView;
    private YWTextView oldPhoneView;
    /**
     * Set each time the bind button is pressed and read back in onRequestSuccess, so it holds the
     * number from the latest press.
     */
    private String newPhone;

    /**
     * Assigned only when the stored list holds more than one number; otherwise it stays null.
     */
    private String[] mobileList;

    @Override
    protected void initView() {
        setContentView(R.layout.changmoblie_two_layout);
        setupTitleBar();

        sendCodeView = (YWTextView) findViewById(R.id.sh_Short);
        oldPhoneView = (YWTextView) this.findViewById(R.id.old_phone_num_two);
        phoneEdit = (YWEditText) this.findViewById(R.id.phone_num_two);
        passwordEdit = (YWEditText) this.findViewById(R.id.login_pwd);
        smsCodeEdit = (YWEditText) this.findViewById(R.id.sh_short_mesg);
        YWButton sendButton = (YWButton) this.findViewById(R.id.changBind);
        sendCodeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Until this response arrives and its success branch calls fillMobileList, the old-number
        // field stays empty.
        PaymentApi.queryUserInfo("", false, this);

    }

    /**
     * Example: the stored text ["138","139"] becomes 138,139. The comma is at index 3, so 138 is
     * shown as the old number and the view is made focusable. A list with no comma is shown whole
     * and made non-focusable.
     */
    private void fillMobileList() {
        // the stored list looks like ["a","b"]; strip brackets and quotes
        String text = UserInfo.getInstance().getValue("mobileList");
        text = text.replace("[", "");
        text = text.replace("]", "");
        text = text.replace("\"", "");
        int index = text.indexOf(",", 0);
        if (index == -1) {
            oldPhoneView.setText(text);
            oldPhoneView.setFocusable(false);
        } else {
            String num = text.substring(0, index);
            mobileList = text.split(",");
            oldPhoneView.setText(num);
            oldPhoneView.setFocusable(true);
        }
    }

    private void setupTitleBar() {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle("");
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sh_Short: {
                String phone = phoneEdit.getText().toString().trim();
                if (FormValidator.validateYWEditTexts(this, new YWEditText[]{})) {
                    // The countdown runs for 60,000 ms in 1,000 ms ticks on sendCodeView. It is
                    // started before the request is sent, regardless of that request's result
                    // here.
                    SmsCodeTimer timer = new SmsCodeTimer(ChangeMobileTwoActivity.this, 60 * 1000, 1000, sendCodeView);
                    timer.start();
                    PaymentApi.sendSmsCode(phone, "", "", this);
                }
            }
            break;

            case R.id.changBind: {
                newPhone = phoneEdit.getText().toString().trim();
                String oldPhone = oldPhoneView.getText().toString().trim();
                String smsCode = smsCodeEdit.getText().toString().trim();
                // The password is trimmed and then MD5-hashed, so only the hash goes into the bind
                // request.
                String password = Md5Util.md5(passwordEdit.getText().toString().trim());
                if (FormValidator.validateYWEditTexts(this, new YWEditText[]{})) {
                    PaymentApi.authMobile("", oldPhone, newPhone, smsCode, password, "", this);
                }
            }
            break;


        }
        // This tracking call runs after the switch, so it fires for every click, including ids the
        // switch does not match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        // All requests share this callback, so the service code decides which branch handles the
        // response.
        if (request.getServiceCode().equals("USAuthMobile")) {
            // Marks the mobile as authenticated with value 1 and stores the new number. It then
            // toasts the returnDesc header and closes the screen.
            UserInfo.getInstance().putValue("authMobile", 1);
            UserInfo.getInstance().putValue("mobile", newPhone);
            String desc = (String) response.getResponseHeader().get("returnDesc");
            ToastUtil.getInstance().toastInCenter(desc);
            finish();
        } else if ("USQueryUserInfo".equals(request.getServiceCode())) {
            // An empty body skips the refresh and leaves the old-number field as it was.
            if (!StringUtils.isEmpty2(response.getResponseBody())) {
                UserInfo.getInstance().setUserInfoMap(response.getResponseBody());
                fillMobileList();
            }
        }
    }

    @Override
    protected void onBusinessError(String errorCode, String errorMessage, ApiRequest request, YWResponseData response) {
        // Only bind failures with a usable message open a dialog; errors from other requests are
        // ignored here.
        if ("USAuthMobile".equals(request.getServiceCode())) {
            if (!StringUtils.isInvalidText(errorMessage)) {
                BaseDialogManager.getInstance().showMessageDialog(this, "", errorMessage, "", "", null);
            }
        }
    }
}
