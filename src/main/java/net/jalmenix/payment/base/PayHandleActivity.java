/*
 * Activity base for Alipay payments. payWithAlipay forwards fields of a server-provided form map
 * to AlipayHelper with a caller-supplied Handler. handlePayResult maps the returned status onto
 * the subclass callbacks onPaySuccess and onPayFailed.
 */
package net.jalmenix.payment.base;

import android.os.Handler;
import android.text.TextUtils;

import java.util.Map;

import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.payment.main.pay.alipay.AlipayHelper;
import net.jalmenix.payment.main.pay.alipay.PayResult;

public abstract class PayHandleActivity extends BizBaseActivity {

    protected abstract void onPaySuccess();

    protected abstract void onPayFailed();

    /**
     * Accepts either a raw result string, parsed by PayResult, or a map holding a resultStatus
     * entry. Any other type leaves the status empty and counts as failure. "8000" only shows a
     * toast and calls neither callback.
     */
    public static void handlePayResult(PayHandleActivity activity, Object payResultObj) {
        String resultStatus = "";
        if (payResultObj instanceof String) {
            PayResult payResult = new PayResult((String) payResultObj);
            resultStatus = payResult.getResultStatus();
        } else if (payResultObj instanceof Map) {
            resultStatus = (String) ((Map<?, ?>) payResultObj).get("resultStatus");
        }

        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            activity.onPaySuccess();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtil.getInstance().toastInCenter(activity, "支付结果确认中");
        } else {
            activity.onPayFailed();
        }
    }

    /**
     * 支付宝支付
     */
    protected void payWithAlipay(Map<String, String> form, Handler aliPayHanlder) {
        // Each value is fetched by its exact key, including spellings such as rsa_prviate, so the
        // form must use these keys verbatim.
        AlipayHelper.pay(getStringFromMap(form, "app_Id"),
                getStringFromMap(form, "sign_type"),
                getStringFromMap(form, "partner"),
                getStringFromMap(form, "seller"),
                getStringFromMap(form, "rsa_prviate"),
                getStringFromMap(form, "subject"),
                getStringFromMap(form, "body"),
                getStringFromMap(form, "total_fee"),
                getStringFromMap(form, "out_trade_no"),
                getStringFromMap(form, "notify_url"),
                this,
                aliPayHanlder);
    }
}
