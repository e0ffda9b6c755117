/*
 * Builds one PopupWindow whose content depends on which set method the caller runs: a house
 * chooser list, a loan calculator form, a six-row option panel, a two-row charge panel, string
 * lists in a list or grid, a caller-supplied adapter, or a wrap-content bubble menu. Each set
 * method inflates a layout into conentView, wires its clicks, and calls a style helper that
 * installs that view and sizes the window, so a set method must run before showPopupWindow or
 * showAsDropDown. Row taps reach the caller either through MenuSelected with the row position or
 * through the shared outOnclickListener. The calculator fields stay null until
 * setCalculatorListener runs, and the dismiss listeners test that field to decide whether to clear
 * the form.
 */
package net.jalmenix.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.R;
import net.jalmenix.lib.bean.ChooseHouseObjBean;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;

/**
 * popWindow弹框
 */
public class ScreeningPopWindow extends PopupWindow {
    /**
     * Kept as an Activity rather than a plain Context because the style helpers read the screen
     * width from its window manager.
     */
    Activity context;
    /**
     * Root of the most recently inflated layout; each set method replaces it, and the style
     * helpers hand it to setContentView.
     */
    private View conentView;
    /**
     * Filled by setCommonListener: commView holds the six clickable rows and chooseView holds the
     * mark image at the same index.
     */
    private View[] commView = new View[6];
    private View[] chooseView = new View[6];
    /**
     * Two rows of the charge panel, filled by setChargeListener; chooseChargeView holds optional
     * marks at matching indexes that payChargeOnItem shows or hides.
     */
    private View[] chargeView = new View[2];

    private View[] chooseChargeView = new View[2];
    /**
     * One caller listener shared by the calculator, six-row and charge panels; each of those set
     * methods overwrites it, so only the last one called receives clicks.
     */
    private View.OnClickListener outOnclickListener;
    /**
     * Null until setCalculatorListener runs; hideKeyboard, both clearing dismiss listeners,
     * showPopupWindow and the delayed handler all test or use it.
     */
    private YWEditText etCalculatorAmount;
    private YWTextView tv_bank_rate;
    private YWTextView tv_yezhu_rate;
    YWTextView tvAppName;
    /**
     * Public so callers can reach the house adapter once setChooseHouseListener has built it; null
     * before that.
     */
    public ChoosehouseAdpter choosehouseAdpter;

    /**
     * Only stores the activity; the window has no content until a set method is called.
     */
    public ScreeningPopWindow(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Shows the house list with currentIndex as the initial selection. A row tap reports its
     * position to menuSelected and records it in the adapter, then closes the window even when
     * menuSelected is null; with a null callback the stored index is left unchanged.
     */
    public void setChooseHouseListener(final ArrayList<ChooseHouseObjBean> list, View.OnClickListener outOnclickListener, final MenuSelected menuSelected, int currentIndex) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.choose_house_popwindow, null);

