/*
 * Attaches a MenuHolder's icon image and item text to the views with matching ids in a menu row.
 * On unbind it clears both fields and its own target, so a repeated unbind throws.
 */
package net.jalmenix.payment.main.electric.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecMenuAdapter$MenuHolder_ViewBinding implements Unbinder {
    private ElecMenuAdapter.MenuHolder target;

    public ElecMenuAdapter$MenuHolder_ViewBinding(ElecMenuAdapter.MenuHolder target, View source) {
        this.target = target;

        // Fails at once if the row has no img_icon view or that view is not an ImageView.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", YWTextView.class);
    }

    @Override
    public void unbind() {
        ElecMenuAdapter.MenuHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.tvItem = null;
    }
}
