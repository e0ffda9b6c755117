/*
 * Builds a row of dropdown menu headers from a list of names and matching option arrays, and opens
 * a TopListMenuPopWindow under whichever header is tapped. Each header's popup is created on its
 * first tap and cached in popWindowMap by its index. Every tap first dismisses any open popup.
 * Choosing an option reports the menu and option indices to the MenuSelected callback and, when a
 * callback is set, shows the chosen option as the header text.
 */
package net.jalmenix.lib.widget.toplistmenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalmenix.lib.R;
import net.jalmenix.lib.widget.YWTextView;

public class TopListMenu extends LinearLayout {

    /**
     * Cached popups keyed by the menu index as a string, e.g. "0" for the first header; filled
     * lazily by the click handler and emptied by setMenus.
     */
    Map<String, TopListMenuPopWindow> popWindowMap = new HashMap<String, TopListMenuPopWindow>();

    Context context;

    LinearLayout parentView;

    public TopListMenu(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public TopListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public TopListMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    /**
     * Runs from every constructor, so parentView exists before setMenus adds headers to it.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.top_list_menu, this);
        parentView = (LinearLayout) findViewById(R.id.parentView);
    }

    /**
     * 设置菜单和列表项
     *
     * @param activity  用于设置全局
     * @param menuNames 菜单的名称
     * @param array     菜单的列表项
     */

    public void setMenus(final Activity activity, final MenuSelected menuSelected, final String[] menuNames, final String[]... array) {
        // Clearing the views and the popup cache together lets setMenus be called again; otherwise
        // a popup built from the old arrays would be reused for the new header at the same index.
        parentView.removeAllViews();
        popWindowMap.clear();
        // One header per option array; menuNames must hold at least array.length names, or
        // menuNames[i] throws. With no arrays the row stays empty.
        for (int i = 0; i < array.length; i++) {
            final int finalI = i;

            final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.top_list_menu_item, null);
            // Weight 1 on every item splits parentView's space evenly, e.g. three menus get a
            // third each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            itemView.setLayoutParams(layoutParams);

            final View view = itemView.findViewById(R.id.tvDivider);
            // Only the last header hides its divider, so dividers appear between headers but not
            // after the last one.
            if (i == array.length - 1) {
                view.setVisibility(GONE);
            }
            parentView.addView(itemView);

            //设置菜单名称
            final YWTextView tvName = (YWTextView) itemView.findViewById(R.id.tvName);
            tvName.setText(menuNames[i]);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopListMenuPopWindow popupWindow = popWindowMap.get(Integer.toString(finalI));

                    // Every showing popup is dismissed, this header's own included, before this
                    // header's popup is shown below.
                    Iterator<String> keys = popWindowMap.keySet().iterator();
                    while (keys.hasNext()) {
                        TopListMenuPopWindow temp = popWindowMap.get(keys.next());
                        if (temp != null && temp.isShowing()) {
                            temp.dismiss();
                        }
                    }

                    // First tap on this header builds the popup, wires its callbacks and caches
                    // it; later taps reuse it and keep its checked option.
                    if (popupWindow == null) {
                        popupWindow = new TopListMenuPopWindow(activity);
                        popupWindow.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes array[finalI], the same list that was passed to
                                // setList for this popup.
                                if (menuSelected != null) {
                                    menuSelected.onMenuSelected(finalI, position);
                                    tvName.setText(array[finalI][position]);
                                }
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                            }
                        });
                        // Clears the header's selected state however the popup closes, by an
                        // option tap or an outside touch.
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                tvName.setSelected(false);
                            }
                        });
                        popupWindow.setList(array[finalI]);
                        popWindowMap.put(Integer.toString(finalI), popupWindow);
                    }

                    tvName.setSelected(true);
                    popupWindow.showPopupWindow(itemView);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * menuIndex is the header's position in the arrays given to setMenus; itemIndex is the
     * option's position in that header's list.
     */
    public interface MenuSelected {
        void onMenuSelected(int menuIndex, int itemIndex);
    }

}
