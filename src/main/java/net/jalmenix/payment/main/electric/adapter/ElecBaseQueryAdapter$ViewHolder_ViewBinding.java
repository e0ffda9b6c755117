/*
 * Links an ElecBaseQueryAdapter.ViewHolder's address text, count text and arrow image to the views
 * with matching ids inside a row, and later clears those links. The constructor does the lookups;
 * unbind may follow only once.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecBaseQueryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ElecBaseQueryAdapter.ViewHolder target;

    public ElecBaseQueryAdapter$ViewHolder_ViewBinding(ElecBaseQueryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if source has no tv_address view or it is not a YWTextView; the next two lookups
        // fail the same way for their ids.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
        target.tvElecNum = Utils.findRequiredViewAsType(source, R.id.tv_elec_num, "field 'tvElecNum'", YWTextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        ElecBaseQueryAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddress = null;
        target.tvElecNum = null;
        target.ivArrow = null;
    }
}
