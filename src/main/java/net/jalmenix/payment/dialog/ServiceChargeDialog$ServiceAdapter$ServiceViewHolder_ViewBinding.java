/*
 * Binds a ServiceViewHolder's two text fields to the tv_type and tv_amount views of a list row and
 * clears them again on unbind. A missing view makes the constructor throw, and a second unbind
 * throws IllegalStateException.
 */
package net.jalmenix.payment.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ServiceChargeDialog$ServiceAdapter$ServiceViewHolder_ViewBinding implements Unbinder {

    private ServiceChargeDialog.ServiceAdapter.ServiceViewHolder target;

    public ServiceChargeDialog$ServiceAdapter$ServiceViewHolder_ViewBinding(ServiceChargeDialog.ServiceAdapter.ServiceViewHolder target, View source) {
        this.target = target;
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", YWTextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", YWTextView.class);
    }

    /**
     * No listeners were set, so unbinding only nulls the fields.
     */
    @Override
    public void unbind() {
        ServiceChargeDialog.ServiceAdapter.ServiceViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvType = null;
        target.tvAmount = null;
    }
}
