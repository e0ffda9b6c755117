/*
 * Lists the user's owner-confirmation records and lets those with checkStatus "0" be edited. The
 * list starts from the record list cached in UserInfo and is refreshed on every onResume by
 * PaymentApi.authProprietorInfo. A successful response replaces both the cache and the adapter's
 * rows. The modify button opens RelateHouseActivity prefilled from that record, with actionType
 * "3" and request code 72. When that screen returns RESULT_OK, this activity also finishes with
 * RESULT_OK, passing the success on to its own caller.
 */
package net.jalmenix.payment.main.relate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class RelateRecordActivity extends BizBaseActivity {

    RelateRecordAdapter adapter;


    @Override
    protected void initView() {
        setContentView(R.layout.one_listview_layout);

        initTitleBar();

        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are switched off; the list is refreshed only by the request made in
        // onResume.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The cached records fill the list right away, and onResume then requests fresh ones.
        List<Map<String, Object>> list = UserInfo.getInstance().getConfirmRecordList();

        adapter = new RelateRecordAdapter(this, list);
        listView.setAdapter(adapter);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and each time the user comes back, including after
        // RelateHouseActivity closes without success.
        PaymentApi.authProprietorInfo("", false, RelateRecordActivity.this);

    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);

        // Each successful response handled here is read as the record list from the
        // "checkInfoList" body entry, through an unchecked raw List cast. The same list goes into
        // the UserInfo cache, so the next initView starts from it.
        List<Map<String, Object>> list = (List) response.getResponseBody().get("checkInfoList");
        UserInfo.getInstance().setConfirmRecordList(list);
        adapter.changeData(list);
    }


    private void initTitleBar() {
        getTopBar().setLeftImage(R.drawable.back);
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 标题设置为空
        getTopBar().setTitle("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {

            // 72 is the request code used by openHouseConnect, so only a successful return from
            // RelateHouseActivity closes this screen.
            if (requestCode == 72) {
                setResult(RESULT_OK);
                finish();
            }

        }
    }


    class RelateRecordAdapter extends YWBaseAdapter {

        public RelateRecordAdapter(Context context, List<Map<String, Object>> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.confirm_record_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View item) {
            return createHolder(item);
        }

        public RecordViewHolder createHolder(View itemView) {

            RecordViewHolder holder = new RecordViewHolder(itemView);

            holder.nameView = (YWTextView) findViewById(itemView, R.id.tv_name);
            holder.mobileView = (YWTextView) findViewById(itemView, R.id.tv_mobile);
            holder.idNumberView = (YWTextView) findViewById(itemView, R.id.tv_id_number);
            holder.statusView = (YWTextView) findViewById(itemView, R.id.tv_is_confirm);
            holder.addressView = (YWTextView) findViewById(itemView, R.id.tv_address);
            holder.modifyButton = (YWButton) findViewById(itemView, R.id.btn_modify);

            return holder;
        }


        @Override
        public void bindItemView(int position, BaseViewHolder baseHolder, Object model) {
            // Unchecked cast: the adapter's rows are the response maps passed in by the
            // constructor and by changeData.
            bindItem(position, baseHolder, (Map<String, Object>) model);
        }


        public void bindItem(int position, BaseViewHolder baseHolder, Map<String, Object> item) {
            RecordViewHolder holder = (RecordViewHolder) baseHolder;
            holder.nameView.setText(getStringInObjectMap(item, "name"));
            holder.mobileView.setText(getStringInObjectMap(item, "mobile"));
            holder.idNumberView.setText(getStringInObjectMap(item, "cardNum"));
            String houseAddress = getStringInObjectMap(item, "houseAddress");
            String commName = getStringInObjectMap(item, "commName");
            // The community name and house address are joined by one space, so "Park" and "3-101"
            // show as "Park 3-101".
            holder.addressView.setText(commName + " " + houseAddress);

            final Map<String, Object> model = item;
            String checkStatus = getStringInObjectMap(item, "checkStatus");
            // The status text is looked up in DictInfo under "ownerCheckStatus" with the raw
            // checkStatus code.
            String statusText = DictInfo.getInstance().getName("ownerCheckStatus", checkStatus);
            holder.statusView.setText(statusText);
            // Only status "0" gets the modify button. Its listener is set again on every bind and
            // captures this row's map, so a reused row view opens the record it currently shows.
            if ("0".equals(checkStatus)) {
                holder.modifyButton.setVisibility(View.VISIBLE);
                holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openHouseConnect(model);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                // Other statuses show the status text and hide the button; both branches set the
                // button's visibility, so it doesn't depend on the view's earlier state.
                holder.statusView.setVisibility(View.VISIBLE);
                holder.modifyButton.setVisibility(View.GONE);
            }


        }

        /**
         * Converts a record map into the extras that RelateHouseActivity reads: an address model
         * under ClassNameConstants.payAddressModuleClassName, plus name, phone, check id, house
         * address, card type and actionType "3".
         */
        private void openHouseConnect(Map<String, Object> model) {
            MobclickAgent.onEvent(BaseApplication.getApplication(), "HouseConnect_00000003");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            PayAddressModule selectedAddress;
            selectedAddress = new PayAddressModule();

            // The map keys differ from the model's names: "houseNo" becomes the room number and
            // "ban" the ban number. No area number is set.
            selectedAddress.setRoomNo(StringUtils.getMapValue(model, "houseNo"));
            selectedAddress.setBanNo(StringUtils.getMapValue(model, "ban"));
            selectedAddress.setUnitNo(StringUtils.getMapValue(model, "unit"));
            selectedAddress.setHid(StringUtils.getMapValue(model, "hid"));
            selectedAddress.setCid(StringUtils.getMapValue(model, "cid"));
            selectedAddress.setCommunityName(StringUtils.getMapValue(model, "commName"));

            bundle.putSerializable(ClassNameConstants.payAddressModuleClassName, selectedAddress);
            intent.putExtras(bundle);
            intent.putExtra("name", StringUtils.getMapValue(model, "name"));
            intent.putExtra("", StringUtils.getMapValue(model, "cardNum"));
            intent.putExtra("phoneNumber", StringUtils.getMapValue(model, "mobile"));
            intent.putExtra("actionType", "3");
            intent.putExtra("checkId", StringUtils.getMapValue(model, "checkId"));
            // A non-blank houseAddress makes RelateHouseActivity show it after the community name
            // instead of the model's house info.
            intent.putExtra("houseAddress", getStringInObjectMap(model, "houseAddress"));
            intent.putExtra("cardType", getStringInObjectMap(model, "cardType"));

            intent.setClass(RelateRecordActivity.this, RelateHouseActivity.class);
            // The result comes back to onActivityResult above with this same code, 72.
            startActivityForResult(intent, 72);

        }


        class RecordViewHolder extends BaseViewHolder {

            public RecordViewHolder(View item) {
                super(item);
            }

            YWTextView nameView;
            YWTextView mobileView;
            YWTextView idNumberView;
            YWTextView statusView;
            YWTextView addressView;
            YWButton modifyButton;
        }


    }


}
