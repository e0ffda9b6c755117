/*
 * Binds the card-row view holder's fields to the views inside one inflated row, and clears them
 * again. The constructor looks up five views by resource id in the given row view and stores them
 * on the holder. unbind nulls those fields and forgets the holder, so it may run only once; a
 * second call throws IllegalStateException.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class SelectBankCardActivity$BankCardAdapter$BankCardViewHolder_ViewBinding implements Unbinder {
  private SelectBankCardActivity.BankCardAdapter.BankCardViewHolder target;

  public SelectBankCardActivity$BankCardAdapter$BankCardViewHolder_ViewBinding(
      SelectBankCardActivity.BankCardAdapter.BankCardViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the row layout lacks
    // that id or holds a view of another type.
    target.imgBank = Utils.findRequiredViewAsType(source, R.id.img_bank, "field 'imgBank'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", YWTextView.class);
    target.tvBankDetail = Utils.findRequiredViewAsType(source, R.id.tv_bank_detail, "field 'tvBankDetail'", YWTextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tv_bank_no, "field 'tvBankNo'", YWTextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    SelectBankCardActivity.BankCardAdapter.BankCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBank = null;
    target.tvBankName = null;
    target.tvBankDetail = null;
    target.tvBankNo = null;
    target.divider = null;
  }
}
