/*
 * Shows the houses of one building and unit three to a row, lets the user filter them by house
 * number, and returns the chosen house's full address. initView reads cid, unit, areaBan and
 * buildArea from the intent and sends CSQueryHouseList. The response fills allHouses, and
 * filterHouses then derives filteredHouses and groupedHouses, which the adapter draws. Tapping a
 * house sends CSQueryHouseInfo; its first result is copied into a PayAddressModule and returned
 * with RESULT_OK. A failed or rejected house-list request closes the screen unless that request
 * was marked silent-successful.
 */
package net.jalmenix.payment.main.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ScreenMetrics;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 选择房屋
 */
public class ChooseHouseActivity extends BizBaseActivity {

    /**
     * Full house list from the last CSQueryHouseList response. Each response replaces it rather
     * than appending.
     */
    private List<HouseNumBean> allHouses = new ArrayList<>();
    /**
     * Houses that match the current search text, in server order; rebuilt on every filter.
     */
    private List<HouseNumBean> filteredHouses = new ArrayList<>();
    // 同时用于展示dataList,以及填充数组
    private List<List<HouseNumBean>> groupedHouses = new ArrayList<>();
    /**
     * Created once, on the first non-empty house-list response. Before that, filtering does not
     * touch the view.
     */
    private ChooseHouseListAdapter adapter;

