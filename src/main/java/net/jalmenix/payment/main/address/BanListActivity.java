/*
 * Lists the ban entries of one community and lets the user pick one, optionally with a unit, to
 * open ChooseHouseActivity for the final house choice. initView reads the community id from the
 * intent and asks PaymentApi.queryAreaList for the list. onRequestSuccess then parses the reply
 * into allBans. The search box refilters allBans into filterBans, which BanAdapter shows, and each
 * row offers either a grid of units or a single tap target. When the house screen returns
 * RESULT_OK with an address, that address goes back to this screen's caller and the screen closes.
 */
package net.jalmenix.payment.main.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.ClickUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.GridViewInScrollView;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.CommutyBean;
import net.jalmenix.payment.http.PaymentApi;

public class BanListActivity extends BizBaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.et_search)
    YWEditText etSearch;
    private String areaBan = "";
    /**
     * Set together with areaBan from the tapped entry just before the house screen starts.
     */
    private String buildArea;
    /**
     * Every entry from the last reply, with-unit entries first; cleared on each successful reply.
     */
    private List<BanBean> allBans = new ArrayList<>();
    /**
     * The adapter is built over this list object, and filterBans refills it in place before
     * passing it to changeData.
     */
    private List<BanBean> filterBans = new ArrayList<>();
    /**
     * Null until the first successful reply, so filtering before then only updates filterBans.
     */
    private BanAdapter wheelAdapter;
    /**
     * Unit picked on the current tap, or empty for an entry without units; sent to the house
     * screen.
     */
    private String unit = "";
    /**
     * Stays empty when no community extra is passed; used both in the area query and in the house
     * screen intent.
     */
    private String cid = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_house_list);
        // initTitleBar runs before readIntentExtras so the community name can replace its default
        // title.
        initTitleBar();
        readIntentExtras();
        // The reply is handled in onRequestSuccess; cid has to be read before this call, or the
        // query goes out with an empty id.
        PaymentApi.queryAreaList(cid, this);
        bindSearchWatcher();
    }

    /**
     * Without the community extra, cid and the default title are left unchanged.
     */
    private void readIntentExtras() {
        CommutyBean commutyBean = (CommutyBean) getIntent().getSerializableExtra(ClassNameConstants.commutyBeanClassName);
        if (commutyBean != null) {
            cid = commutyBean.getCid();
            getTopBar().setTitle(commutyBean.getCommunityName());
        }
    }

    private void bindSearchWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and shows every entry.
                String filterString = etSearch.getText().toString().trim();
                filterBans(filterString);
            }
        });
    }

    /**
     * An empty text copies all of allBans; otherwise it keeps entries whose buildArea followed by
     * areaBan contains the text, ignoring case. For example, buildArea "A" and areaBan "3" give
     * "A3", which "a3" matches and "3a" does not.
     */
    private void filterBans(String filterString) {
        filterBans.clear();
        if ("".equals(filterString)) {
            filterBans.addAll(allBans);
        }
        else {
            for (BanBean bean : allBans) {
                String unitName = bean.getBuildArea() + bean.getAreaBan();
                if (unitName.toUpperCase().contains(filterString.toUpperCase())) {
                    filterBans.add(bean);
                }
            }
        }
        // Before the first reply there is no adapter; that reply builds it and calls this method
        // again.
        if (null != wheelAdapter) {
            wheelAdapter.changeData(filterBans);
        }
    }

    private void initTitleBar() {
        getTopBar().setTitle("选择房屋");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports result code 1 with no data, the same as the system back
                // key, while the right-hand text below reports RESULT_CANCELED.
                BanListActivity.this.setResult(1);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getTopBar().setRightText("关闭");
        getTopBar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BanListActivity.this.setResult(RESULT_CANCELED);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Two row types are chosen per entry by getItemViewType: 1 for a unit grid and 0 for a single
     * tappable row. createItemView tags each new view with its type so createViewHolder can pick
     * the matching holder.
     */
    protected class BanAdapter extends YWBaseAdapter {

        public BanAdapter(Context context, List<BanBean> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {

            int type = BanAdapter.this.getItemViewType(position);
            if (1 == type) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_ban_list, null);
                v.setTag(1);
                return v;
            }
            if (0 == type) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_ban_without_unit, null);
                v.setTag(0);
                return v;
            }

            // Not reached while getItemViewType returns only 0 or 1.
            return null;

        }

        @Override
        public BaseViewHolder createViewHolder(View view) {

            // Relies on the Integer tag set in createItemView, so the view must come from that
            // method.
            int type = (Integer) view.getTag();

            if (1 == type) {
                UnitViewHolder holder = new UnitViewHolder(view);
                return holder;
            }
            if (0 == type) {
                NoUnitViewHolder holder = new NoUnitViewHolder(view);
                return holder;
            }
            return null;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder viewHolder, Object object) {
            bindBanItem(position, viewHolder, (BanBean) object);
        }

        public void bindBanItem(int position, BaseViewHolder viewHolder, final BanBean ban) {
            int type = BanAdapter.this.getItemViewType(position);

            if (1 == type) {
                UnitViewHolder holder = (UnitViewHolder) viewHolder;
                holder.tvBanName.setText(ban.getBuildArea() + ban.getAreaBan());
                final List<String> units = ban.getUnitList();
                // A new grid adapter is built on every bind, so a reused row view always shows
                // this entry's units.
                GridAdatper adapter = new GridAdatper(context, units);
                holder.gridView.setAdapter(adapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // ClickUtil decides when a tap comes too fast; such a tap is only tracked
                        // and opens nothing.
                        if (ClickUtil.isFastClick()) {
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            return;
                        }
                        // unit has to be set before navigateToChooseHouse copies it into the
                        // intent.
                        unit = units.get(position);
                        navigateToChooseHouse(ban);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });

            }
            else if (0 == type) {
                NoUnitViewHolder holder = (NoUnitViewHolder) viewHolder;
                holder.tvBanName.setText(ban.getBuildArea() + ban.getAreaBan());

                holder.layoutNoUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastClick()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Clears any unit left from an earlier grid tap, so the house screen gets
                        // an empty unit for this entry.
                        unit = "";
                        navigateToChooseHouse(ban);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }

        /**
         * Stores the entry's values in the activity fields and starts the house screen with
         * request code 0x34, the code onActivityResult checks for.
         */
        private void navigateToChooseHouse(BanBean ban) {
            areaBan = ban.getAreaBan();
            buildArea = ban.getBuildArea();
            Intent intent = new Intent(context, ChooseHouseActivity.class);
            intent.putExtra("areaBan", areaBan);
            intent.putExtra("unit", unit);
            intent.putExtra("buildArea", buildArea);
            intent.putExtra("cid", cid);
            startActivityForResult(intent, 0x34);
        }

        @Override
        public int getItemViewType(int position) {

            // Type 0 when StringUtils.isEmpty2 finds the unit list empty or when it holds exactly
            // one empty string. For example, [""] gives 0, while ["1"] and ["", "2"] give 1.
            BanBean ban = (BanBean) dataList.get(position);
            List<String> l = ban.getUnitList();

            if (StringUtils.isEmpty2(l)) {
                return 0;
            }

            if (l.size() == 1 && l.get(0).equals("")) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values getItemViewType returns.
            return 2;
        }

        protected class UnitViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_ban_name)
            YWTextView tvBanName;
            @BindView(R.id.grid_unit)
            GridViewInScrollView gridView;

            public UnitViewHolder(View view) {
                super(view);
            }
        }

        protected class NoUnitViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_ban_name)
            YWTextView tvBanName;
            @BindView(R.id.layout_no_unit)
            LinearLayout layoutNoUnit;

            public NoUnitViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Grid of unit labels for one entry, one cell for each unit string.
     */
    protected class GridAdatper extends YWBaseAdapter {
        public GridAdatper(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.item_unit_list, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            GridViewHolder holder = new GridViewHolder(view);
            return holder;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder viewHolder, Object object) {
            String unit = (String) object;
            bindUnitItem(position, viewHolder, unit);
        }

        public void bindUnitItem(int position, BaseViewHolder viewHolder, final String unit) {
            GridViewHolder holder = (GridViewHolder) viewHolder;
            // A unit that StringUtils.isInvalidText rejects shows "--"; any other unit gets the 单元
            // suffix, so "2" shows as "2单元".
            if (StringUtils.isInvalidText(unit)) {
                holder.tvUnitName.setText("--");
            }
            else {
                holder.tvUnitName.setText(unit + "单元");
            }
        }

        protected class GridViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_unit_name)
            YWTextView tvUnitName;

            public GridViewHolder(View view) {
                super(view);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports result code 1 with no data, the same as the back arrow, rather than the default
        // cancel.
        setResult(1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) { //返回
            return;
        }
        if (0x34 == requestCode) { //选房子过来，确定选房后关闭此页面
            // Expects data to be present whenever the house screen returns RESULT_OK.
            PayAddressModule module = (PayAddressModule) data.getSerializableExtra(ClassNameConstants.payAddressModuleClassName);
            returnResult(module);
        }
    }

    private void returnResult(PayAddressModule module) {
        // Reuses this screen's own launch intent as the result, so the caller gets back its
        // original extras plus the address.
        Intent data = getIntent();
        data.putExtra(ClassNameConstants.payAddressModuleClassName, module);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        Map<String, Object> responseListMap = response.getResponseBody();
        // The adapter, the empty view and the list binding are set up once, on the first reply,
        // all over filterBans.
        if (wheelAdapter == null) {
            wheelAdapter = new BanAdapter(this, filterBans);
            View emptyView = findViewById(R.id.emptyView);
            listView.setEmptyView(emptyView);
            listView.setAdapter(wheelAdapter);
        }
        // allBans is cleared even when the body is empty; in that case filterBans and the list
        // keep their previous contents.
        allBans.clear();
        if (!StringUtils.isEmpty2(responseListMap)) {

            // Expects recordList to hold maps with buildArea, areaBan and a unitList of maps keyed
            // by "unit".
            List<Map<String, Object>> recordList = (List<Map<String, Object>>) responseListMap.get("recordList");
            // bans with units are listed before bans without units
            List<BanBean> unitBans = new ArrayList<>();
            List<BanBean> noUnitBans = new ArrayList<>();
            for (Map<String, Object> item : recordList) {
                BanBean ban = new BanBean();
                ban.setBuildArea(getValueFromMap(item, "buildArea"));
                ban.setAreaBan(getValueFromMap(item, "areaBan"));
                List<Map<String, Object>> unitList = (List<Map<String, Object>>) item.get("unitList");
                List<String> units = new ArrayList<>();
                for (Map<String, Object> m : unitList) {
                    units.add(getValueFromMap(m, "unit"));
                }
                ban.setUnitList(units);
                // These are the same two tests as getItemViewType, so the grouping here matches
                // the row type each entry gets.
                if (StringUtils.isEmpty2(units)) {
                    noUnitBans.add(ban);
                    continue;
                }
                if (units.size() == 1 && units.get(0).equals("")) {
                    noUnitBans.add(ban);
                    continue;
                }
                unitBans.add(ban);
            }
            allBans.addAll(unitBans);
            allBans.addAll(noUnitBans);
            // Shows every entry, whatever text is already in the search box.
            filterBans("");
        }

    }

}
