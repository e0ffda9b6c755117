/*
 * Fills each query row with a charging-pile entry: the label 充电桩 followed by the map's deviceCode,
 * and the map's num with 个 appended. Both go into the shared ViewHolder.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class ElecPileQueryAdapter extends ElecBaseQueryAdapter {
    
    public ElecPileQueryAdapter(Context paramContext, List<Map<String, Object>> paramList) {
        super(paramContext, paramList);
    }
    
    @Override
    public void bindItemView(int paramInt, BaseViewHolder paramBaseViewHolder, Map<String, Object> paramObject) {
        bindPileItem(paramInt, paramBaseViewHolder, (Map)paramObject);
    }
    
    /**
     * For a deviceCode of A01 and a num of 2, the row reads 充电桩A01 and 2个.
     */
    public void bindPileItem(int paramInt, BaseViewHolder paramBaseViewHolder, Map<String, Object> paramMap) {
        ElecBaseQueryAdapter.ViewHolder viewHolder = (ElecBaseQueryAdapter.ViewHolder)paramBaseViewHolder;
        viewHolder.tvAddress.setText("充电桩" + getStringInObjectMap(paramMap, "deviceCode"));
        viewHolder.tvElecNum.setText(getStringInObjectMap(paramMap, "num") + "个");
    }
}