    /**
     * These four are filled from the intent in readIntentExtras, replacing the empty defaults.
     */
    private String unit = "";
    private String areaBan = "";
    private String buildArea = "";
    private String cid = "";

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.tv_title)
    YWTextView tvTitle;

    @BindView(R.id.et_search)
    YWEditText etSearch;

    @BindView(R.id.btnCancle)
    YWButton btnCancle;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_house);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Adds a bottom margin equal to ScreenMetrics.getNavigationBarHeight, so the cancel button
        // sits that far above the bottom edge.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnCancle.getLayoutParams();
        params.setMargins(0, 0, 0, ScreenMetrics.getNavigationBarHeight(this));

        readIntentExtras();

        // Example: buildArea "A区", areaBan "3栋" and unit "2" give the title A区3栋2单元. Without a
        // valid unit, the 单元 suffix is left off.
        if (StringUtils.isInvalidText(unit)) {
            tvTitle.setText(buildArea + areaBan);
        } else {
            tvTitle.setText(buildArea + areaBan + unit + "单元");
        }
        setupSearch();

        // The house list is requested once per screen; the search then filters it locally.
        PaymentApi.queryHouseList(cid, unit, areaBan, buildArea, this);
    }

    private void setupSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is local and runs on each edit, with surrounding spaces trimmed.
                String searchKey = etSearch.getText().toString().trim();
                filterHouses(searchKey);
            }
        });
    }

    @OnClick(R.id.empty_view)
    protected void click() {
        finish();
    }

    /**
     * Matching is a case-insensitive substring test on the house number, so "a1" matches "A101".
     * An empty keyword keeps every house.
     */
    private void filterHouses(String keyword) {
        filteredHouses.clear();
        if ("".equals(keyword)) {
            filteredHouses.addAll(allHouses);
        } else {
            for (HouseNumBean bean : allHouses) {
                if (bean.getHouseNo().toUpperCase().contains(keyword.toUpperCase())) {
                    filteredHouses.add(bean);
                }
            }
        }
        // Rows are regrouped in threes. Example: 7 matches give rows of 3, 3 and 1; i=3 and i=6
        // close full rows, and i=7 takes the last-item branch. With exactly 6 matches the %3
        // branch closes the last row, so it is not added twice. No matches give no rows.
        groupedHouses.clear();
        List<HouseNumBean> singleDatas = new ArrayList<>();
        for (int i = 1; i < filteredHouses.size() + 1; i++) {
            singleDatas.add(filteredHouses.get(i - 1));
            if (i % 3 == 0) {
                groupedHouses.add(singleDatas);
                singleDatas = new ArrayList<>();
            } else if (i == filteredHouses.size()) { // 防止最后一批数据不足3
                groupedHouses.add(singleDatas);
            }
        }
        LogUtil.info("listViewDatas", "listViewDatasSize:" + groupedHouses.size() + "---- datasSize:" + filteredHouses.size());
        // groupedHouses is the same list the adapter was built with, so changeData receives the
        // refilled list.
        if (adapter != null) {
            adapter.changeData(groupedHouses);
        }
    }

    private void readIntentExtras() {
        unit = getIntent().getStringExtra("unit");
        areaBan = getIntent().getStringExtra("areaBan");
        buildArea = getIntent().getStringExtra("buildArea");
        cid = getIntent().getStringExtra("cid");
    }

    private void setupAdapter() {
        // Guarded so that repeated house-list responses reuse the same adapter and list.
        if (adapter == null) {
            adapter = new ChooseHouseListAdapter(this, groupedHouses);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Each item is one row list from groupedHouses, holding one to three houses.
     */
    protected class ChooseHouseListAdapter extends YWBaseAdapter {

        public ChooseHouseListAdapter(Context context, List<List<HouseNumBean>> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.item_choose_house_three, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return createHolder(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder viewHolder, Object data) {
            fillRow(position, viewHolder, (List<HouseNumBean>) data);
        }

        public ViewHolder createHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        /**
         * Index 0 hides the second and third cells, and each later index shows its own cell again.
         * Example: a two-house row ends with cells one and two visible and the third invisible.
         */
        public void fillRow(int position, BaseViewHolder baseViewHolder, List<HouseNumBean> datas) {
            ViewHolder itemViewHolder = (ViewHolder) baseViewHolder;
            for (int i = 0; i < datas.size(); i++) {
                final HouseNumBean info = datas.get(i);
                switch (i) {
                    case 0:
                        bindHouseNo(itemViewHolder.tvFirstHouse, info);
                        itemViewHolder.tvSencondHouse.setVisibility(View.INVISIBLE);
                        itemViewHolder.tvThirdHouse.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        bindHouseNo(itemViewHolder.tvSencondHouse, info);
                        itemViewHolder.tvThirdHouse.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        bindHouseNo(itemViewHolder.tvThirdHouse, info);
                        break;
                }

            }

        }

        /**
         * An invalid house number shows as "-" but stays clickable. A click looks the house up by
         * id, with the two other lookup arguments empty.
         */
        private void bindHouseNo(YWTextView tvHouseNo, final HouseNumBean bean) {
            tvHouseNo.setVisibility(View.VISIBLE);
            String houseNo = bean.getHouseNo();
            if (StringUtils.isInvalidText(houseNo)) {
                tvHouseNo.setText("-");
            } else {
                tvHouseNo.setText(houseNo);
            }
            tvHouseNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentApi.queryHouseInfo(bean.getHouseId(), "", "", ChooseHouseActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        protected class ViewHolder extends BaseViewHolder {

            @BindView(R.id.tv_first_house)
            YWTextView tvFirstHouse;
            @BindView(R.id.tv_second_house)
            YWTextView tvSencondHouse;
            @BindView(R.id.tv_third_house)
            YWTextView tvThirdHouse;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    @OnClick(R.id.btnCancle)
    public void btnCancle() {
        finish();
    }


    /**
     * Every exit, including the cancel button, the empty area and back, closes with the
     * dialog_bottom_out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.dialog_bottom_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        super.onRequestSuccess(apiRequest, responseData);
        Map<String, Object> responseMap = responseData.getResponseBody();
        List<Map<String, Object>> datas;
        if ("CSQueryHouseList".equals(apiRequest.getServiceCode())) {
            // A new list is assigned even when the response body is empty. In that case allHouses
            // ends up empty while the shown rows stay as they were.
            allHouses = new ArrayList<>();
            if (!StringUtils.isEmpty2(responseMap)) {
                datas = (List<Map<String, Object>>) responseMap.get("houseList");
                for (Map<String, Object> data : datas) {
                    HouseNumBean bean = new HouseNumBean();
                    bean.setHouseId(getValueFromMap(data, "houseId"));
                    bean.setHouseNo(getValueFromMap(data, "roomNo"));
                    bean.setOwnerName(getValueFromMap(data, "ownerName"));
                    bean.setOwnerNo(getValueFromMap(data, "ownerNo"));
                    allHouses.add(bean);
                }
                // The adapter must exist before filtering so the grouped rows reach it. Filtering
                // with "" shows every house, whatever text is already in the search box.
                setupAdapter();
                filterHouses("");
                adapter.changeData(groupedHouses);
                // The failure handlers below close the screen only for house-list requests that
                // are not marked this way.
                apiRequest.setSilentSuccess(true);
            }
        } else if ("CSQueryHouseInfo".equals(apiRequest.getServiceCode())) {
            if (responseMap == null) {
                return;
            }
            // Only the first entry of houseList is used. BeanUtil.populateBean copies its fields
            // into the address, which is then returned to the caller.
            datas = (List<Map<String, Object>>) responseMap.get("houseList");
            if (!StringUtils.isEmpty2(datas)) {
                Map<String, Object> data = datas.get(0);
                PayAddressModule payAddressModule = new PayAddressModule();
                BeanUtil.populateBean(data, payAddressModule);
                LogUtil.info("ChooseHouseActivity", payAddressModule.toString());
                returnResult(payAddressModule);
            }
        }
    }

    /**
     * Returns a new intent that holds only the address.
     */
    private void returnResult(PayAddressModule info) {
        Intent intent = new Intent();
        intent.putExtra(ClassNameConstants.payAddressModuleClassName, info);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestFailure(ApiRequest apiRequest) {
        super.onRequestFailure(apiRequest);
        // Only house-list failures close the screen. A failed house-info lookup leaves the list
        // open for another tap.
        if ("CSQueryHouseList".equals(apiRequest.getServiceCode())) {
            if (!apiRequest.isSilentSuccess()) {
                finish();
            }
        }
    }

    @Override
    protected void onBusinessError(String errCode, String errMsg, ApiRequest apiRequest, YWResponseData responseData) {
        super.onBusinessError(errCode, errMsg, apiRequest, responseData);
        if ("CSQueryHouseList".equals(apiRequest.getServiceCode())) {
            if (!apiRequest.isSilentSuccess()) {
                finish();
            }
        }
    }

}
