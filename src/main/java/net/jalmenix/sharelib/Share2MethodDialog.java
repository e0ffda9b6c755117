/*
 * Builds a share dialog whose content is a grid of icon-and-label cells plus a cancel button, with
 * each cell drawn by position from the shareIcons and shareNames arrays. Grid clicks go to
 * itemClickListener. Each call to dismiss, including the cancel button's, notifies dismissListener
 * after the parent's dismiss returns. The constructor is protected, so only subclasses or classes
 * in this package can create the dialog.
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

public class Share2MethodDialog extends b{

    private DismissListener dismissListener;

    /**
     * Caches a cell's views on its tag so recycled cells skip findViewById.
     */
    class GridItemHolder {

        YWTextView name;

        ImageView icon;
    }


    /**
     * Read at the same positions as shareNames, so it must be at least as long; a shorter array
     * makes getView throw ArrayIndexOutOfBoundsException.
     */
    private int [] shareIcons = new int[0];

    private String [] shareNames = new String[0];
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * The parent keeps the context that onCreateView and the adapter inflate from.
     */
    protected Share2MethodDialog(Context context) {
        super(context);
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
                // Resolves to the overriding dismiss below, so the cancel button also fires
                // dismissListener; the click is then reported to the Sensors Data auto-track
                // helper.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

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
            if (convertView == null) {
                itemHolder = new GridItemHolder();
                // Inflates against the grid with attachToRoot false, so the item gets the parent's
                // layout params while the grid itself attaches the view.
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

    @Override
    public void dismiss() {
        // The parent dismisses first, so the listener runs only after that call returns; a null
        // listener is skipped.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
