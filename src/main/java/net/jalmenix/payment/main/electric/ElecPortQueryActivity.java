/*
 * Shows the sockets of one charging pile and lets the user start charging on a free one. initView
 * reads the extras passed by ElecPileQueryActivity, shows the address and pile code, and queries
 * PaymentApi with the device id. onRequestSuccess takes the partList of the first returned device
 * as the rows, then writes the total and free socket counts. Tapping a free socket opens
 * ElecCodeChargeActivity with the pile and socket codes under request code 60. A RESULT_OK from
 * that screen is passed back up with RESULT_OK before this screen closes.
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
import net.jalmenix.payment.main.electric.adapter.ElecPortQueryAdapter;

public class ElecPortQueryActivity extends BizBaseActivity {

    @BindView(R.id.tv_elec_address)
    YWTextView tvElecAddress;
    @BindView(R.id.tv_elec_id)
    YWTextView tvElecId;
    @BindView(R.id.tv_port_num)
    YWTextView tvPortNum;
    @BindView(R.id.tv_empty_port_num)
    YWTextView tvEmptyPortNum;
    @BindView(R.id.listView)
    ListView listView;

    private ElecPortQueryAdapter adapter;

    private String cid;
    private String address;
    private String addressId;
    private String deviceId;
    private String deviceCode;

    /**
     * Socket rows, replaced by the server's partList on a usable reply and indexed by the click
     * listener.
     */
    List<Map<String, Object>> ports = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.elec_port_query_layout);
        getTopBar().setTitle("电桩查询");
        getTopBar().setLeftImageListener(finishListener);
        readIntentExtras();
        tvElecAddress.setText(address);
        tvElecId.setText(deviceCode);
        // Here the device id from the tapped pile is passed, where the pile screen passed an empty
        // one.
        PaymentApi.queryDeviceList(cid, addressId, deviceId, this);
        listView.setOnItemClickListener(portClickListener);
    }

    private void readIntentExtras() {
        cid = getIntent().getStringExtra("cid");
        address = getIntent().getStringExtra("address");
        addressId = getIntent().getStringExtra("addressId");
        deviceId = getIntent().getStringExtra("deviceId");
        deviceCode = getIntent().getStringExtra("deviceCode");
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        if (adapter == null) {
            adapter = new ElecPortQueryAdapter(this, ports);
            listView.setAdapter(adapter);
        }
        // Cleared first so a reply without a usable partList shows zero sockets and zero free.
        ports.clear();
        Map<String, Object> responseBody = responseData.getResponseBody();
        if (!StringUtils.isEmpty2(responseBody)) {
            List<Map<String, Object>> deviceList = (List<Map<String, Object>>) responseBody.get("deviceList");
            if (!StringUtils.isEmpty2(deviceList)) {
                // Only the first device's partList is used; any further entries in deviceList are
                // ignored.
                Map<String, Object> map = deviceList.get(0);
                List<Map<String, Object>> partList = (List<Map<String, Object>>) map.get("partList");
                if (!StringUtils.isEmpty2(partList)) {
                    ports = partList;
                }
            }
        }
        adapter.changeData(ports);

        // Both counts are taken from the same list the adapter now holds.
        tvPortNum.setText("共" + ports.size() + "个插孔");
        int emptyPort = 0;
        for (Map<String, Object> port : ports) {
            // A status of "01" counts as free; for example statuses 01, 02, 01, 03 give "共4个插孔"
            // and "空闲2个".
            if ("01".equals(getValueFromMap(port, "status"))) {
                emptyPort++;
            }
        }
        tvEmptyPortNum.setText("空闲" + emptyPort + "个");
    }

    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    protected AdapterView.OnItemClickListener portClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> m = ports.get(position);
            // only free ports ("01") can be charged
            if (!getValueFromMap(m, "status").equals("01")) {
                // A tap on a socket that is not free is still tracked but opens nothing.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            Intent intent = new Intent(ElecPortQueryActivity.this, ElecCodeChargeActivity.class);
            // The charge screen gets the pile by its code and the socket by its partCode, not by
            // ids.
            intent.putExtra("pileNum", deviceCode);
            intent.putExtra("portNum", getValueFromMap(m, "partCode"));
            startActivityForResult(intent, 60);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the charge screen closes this one, and the RESULT_OK set
        // here lets ElecPileQueryActivity close as well.
        if (requestCode == 60 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
