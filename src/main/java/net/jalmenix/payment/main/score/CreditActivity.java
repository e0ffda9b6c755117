/*
 * Points-mall web page: it runs WebViewLoadActivity's setup, then takes webUrl from the "url"
 * intent extra.
 */
package net.jalmenix.payment.main.score;

import net.jalmenix.payment.main.WebViewLoadActivity;

/**
 * 积分商城: the points mall page whose address the CSDuibaLogin reply gives (extra "url").
 */
public class CreditActivity extends WebViewLoadActivity {

    @Override
    protected void setUpPage() {
        super.setUpPage();
        webUrl = getIntent().getStringExtra("url");
    }
}
