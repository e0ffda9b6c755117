/*
 * Shows the coupons already held by the WalletManager singleton and sends no request of its own.
 * The list is read once when the view is built, so it shows whatever the singleton held at that
 * moment.
 */
package net.jalmenix.payment.main.wallet;

import android.view.View;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.main.pay.ticket.TicketAdapter;

/**
 * 我的卡券: the coupons the wallet page loaded (MSCommQueryTicket, kept by WalletManager).
 */
public class MyTicketActivity extends BizBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.my_wallet_list_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ListView listView = findView(R.id.listView);
        listView.setAdapter(new TicketAdapter(this, WalletManager.getInstance().getTickets(), false));
        // The empty state is shown only when the held list is empty; otherwise the layout's
        // default visibility stays.
        if (WalletManager.getInstance().getTickets().isEmpty()) {
            setImageBackground(R.drawable.nothing_list);
            setHintText("");
            setEmptyVisibility(View.VISIBLE);
        }
    }
}
