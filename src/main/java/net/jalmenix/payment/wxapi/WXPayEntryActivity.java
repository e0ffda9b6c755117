/*
 * Receives the payment result the WeChat SDK hands back and routes its error code to whichever
 * paying screen payType names. Both onCreate and onNewIntent pass the launching intent to
 * handleIntent, which calls back into onResp on this activity. Only responses of type 5 are
 * handled; for those the code is turned into a log label, the raw code is forwarded, and the
 * activity finishes.
 */
package net.jalmenix.payment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.payment.R;
import net.jalmenix.payment.main.charge.ElecAccountRechargeActivity;
import net.jalmenix.payment.main.paycenter.ChargeConfirmActivity;
import net.jalmenix.payment.main.wallet.deposit.DepositPayActivity;
import net.jalmenix.payment.main.wallet.deposit.DepositPayForCollectActivity;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set elsewhere before paying: 1 goes to ChargeConfirmActivity, 2 to
     * ElecAccountRechargeActivity, 3 to DepositPayActivity and 4 to DepositPayForCollectActivity;
     * -1 or any other value routes the result nowhere.
     */
    public static int payType = -1;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // Reads AppRegister.appId, so the id PayRequestSender stored must already be in place when
        // this activity opens.
        api = WXAPIFactory.createWXAPI(this, AppRegister.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp b) {
        // 5：支付结果回调
        if (b.getType() == 5) {
            String result = "";
            int errCode = b.errCode;
            // The label is only logged; for example errCode -2 logs "canceled", and any code other
            // than 0, -1 or -2 logs "fail".
            switch (errCode) {
                case 0:
                    result = "success";
                    break;
                case -1:
                    result = "error ";
                    break;
                case -2:
                    result = "canceled";
                    break;
                default:
                    result = "fail";
                    break;
            }
            String resp = "" + b.errStr;
            resp += b.errCode;
            resp += b.toString();
            LogUtil.error(WXPayEntryActivity.class.getSimpleName(), "msg = " + result + "resp = " + resp);

            // The raw errCode is forwarded, not the label; if the screen for payType no longer
            // exists the result is dropped, but the activity still finishes.
            if (payType == 1 && ChargeConfirmActivity.getInstance() != null) {
                ChargeConfirmActivity.getInstance().onPayCallback(errCode);
            } else if (payType == 2 && ElecAccountRechargeActivity.getInstance() != null) {
                ElecAccountRechargeActivity.getInstance().onPayDialogResult(errCode);
            } else if (payType == 3 && DepositPayActivity.getCurrentActivity() != null) {
                DepositPayActivity.getCurrentActivity().onPayResult(errCode);
            } else if (payType == 4 && DepositPayForCollectActivity.getInstance() != null) {
                DepositPayForCollectActivity.getInstance().onPayResult(errCode);
            }

            finish();
        }
    }
}
