/*
 * Shows the houses from UserInfo in a list, lets the user tap one, and returns that house's hid
 * and cid to the screen that started it. A tap sets isDefault to "1" on the tapped house and "0"
 * on the others, stores the two ids, and redraws the list. The adapter shows the selection marker
 * only on the row whose isDefault is "1". The submit button refuses to go on until a row has been
 * tapped; it then finishes with RESULT_OK.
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

public class ChooseRelateHouseActivity extends BizBaseActivity {


    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.btnAdd)
    YWButton btnAdd;
    /**
     * The isDefault flags written on each tap are set on these beans.
     */
    List<PayAddressModule> houses;
    /**
     * Null until a row is tapped. A house already marked "1" when the screen opens still counts as
     * unselected for commit.
     */
    private String houseId;
    private String plotId;
    private HouseAdapter houseAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.pay_address_choose_layout);
        initTitleBar();
        btnAdd.setText("提交");
        houses = UserInfo.getInstance().gethList();
        houseAdapter = new HouseAdapter(this, houses);
        listview.setAdapter(houseAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag on every other house so that only one row shows the marker.
                for (int i = 0; i < houses.size(); i++) {
                    if (i == position) {
                        houses.get(i).setIsDefault("1");
                    } else {
                        houses.get(i).setIsDefault("0");
                    }
                }
                houseId = houses.get(position).getHid();
                plotId = houses.get(position).getCid();
                // Redraws the rows so that the marker follows the new isDefault values.
                houseAdapter.changeData(houses);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }


    private void initTitleBar() {
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("房屋选择");

    }

    @OnClick(R.id.btnAdd)
    public void commit() {
        // Stops with a centered toast when no row has been tapped yet.
        if (StringUtils.isInvalidText(houseId)) {
            ToastUtil.getInstance().toastInCenter(ChooseRelateHouseActivity.this, "请选择房屋地址");
            return;
        }
        // Reuses the launching intent as the result, so any extras it already carried go back
        // along with the two ids.
        Intent data = getIntent();
        data.putExtra("houseId", houseId);
        data.putExtra("plotId", plotId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Lets YWBaseAdapter build each row and view holder, then fills a row from its house bean.
     */
    class HouseAdapter extends YWBaseAdapter {

        public HouseAdapter(Context c, List<PayAddressModule> beans) {
            super(c, beans);
        }

        @Override
        public View createItemView(Context context, int position) {
            // Inflates with no parent, so the row's own layout parameters are not applied from the
            // list.
            return LayoutInflater.from(context).inflate(R.layout.pay_address_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return findViews(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object bean) {
            bindAddress(position, holder, (PayAddressModule) bean);
        }

        /**
         * Looks each child view up once per row and keeps it in the holder for later binds.
         */
        public HouseViewHolder findViews(View view) {
            HouseViewHolder holder = new HouseViewHolder(view);
            holder.addressView = (YWTextView) holder.findViewById(R.id.tv_address);
            holder.plotView = (YWTextView) holder.findViewById(R.id.tv_plot);
            holder.statusView = (YWTextView) holder.findViewById(R.id.addStatus);
            holder.selectedView = holder.findViewById(R.id.addSelectedView);
            return holder;
        }

        public void bindAddress(final int position, BaseViewHolder convertView, final PayAddressModule bean) {
            final HouseViewHolder holder = (HouseViewHolder) convertView;
            holder.addressView.setText(bean.getAddressInfo());
            holder.plotView.setText(bean.getHouseInfo());
            // Only the exact text "1" shows the marker; any other value, including null, hides it
            // with GONE.
            if ("1".equals(bean.getIsDefault())) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        }

        class HouseViewHolder extends BaseViewHolder {

            YWTextView addressView;
            YWTextView plotView;
            YWTextView statusView;
            View selectedView;

            public HouseViewHolder(View view) {
                super(view);
            }
        }


    }
}
