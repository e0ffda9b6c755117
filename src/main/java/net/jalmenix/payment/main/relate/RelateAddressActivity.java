/*
 * Shows the owner's house addresses held by UserInfo in a list and returns the one the user taps.
 * The launching intent's "houseId" extra becomes selectedHid, which the inner adapter reads on
 * each bind to decide which row shows the selection mark. A row tap stores that row's hid, redraws
 * the list, adds the chosen PayAddressModule to the launching intent as "address" and finishes
 * with RESULT_OK. The close icon finishes without setting a result.
 */
package net.jalmenix.payment.main.relate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;

public class RelateAddressActivity extends BizBaseActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.btnAdd)
    YWButton btnAdd;

    private RelateAddressAdapter adapter;
    private String selectedHid;  // 设置默认选中项（传入进来的hid）
    /**
     * This is the same list object given to the adapter, and item-click positions index into it,
     * so both must hold the same rows in the same order.
     */
    List<PayAddressModule> addressList;

    @Override
    protected void initView() {
        setContentView(R.layout.pay_address_choose_layout);

        initTitleBar();

        // With the add button hidden, a row tap is what returns a selection; commit() is reached
        // only through the binding's click listener on this button.
        btnAdd.setVisibility(View.GONE);

        selectedHid = getIntent().getStringExtra("houseId");

        // The listener is set before addressList is loaded, which works because the list is read
        // only when a row is tapped, after the adapter has shown it.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedHid = addressList.get(position).getHid();
                // Redraws the rows so the mark follows the new hid just before the activity
                // finishes.
                adapter.changeData(addressList);
                // Reuses the launching intent, so the caller gets its original extras back
                // alongside "address".
                Intent intent = getIntent();
                intent.putExtra("address", addressList.get(position));
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });


        addressList = UserInfo.getInstance().getOwnerAddressList();
        adapter = new RelateAddressAdapter(this, addressList);
        listview.setAdapter(adapter);

    }

    private void initTitleBar() {
        getTopBar().setLeftImage(R.drawable.close);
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

    @OnClick(R.id.btnAdd)
    public void commit() {

        // Refuses to return while no hid is known and shows a centered toast; otherwise it returns
        // the hid under the same "houseId" key it was read from.
        if (StringUtils.isInvalidText(selectedHid)) {
            ToastUtil.getInstance().toastInCenter(this, "请选择房屋地址");
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("houseId", selectedHid);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Binds PayAddressModule rows: each row shows address info and house info, and its mark view
     * is visible only when the row's hid equals the activity's selectedHid.
     */
    class RelateAddressAdapter extends YWBaseAdapter {

        public RelateAddressAdapter(Context context, List<PayAddressModule> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.pay_address_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View item) {
            return createHolder(item);
        }

        public AddressViewHolder createHolder(View itemView) {

            AddressViewHolder holder = new AddressViewHolder(itemView);

            holder.addressView = (YWTextView) holder.findViewById(R.id.tv_address);
            holder.plotView = (YWTextView) holder.findViewById(R.id.tv_plot);
            holder.statusView = (YWTextView) holder.findViewById(R.id.addStatus);
            holder.selectedView = holder.findViewById(R.id.addSelectedView);

            return holder;
        }


        @Override
        public void bindItemView(int position, BaseViewHolder baseHolder, Object model) {
            bindItem(position, baseHolder, (PayAddressModule) model);
        }


        public void bindItem(int position, BaseViewHolder baseHolder, PayAddressModule item) {
            AddressViewHolder holder = (AddressViewHolder) baseHolder;

            holder.addressView.setText(item.getAddressInfo());
            holder.plotView.setText(item.getHouseInfo());
            // The null check comes first, so a missing "houseId" extra leaves every row unmarked.
            // Both branches set visibility, so the result doesn't depend on the view's earlier
            // state.
            if (selectedHid != null && selectedHid.equals(item.getHid())) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

        }

        class AddressViewHolder extends BaseViewHolder {

            public AddressViewHolder(View item) {
                super(item);
            }

            YWTextView addressView;
            YWTextView plotView;
            View selectedView;
            YWTextView statusView;
        }

    }


}
