/*
 * Hosts the payment web page with the top bar hidden and turns the page's return address into an
 * activity result. Once a page containing "payInfo!" starts loading, back is blocked for the rest
 * of this screen's life. When the return address loads, its query parameters decide RESULT_OK or
 * RESULT_CANCELED, and the screen finishes.
 */
package net.jalmenix.payment.main.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.utils.UrlParamUtils;
import net.jalmenix.payment.main.WebViewLoadActivity;

public class YLWebLoadActivity extends WebViewLoadActivity {

    boolean canClose = true;

    @Override
    protected void setUpPage() {
        super.setUpPage();
        getTopBar().setVisibility(View.GONE);
    }

    // 地址含 payInfo! 时不允许返回
    // 支付完成 拦截 http//www.baidu.com 验证是否支付成功
    @Override
    protected void onPageStart(String url) {
        if (!StringUtils.isInvalidText(url)) {
            if (url.contains("payInfo!")) {
                // The flag is never set back to true, so back stays disabled even after leaving
                // that page.
                canClose = false;
            }
            if (url.contains("http://www.baidu.com")) {
                Intent it = getIntent();
                Map<String, String> paramsMap = UrlParamUtils.parseQueryParams(url);
                // A return address with no query parameters counts as a cancelled payment.
                if (StringUtils.isEmpty2(paramsMap)) {
                    setResult(Activity.RESULT_CANCELED, it);
                    finish();
                    return;
                }

                // Both spellings of the response code are accepted, and only "0000" gives
                // RESULT_OK. A missing or different code gives RESULT_CANCELED. The launching
                // intent is returned as the result data.
                if (paramsMap.containsKey("respcode") || paramsMap.containsKey("respCode")) {
                    if ("0000".equals(paramsMap.get("respcode")) || "0000".equals(paramsMap.get("respCode"))) {
                        setResult(Activity.RESULT_OK, it);
                    } else {
                        setResult(Activity.RESULT_CANCELED, it);
                    }
                } else {
                    setResult(Activity.RESULT_CANCELED, it);
                }
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the flag is false, back does nothing at all.
        if (canClose) {
            finish();
        }
    }
}
