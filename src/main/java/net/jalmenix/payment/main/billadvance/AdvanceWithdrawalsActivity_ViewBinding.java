/*
 * Wires AdvanceWithdrawalsActivity to its layout. The constructor finds the five views the
 * activity uses, stores them in its fields, and attaches click listeners to the all-amount text
 * and the confirm button that call tvAllAmount and btnConfirm. The two clickable views are kept
 * here so that unbind can detach their listeners; unbind clears the activity's fields and
 * listeners and can run only once.
 */
package net.jalmenix.payment.main.billadvance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class AdvanceWithdrawalsActivity_ViewBinding implements Unbinder {
    private AdvanceWithdrawalsActivity target;

    private View allAmountView;

    private View confirmView;

    public AdvanceWithdrawalsActivity_ViewBinding(AdvanceWithdrawalsActivity target, View source) {
        this.target = target;

        target.tvExtractType = Utils.findRequiredViewAsType(source, R.id.tvExtractType, "field 'tvExtractType'", YWTextView.class);
        target.tvCanAmount = Utils.findRequiredViewAsType(source, R.id.tvCanAmount, "field 'tvCanAmount'", YWTextView.class);
        target.etWithAmount = Utils.findRequiredViewAsType(source, R.id.etWithAmount, "field 'etWithAmount'", YWEditText.class);
        target.bankCardList = Utils.findRequiredViewAsType(source, R.id.bankCardList, "field 'bankCardList'", ListView.class);
        target.llCard = Utils.findRequiredViewAsType(source, R.id.llCard, "field 'llCard'", LinearLayout.class);
        View view;
        // Each required lookup throws if the id is missing from the layout, and the message names
        // the field or method that needed it.
        view = Utils.findRequiredView(source, R.id.tvAllAmount, "method 'tvAllAmount'");
        allAmountView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a quick double tap on
        // confirm from calling btnConfirm twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tvAllAmount();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'btnConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        AdvanceWithdrawalsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvExtractType = null;
        target.tvCanAmount = null;
        target.etWithAmount = null;
        target.bankCardList = null;
        target.llCard = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity after unbind.
        allAmountView.setOnClickListener(null);
        allAmountView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
