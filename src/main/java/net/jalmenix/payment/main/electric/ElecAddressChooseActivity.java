/*
 * Lets the user pick a community address and hands it back to the caller as an ElecAddressBean
 * under the result extra "address". Two lists are shown: addresses built from the user's cached
 * pay-address list, and a history read from the local ElecAddressBean table minus entries already
 * in the first list. loadAddresses fills the two list fields and refreshViews pushes them into the
 * adapters and toggles the empty and history sections, so whenever the data changes they must run
 * in that order. A pick from either list or from the add button is written to the table with a
 * fresh saving time before the activity finishes.
 */
package net.jalmenix.payment.main.electric;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.j256.ormlite.dao.Dao;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 地址选则
 */
public class ElecAddressChooseActivity extends BizBaseActivity implements View.OnClickListener {

    /**
     * Row positions in the list view match indexes here, which addressItemClickListener relies on
     * when it reads addressList.get(position).
     */
    List<ElecAddressBean> addressList = new ArrayList<ElecAddressBean>();

    /**
     * Replaced by the DAO's result list when the table has rows; when the table is empty,
     * loadAddresses leaves it holding what it had before.
     */
    List<ElecAddressBean> historyList = new ArrayList<ElecAddressBean>();

    private ScrollView scrollView;

    private RelativeLayout commonAddressLayout;

    private ElecAddressChooseAdapter addressAdapter;

    private ElecAddressChooseAdapter historyAdapter;

    /**
     * The address the caller passed in as current; it is used only to mark the matching row by
     * community id, and may be absent.
     */
    private ElecAddressBean selectedAddress;

    private View emptyView;

