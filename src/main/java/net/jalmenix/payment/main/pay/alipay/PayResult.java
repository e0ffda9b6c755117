/*
 * Parses the raw string the Alipay SDK returns from its pay call and keeps only the resultStatus
 * field. The constructor does all the work, so getResultStatus can be read right after
 * construction.
 */
package net.jalmenix.payment.main.pay.alipay;

import android.text.TextUtils;

/**
 * The result string of the Alipay SDK's pay call: resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        // Null or empty input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}" the prefix "resultStatus={" is 14 characters, so this takes
        // the text from index 14 up to the last "}" at index 18, giving "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 9000 paid, 8000 being confirmed, 6001 cancelled by the user, 4000 failed.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
