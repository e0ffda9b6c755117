/*
 * Fills GridMenuAdapter.LeftHolder's icon, tag, label and red-dot fields from an item view by id,
 * and each view is required to exist with the stated type. unbind nulls them and may run only
 * once, throwing IllegalStateException on a repeat call.
 */
package net.jalmenix.payment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.payment.R;

public class GridMenuAdapter$LeftHolder_ViewBinding implements Unbinder {
    private GridMenuAdapter.LeftHolder target;

    public GridMenuAdapter$LeftHolder_ViewBinding(GridMenuAdapter.LeftHolder target, View source) {
        this.target = target;

        target.dragImageView = Utils.findRequiredViewAsType(source, R.id.left_menu_icon, "field 'dragImageView'", SimpleDraweeView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.left_menu_tv, "field 'textView'", TextView.class);
        // redView is looked up as a plain View, so no cast is checked, unlike the three typed
        // lookups above.
        target.redView = Utils.findRequiredView(source, R.id.view_red, "field 'redView'");
    }

    @Override
    public void unbind() {
        GridMenuAdapter.LeftHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dragImageView = null;
        target.tvTag = null;
        target.textView = null;
        target.redView = null;
    }
}
