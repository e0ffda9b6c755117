/*
 * Connects the activity's four annotated views and its address-row click handler to the inflated
 * layout, and undoes that link on unbind. The constructor looks up each required view by id and
 * writes it into the activity's fields. It sends taps on the address row to the activity's
 * addressView method through a debouncing listener. unbind clears the fields and the listener and
 * can run only once.
 */
package net.jalmenix.payment.main.sidebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class PaymentRecordActivity_ViewBinding implements Unbinder {
  private PaymentRecordActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's field is cleared.
   */
  private View boundAddressView;

  public PaymentRecordActivity_ViewBinding(final PaymentRecordActivity target, View source) {
    this.target = target;

    View view;
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.addressView, "field 'addressView' and method 'addressView'");
    target.addressView = Utils.castView(view, R.id.addressView, "field 'addressView'", RelativeLayout.class);
    boundAddressView = view;
    // A debouncing listener is used, so rapid repeated taps do not open the chooser more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addressView();
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
    target.tvPlot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tvPlot'", YWTextView.class);
  }

  @Override
  public void unbind() {
    PaymentRecordActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.addressView = null;
    target.tvAddress = null;
    target.tvPlot = null;

    boundAddressView.setOnClickListener(null);
    boundAddressView = null;
  }
}
