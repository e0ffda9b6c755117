/*
 * pay() picks the order format by appId: a non-empty appId builds an open-platform order,
 * otherwise a partner order. Either order is built and signed on the calling thread with the given
 * private key. The finished string then goes to PayTask on a new thread, because the SDK's pay
 * calls block while the user pays and have to run off the main thread. The helpers below share no
 * state; each one works only from its arguments.
 */
package net.jalmenix.payment.main.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.log.LogUtil;

/**
 * 支付宝支付: builds and signs the order from the server's form and calls the Alipay SDK off the
 * main thread. The SDK's answer is posted to the handler as Message{what=1, obj=result}: a Map
 * with resultStatus for an app_id (open platform) order, the result String for a partner order.
 */
public class AlipayHelper {

    /**
     * The same what value is used for both order kinds; the handler tells them apart only by the
     * type of obj.
     */
    private static final int SDK_PAY_FLAG = 1;

    public static void pay(String appId, String signType, String partner, String seller, String rsaPrivate,
                           String subject, String body, String totalFee, String outTradeNo, String notifyUrl,
                           final Activity activity, final Handler handler) {
        // A null or empty appId selects the partner order, which then uses partner and seller; an
        // open-platform order ignores both, and signType is used only there.
        final boolean openPlatform = !TextUtils.isEmpty(appId);
        final String orderInfo = openPlatform
                ? buildAppOrder(appId, signType, rsaPrivate, subject, body, totalFee, outTradeNo, notifyUrl)
                : buildPartnerOrder(partner, seller, rsaPrivate, subject, body, totalFee, outTradeNo, notifyUrl);

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The second argument, true, asks the SDK to show its loading view while it works.
                msg.obj = openPlatform ? payTask.payV2(orderInfo, true) : payTask.pay(orderInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Open-platform order (alipay.trade.app.pay): sorted key=value pairs, signed, values encoded.
     */
    private static String buildAppOrder(String appId, String signType, String rsaPrivate, String subject,
                                        String body, String totalFee, String outTradeNo, String notifyUrl) {
        // LinkedHashMap keeps insertion order, so the fields reach JsonUtil in the order written
        // here.
        Map<String, String> bizContent = new LinkedHashMap<>();
        bizContent.put("timeout_express", "30m");
        bizContent.put("product_code", "QUICK_MSECURITY_PAY");
        bizContent.put("total_amount", totalFee);
        bizContent.put("subject", subject);
        bizContent.put("body", body);
        bizContent.put("out_trade_no", outTradeNo);

        // A null or empty signType becomes RSA2. Only the exact string RSA2 signs with SHA256; any
        // other value signs with SHA1 but is still sent as sign_type.
        String type = TextUtils.isEmpty(signType) ? "RSA2" : signType;
        // TreeMap already keeps the keys sorted, so the extra sort below gives the same order.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("biz_content", JsonUtil.toJson(bizContent));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", type);
        // The device's local time, formatted with the default locale.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("version", "1.0");
        // When empty, notify_url is left out entirely, so it is neither signed nor sent.
        if (!TextUtils.isEmpty(notifyUrl)) {
            params.put("notify_url", notifyUrl);
        }

        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        // The signature covers the raw values while the sent string carries URL-encoded values: a
        // subject of "a b" is signed as subject=a b and sent as subject=a+b.
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
                encoded.append('&');
            }
            content.append(key).append('=').append(params.get(key));
            encoded.append(key).append('=').append(encode(params.get(key)));
        }
        // sign is appended last and is not part of the signed content.
        String sign = sign(content.toString(), rsaPrivate, "RSA2".equals(type));
        // When signing fails, the order is returned without a sign parameter.
        if (sign != null) {
            encoded.append("&sign=").append(encode(sign));
        }
        return encoded.toString();
    }

    /**
     * Partner order (mobile.securitypay.pay): quoted key="value" pairs followed by sign and sign_type.
     */
    private static String buildPartnerOrder(String partner, String seller, String rsaPrivate, String subject,
                                            String body, String totalFee, String outTradeNo, String notifyUrl) {
        // Every field is quoted and left unencoded, and this exact string is what gets signed.
        String orderInfo = "partner=" + "\"" + partner + "\"";
        orderInfo += "&seller_id=" + "\"" + seller + "\"";
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + totalFee + "\"";
        // notify_url is always included here, even when it is empty.
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";

        // Always SHA1, which matches the fixed sign_type "RSA" appended below.
        String sign = sign(orderInfo, rsaPrivate, false);
        if (sign == null) {
            return orderInfo;
        }
        // Only the signature is URL-encoded, because Base64 output can contain +, / and =.
        return orderInfo + "&sign=\"" + encode(sign) + "\"&sign_type=\"RSA\"";
    }

    /**
     * RSA signature (SHA1, or SHA256 for RSA2) with the PKCS#8 Base64 private key; null when the key
     * can't be used, and the SDK then refuses the unsigned order.
     */
    private static String sign(String content, String privateKey, boolean rsa2) {
        // Any failure, such as bad Base64, a key that isn't PKCS#8 RSA or an unknown algorithm,
        // ends in the catch and yields null.
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            java.security.Signature signature = java.security.Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line, so it encodes into a single parameter
            // value.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }

    /**
     * A null value is encoded as an empty string; if encoding fails, the raw value is returned.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
