/*
 * Butter Knife binding for the three-column house row: the constructor fills the holder's three
 * YWTextView fields from the row view by id, and unbind sets them back to null.
 */
package net.jalmenix.payment.main.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ChooseHouseActivity$ChooseHouseListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseHouseActivity.ChooseHouseListAdapter.ViewHolder target;

    public ChooseHouseActivity$ChooseHouseListAdapter$ViewHolder_ViewBinding(ChooseHouseActivity.ChooseHouseListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is of another type, and its
        // message names the field.
        target.tvFirstHouse = Utils.findRequiredViewAsType(source, R.id.tv_first_house, "field 'tvFirstHouse'", YWTextView.class);
        target.tvSencondHouse = Utils.findRequiredViewAsType(source, R.id.tv_second_house, "field 'tvSencondHouse'", YWTextView.class);
        target.tvThirdHouse = Utils.findRequiredViewAsType(source, R.id.tv_third_house, "field 'tvThirdHouse'", YWTextView.class);
    }

    @Override
    public void unbind() {
        ChooseHouseActivity.ChooseHouseListAdapter.ViewHolder target = this.target;
        // A second unbind throws, since the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFirstHouse = null;
        target.tvSencondHouse = null;
        target.tvThirdHouse = null;
    }
}
