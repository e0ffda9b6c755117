/*
 * Adapter for a list of CarInfo plates in which unbound plates show a delete control. A delete
 * click only reports the car and its bind-time position to an OnItemDeleteListener. The caller
 * decides whether to call removeCar, which drops the item from dataList and refreshes.
 * getAllPlates and getUnboundPlates turn the current list into comma-separated plate strings.
 */
package net.jalmenix.payment.main.cardsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.caradd.CarInfo;
import net.jalmenix.payment.R;

public class MyCardItemAdapter extends YWBaseAdapter<CarInfo> {

    ItemHolder holder;

    /**
     * Optional. When it is unset, delete clicks are only tracked for analytics.
     */
    OnItemDeleteListener deleteListener;

    @Override
    public void bindItemView(int position, BaseViewHolder holder, CarInfo object) {

        bindCarItem(position, holder, object);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return createItemHolder(itemView);
    }

    /**
     * Joins every plate with commas and no trailing comma. An empty list gives an empty string.
     */
    public String getAllPlates() {
        String result = "";
        if (!StringUtils.isEmpty2(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                result += dataList.get(i).getLicensePlate();
                if (i < dataList.size() - 1) {
                    result += ",";
                }
            }
        }
        return result;
    }

    /**
     * Appends each unbound plate with a comma, then trims the last comma. For A (unbound), B
     * (bound), C (unbound), it builds "A,C," and returns "A,C".
     */
    public String getUnboundPlates() {
        String result = "";
        if (!StringUtils.isEmpty2(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (!dataList.get(i).isBind()) {
                    result += dataList.get(i).getLicensePlate();
                    result += ",";
                }
            }
            if (result.endsWith(",")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    public void setHolder(ItemHolder holder) {
        this.holder = holder;
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public MyCardItemAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    /**
     * Removes the first element equal to info and redraws. A car not in the list leaves it
     * unchanged but still triggers a refresh.
     */
    public void removeCar(CarInfo info) {
        dataList.remove(info);
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(Context context, int pos) {
        View root = LayoutInflater.from(context).inflate(R.layout.change_carnum_show_item_layout, null);
        return root;
    }

    public ItemViewHolder createItemHolder(View view) {
        ItemViewHolder viewHolder = new ItemViewHolder(view);

        viewHolder.plateView = (YWTextView) findViewById(view, R.id.tvCarNum);

        viewHolder.deleteView = findViewById(view, R.id.itemDelete);

        return viewHolder;
    }

    public void bindCarItem(final int position, BaseViewHolder baseViewHolder, final CarInfo carInfo) {

        final ItemViewHolder viewHolder = (ItemViewHolder) baseViewHolder;

        viewHolder.plateView.setText(carInfo.getLicensePlate());

        // Bound plates cannot be deleted here, so their delete view is hidden.
        if (carInfo.isBind()) {
            viewHolder.deleteView.setVisibility(View.GONE);
        }
        else {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            // The listener reports the position captured when this row was bound.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(carInfo, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    class ItemViewHolder extends BaseViewHolder {
        YWTextView plateView;
        View deleteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemDeleteListener {
        public void onItemDelete(CarInfo carInfo, int position);
    }

    public interface ItemHolder {
    }


}
