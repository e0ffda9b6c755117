/*
 * Lets the user pick one coupon for a payment and hands the choice back to the calling screen.
 * initView builds the list and the opt-out button and starts the ticket query with values from the
 * launching intent; onRequestSuccess turns the returned ticketList maps into Ticket objects, feeds
 * them to the adapter, and shows either the list or an empty hint. A tapped row is returned as the
 * "ticket" extra with RESULT_OK, the opt-out button returns RESULT_OK without one, and the top bar
 * back image closes without setting a result.
 */
package net.jalmenix.payment.main.pay.ticket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class TicketChooseActivity extends BizBaseActivity implements View.OnClickListener {

    private ArrayList<Ticket> tickets;
    private ListView listView;
    private TicketAdapter adapter;
    private YWButton notUseButton;

    @Override
    protected void initView() {

        setContentView(R.layout.red_gift_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(this);

        listView = (ListView) findView(R.id.listview);
        notUseButton = (YWButton) findView(R.id.notUseRedBtn);
        notUseButton.setText("不使用优惠券");


        // The adapter starts with no data and runs in detail mode; rows appear only after the
        // query reply fills it.
        adapter = new TicketAdapter(this, null, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // tickets is the same list given to the adapter, so the row position indexes the
                // matching Ticket.
                Ticket ticket = tickets.get(position);
                Intent intent = getIntent();
                intent.putExtra("ticket", ticket);
                setResult(Activity.RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        notUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The launching intent is returned with no ticket added, which the caller can read
                // as choosing no coupon.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The pay_type and pay_address extras must be present, since both are dereferenced below;
        // for pay_type onekey_pay the charge number is left out of the query.
        String amount = StringUtils.formatTwoDecimals(getIntent().getStringExtra("amount"));
        String chargeNo = getIntent().getStringExtra("chargeNo");
        String type = getIntent().getStringExtra("pay_type");
        PayAddressModule ad = (PayAddressModule) getIntent().getSerializableExtra("pay_address");
        PaymentApi.queryCommTickets("", type.equals("onekey_pay") ? "" : chargeNo, amount, UserInfo.getInstance().getMobile(), ad.getCid(), false, this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.topbar_leftimage) {
            // Closing here sets no result, so the caller sees RESULT_CANCELED.
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {

        super.onRequestSuccess(request, data);
        // Replies for other service codes get only the base class handling.
        if ("MSCommQueryTicket".equals(request.getServiceCode())) {
            List list = (List) data.getResponseBody().get("ticketList");
            if (!StringUtils.isEmpty2(list)) {
                tickets = new ArrayList<Ticket>();
                for (int i = 0; i < list.size(); i++) {
                    Ticket ticket = new Ticket();
                    // BeanUtil copies each map's entries onto a fresh Ticket.
                    BeanUtil.populateBean((Map) list.get(i), ticket);
                    tickets.add(ticket);
                }
                adapter.changeData(tickets);
                setEmptyVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                notUseButton.setVisibility(View.VISIBLE);
            } else {
                notUseButton.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setHintText("您没有适用的优惠券");
                setImageBackground(R.drawable.nothing_card);
                listView.setVisibility(View.GONE);
            }
        }
    }

}
