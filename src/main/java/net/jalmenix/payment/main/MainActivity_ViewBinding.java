/*
 * Binds MainActivity's address, offset-fee, grid menu, title and badge views from the layout, and
 * wires three debounced clicks: the offset button to clickGoOffset, the more button to
 * clickGoMore, and the address row to clickSwitchAddress. Each lookup fails with an error when its
 * id is missing or has the wrong type. unbind clears every field and listener once and throws
 * IllegalStateException on a second call.
 */
package net.jalmenix.payment.main;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * The three clickable views are kept here because unbind must remove their listeners after the
     * target's fields are gone; ll_address has no field on the activity at all.
     */
    private View viewBtnGoOffset;
    private View viewBtnGoMore;
    private View viewLlAddress;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.mLlQsy = Utils.findRequiredViewAsType(source, R.id.ll_qsy, "field 'mLlQsy'", LinearLayout.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
        target.mLlNeedAuth = Utils.findRequiredViewAsType(source, R.id.ll_need_auth, "field 'mLlNeedAuth'", LinearLayout.class);
        target.mLlCanOffset = Utils.findRequiredViewAsType(source, R.id.ll_can_offset, "field 'mLlCanOffset'", LinearLayout.class);
        target.mTvOffsetFee = Utils.findRequiredViewAsType(source, R.id.tv_offset_fee, "field 'mTvOffsetFee'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_go_offset, "field 'mBtnGoOffset' and method 'clickGoOffset'");
        target.mBtnGoOffset = Utils.castView(view, R.id.btn_go_offset, "field 'mBtnGoOffset'", Button.class);
        viewBtnGoOffset = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap runs clickGoOffset once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The view argument is dropped here because these click handlers take no
                // parameters.
                target.clickGoOffset();
            }
        });
        target.mLlCanNotOffset = Utils.findRequiredViewAsType(source, R.id.ll_can_not_offset, "field 'mLlCanNotOffset'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_go_more, "field 'mBtnGoMore' and method 'clickGoMore'");
        target.mBtnGoMore = Utils.castView(view, R.id.btn_go_more, "field 'mBtnGoMore'", Button.class);
        viewBtnGoMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGoMore();
            }
        });
        target.mainGridView = Utils.findRequiredViewAsType(source, R.id.mainGridView, "field 'mainGridView'", GridView.class);
        // news, loginTv, homeTitleIcon and iconOpenDoor are bound as plain View, so no type is
        // checked for them.
        target.news = Utils.findRequiredView(source, R.id.news, "field 'news'");
        target.loginTv = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv'");
        target.homeTitleIcon = Utils.findRequiredView(source, R.id.homeTitleIcon, "field 'homeTitleIcon'");
        target.tvPlotName = Utils.findRequiredViewAsType(source, R.id.tvPlotName, "field 'tvPlotName'", YWTextView.class);
        target.tvImCount = Utils.findRequiredViewAsType(source, R.id.tvImCount, "field 'tvImCount'", YWTextView.class);
        target.iconOpenDoor = Utils.findRequiredView(source, R.id.iconOpenDoor, "field 'iconOpenDoor'");
        // The address row is bound only for its click, with no field assigned.
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'clickSwitchAddress'");
        viewLlAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSwitchAddress();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as cleared before the fields are released.
        this.target = null;

        target.mLlQsy = null;
        target.mTvAddress = null;
        target.mLlNeedAuth = null;
        target.mLlCanOffset = null;
        target.mTvOffsetFee = null;
        target.mBtnGoOffset = null;
        target.mLlCanNotOffset = null;
        target.mBtnGoMore = null;
        target.mainGridView = null;
        target.news = null;
        target.loginTv = null;
        target.homeTitleIcon = null;
        target.tvPlotName = null;
        target.tvImCount = null;
        target.iconOpenDoor = null;

        // The listeners are removed so the views stop holding listeners that capture the activity.
        viewBtnGoOffset.setOnClickListener(null);
        viewBtnGoOffset = null;
        viewBtnGoMore.setOnClickListener(null);
        viewBtnGoMore = null;
        viewLlAddress.setOnClickListener(null);
        viewLlAddress = null;
    }
}
