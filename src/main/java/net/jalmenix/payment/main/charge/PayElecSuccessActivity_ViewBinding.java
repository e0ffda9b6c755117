/*
 * Connects PayElecSuccessActivity to its layout. The constructor looks up each view by id and
 * assigns it to the matching activity field, then attaches a debouncing click listener to the
 * confirm button that calls the activity's click method. unbind reverses this by nulling every
 * field, removing the listener and dropping the stored target, so the activity's views must not be
 * used after it.
 */
package net.jalmenix.payment.main.charge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class PayElecSuccessActivity_ViewBinding implements Unbinder {
    private PayElecSuccessActivity target;

    /**
     * Kept so that unbind can remove the click listener set in the constructor.
     */
    private View btnConfirm;

    public PayElecSuccessActivity_ViewBinding(final PayElecSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", YWTextView.class);
        target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.payDate, "field 'tvPayDate'", YWTextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", YWTextView.class);
        target.llGoods = Utils.findRequiredView(source, R.id.ll_goods, "field 'llGoods'");
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
        target.tvGoodsMsg = Utils.findRequiredViewAsType(source, R.id.tv_goods_msg, "field 'tvGoodsMsg'", YWTextView.class);
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'click'");
        btnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click();
            }
        });
    }

    @Override
    public void unbind() {
        PayElecSuccessActivity target = this.target;
        // Unbinding twice throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPayAmount = null;
        target.tvPayDate = null;
        target.tvTotalAmount = null;
        target.llGoods = null;
        target.listView = null;
        target.tvGoodsMsg = null;

        btnConfirm.setOnClickListener(null);
        btnConfirm = null;
    }
}
