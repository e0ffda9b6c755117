/*
 * Builds a share dialog whose grid lists every platform that ShareSDK.getPlatformList reports,
 * each cell showing an icon and label picked by the platform's name, above a cancel button.
 * ShareGridAdapter fills the YWBaseAdapter hooks: createItemView inflates a cell, createViewHolder
 * looks up its icon and label, and bindItemView sets them for one Platform. The item click
 * listener comes from the two-argument constructor or from setOnItemClickListener and is handed to
 * the grid when onCreateView runs. gridView and cancelButton stay null until onCreateView has run.
 */
package net.jalmenix.sharelib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.c.a.e.a.b;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;

public class ShareDialog extends b {

    GridView gridView;

    YWButton cancelButton;

    private AdapterView.OnItemClickListener itemClickListener;


    public class ShareGridAdapter extends YWBaseAdapter {

        /**
         * Holds the cell's icon and label so that binding does not search the view tree again.
         */
        class PlatformViewHolder extends BaseViewHolder {

            ImageView icon;

            YWTextView name;

            public PlatformViewHolder(View view) {
                super(view);
            }
        }


        public ShareGridAdapter(Context context, List<Platform> collection) {
            super(context, collection);
        }


        /**
         * Delegates to initViewHolder; bindPlatformView depends on this, because it casts every
         * holder to PlatformViewHolder.
         */
        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            return initViewHolder(convertView);
        }

        @Override
        public View createItemView(Context context, int parentWidth) {
            // Inflated with a null root, so the layout attributes on the item's root element get
            // no parent params.
            return LayoutInflater.from(context).inflate(R.layout.share_grid_item, null);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder viewholder, Object entity) {
            // The cast holds because the adapter is built from a List<Platform>.
            bindPlatformView(position, viewholder, (Platform) entity);
        }

        public PlatformViewHolder initViewHolder(View convertView) {
            PlatformViewHolder holder = new PlatformViewHolder(convertView);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.name = (YWTextView) convertView.findViewById(R.id.tv_share_name);
            return holder;
        }

        public void bindPlatformView(int position, BaseViewHolder viewholder, Platform entity) {
            PlatformViewHolder platformViewHolder = (PlatformViewHolder) viewholder;
            // Names are matched exactly, so "Wechat" and "WechatMoments" are distinct; a name
            // outside these five sets neither icon nor label.
            if (entity.getName().equals("SinaWeibo")) {
                platformViewHolder.icon.setBackgroundResource(R.drawable.weibo);
                platformViewHolder.name.setText(R.string.sinaweibo);

            } else if (entity.getName().equals("Wechat")) {
                platformViewHolder.icon.setBackgroundResource(R.drawable.weixin);
                platformViewHolder.name.setText(R.string.wechat);
            } else if (entity.getName().equals("WechatMoments")) {
                platformViewHolder.icon.setBackgroundResource(R.drawable.friendround);
                platformViewHolder.name.setText(R.string.wechatmoments);
            } else if (entity.getName().equals("QQ")) {
                platformViewHolder.icon.setBackgroundResource(R.drawable.qq);
                platformViewHolder.name.setText(R.string.qq);
            } else if (entity.getName().equals("QZone")) {
                platformViewHolder.icon.setBackgroundResource(R.drawable.qqzone);
                platformViewHolder.name.setText(R.string.qzone);
            }
        }
    }

    /**
     * Takes the grid click listener up front; the one-argument constructor leaves it null until
     * setOnItemClickListener is called.
     */
    public ShareDialog(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        setCancel(true);
        this.itemClickListener = itemClickListener;
    }

    public ShareDialog(Context context) {
        super(context);
        setCancel(true);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_layout, null);
        gridView = (GridView) view.findViewById(R.id.gd_share);
        cancelButton = (YWButton) view.findViewById(R.id.btn_cancel);
        // Arrays.asList gives a fixed-size list backed by the array ShareSDK returns, so cells
        // follow that array's order.
        List<Platform> list = Arrays.asList(ShareSDK.getPlatformList());
        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context, list);
        gridView.setAdapter(shareGridAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the click to the Sensors Data auto-track helper after the dialog is
                // dismissed.
                ShareDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }
}
