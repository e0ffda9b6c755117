/*
 * Connects AreaAdapter's row holder to its layout: the constructor looks up the tv_name view in
 * the row and stores it in the holder, and unbind later clears that field again.
 */
package net.jalmenix.payment.main.address.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class AreaAdapter$AreaViewHolder_ViewBinding implements Unbinder {
    private AreaAdapter.AreaViewHolder target;

    public AreaAdapter$AreaViewHolder_ViewBinding(AreaAdapter.AreaViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", YWTextView.class);
    }

    @Override
    public void unbind() {
        AreaAdapter.AreaViewHolder target = this.target;
        // A second unbind call throws, because the first call has already nulled the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
    }
}
