/*
 * Dialog that lists service charges, one row per map in items. onCreateView inflates the layout,
 * binds listView and attaches a ServiceAdapter over the same list. The adapter inflates a row
 * layout, wraps it in a ServiceViewHolder and writes the map's type and amount values into the
 * row's two text views.
 */
package net.jalmenix.payment.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ServiceChargeDialog extends com.c.a.e.a.a {

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Each map is read only by the keys type and amount, and other keys are ignored; the list is
     * kept by reference and passed to the adapter as is.
     */
    private final List<Map<String, String>> items;

    public ServiceChargeDialog(Context context, List<Map<String, String>> items) {
        super(context);
        this.items = items;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);

        View view = LayoutInflater.from(context).inflate(R.layout.service_charge_dialog_layout, null);
        ButterKnife.bind(this, view);

        ServiceAdapter adapter = new ServiceAdapter(context, items);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    protected class ServiceAdapter extends YWBaseAdapter {

        public ServiceAdapter(Context context, List<Map<String, String>> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.service_charge_dialog_item, null);
        }

        @Override
        public YWBaseAdapter.BaseViewHolder createViewHolder(View convertView) {
            return newViewHolder(convertView);
        }

        @Override
        public void bindItemView(int i, YWBaseAdapter.BaseViewHolder holder, Object object) {
            // The cast is unchecked; an element that is not a Map fails here with
            // ClassCastException.
            bindHolder(i, holder, (Map<String, String>)object);
        }

        public ServiceViewHolder newViewHolder(View convertView) {
            return new ServiceViewHolder(convertView);
        }

        public void bindHolder(int position, YWBaseAdapter.BaseViewHolder holder, Map<String, String> map) {
            ServiceViewHolder vh = (ServiceViewHolder) holder;
            // A map without one of these keys yields null from map.get.
            vh.tvType.setText(map.get("type"));
            vh.tvAmount.setText(map.get("amount"));
        }

        /**
         * The matching ServiceViewHolder binding class fills these two fields from the row view.
         */
        protected class ServiceViewHolder extends BaseViewHolder {
            @BindView(R.id.tv_type)
            YWTextView tvType ;
            @BindView(R.id.tv_amount)
            YWTextView tvAmount ;

            public ServiceViewHolder(View itemView) {
                super(itemView);
            }

        }
    }
}
