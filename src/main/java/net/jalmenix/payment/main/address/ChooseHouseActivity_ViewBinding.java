/*
 * Butter Knife binding for ChooseHouseActivity: the constructor assigns listView, tvTitle,
 * etSearch and btnCancle by id. It also wires debounced clicks on btnCancle and empty_view to the
 * activity's btnCancle() and click(), both of which finish it; unbind reverses all of this.
 */
package net.jalmenix.payment.main.address;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ChooseHouseActivity_ViewBinding implements Unbinder {
    private ChooseHouseActivity target;

    /**
     * The clicked views are kept here so that unbind can remove their listeners; empty_view has no
     * field on the activity.
     */
    private View btnCancleView;

    private View emptyView;

    public ChooseHouseActivity_ViewBinding(final ChooseHouseActivity target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", YWTextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", YWEditText.class);
        view = Utils.findRequiredView(source, R.id.btnCancle, "field 'btnCancle' and method 'btnCancle'");
        target.btnCancle = Utils.castView(view, R.id.btnCancle, "field 'btnCancle'", YWButton.class);
        btnCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnCancle();
            }
        });
        view = Utils.findRequiredView(source, R.id.empty_view, "method 'click'");
        emptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click();
            }
        });
    }

    @Override
    public void unbind() {
        ChooseHouseActivity target = this.target;
        // A second unbind throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvTitle = null;
        target.etSearch = null;
        target.btnCancle = null;

        // The listeners are detached so that the views no longer call into the activity after
        // unbinding.
        btnCancleView.setOnClickListener(null);
        btnCancleView = null;
        emptyView.setOnClickListener(null);
        emptyView = null;
    }
}
