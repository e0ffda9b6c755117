/*
 * Screen that submits a new e-mail address. The button sends authMailPre with the trimmed address,
 * and any successful reply shows the header's returnDesc and closes the screen.
 */
package net.jalmenix.payment.main.set;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 邮箱绑定: binds a first e-mail address (USAuthMailPre with firstAuth "1"); an address already
 * bound is changed in ChangMailTwoActivity.
 */
public class MailboxBindActivity extends BizBaseActivity implements View.OnClickListener {
    private YWEditText newMailEdit;

    @Override
    protected void initView() {
        setContentView(R.layout.mailbox_bind_layout);
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle("");
        newMailEdit = (YWEditText) findViewById(R.id.newMail);
        YWButton bindBtn = (YWButton) findViewById(R.id.chang_btn);
        bindBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only leading and trailing spaces are removed before the address is sent.
        String newMail = newMailEdit.getText().toString().trim();
        PaymentApi.authMailPre("1", "", newMail, "", "", this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Field initializers run when the instance is constructed, before initView is called, so this
     * listener is already assigned when initView passes it to the top bar.
     */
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
        // Every successful reply is handled the same way without checking the service code,
        // because this class sends only the authMailPre request.
        String descValue = (String) responseData.getResponseHeader().get("returnDesc");
        ToastUtil.getInstance().toastInCenter(descValue);
        finish();
    }
}