    @Override
    protected void initView() {
        setContentView(R.layout.pay_address_choose_layout);
        getTopBar().setTitle("地址选择");
        getTopBar().setLeftImageListener(this);

        ListView listView = findView(R.id.listview);
        ListView historyListView = findView(R.id.listview_history);
        scrollView = findView(R.id.scrollView);
        commonAddressLayout = findView(R.id.layout_commen_address);
        YWButton btnAdd = findView(R.id.btnAdd);
        emptyView = findView(R.id.emptyView);
        // The current address is read before any row is bound, because bindAddressView compares
        // each row with it.
        selectedAddress = (ElecAddressBean) getIntent().getSerializableExtra(ClassNameConstants.elecAddressBeanClassName);
        loadAddresses();
        btnAdd.setOnClickListener(this);
        btnAdd.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_clear_address).setOnClickListener(this);
        addressAdapter = new ElecAddressChooseAdapter(this, addressList);
        historyAdapter = new ElecAddressChooseAdapter(this, historyList);
        listView.setAdapter(addressAdapter);
        historyListView.setAdapter(historyAdapter);
        // 获取地址列表
        if (UserInfo.getInstance().isLogin() && StringUtils.isEmpty2(UserInfo.getInstance().getPayAddressList())) {
            // The server list is fetched only for a logged-in user whose cached pay-address list
            // is empty; the reply is handled in onRequestSuccess under the service code
            // USQueryAddressList, while refreshViews below runs at once with whatever was cached
            // or stored.
            PaymentApi.queryAddressList("1", this);
        }
        refreshViews();
        listView.setOnItemClickListener(addressItemClickListener);
        historyListView.setOnItemClickListener(historyItemClickListener);

    }

    /**
     * Shows the empty view and a toast only when both lists are empty, while the history section's
     * visibility follows historyList alone. It must run after the adapters exist, since it ends by
     * calling changeData on both.
     */
    private void refreshViews() {
        if (StringUtils.isEmpty2(addressList) && StringUtils.isEmpty2(historyList)) {
            emptyView.setVisibility(View.VISIBLE);
            ToastUtil.getInstance().toastInCenter("您还没有地址，请点击下面按钮进行添加");
            scrollView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty2(historyList)) {
            commonAddressLayout.setVisibility(View.GONE);
        } else {
            commonAddressLayout.setVisibility(View.VISIBLE);
        }

        // The fields are passed again because loadAddresses and the clear action replace the list
        // objects the adapters were built with.
        addressAdapter.changeData(addressList);
        historyAdapter.changeData(historyList);
    }

    // 加载地址列表
    private void loadAddresses() {
        addressList = new ArrayList<>();
        List<PayAddressModule> payAddressModuleList = UserInfo.getInstance().getPayAddressList();
        addressList.clear();
        if (!StringUtils.isEmpty2(payAddressModuleList)) {
            for (int i = 0; i < payAddressModuleList.size(); i++) {
                boolean isDuplicate = false;
                // Keeps only the first entry per community id by scanning all earlier entries. For
                // cids [A, B, A], the third entry matches index 0 and is dropped, giving two
                // beans; the check is quadratic in the list size.
                for (int j = 0; j < i; j++) {
                    if (payAddressModuleList.get(i).getCid().equals(payAddressModuleList.get(j).getCid())) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    PayAddressModule addressModule = payAddressModuleList.get(i);
                    ElecAddressBean address = new ElecAddressBean();
                    address.setProvince(addressModule.getProvince());
                    address.setProvinceId(addressModule.getProvinceId());
                    address.setCommunity(addressModule.getCommunityName());
                    // The community id comes from getCid, the same value used for de-duplication,
                    // and is what bindAddressView later matches against the selected address.
                    address.setCommunityId(addressModule.getCid());
                    address.setCity(addressModule.getCity());
                    address.setCityId(addressModule.getCityId());
                    address.setRegionCode(addressModule.getCountyId());
                    addressList.add(address);
                }
            }
        }
        try {
            List<ElecAddressBean> elecAddressBeens = DatabaseHelper.getHelper(this).getDao(ElecAddressBean.class)
                    .queryForAll();
            if (!StringUtils.isEmpty2(elecAddressBeens)) {
                // Reverses the row order the DAO returned, so the last-returned row is shown
                // first.
                Collections.reverse(elecAddressBeens);
                historyList = elecAddressBeens;
                if (!StringUtils.isEmpty2(addressList)) {
                    // removeAll relies on ElecAddressBean's equals, so history rows equal to a
                    // server-built address are hidden from the history list; the rows stay in the
                    // table.
                    historyList.removeAll(addressList);
                }
            }

        } catch (SQLException e) {
            // A database failure is only logged; historyList then keeps its earlier contents and
            // the screen still renders.
            LogUtil.logException(e);
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_leftimage:
                // Cancelling returns an empty Intent, so the caller's onActivityResult sees
                // RESULT_CANCELED with no address.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.btnAdd:
                // chooseCommunity comes from the base activity; its callback turns the picked
                // PayAddressModule into a bean with the same field mapping as loadAddresses, plus
                // a saving time.
                chooseCommunity(new AddressCallback() {
                    @Override
                    public void onAddressSelected(PayAddressModule payAddressModule) {
                        ElecAddressBean address = new ElecAddressBean();
                        address.setProvince(payAddressModule.getProvince());
                        address.setProvinceId(payAddressModule.getProvinceId());
                        address.setCity(payAddressModule.getCity());
                        address.setCityId(payAddressModule.getCityId());
                        address.setCommunity(payAddressModule.getCommunityName());
                        address.setCommunityId(payAddressModule.getCid());
                        address.setRegionCode(payAddressModule.getCountyId());
                        address.setSavingTime(System.currentTimeMillis());
                        // The save is best-effort: a SQLException is logged and the address is
                        // still returned to the caller.
                        try {
                            DatabaseHelper.getHelper(ElecAddressChooseActivity.this).getDao(ElecAddressBean.class)
                                    .createOrUpdate(address);
                        } catch (SQLException e) {
                            LogUtil.logException(e);
                        }

                        // 把选择的地址带出去
                        Intent intent = getIntent();
                        // The launching intent is reused as the result, so any extras it carried
                        // in, such as the current address, are returned alongside "address".
                        intent.putExtra("address", address);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            case R.id.tv_clear_address:
                try {
                    Dao<ElecAddressBean, Long> ElecAddressBeanDao = DatabaseHelper.getHelper(this).getDao(
                            ElecAddressBean.class);
                    // Empties the whole history table with raw SQL and then re-queries it, so
                    // historyList is rebuilt from what the table now holds rather than cleared in
                    // memory; addressList is left untouched.
                    ElecAddressBeanDao.executeRawNoArgs("delete from ElecAddressBean");
                    // 获取某个表中的所有数据
                    historyList = ElecAddressBeanDao.queryForAll();
                } catch (SQLException e) {
                    LogUtil.logException(e);
                }
                refreshViews();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData result) {
        super.onRequestSuccess(request, result);
        // Only the address-list reply is handled here: it is stored on UserInfo, then the lists
        // are rebuilt and redrawn in the load-then-refresh order.
        if ("USQueryAddressList".equals(request.getServiceCode())) {
            UserInfo.getInstance().setPayAddressList(result);
            loadAddresses();
            refreshViews();
        }
    }

    // ==================================点击监听==============================================

    AdapterView.OnItemClickListener addressItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes addressList directly, which holds because refreshViews hands this
            // same list to the adapter.
            ElecAddressBean address = addressList.get(position);
            // Stamping the saving time and calling createOrUpdate puts the picked server address
            // into the history table, or updates the row it already has.
            address.setSavingTime(System.currentTimeMillis());
            try {
                DatabaseHelper.getHelper(ElecAddressChooseActivity.this).getDao(ElecAddressBean.class)
                        .createOrUpdate(address);
            } catch (SQLException e) {
                LogUtil.logException(e);
            }
            Intent intent = getIntent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same save-then-return flow as addressItemClickListener, applied to a
            // history row.
            ElecAddressBean address = historyList.get(position);
            address.setSavingTime(System.currentTimeMillis());
            try {
                DatabaseHelper.getHelper(ElecAddressChooseActivity.this).getDao(ElecAddressBean.class)
                        .createOrUpdate(address);
            } catch (SQLException e) {
                LogUtil.logException(e);
            }
            Intent intent = getIntent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };


    // ========================================适配器==========================================
    class ElecAddressChooseAdapter extends YWBaseAdapter {

        public ElecAddressChooseAdapter(Context mContext, List<ElecAddressBean> mDataList) {
            super(mContext, mDataList);
        }

        @Override
        public View createItemView(Context mContext, int position) {
            // The row is inflated without a parent, so layout parameters on the item's root
            // element are not applied by inflation.
            return LayoutInflater.from(mContext).inflate(R.layout.pay_address_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            return buildViewHolder(itemView);
        }

        public AddressViewHolder buildViewHolder(View itemView) {
            AddressViewHolder holder = new AddressViewHolder(itemView);
            holder.addressText = (YWTextView) holder.findViewById(R.id.tv_address);
            holder.plotText = (YWTextView) holder.findViewById(R.id.tv_plot);
            holder.statusText = (YWTextView) holder.findViewById(R.id.addStatus);
            holder.selectedView = holder.findViewById(R.id.addSelectedView);
            return holder;
        }

        public void bindAddressView(int position, BaseViewHolder viewHolder, ElecAddressBean address) {
            AddressViewHolder holder = (AddressViewHolder) viewHolder;
            holder.addressText.setText(address.getAddressInfo());
            holder.plotText.setText(address.getCommunity());
            // The status text is made visible but blanked for every row, so no text from an
            // earlier binding remains.
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("");

            // 是否是选择过的地址
            if (StringUtils.isEmpty2(selectedAddress)) {
                holder.selectedView.setVisibility(View.GONE);
            } else {
                // A row is marked as selected when its community id equals the current address's,
                // so several rows sharing a community id would all be marked.
                if (selectedAddress.getCommunityId().equals(address.getCommunityId())) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void bindItemView(int position, BaseViewHolder mViewHolder, Object mDataItem) {
            bindAddressView(position, mViewHolder, (ElecAddressBean) mDataItem);
        }

        class AddressViewHolder extends BaseViewHolder {
            YWTextView addressText;
            YWTextView plotText;
            YWTextView statusText;
            View selectedView;

            public AddressViewHolder(View convertView) {
                super(convertView);
            }
        }
    }
}
