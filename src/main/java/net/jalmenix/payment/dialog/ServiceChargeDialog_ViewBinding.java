/*
 * Binds ServiceChargeDialog's listView field to the listView view of its layout and nulls it on
 * unbind; binding throws at once if the view is missing, and a second unbind throws
 * IllegalStateException.
 */
package net.jalmenix.payment.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class ServiceChargeDialog_ViewBinding implements Unbinder {

    private ServiceChargeDialog target;

    public ServiceChargeDialog_ViewBinding(ServiceChargeDialog target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        ServiceChargeDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
    }
}
