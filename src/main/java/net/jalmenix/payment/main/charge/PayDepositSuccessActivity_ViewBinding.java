/*
 * Butter Knife binding for PayDepositSuccessActivity. The constructor finds the amount and date
 * text views and the confirm button in source, throwing if any is missing, and sends confirm
 * clicks to click() through a debouncing listener. unbind clears those fields and the button's
 * listener, so the view no longer reaches the activity, and a second unbind throws.
 */
package net.jalmenix.payment.main.charge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class PayDepositSuccessActivity_ViewBinding implements Unbinder {
  private PayDepositSuccessActivity target;

  private View btnConfirmView;

  public PayDepositSuccessActivity_ViewBinding(final PayDepositSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", YWTextView.class);
    target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.payDate, "field 'tvPayDate'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'click'");
    btnConfirmView = view;
    // The debouncing listener ignores a second tap that arrives before clicks are enabled again,
    // so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    PayDepositSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayAmount = null;
    target.tvPayDate = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
