/*
 * Connects CommenMoneyDialog's annotated fields to views in the inflated layout and routes both
 * buttons to its click method; ButterKnife.bind creates an instance of it. unbind undoes this by
 * clearing the fields and the click listeners, and it may run only once.
 */
package net.jalmenix.payment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class CommenMoneyDialog_ViewBinding implements Unbinder {

    private CommenMoneyDialog target;
    private View leftView;
    private View rightView;

    public CommenMoneyDialog_ViewBinding(final CommenMoneyDialog target, View source) {
        this.target = target;
        // The findRequired helpers throw at bind time if the id is missing or has another view
        // type, instead of leaving a null field.
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);

        View v = Utils.findRequiredView(source, R.id.tv_cancel, "field 'btnLeft' and method 'click'");
        target.btnLeft = Utils.castView(v, R.id.tv_cancel, "field 'btnLeft'", TextView.class);

        // The button views are kept so that unbind can remove their listeners.
        leftView = v;
        // A debouncing listener drops taps that arrive in quick succession, so one double tap does
        // not run click twice.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        v = Utils.findRequiredView(source, R.id.tv_submit, "field 'btnRight' and method 'click'");
        target.btnRight = Utils.castView(v, R.id.tv_submit, "field 'btnRight'", TextView.class);

        rightView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommenMoneyDialog localCommenMoneyDialog = this.target;
        // A second unbind finds target already null and throws.
        if (localCommenMoneyDialog == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        localCommenMoneyDialog.etAmount = null;
        localCommenMoneyDialog.tvTitle = null;
        localCommenMoneyDialog.btnLeft = null;
        localCommenMoneyDialog.btnRight = null;
        // Removing the listeners drops their references to the dialog held by the button views.
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
