/*
 * Connects AdvertActivity to its layout. It looks up the ad image and the close button, stores
 * them into the activity's fields, and routes clicks on both to onViewClicked through debouncing
 * listeners. unbind undoes this once, clearing fields and listeners; a second call throws
 * IllegalStateException.
 */
package net.jalmenix.payment.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.payment.R;

public class AdvertActivity_ViewBinding implements Unbinder {
    private AdvertActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity fields are nulled.
     */
    private View viewImgAdvert;
    private View viewImgClose;

    public AdvertActivity_ViewBinding(final AdvertActivity target, View source) {
        this.target = target;

        View view;
        // This throws when the view is absent; the description string names the field and method
        // for that error message.
        view = Utils.findRequiredView(source, R.id.img_advert, "field 'imgAdvert' and method 'onViewClicked'");
        target.imgAdvert = Utils.castView(view, R.id.img_advert, "field 'imgAdvert'", SimpleDraweeView.class);
        viewImgAdvert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
        target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        viewImgClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AdvertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.imgAdvert = null;
        target.imgClose = null;

        viewImgAdvert.setOnClickListener(null);
        viewImgAdvert = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}
