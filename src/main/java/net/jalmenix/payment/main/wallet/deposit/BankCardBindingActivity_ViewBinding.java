/*
 * Connects BankCardBindingActivity's annotated fields and click handlers to views under a given
 * root. The constructor looks up each required view by id, casts it to the field type and stores
 * it on the activity. It also wires the bank picker and confirm button to debouncing listeners
 * that call tvBankAccount and btnBankConfirm. unbind clears those fields and listeners and may run
 * only once.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class BankCardBindingActivity_ViewBinding implements Unbinder {
  private BankCardBindingActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131230858;

  private View view2131231923;

  public BankCardBindingActivity_ViewBinding(final BankCardBindingActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when the id is absent from source; the quoted text names the field
    // or method in that error message.
    target.etOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'etOwnerName'", YWEditText.class);
    target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "", YWEditText.class);
    view = Utils.findRequiredView(source, R.id.tvBankAccount, "field 'tvBankAccount' and method 'tvBankAccount'");
    target.tvBankAccount = Utils.castView(view, R.id.tvBankAccount, "field 'tvBankAccount'", YWTextView.class);
    view2131231923 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap opens the picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBankAccount();
      }
    });
    target.etBankAccountName = Utils.findRequiredViewAsType(source, R.id.etBankAccountName, "field 'etBankAccountName'", YWEditText.class);
    target.etAccountOpening = Utils.findRequiredViewAsType(source, R.id.etAccountOpening, "field 'etAccountOpening'", YWEditText.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.etCardNo, "field 'etCardNo'", YWEditText.class);
    target.llBankName = Utils.findRequiredView(source, R.id.llBankName, "field 'llBankName'");
    view = Utils.findRequiredView(source, R.id.btnBankConfirm, "method 'btnBankConfirm'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBankConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    BankCardBindingActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOwnerName = null;
    target.etID = null;
    target.tvBankAccount = null;
    target.etBankAccountName = null;
    target.etAccountOpening = null;
    target.etCardNo = null;
    target.llBankName = null;

    // Listeners are removed so the views stop holding callbacks that reach back to the activity.
    view2131231923.setOnClickListener(null);
    view2131231923 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
  }
}
