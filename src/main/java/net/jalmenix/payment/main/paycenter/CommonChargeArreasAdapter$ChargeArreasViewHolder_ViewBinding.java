/*
 * Connects one arrears list row's views to the fields of a CommonChargeAdapter row holder, using
 * Butterknife's Unbinder contract. The constructor looks each view up by id in the inflated row
 * and assigns it to the matching holder field. unbind() later nulls those same fields so the
 * holder no longer references the row's views.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class CommonChargeArreasAdapter$ChargeArreasViewHolder_ViewBinding implements Unbinder {
    private CommonChargeArreasAdapter.ChargeArreasViewHolder target;

    public CommonChargeArreasAdapter$ChargeArreasViewHolder_ViewBinding(CommonChargeArreasAdapter.ChargeArreasViewHolder target, View source) {
        this.target = target;

        // Each lookup is a required binding, so a layout that lacks one of these ids fails here at
        // construction rather than later with a null field.
        target.arreasCheckBox = Utils.findRequiredViewAsType(source, R.id.arreasCheckBox, "field 'arreasCheckBox'", CheckBox.class);
        target.arreasChooseView = Utils.findRequiredView(source, R.id.arreasChooseView, "field 'arreasChooseView'");
        target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tvBillDate, "field 'tvBillDate'", YWTextView.class);
        target.arreasAmount = Utils.findRequiredViewAsType(source, R.id.arreasAmount, "field 'arreasAmount'", YWTextView.class);
        target.penaltyView = Utils.findRequiredView(source, R.id.penaltyView, "field 'penaltyView'");
        target.tvPenalty = Utils.findRequiredViewAsType(source, R.id.tvPenalty, "field 'tvPenalty'", YWTextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", YWTextView.class);
        target.endDateView = Utils.findRequiredView(source, R.id.endDateView, "field 'endDateView'");
        target.tvDaiFuhe = Utils.findRequiredView(source, R.id.tvDaiFuhe, "field 'tvDaiFuhe'");
        target.tvPenaltyHint = Utils.findRequiredViewAsType(source, R.id.tvPenaltyHint, "field 'tvPenaltyHint'", YWTextView.class);
    }

    @Override
    public void unbind() {
        CommonChargeArreasAdapter.ChargeArreasViewHolder target = this.target;
        // The target reference doubles as the bound flag: the first unbind clears it, and a second
        // call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arreasCheckBox = null;
        target.arreasChooseView = null;
        target.tvBillDate = null;
        target.arreasAmount = null;
        target.penaltyView = null;
        target.tvPenalty = null;
        target.tvEndDate = null;
        target.endDateView = null;
        target.tvDaiFuhe = null;
        target.tvPenaltyHint = null;
    }
}
