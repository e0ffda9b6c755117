/*
 * Assigns LoadingActivity's logo image and company-name view from the layout by id, each required
 * to exist with its type. unbind nulls both and throws IllegalStateException if it is called a
 * second time.
 */
package net.jalmenix.payment.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.sdvPersonal = Utils.findRequiredViewAsType(source, R.id.sdv_personal, "field 'sdvPersonal'", SimpleDraweeView.class);
        // The lookup checks for YWTextView, so the layout view must be that widget type.
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", YWTextView.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvPersonal = null;
        target.tvCompany = null;
    }
}
