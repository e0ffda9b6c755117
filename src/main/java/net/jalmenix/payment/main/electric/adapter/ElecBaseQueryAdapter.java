/*
 * Supplies the row view and holder shared by the address, pile and port query adapters, and leaves
 * bindItemView to each subclass. createItemView inflates elec_query_list_item, and
 * createViewHolder wraps that view in a ViewHolder whose address text, count text and arrow image
 * the subclasses fill for each row.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public abstract class ElecBaseQueryAdapter extends YWBaseAdapter<Map<String, Object>> {
    
    public ElecBaseQueryAdapter(Context paramContext, List<Map<String, Object>> paramList) {
        super(paramContext, paramList);
    }
    
    @Override
    public View createItemView(Context paramContext, int paramInt) {
        return LayoutInflater.from(paramContext).inflate(R.layout.elec_query_list_item, null);
    }
    
    @Override
    public BaseViewHolder createViewHolder(View paramView) {
        return newViewHolder(paramView);
    }
    
    /**
     * Subclasses cast the holder back to ViewHolder in their bind methods, so an override must
     * still return a ViewHolder.
     */
    public ViewHolder newViewHolder(View paramView) {
        return new ViewHolder(paramView);
    }
    
    /**
     * The field names match the ids that the binding class looks up, and the fields are
     * package-private so that class can assign them.
     */
    protected class ViewHolder extends BaseViewHolder {
        
        @BindView(R.id.tv_address)
        YWTextView tvAddress;
        
        @BindView(R.id.tv_elec_num)
        YWTextView tvElecNum;
        
        @BindView(R.id.ivArrow)
        ImageView ivArrow;
        
        public ViewHolder(View paramView) {
            super(paramView);
        }
    }
    
}
