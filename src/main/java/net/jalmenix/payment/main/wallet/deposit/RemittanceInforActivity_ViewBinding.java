/*
 * Connects RemittanceInforActivity to its layout. The constructor fills the activity's six view
 * fields by id and routes debounced clicks on the confirm view to onViewClicked. The confirm view
 * is kept here so that unbind can detach its listener. unbind also clears the activity's fields
 * and fails if it is called a second time.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class RemittanceInforActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private RemittanceInforActivity target;

  private View viewComfirm;

  public RemittanceInforActivity_ViewBinding(final RemittanceInforActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, and the error
    // message names the field.
    target.llRemittanceInfor = Utils.findRequiredViewAsType(source, R.id.ll_remittance_infor, "field 'llRemittanceInfor'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", YWTextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", YWTextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", YWTextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", YWTextView.class);
    target.tvBankAddress = Utils.findRequiredViewAsType(source, R.id.tv_bank_address, "field 'tvBankAddress'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.comfirm, "method 'onViewClicked'");
    viewComfirm = view;
    // The debounced listener suppresses repeat clicks that arrive before the last one is reset,
    // which limits duplicate pre-order requests from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemittanceInforActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRemittanceInfor = null;
    target.tvAmount = null;
    target.tvCompany = null;
    target.tvBankAccount = null;
    target.tvBankName = null;
    target.tvBankAddress = null;

    // The listener is removed before the reference is dropped, because it holds the activity it
    // was bound to.
    viewComfirm.setOnClickListener(null);
    viewComfirm = null;
  }
}