        popWindowObjStyle();
        ListView lvTopMore = (ListView) conentView.findViewById(R.id.listView);
        choosehouseAdpter = new ChoosehouseAdpter(context, list);
        choosehouseAdpter.setCurrentIndex(currentIndex);
        // setDivider runs before setDividerHeight because ListView resets the divider height to
        // the drawable's intrinsic height when a divider is set, which would undo the 1-pixel
        // height.
        lvTopMore.setDivider(new ColorDrawable(conentView.getResources().getColor(R.color.divider_color)));
        lvTopMore.setDividerHeight(1);
        lvTopMore.setAdapter(choosehouseAdpter);
        // 注册列表项点击事件
        lvTopMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuSelected != null) {
                    menuSelected.menuSelected(position);
                    // changeIndex also redraws the rows; the window closes right after, so the new
                    // index matters the next time this adapter is shown.
                    choosehouseAdpter.changeIndex(position);
                }
                dismiss();
                // Analytics auto-track call; it runs after dismiss and does not affect the
                // selection.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 房贷按钮计算事件
     */
    public void setCalculatorListener(View.OnClickListener outOnclickListener) {
        // Builds the loan calculator form and keeps its amount field and the two rate labels in
        // fields so setRate, getCalculatorAmount and the dismiss listeners can reach them later.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.advance_popwindow, null);
        popWindowStyle();
        etCalculatorAmount = (YWEditText) conentView.findViewById(R.id.etCalculatorAmount);
        SimpleDraweeView sdPK = (SimpleDraweeView) conentView.findViewById(R.id.sdPK);
        tv_bank_rate = (YWTextView) conentView.findViewById(R.id.tv_bank_rate);
        tv_yezhu_rate = (YWTextView) conentView.findViewById(R.id.tv_yezhu_rate);
        tvAppName = (YWTextView) conentView.findViewById(R.id.tvAppName);

        this.outOnclickListener = outOnclickListener;
        // Posts message 0 so that 500 ms later the handler focuses the amount field and toggles
        // the soft keyboard.
        handler.sendEmptyMessageDelayed(0, 500);
        sdPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calculate image hides the keyboard before forwarding the click; with no
                // listener set, the tap is only tracked.
                if (ScreeningPopWindow.this.outOnclickListener != null) {
                    hideKeyboard();
                    ScreeningPopWindow.this.outOnclickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etCalculatorAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action with a listener present is consumed by returning true;
                // other actions fall through to default editor handling. Here the view passed on
                // is the edit field, not the image, so the listener receives a different view
                // depending on which trigger fired.
                if (actionId == EditorInfo.IME_ACTION_DONE) {//申请贷款，收起键盘
                    if (ScreeningPopWindow.this.outOnclickListener != null) {
                        hideKeyboard();

                        ScreeningPopWindow.this.outOnclickListener.onClick(v);
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Needs setCalculatorListener first; before that tvAppName is null.
     */
    public void setAppName(String appName) {
        tvAppName.setText(appName);
    }


    /**
     * 通用pop
     */
    public void setCommonListener(View.OnClickListener outOnclickListener, int viewCount) {
        // Builds the six-row panel. Every row gets payOnItem, which forwards the tapped view to
        // the listener, so the caller tells rows apart by the view itself. The btnEmpty view
        // closes the window.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.common_popuwindow, null);
        conentView.findViewById(R.id.btnEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popWindowStyle();
        View tvChargeCommonView = conentView.findViewById(R.id.tvChargeCommonView);
        View tvTempChargeView = conentView.findViewById(R.id.tvTempChargeView);
        View tvGoldChargeView = conentView.findViewById(R.id.tvGoldChargeView);
        View tvReturnChargeView = conentView.findViewById(R.id.tvReturnChargeView);

        View tvNotOwnerView = conentView.findViewById(R.id.tvNotOwnerView);

        View tvElecChargingView = conentView.findViewById(R.id.tvElecChargingView);

        View isChargeImg = conentView.findViewById(R.id.isChargeImg);

        View isTempChargeImg = conentView.findViewById(R.id.isTempChargeImg);

        View isGoldChargeImg = conentView.findViewById(R.id.isGoldChargeImg);

        View isReturnChargeImg = conentView.findViewById(R.id.isReturnChargeImg);

        View isNotOwnerImg = conentView.findViewById(R.id.isNotOwnerImg);

        View isElecChargingImg = conentView.findViewById(R.id.isElecChargingImg);
        commView[0] = tvChargeCommonView;
        commView[1] = tvTempChargeView;
        commView[2] = tvGoldChargeView;
        commView[3] = tvReturnChargeView;
        commView[4] = tvNotOwnerView;
        commView[5] = tvElecChargingView;
        chooseView[0] = isChargeImg;
        chooseView[1] = isTempChargeImg;
        chooseView[2] = isGoldChargeImg;
        chooseView[3] = isReturnChargeImg;
        chooseView[4] = isNotOwnerImg;
        chooseView[5] = isElecChargingImg;
        this.outOnclickListener = outOnclickListener;
        // All six rows must exist in the layout; an id that is not found leaves a null entry and
        // setOnClickListener throws.
        for (int i = 0; i < commView.length; i++) {
            commView[i].setOnClickListener(payOnItem);
        }
    }


    /**
     * Adapter for plain string rows: the row whose position equals currentIndex gets the red text
     * colour and the rest the title colour; the starting value -1 matches no position, so nothing
     * is highlighted.
     */
    class TopListAdapter extends YWBaseAdapter {
        private int currentIndex = -1;

        public TopListAdapter(Context context, List<String> list) {
            super(context, list);
        }

        /**
         * For use after the list is shown: stores the index and redraws the rows.
         */
        public void changeIndex(int index) {
            currentIndex = index;
            notifyDataSetChanged();
        }

        /**
         * Stores the index without redrawing, for use before the adapter is attached.
         */
        public void setCurrentIndex(int index) {
            currentIndex = index;
        }

        @Override
        public View createItemView(Context context, int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.topmenu_one_text_item, null);
            // Tags the row view with the position it was created for.
            v.setTag(position);
            return v;
        }

        public void bindItemView(int position, BaseViewHolder holder, String obj) {
            LeftHolder rightHolder = (LeftHolder) holder;
            rightHolder.tvName.setText(obj);
            // Both branches set a colour, so a reused row never keeps the highlight of an earlier
            // position.
            if (position == currentIndex) {
                rightHolder.tvName.setTextColor(context.getResources().getColor(R.color.topbar_red_text_color));
            } else {
                rightHolder.tvName.setTextColor(context.getResources().getColor(R.color.tv_color_title));
            }
        }

        @Override
        public LeftHolder createViewHolder(View v) {
            LeftHolder holder = new LeftHolder(v);
            holder.tvName = (TextView) holder.findViewById(R.id.tvName);

            return holder;
        }

        class LeftHolder extends BaseViewHolder {
            TextView tvName;

            public LeftHolder(View view) {
                super(view);
            }
        }

        /**
         * Entry point from the base adapter; items must be Strings or the cast throws
         * ClassCastException.
         */
        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object obj) {
            bindItemView(position, holder, (String) obj);
        }
    }

    /**
     * Grid counterpart of TopListAdapter with the same currentIndex rules: the selected cell gets
     * blue text, a visible check image and the blue_box background, others get the common text
     * colour, an invisible image and a white background.
     */
    class OrderBlueAdapter extends YWBaseAdapter {
        private int currentIndex = -1;

        public OrderBlueAdapter(Context context, List<String> list) {
            super(context, list);
        }

        public void changeIndex(int index) {
            currentIndex = index;
            notifyDataSetChanged();
        }

        public void setCurrentIndex(int index) {
            currentIndex = index;
        }

        @Override
        public View createItemView(Context context, int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.order_menu_item, null);
            v.setTag(position);
            return v;
        }

        @Override
        public LeftHolder createViewHolder(View v) {
            LeftHolder holder = new LeftHolder(v);
            holder.tvName = (TextView) holder.findViewById(R.id.tvName);
            holder.rlMenu = holder.findViewById(R.id.rl_order_menu);
            holder.imgChosen = holder.findViewById(R.id.img_chosen);
            return holder;
        }

        public void bindItemView(int position, BaseViewHolder holder, String obj) {
            LeftHolder rightHolder = (LeftHolder) holder;
            rightHolder.tvName.setText(obj);
            // All three properties are set in both branches, so a reused cell never keeps a stale
            // highlight.
            if (position == currentIndex) {
                rightHolder.tvName.setTextColor(context.getResources().getColor(R.color.topbar_blue_text_color));
                rightHolder.imgChosen.setVisibility(View.VISIBLE);
                rightHolder.rlMenu.setBackgroundResource(R.drawable.blue_box);
            } else {
                rightHolder.tvName.setTextColor(context.getResources().getColor(R.color.tv_color_comm));
                // INVISIBLE rather than GONE keeps the image's space, so selecting a cell does not
                // shift its layout.
                rightHolder.imgChosen.setVisibility(View.INVISIBLE);
                rightHolder.rlMenu.setBackgroundColor(Color.WHITE);
            }
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object obj) {
            // Items must be Strings; any other type throws ClassCastException at this cast.
            bindItemView(position, holder, (String) obj);
        }

        class LeftHolder extends BaseViewHolder {
            TextView tvName;
            View rlMenu;
            View imgChosen;

            public LeftHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * 选项选择
     */
    public void setCommonList(String[] showText, final MenuSelected menuSelected, int currentIndex) {
        // Shows showText as a list with currentIndex highlighted; a tap reports the position,
        // highlights it and closes the window, and with a null menuSelected it only closes.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.common_list_popuwindow, null);
        conentView.findViewById(R.id.btnEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popWindowStyle();
        // 列表
        ListView lvRight = (ListView) conentView.findViewById(R.id.listview);
        // Arrays.asList wraps the array without copying, so later changes to showText appear in
        // the rows on the next redraw.
        final TopListAdapter adapter = new TopListAdapter(context, Arrays.asList(showText));
        adapter.setCurrentIndex(currentIndex);
        lvRight.setAdapter(adapter);
        // 注册列表项点击事件
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuSelected != null) {
                    menuSelected.menuSelected(position);
                    adapter.changeIndex(position);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * 选项选择
     */
    public void setCommonList(YWBaseAdapter commonAdapter, AdapterView.OnItemClickListener onItemClickListener) {
        // Same layout and close button, but the caller supplies both the adapter and the item
        // listener, so a row tap does not dismiss here; the caller's listener must call dismiss if
        // needed.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.common_list_popuwindow, null);
        conentView.findViewById(R.id.btnEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popWindowStyle();
        // 列表
        ListView lvRight = (ListView) conentView.findViewById(R.id.listview);
        lvRight.setAdapter(commonAdapter);
        // 注册列表项点击事件
        lvRight.setOnItemClickListener(onItemClickListener);

    }

    /**
     * 选项选择
     */
    public void setGridGList(String[] showText, final MenuSelected menuSelected, int currentIndex) {
        // Grid version of the string picker using OrderBlueAdapter; the tap rules are the same:
        // report, highlight, then dismiss.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.grid_list_popuwindow, null);
        conentView.findViewById(R.id.btnEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popWindowStyle();
        // 列表
        GridView lvRight = (GridView) conentView.findViewById(R.id.gridView);

        // currentIndex is stored before setAdapter, so the first layout pass already draws the
        // highlight without a redraw.
        final OrderBlueAdapter adapter = new OrderBlueAdapter(context, Arrays.asList(showText));
        adapter.setCurrentIndex(currentIndex);
        lvRight.setAdapter(adapter);

        // 注册列表项点击事件
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuSelected != null) {
                    menuSelected.menuSelected(position);
                    adapter.changeIndex(position);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * 右侧下拉菜单
     *
     * @param showText
     * @param menuSelected
     */
    public void setRightMoreList(String[] showText, final MenuSelected menuSelected) {
        // Bubble menu sized to its content. Unlike the other lists, dismissal happens only when
        // menuSelected is non-null, so with a null callback a tap leaves the menu open.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.layout_right_more, null);

        popWindowBubbleStyle();
        // 右侧二级列表
        ListView lvTopMore = (ListView) conentView.findViewById(R.id.listView);

        // ArrayAdapter given only a layout id needs that layout's root to be a TextView, or it
        // throws when binding a row.
        lvTopMore.setAdapter(new ArrayAdapter<String>(context, R.layout.item_right_more, showText));
        // 注册列表项点击事件
        lvTopMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuSelected != null) {
                    menuSelected.menuSelected(position);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Callback for the list and grid pickers; receives the zero-based position of the tapped row.
     */
    public interface MenuSelected {
        public void menuSelected(int position);
    }

    /**
     * 充值事件
     */
    private View.OnClickListener payOnItem = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Forwards the raw row view so the caller can branch on it; no mark image in
            // chooseView is changed here.
            if (outOnclickListener != null) {
                outOnclickListener.onClick(arg0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    };
    /**
     * 充值事件
     */
    private View.OnClickListener payChargeOnItem = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The row's tag must be a String holding a one-based number; e.g. tag "2" gives index
            // 1, so the second mark is shown and the first hidden. An index outside 0..1 hides
            // every mark, and null marks are skipped.
            int index = StringUtils.toInt((String) view.getTag()) - 1;
            for (int i = 0; i < chargeView.length; i++) {
                if (index == i) {// 操作对应子条目时
                    if (chooseChargeView.length > i && chooseChargeView[i] != null) {
                        chooseChargeView[i].setVisibility(View.VISIBLE);
                    }
                } else {
                    if (chooseChargeView.length > i && chooseChargeView[i] != null) {
                        chooseChargeView[i].setVisibility(View.GONE);
                    }
                }
            }
            if (outOnclickListener != null) {
                outOnclickListener.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };


    /**
     * Builds the two-row charge panel; both rows share payChargeOnItem, which updates the marks
     * before forwarding the click to outOnclickListener.
     */
    public void setChargeListener(View.OnClickListener outOnclickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.charge_popuwindow, null);
        conentView.findViewById(R.id.btnEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popWindowStyle();
        View tvChargeQueryView = conentView.findViewById(R.id.tvChargeQueryView);
        View tvRecordView = conentView.findViewById(R.id.tvRecordView);
        chargeView[0] = tvChargeQueryView;
        chargeView[1] = tvRecordView;

        this.outOnclickListener = outOnclickListener;
        for (int i = 0; i < chargeView.length; i++) {
            chargeView[i].setOnClickListener(payChargeOnItem);
        }
    }

    // 收起键盘
    private void hideKeyboard() {
        // Uses the amount field's window token; the catch logs failures instead of letting them
        // escape the click or dismiss path.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etCalculatorAmount.getWindowToken(), 0);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void popWindowStyle() {
        // Width is the full display width; the MATCH_PARENT height set below is replaced on API 24
        // and above when showAsDropDown runs.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // Must run after conentView is inflated, since it installs that view.
        this.setContentView(conentView);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the amount field take keyboard input; together with outside-touchable and
        // the background drawable below, taps outside and the back key close the window.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        // Each call replaces the earlier dismiss listener. The check is on the calculator field,
        // not on the current layout, so once setCalculatorListener has run, later layouts also
        // clear the amount and reset both rates to the placeholder setRate uses.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (etCalculatorAmount != null) {
                    hideKeyboard();
                    etCalculatorAmount.setText("");
                    tv_yezhu_rate.setText("- -");
                    tv_bank_rate.setText("- -");
                }
            }
        });
    }

    /**
     * Full-width window whose height is a quarter of the width, e.g. 1080 pixels wide gives 270
     * high, with an empty dismiss listener that replaces any earlier one.
     */
    private void popWindowSpecStyle() {
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        this.setWidth(width);
        this.setHeight(width / 4);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Same sizing from a given width, e.g. 800 gives 200; it neither installs conentView nor reads
     * the display.
     */
    private void popWindowSpecStyle(int width) {
        this.setWidth(width);
        this.setHeight(width / 4);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Public: resizes to full width and MATCH_PARENT height without touching the content view or
     * the dismiss listener.
     */
    public void setPopUpCommonStyle() {
        this.setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 弹出类似气泡位置
     */
    private void popWindowBubbleStyle() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT in both dimensions, so the bubble fits its
        // list; on API 24 and above the showAsDropDown override still replaces the height.
        this.setContentView(conentView);
        this.setWidth(-2);
        this.setHeight(-2);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        // Same calculator reset as in popWindowStyle.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (etCalculatorAmount != null) {
                    hideKeyboard();
                    etCalculatorAmount.setText("");
                    tv_yezhu_rate.setText("- -");
                    tv_bank_rate.setText("- -");
                }
            }
        });
    }

    /**
     * 选择对象弹窗
     */
    public void popWindowObjStyle() {
        // Public style for the house chooser: full width, no height set here, and a dismiss
        // listener that calls hideKeyboard unconditionally.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        this.setWidth(width);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // hideKeyboard is called even for the house-chooser layout. It relies on the catch
                // in hideKeyboard when no calculator field exists.
                hideKeyboard();
            }
        });
    }

    /**
     * Returns null before setCalculatorListener.
     */
    public YWEditText getEtCalculatorAmount() {
        return etCalculatorAmount;
    }

    /**
     * Needs setCalculatorListener first; the trimmed text is passed to
     * StringUtils.formatTwoDecimals.
     */
    public String getCalculatorAmount() {
        return StringUtils.formatTwoDecimals(etCalculatorAmount.getText().toString().trim());
    }

    /**
     * The first argument goes to tv_yezhu_rate and the second to tv_bank_rate; text rejected by
     * StringUtils.isInvalidText shows as the "- -" placeholder. Needs setCalculatorListener first.
     */
    public void setRate(String yezhu_rate, String bank_rate) {
        tv_bank_rate.setText(StringUtils.isInvalidText(bank_rate) ? "- -" : bank_rate);
        tv_yezhu_rate.setText(StringUtils.isInvalidText(yezhu_rate) ? "- -" : yezhu_rate);
    }

    /**
     * Acts as a toggle: a call while shown hides the keyboard and closes the window. Before
     * showing, the keyboard is toggled only when the calculator field exists, and the x offset is
     * the anchor's layout-params width value.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            if (etCalculatorAmount != null) {
                toggleKeyboard();
            }
            this.showAsDropDown(parent, parent.getLayoutParams().width, 0);
        } else {
            hideKeyboard();
            this.dismiss();
        }
    }

    /**
     * Created with the looper of the thread that constructs this window; its only message comes
     * from setCalculatorListener. With no calculator field the message is consumed and nothing
     * happens.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (etCalculatorAmount != null) {
                etCalculatorAmount.requestFocus();
                etCalculatorAmount.setFocusable(true);
                etCalculatorAmount.setFocusableInTouchMode(true);
                toggleKeyboard();
            }
            return true;
        }
    });

    /**
     * toggleSoftInput flips the keyboard state, so a call while the keyboard is up hides it;
     * HIDE_NOT_ALWAYS keeps a keyboard that was forced open with SHOW_FORCED from being hidden by
     * the toggle.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above the height becomes the space between the anchor's visible bottom
        // edge and the screen bottom; e.g. a screen 1920 pixels high with the anchor bottom at 300
        // gives 1620. This overrides whatever height a style helper set.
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
        // Same height rule as the one-argument overload; xoff and yoff are passed through
        // unchanged and do not enter the height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Static, so it holds no reference to the window; items must be ChooseHouseObjBean, and each
     * row shows getRealName.
     */
    public static class ChoosehouseAdpter extends YWBaseAdapter {

        /**
         * Starts at -1, which matches no row; setCurrentIndex stores without redrawing,
         * changeIndex stores and redraws.
         */
        private int currentIndex = -1;

        public ChoosehouseAdpter(Context context, List list) {
            super(context, list);
        }


        public void changeIndex(int index) {
            currentIndex = index;
            notifyDataSetChanged();
        }

        public void setCurrentIndex(int index) {
            currentIndex = index;
        }

        @Override
        public View createItemView(Context context, int arg1) {
            View v = LayoutInflater.from(context).inflate(R.layout.choose_house_obj_item, null);
            v.setTag(arg1);
            return v;
        }

        @Override
        public ChooseHouseHolder createViewHolder(View v) {
            ChooseHouseHolder holder = new ChooseHouseHolder(v);
            holder.tvName = (TextView) holder.findViewById(R.id.tvHouseName);

            return holder;
        }

        public void bindItemView(int pos, BaseViewHolder holder, ChooseHouseObjBean obj) {
            ChooseHouseHolder leftHolder = (ChooseHouseHolder) holder;
            ChooseHouseObjBean bean = obj;

            leftHolder.tvName.setText(bean.getRealName());
        }

        @Override
        public void bindItemView(int pos, BaseViewHolder holder, Object obj) {
            // Entry point from the base adapter; an item of another type throws ClassCastException
            // at this cast.
            bindItemView(pos, holder, (ChooseHouseObjBean) obj);
        }

        class ChooseHouseHolder extends BaseViewHolder {
            TextView tvName;

            public ChooseHouseHolder(View view) {
                super(view);
            }
        }
    }
}
