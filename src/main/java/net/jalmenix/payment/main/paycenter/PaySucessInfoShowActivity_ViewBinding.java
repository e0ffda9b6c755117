/*
 * Binds tvContent and the close view of PaySucessInfoShowActivity to the activity's layout. Taps
 * on the close view go through a debounced listener to closeView. unbind clears the field and the
 * listener, and throws if it is called a second time.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class PaySucessInfoShowActivity_ViewBinding implements Unbinder {
  private PaySucessInfoShowActivity target;

  private View closeButton;

  public PaySucessInfoShowActivity_ViewBinding(final PaySucessInfoShowActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.closeView, "method 'closeView'");
    // The close view is kept in a field only so that unbind can remove its listener.
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
  }

  @Override
  public void unbind() {
    PaySucessInfoShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
