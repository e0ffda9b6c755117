/*
 * Connects ElecAddressQueryActivity's annotated fields and its addressView click handler to views
 * found in a source view, and undoes that in unbind. Every lookup is a required one, so the
 * constructor fails if the source view lacks any of these ids.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecAddressQueryActivity_ViewBinding implements Unbinder {
    private ElecAddressQueryActivity target;
    private View addressView;

    public ElecAddressQueryActivity_ViewBinding(ElecAddressQueryActivity target, View source) {
        this.target = target;

        // The quoted descriptions appear only in the exception thrown when a required view is
        // missing or has the wrong type.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
        target.tvPlot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tvPlot'", YWTextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", YWTextView.class);
        target.llElec = Utils.findRequiredView(source, R.id.ll_elec, "field 'llElec'");
        addressView = Utils.findRequiredView(source, R.id.addressView, "method 'onClick'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so rapid taps
        // on the address reach onClick once.
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ElecAddressQueryActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind fail here instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddress = null;
        target.tvPlot = null;
        target.listView = null;
        target.emptyView = null;
        target.tvHint = null;
        target.llElec = null;

        // addressView is kept as a field only so that its listener, which holds the activity, can
        // be detached here.
        addressView.setOnClickListener(null);
        addressView = null;
    }
}
