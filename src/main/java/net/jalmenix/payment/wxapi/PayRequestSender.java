/*
 * Builds a WeChat PayReq from a parameter map and sends it through the given API. The map's appid
 * also replaces the shared AppRegister.appId and is registered first, so WXPayEntryActivity later
 * creates its API with the same id.
 */
package net.jalmenix.payment.wxapi;

import java.util.Map;

import net.jalmenix.lib.log.LogUtil;

public class PayRequestSender {

    /**
     * 调起微信支付
     *
     * @param sp 微信支付请求需要的参数
     */
    public static void send(com.tencent.mm.opensdk.openapi.IWXAPI api, Map<String, String> sp) {

        com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();

        payReq.appId = sp.get("appid");

        AppRegister.appId = sp.get("appid");

        api.registerApp(AppRegister.appId);

        // A key missing from the map leaves the matching request field null.
        payReq.partnerId = sp.get("mch_id");
        payReq.prepayId = sp.get("prepay_id");
        payReq.nonceStr = sp.get("nonce_str");
        payReq.timeStamp = sp.get("time_stamp");
        // Fixed value, not read from the map.
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = sp.get("sign");

        LogUtil.debug("info", "调起支付的 payReq.sign ：" + payReq.sign);

        api.sendReq(payReq);
    }
}
