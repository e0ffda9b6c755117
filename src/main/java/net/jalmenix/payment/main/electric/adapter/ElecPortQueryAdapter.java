/*
 * Fills each query row with a port entry. The title is 插孔 plus the map's partCode, and the second
 * text is the status value looked up in the portStatus dictionary. The status also sets the
 * arrow's visibility and that text's colour.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

import net.jalmenix.payment.R;
import net.jalmenix.payment.data.DictInfo;

public class ElecPortQueryAdapter extends ElecBaseQueryAdapter {
    
    public ElecPortQueryAdapter(Context paramContext, List<Map<String, Object>> paramList) {
        super(paramContext, paramList);
    }
    
    @Override
    public void bindItemView(int paramInt, BaseViewHolder paramBaseViewHolder, Map<String, Object> paramObject) {
        bindPortItem(paramInt, paramBaseViewHolder, (Map)paramObject);
    }
    
    public void bindPortItem(int paramInt, BaseViewHolder paramBaseViewHolder, Map<String, Object> paramMap) {
        ElecBaseQueryAdapter.ViewHolder holder = (ElecBaseQueryAdapter.ViewHolder)paramBaseViewHolder;
        holder.tvAddress.setText("插孔" + getStringInObjectMap(paramMap, "partCode"));
        String status = getStringInObjectMap(paramMap, "status");
        // Only the exact string 01 shows the arrow and uses the red colour; any other value, null
        // included, hides the arrow with GONE and uses the hint colour. Both branches set both
        // properties, so a reused holder never keeps the previous row's look.
        if ("01".equals(status)) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.tvElecNum.setTextColor(context.getResources().getColor(R.color.topbar_red_text_color));
        }
        else {
            holder.ivArrow.setVisibility(View.GONE);
            holder.tvElecNum.setTextColor(context.getResources().getColor(R.color.tv_color_hint));
        }
        // The text shown is the dictionary name for the raw status code, not the code itself.
        holder.tvElecNum.setText(DictInfo.getInstance().getName("portStatus",  status));
    }
    
}
