/*
 * Shows the devices of one community: it takes a starting ElecAddressBean from its intent,
 * displays that bean's address and community, and asks PaymentApi for the community's device list,
 * and each successful reply replaces the list shown. Tapping the address opens
 * ElecAddressChooseActivity (request 57), and a returned address reloads the devices. Tapping a
 * device opens ElecPileQueryActivity (request 56), and a successful result there closes this
 * screen as well.
 */
package net.jalmenix.payment.main.electric;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.electric.adapter.ElecAddressQueryAdapter;

public class ElecAddressQueryActivity extends BizBaseActivity {

    @BindView(R.id.tv_address)
    YWTextView tvAddress;
    @BindView(R.id.tv_plot)
    YWTextView tvPlot;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tvHint)
    YWTextView tvHint;
    @BindView(R.id.ll_elec)
    View llElec;

    private ElecAddressQueryAdapter deviceAdapter;

    private ElecAddressBean selectedAddress;

    /**
     * This list is replaced by the reply's list on each response, so the click listener and the
     * adapter must both read the field rather than a saved reference.
     */
    List<Map<String, Object>> deviceList = new ArrayList<Map<String, Object>>();

    @Override
    protected void initView() {
        setContentView(R.layout.elec_address_query_layout);
        getTopBar().setTitle("电桩查询");
        tvHint.setText("暂无设备");
        getTopBar().setLeftImageListener(backClickListener);
        // The extra must be present, because refreshAddressInfo dereferences selectedAddress right
        // away.
        selectedAddress = (ElecAddressBean) getIntent().getSerializableExtra(
                ElecAddressBean.class.getSimpleName());
        listView.setOnItemClickListener(deviceItemClickListener);
        refreshAddressInfo();
    }

    /**
     * Called on start and after each new address; it redraws the header and sends a device query
     * filtered only by community id, with the two other filters passed empty.
     */
    private void refreshAddressInfo() {
        tvAddress.setText(selectedAddress.getAddressInfo());
        tvPlot.setText(selectedAddress.getCommunity());
        // 获取电桩设备列表
        PaymentApi.queryDeviceList(selectedAddress.getCommunityId(), "", "", this);
    }

    @OnClick({R.id.addressView})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.addressView:
                Intent intent = new Intent(this, ElecAddressChooseActivity.class);
                intent.putExtra(ClassNameConstants.elecAddressBeanClassName, selectedAddress);
                startActivityForResult(intent, 57);
                break;
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData result) {
        super.onRequestSuccess(request, result);
        // The adapter and empty view are attached on the first reply, so the empty view cannot
        // show before any answer arrives; every successful request lands here, whatever its
        // service code.
        if (deviceAdapter == null) {
            deviceAdapter = new ElecAddressQueryAdapter(this, deviceList);
            listView.setAdapter(deviceAdapter);
            listView.setEmptyView(emptyView);
        }
        // Clearing first means a reply with no body or no deviceList leaves the screen empty;
        // llElec keeps its previous visibility when the body itself is missing.
        deviceList.clear();
        Map<String, Object> bizInfo = result.getResponseBody();
        if (!StringUtils.isEmpty2(bizInfo)) {
            List<Map<String, Object>> deviceListNew = (List<Map<String, Object>>) bizInfo.get("deviceList");
            if (!StringUtils.isEmpty2(deviceListNew)) {
                llElec.setVisibility(View.VISIBLE);
                deviceList = deviceListNew;
            } else {
                llElec.setVisibility(View.GONE);
            }
        }
        deviceAdapter.changeData(deviceList);
    }

    // ===============================点击事件===============================

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private AdapterView.OnItemClickListener deviceItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the current deviceList, which is the list last handed to the
            // adapter.
            Map<String, Object> map = deviceList.get(position);
            String communityId = selectedAddress.getCommunityId();
            String address = getValueFromMap(map, "address");
            String addressId = getValueFromMap(map, "addressId");
            Intent intent = new Intent(ElecAddressQueryActivity.this, ElecPileQueryActivity.class);
            intent.putExtra("cid", communityId);
            intent.putExtra("cidName", selectedAddress.getCommunity());
            intent.putExtra("address", address);
            intent.putExtra("addressId", addressId);
            startActivityForResult(intent, 56);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地址选完后
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK is acted on, so a cancelled address pick keeps the current address;
            // for request 57, the "address" extra that ElecAddressChooseActivity sets is read
            // before the devices are reloaded.
            if (requestCode == 57) {
                selectedAddress = (ElecAddressBean) data.getSerializableExtra("address");
                refreshAddressInfo();
            } else if (requestCode == 56) {
                finish();
            }
        }
    }
}
