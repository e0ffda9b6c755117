/*
 * Shows a loading layout, sets up server URLs, reloads saved user info when logged in, then opens
 * the parking-payment web page with the access token appended as a query parameter and finishes
 * itself immediately.
 */
package net.jalmenix.payment.jsact;

import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;

/**
 * 打开停车缴费网页后关闭自身
 */

public class CarPayJsActivity extends BizBaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.loading_view);
        ServerEnvironment.initUrls();
        if (UserInfo.getInstance().isLogin()) {
            UserInfo.getInstance().readSavedUserInfo();
        }

        openWebView(ServerEnvironment.getWebUrl("/collect/carPay/carPay.html") + "?accessToken=" + UserInfo.getInstance().getAccessToken()  , "停这儿");
        this.finish();
    }
}
