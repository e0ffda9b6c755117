/*
 * Lists Province entities by name on top of YWBaseAdapter, using the same row layout as the area
 * and city lists. The base class calls createItemView to inflate each row, createViewHolder to
 * wrap it in an AreaViewHolder, and bindItemView to fill it. These overrides forward to typed
 * helpers, which cast the holder and item and set the row text to the province's name.
 */
package net.jalmenix.payment.main.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.db.entity.Province;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ProvinceAdapter extends YWBaseAdapter {

    public ProvinceAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View createItemView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.area_choose_item, null);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return createProvinceHolder(view);
    }

    @Override
    public void bindItemView(int position, BaseViewHolder baseViewHolder, Object data) {
        // Each item is cast to Province, so the data list must hold only Province objects or a
        // ClassCastException follows.
        bindProvinceItem(position, baseViewHolder, (Province) data);
    }

    public AreaViewHolder createProvinceHolder(View view) {
        return new AreaViewHolder(view);
    }

    public void bindProvinceItem(int position, BaseViewHolder baseViewHolder, Province data) {
        AreaViewHolder holder = (AreaViewHolder)baseViewHolder;
        holder.tvName.setText(data.getName());
    }

    protected class AreaViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_name)
        YWTextView tvName;

        public AreaViewHolder(View view) {
            super(view);
        }
    }
}
