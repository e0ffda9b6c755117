/*
 * Binds the three check images and two label views into the activity by id, and sends debounced
 * clicks on the owner, relative and rent rows to the matching click methods. The row views are not
 * stored in the activity; they are kept here only so that unbind can remove their listeners.
 * Unbind may run once, and it nulls every field it set.
 */
package net.jalmenix.payment.main.relate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class RelateAddActivity_ViewBinding implements Unbinder {
  private RelateAddActivity target;

  private View ownerView;

  private View relativeView;

  private View rentView;

  public RelateAddActivity_ViewBinding(final RelateAddActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when its id is missing from the layout or the view
    // has another type, so a layout change shows up here when the screen is built.
    target.sdOwner = Utils.findRequiredViewAsType(source, R.id.sd_owner, "field 'sdOwner'", SimpleDraweeView.class);
    target.sdRelative = Utils.findRequiredViewAsType(source, R.id.sd_relative, "field 'sdRelative'", SimpleDraweeView.class);
    target.sdRent = Utils.findRequiredViewAsType(source, R.id.sd_rent, "field 'sdRent'", SimpleDraweeView.class);
    target.tvRelate = Utils.findRequiredViewAsType(source, R.id.tv_relate, "field 'tvRelate'", YWTextView.class);
    target.tvRent = Utils.findRequiredViewAsType(source, R.id.tv_rent, "field 'tvRent'", YWTextView.class);
    View view;
    // The description string names the method, and it appears in the error raised when the row is
    // missing.
    view = Utils.findRequiredView(source, R.id.ll_owner, "method 'ownerClick'");
    ownerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_relative, "method 'relativeClick'");
    relativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rent, "method 'rentClick'");
    rentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rentClick();
      }
    });
  }

  @Override
  public void unbind() {
    RelateAddActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdOwner = null;
    target.sdRelative = null;
    target.sdRent = null;
    target.tvRelate = null;
    target.tvRent = null;

    // Removing the listeners stops later clicks on these rows from reaching the unbound activity.
    ownerView.setOnClickListener(null);
    ownerView = null;
    relativeView.setOnClickListener(null);
    relativeView = null;
    rentView.setOnClickListener(null);
    rentView = null;
  }
}
