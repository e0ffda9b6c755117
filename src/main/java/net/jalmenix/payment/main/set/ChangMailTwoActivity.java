/*
 * Replaces one of the user's bound email addresses with a new one, authorised by the login
 * password. On start, the stored emailList value is stripped of brackets and quotes and split on
 * commas; the first address is shown and, when several exist, tapping it opens a picker. The
 * change button hashes the password with MD5 and sends the old address, new address and hash
 * through PaymentApi.authMailPre; a successful response shows its returnDesc header as a toast and
 * closes the screen.
 */
package net.jalmenix.payment.main.set;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.Md5Util;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class ChangMailTwoActivity extends BizBaseActivity implements View.OnClickListener {
    private YWEditText newMailEdit, pwdEdit;
    private YWTextView oldMailText;
    private String[] mailList;

    @Override
    protected void initView() {
        setContentView(R.layout.changmail_two_layout);
        initTitleBar();
        newMailEdit = (YWEditText) findViewById(R.id.newMail);
        pwdEdit = (YWEditText) findViewById(R.id.login_pwd);
        YWButton changBtn = (YWButton) findViewById(R.id.chang_btn);
        oldMailText = (YWTextView) findView(R.id.old_mail);
        changBtn.setOnClickListener(this);
        oldMailText.setOnClickListener(this);
        String emailArray = UserInfo.getInstance().getValue("emailList").replace("[", "");
        emailArray = emailArray.replace("]", "");
        emailArray = emailArray.replace("\"", "");
        int locate = emailArray.indexOf(",", 0);
        if (locate == -1) {
            oldMailText.setText(emailArray);
            oldMailText.setFocusable(false);
        } else {
            String first = emailArray.substring(0, locate);
            mailList = emailArray.split(",");
            oldMailText.setText(first);
            oldMailText.setFocusable(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chang_btn:
                String newMail = newMailEdit.getText().toString().trim();
                String oldMail = oldMailText.getText().toString().trim();
                // Only the MD5 hash of the trimmed password is sent, never the typed text.
                String pwd = Md5Util.md5(pwdEdit.getText().toString().trim());
                if (FormValidator.validateYWEditTexts(this, new YWEditText[]{})) {
                    PaymentApi.authMailPre("0", oldMail, newMail, pwd, "", this);
                }
                break;
            case R.id.old_mail:
                // The chosen row's address replaces the shown old address, which is what the
                // change button later reads.
                showListSelect(mailList, "", new ListSelectCallback() {
                    @Override
                    public void onItemSelected(int selectIndex) {
                        oldMailText.setText(mailList[selectIndex]);
                    }
                });
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initTitleBar()
    {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle("");
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Every successful response is handled alike, whatever its service code: the server's
        // returnDesc is shown and the screen closes.
        String descValue = (String) responseData.getResponseHeader().get("returnDesc");
        ToastUtil.getInstance().toastInCenter(descValue);
        finish();
    }
}
