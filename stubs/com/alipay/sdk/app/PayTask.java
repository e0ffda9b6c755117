// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, a vendor SDK that hands the order to the
// Alipay app; neither is served nor can run here). It reads the order the app built and answers the
// way the SDK does: 4000 (order error) for an order without the fields or the signature the SDK
// needs, otherwise 6001 (the user cancelled) unless a test's own call set the payment to succeed,
// then 9000 with the order's trade number and amount in the result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests: whether the next payments succeed (true) or are cancelled by the user (false, the
     * default).
     */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /** Whether payments are answered paid (the payment's notice to the merchant's server). */
    public static boolean isPaid() {
        return paid;
    }

    /**
     * Open-platform order (app_id=...&biz_content=...&sign=...): the result as a map with
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = parse(orderInfo, false);
        String status = status(order, "app_id", "biz_content");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", memo(status));
        if ("9000".equals(status)) {
            String biz = order.get("biz_content");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                    + "\"app_id\":\"" + order.get("app_id") + "\","
                    + "\"out_trade_no\":\"" + jsonValue(biz, "out_trade_no") + "\","
                    + "\"total_amount\":\"" + jsonValue(biz, "total_amount") + "\"},"
                    + "\"sign_type\":\"" + order.get("sign_type") + "\"}");
        } else {
            result.put("result", "");
        }
        return result;
    }

    /**
     * Partner order (partner="..."&seller_id="..."&...&sign="..."): the result as the SDK's string
     * resultStatus={...};memo={...};result={...}.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = parse(orderInfo, true);
        String status = status(order, "partner", "out_trade_no");
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={" + result + "}";
    }

    private static String status(Map<String, String> order, String idKey, String contentKey) {
        if (isEmpty(order.get(idKey)) || isEmpty(order.get(contentKey)) || isEmpty(order.get("sign"))) {
            return "4000";
        }
        return paid ? "9000" : "6001";
    }

    private static String memo(String status) {
        if ("9000".equals(status)) {
            return "";
        }
        return "4000".equals(status) ? "订单参数错误" : "用户中途取消";
    }

    private static Map<String, String> parse(String orderInfo, boolean quoted) {
        Map<String, String> order = new LinkedHashMap<>();
        if (orderInfo == null) {
            return order;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (quoted && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            try {
                value = java.net.URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            order.put(pair.substring(0, eq), value);
        }
        return order;
    }

    private static String jsonValue(String json, String key) {
        if (json == null) {
            return "";
        }
        String marker = "\"" + key + "\":\"";
        int start = json.indexOf(marker);
        if (start < 0) {
            return "";
        }
        start += marker.length();
        int end = json.indexOf('"', start);
        return end < 0 ? "" : json.substring(start, end);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }
}
