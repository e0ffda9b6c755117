/*
 * Fills each row of the shared query list with an address entry: the map's address value goes into
 * the address text, and its num value with 个 appended goes into the count text.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class ElecAddressQueryAdapter extends ElecBaseQueryAdapter {
    
    public ElecAddressQueryAdapter(Context paramContext, List<Map<String, Object>> paramList) {
        super(paramContext, paramList);
    }
    
    @Override
    public void bindItemView(int paramInt, BaseViewHolder paramBaseViewHolder, Map<String, Object> paramObject) {
        bindAddressItem(paramInt, paramBaseViewHolder, (Map)paramObject);
    }
    
    /**
     * The holder is cast to ElecBaseQueryAdapter.ViewHolder, so it must come from the parent's
     * createViewHolder; a num of 3 shows as 3个.
     */
    public void bindAddressItem(int paramInt, BaseViewHolder paramViewHolder, Map<String, Object> paramMap) {
        ElecBaseQueryAdapter.ViewHolder holder = (ElecBaseQueryAdapter.ViewHolder)paramViewHolder;
        holder.tvAddress.setText(getStringInObjectMap(paramMap, "address"));
        holder.tvElecNum.setText(getStringInObjectMap(paramMap, "num") + "个");
    }
    
}
