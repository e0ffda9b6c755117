/*
 * Backs a photo grid of path strings with one extra slot after the last photo. getCount adds that
 * slot and getItem returns an empty string for it. bindPhotoItem draws the slot as an add-picture
 * tile, or hides its image when its index equals addPosition. Each real photo shows a close button
 * that removes it by value and refreshes the grid.
 */
package net.jalmenix.payment.main.fix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;

public class PhotoGridAdapter extends YWBaseAdapter {

    /**
     * When the trailing slot's index equals this value, the add tile is hidden. For example, 9
     * hides it once nine photos are held, and the default 0 hides it while the list is empty.
     */
    private int addPosition;

    public PhotoGridAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public void setAddPosition(int addPosition) {
        this.addPosition = addPosition;
    }

    @Override
    public int getCount() {
        // 加1是因为要添加最后的添加的view
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getPhotoAt(position);
    }

    public String getPhotoAt(int position) {
        String ret;
        // With three photos, positions 0 to 2 return their paths and position 3, the extra slot,
        // returns "".
        if (position == dataList.size()) {
            ret = "";
        } else {
            ret = (String) super.getItem(position);
        }
        return ret;
    }

    public void addPhoto(String path) {
        // The slot after the new photo becomes the add tile when notifyDataSetChanged rebinds the
        // grid.
        dataList.add(path);
        notifyDataSetChanged();
    }

    public void removePhoto(String path) {
        // List.remove(Object) drops only the first equal path, so if the same path was added
        // twice, one copy stays.
        dataList.remove(path);
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(Context context, int position) {
        return LayoutInflater.from(context).inflate(R.layout.fix_image_item_grid, null);
    }

    @Override
    public void bindItemView(int position, BaseViewHolder viewHolder, Object objItem) {
        bindPhotoItem(position, viewHolder, (String) objItem);
    }

    @Override
    public YWBaseAdapter.BaseViewHolder createViewHolder(View itemView) {
        return bindViews(itemView);
    }

    class PhotoViewHolder extends BaseViewHolder {
        ImageView photoView;
        YWButton closeButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);

        }
    }

    public PhotoViewHolder bindViews(View item) {
        PhotoViewHolder viewHolder = new PhotoViewHolder(item);
        viewHolder.photoView = (ImageView) findViewById(item, R.id.SimpleDraweeView);
        viewHolder.closeButton = (YWButton) findViewById(item, R.id.btnClose);
        return viewHolder;
    }

    public void bindPhotoItem(int position, YWBaseAdapter.BaseViewHolder viewHolder, final String photo) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        // The trailing slot never gets a close button.
        if (position == dataList.size()) {
            holder.closeButton.setVisibility(View.GONE);
            if (position == addPosition) {

                holder.photoView.setVisibility(View.GONE);
            } else {
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photoView.setBackgroundResource(R.drawable.icon_addpic_unfocused);
                ImageLoader.getInstance().displayImage("", holder.photoView);

            }

        } else {
            holder.photoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(photo, holder.photoView);
            holder.closeButton.setVisibility(View.VISIBLE);
            // Rebound on every bind so the listener removes the path this row shows now, not one
            // from an earlier use of the view.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removePhoto(photo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
