/*
 * Shows the charging piles at one address and lets the user pick one to see its sockets. initView
 * reads the cid, cidName, address and addressId extras, shows the address and asks PaymentApi for
 * the device list with an empty device id. The reply arrives in onRequestSuccess, which fills the
 * list. A tapped row opens ElecPortQueryActivity with those extras plus that device's id and code.
 * A RESULT_OK coming back under request code 59 closes this screen with RESULT_OK too, so a
 * finished charge unwinds the whole chain.
 */
package net.jalmenix.payment.main.electric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.electric.adapter.ElecPileQueryAdapter;

public class ElecPileQueryActivity extends BizBaseActivity {

    @BindView(R.id.tv_elec_address)
    YWTextView tvElecAddress;
    @BindView(R.id.listView)
    ListView listView;

    private ElecPileQueryAdapter adapter;

    private String cid;
    private String cidName;
    private String address;
    private String addressId;

    /**
     * Rows shown by the list and read by position on tap. onRequestSuccess may point this field at
     * the server's list, so read rows through the field rather than keeping an older reference.
     */
    List<Map<String, Object>> devices = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.elec_pile_query_layout);
        getTopBar().setLeftImageListener(finishListener);
        getTopBar().setTitle("电桩查询");
        // The extras must be read before the address label and the query below use them.
        readIntentExtras();
        tvElecAddress.setText(address);
        listView.setOnItemClickListener(itemClickListener);
        // Unlike the socket screen, no device id is given here, and the reply is shown as the list
        // of piles for the address.
        PaymentApi.queryDeviceList(cid, addressId, "", this);
    }

    private void readIntentExtras() {
        cid = getIntent().getStringExtra("cid");
        cidName = getIntent().getStringExtra("cidName");
        address = getIntent().getStringExtra("address");
        addressId = getIntent().getStringExtra("addressId");
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // The adapter is built on the first reply only; later replies reuse it through changeData.
        if (adapter == null) {
            adapter = new ElecPileQueryAdapter(this, devices);
            listView.setAdapter(adapter);
        }
        // Cleared first so that a reply with no body or an empty deviceList shows an empty list
        // rather than stale rows.
        devices.clear();
        Map<String, Object> responseBody = responseData.getResponseBody();
        if (!StringUtils.isEmpty2(responseBody)) {
            List<Map<String, Object>> deviceList = (List<Map<String, Object>>) responseBody.get("deviceList");
            if (!StringUtils.isEmpty2(deviceList)) {
                // The field now holds the server's list, which is what changeData receives and
                // what the click listener indexes into, so row positions stay aligned.
                devices = deviceList;
            }
        }
        adapter.changeData(devices);
    }

    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight into devices because the adapter was last given this same
            // list.
            Map<String, Object> map = devices.get(position);

            Intent intent = new Intent(ElecPileQueryActivity.this, ElecPortQueryActivity.class);
            intent.putExtra("cid", cid);
            intent.putExtra("cidName", cidName);
            intent.putExtra("address", address);
            intent.putExtra("addressId", addressId);
            intent.putExtra("deviceId", getValueFromMap(map, "deviceId"));
            intent.putExtra("deviceCode", getValueFromMap(map, "deviceCode"));

            // Request code 59 is what onActivityResult checks for.
            startActivityForResult(intent, 59);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 59) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
