/*
 * Shows one header's options as a full-width dropdown list and marks the last chosen option with a
 * check image. setList must run before the first show, because it builds the content view, list
 * and adapter. After that, showPopupWindow drops the window below an anchor view. Tapping an
 * option records its index in currentIndex, passes the event to the listener from
 * setItemClickListener, and dismisses the window.
 */
package net.jalmenix.lib.widget.toplistmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.R;
import net.jalmenix.lib.widget.YWTextView;

class TopListMenuPopWindow extends PopupWindow {

    /**
     * Position of the checked option, read by SelectAdapter when binding rows; it starts at 0, so
     * the first option is checked before any choice is made.
     */
    int currentIndex = 0;

    Activity context;
    AdapterView.OnItemClickListener itemClickListener;

    TopListMenuPopWindow(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API level 24 the height is set explicitly to the space between the anchor's bottom
        // edge and the bottom of the screen. For example, a display 1920 pixels high with the
        // anchor ending at 300 gives a height of 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Applies the same height rule as the one-argument overload, for callers that pass
        // offsets.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }


    public void setList(String[] contentList) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_list_menu_pop_layout, null);
        // The popup uses the full display width, so it spans the screen whatever the anchor's
        // width.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        setWidth(width);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Being focusable and touchable outside lets a touch outside the window dismiss it,
        // together with the transparent background set below.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        ListView lv = (ListView) contentView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // currentIndex is updated before the listener runs and before dismissal, so the
                // next time the rows are bound this option gets the check image.
                currentIndex = position;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Arrays.asList wraps contentList without copying it, so the adapter reads the caller's
        // array.
        List<String> lstDir = Arrays.asList(contentList);
        SelectAdapter adapter = new SelectAdapter(context, lstDir);
        lv.setAdapter(adapter);
    }

    /**
     * 注册点击事件
     */
    void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * Acts as a toggle: shows the window under view when it is hidden, and closes it otherwise.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    class SelectAdapter extends YWBaseAdapter<String> {

        SelectAdapter(Context context, List<String> nodeList) {
            super(context, nodeList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.top_list_menu_list_item, null);
        }

        @Override
        public ListHolder createViewHolder(View view) {
            ListHolder temp = new ListHolder(view);
            temp.tvName = (YWTextView) findViewById(view, R.id.tvName);
            temp.isCheckImg = findViewById(view, R.id.isCheckImg);
            return temp;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, String text) {
            ListHolder holder1 = (ListHolder) holder;
            holder1.tvName.setText(text);
            // Only the row at currentIndex shows the check image; the other rows use GONE, so the
            // image takes no space.
            if (position == currentIndex) {
                holder1.isCheckImg.setVisibility(View.VISIBLE);
            } else {
                holder1.isCheckImg.setVisibility(View.GONE);
            }

        }

        class ListHolder extends BaseViewHolder {

            YWTextView tvName;
            View isCheckImg;

            ListHolder(View parent) {
                super(parent);
            }
        }

    }
}
