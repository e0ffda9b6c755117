/*
 * Shows menu entries: each row inflates elec_menu_item, gets a MenuHolder, and is filled from an
 * ElecMenuBean whose icon resource becomes the image background and whose label becomes the text.
 * The class extends the raw YWBaseAdapter type, so items arrive as Object and are cast in
 * bindItemView.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecMenuAdapter extends YWBaseAdapter {
    
    /**
     * Passes null for both the context and the list to the parent. Because the constructor is
     * protected, only this package or a subclass can call it.
     */
    protected ElecMenuAdapter() {
        super(null, null);
    }
    
    @Override
    public View createItemView(Context paramContext, int paramInt) {
        return LayoutInflater.from(paramContext).inflate(R.layout.elec_menu_item, null);
    }
    
    @Override
    public BaseViewHolder createViewHolder(View paramView) {
        return newMenuHolder(paramView);
    }
    
    @Override
    public void bindItemView(int paramInt, BaseViewHolder paramBaseViewHolder, Object paramObject) {
        // Any item that is not an ElecMenuBean throws ClassCastException here.
        bindMenuItem(paramInt, paramBaseViewHolder, (ElecMenuBean)paramObject);
    }
    
    public MenuHolder newMenuHolder(View paramView) {
        return new MenuHolder(paramView);
    }
    
    /**
     * The holder must be a MenuHolder made by createViewHolder, or the cast fails.
     */
    public void bindMenuItem(int paramInt, BaseViewHolder paramBaseViewHolder, ElecMenuBean paramElecMenuBean) {
        MenuHolder holder = (MenuHolder)paramBaseViewHolder;
        holder.imgIcon.setBackgroundResource(paramElecMenuBean.getIconId());
        holder.tvItem.setText(paramElecMenuBean.getMenuItem());
    }
    
    protected class MenuHolder extends BaseViewHolder {
        
        @BindView(R.id.tv_item)
        YWTextView tvItem;
        
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        
        public MenuHolder(View paramView) {
            super(paramView);
        }
    }
}
