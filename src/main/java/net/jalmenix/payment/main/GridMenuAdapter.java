/*
 * Adapter for the main screen's grid menu, where each MainActivity.Menu item is shown in a
 * main_grid_menu_item view held by a LeftHolder. createItemView2 inflates the item view and
 * createViewHolder wraps it in a LeftHolder. bindItemView casts the item to Menu and fills the
 * icon, optional tag, name and red dot.
 */
package net.jalmenix.payment.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;

class GridMenuAdapter extends YWBaseAdapter {
    public GridMenuAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindItemView(int position, BaseViewHolder viewHolder, Object menu) {
        // Items in the list must be MainActivity.Menu, otherwise this cast throws
        // ClassCastException.
        bindMenu(position,viewHolder, (MainActivity.Menu) menu);
    }

    @Override
    public View createItemView(Context context, int position) {
        return null;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public View createItemView2(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(context).inflate(R.layout.main_grid_menu_item, viewGroup, false);
    }

    public LeftHolder createHolder(View view) {
        return new LeftHolder(view);
    }

    public void bindMenu(int position, BaseViewHolder vh, MainActivity.Menu menu) {
        // The holder must be one built by createHolder, because bindMenu casts it to LeftHolder.
        LeftHolder holder = (LeftHolder) vh;
        // The icon is loaded only when present; otherwise the view keeps whatever image it already
        // has.
        if (!StringUtils.isEmpty2(menu.icon)) {
            ImageLoader.loadImage(holder.dragImageView, menu.icon);
        }
        // The tag is shown only when non-empty; GONE rather than INVISIBLE lets the layout reclaim
        // its space.
        if (!StringUtils.isEmpty2(menu.tag)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(menu.tag);
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
        holder.textView.setText(menu.name);
        holder.redView.setVisibility(menu.showRed ? View.VISIBLE : View.GONE);
    }

    class LeftHolder extends BaseViewHolder {

        @BindView(R.id.left_menu_icon)
        SimpleDraweeView dragImageView;
        @BindView(R.id.view_red)
        View redView;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.left_menu_tv)
        TextView textView;

        public LeftHolder(View view) {
            super(view);
        }
    }

}
