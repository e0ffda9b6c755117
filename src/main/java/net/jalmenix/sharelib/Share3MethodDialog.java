/*
 * Builds a share dialog with a fixed grid of three targets, labelled "QQ", "微信" and "短信" with
 * matching drawables, above a cancel button. Grid clicks go to the listener handed to
 * setOnItemClickListener, whose position argument indexes the same arrays, so 0 is QQ, 1 is 微信 and
 * 2 is 短信. The listener is read only while onCreateView builds the view, so it must be set before
 * then. The constructor passes false to setCancel, where ShareDialog passes true.
 */
package net.jalmenix.sharelib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.c.a.e.a.b;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;

public class Share3MethodDialog extends b {

    /**
     * Kept index-aligned with shareNames; reordering one without the other mislabels the cells.
     */
    private int[] shareIcons = new int[]{R.drawable.qq, R.drawable.weixin, R.drawable.message};

    private String[] shareNames = new String[]{"QQ", "微信", "短信"};


    private AdapterView.OnItemClickListener itemClickListener;


    public class ShareGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareNames.length;
        }

        @Override
        public Object getItem(int position) {
            return shareNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder itemHolder;
            View view;
            // A recycled cell is reused together with the holder stored in its tag; only new cells
            // are inflated and have their views looked up.
            if (convertView == null) {
                itemHolder = new GridItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_grid_item, parent, false);
                itemHolder.icon = (ImageView) view.findViewById(R.id.iv_share);
                itemHolder.name = (YWTextView) view.findViewById(R.id.tv_share_name);
                view.setTag(itemHolder);
            } else {
                view = convertView;
                itemHolder = (GridItemHolder) view.getTag();
            }
            itemHolder.name.setText(shareNames[position]);
            itemHolder.icon.setBackgroundResource(shareIcons[position]);
            return view;
        }
    }

    class GridItemHolder {

        YWTextView name;

        ImageView icon;
    }

    public Share3MethodDialog(Context context) {
        super(context);
        setCancel(false);
    }

    /**
     * Only stores the listener, so a grid that onCreateView has already built keeps the listener
     * it was given.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_layout, null);
        GridView gridView = (GridView) view.findViewById(R.id.gd_share);
        YWButton yw = (YWButton) view.findViewById(R.id.btn_cancel);
        ShareGridAdapter adapter = new ShareGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        yw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the inherited dismiss, then reports the click to the Sensors Data
                // auto-track helper.
                dismiss();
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
