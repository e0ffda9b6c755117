/*
 * Binds the cardView and sendAmountTv fields of PayDoneActivity by view id. Each lookup throws if
 * its view is missing or has the wrong type.
 */
package net.jalmenix.payment.main.pay;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class PayDoneActivity_ViewBinding implements Unbinder {
    private PayDoneActivity target;

    public PayDoneActivity_ViewBinding(PayDoneActivity target, View source) {
        this.target = target;

        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", LinearLayout.class);
        target.sendAmountTv = Utils.findRequiredViewAsType(source, R.id.sendAmountTv, "field 'sendAmountTv'", YWTextView.class);
    }

    @Override
    public void unbind() {
        PayDoneActivity target = this.target;
        // A second unbind throws, because the target reference is cleared here. The two fields are
        // then nulled so the views are not held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.sendAmountTv = null;
    }
}
