/*
 * Binds the three text views of one wallet list row to a HasNoInterestViewHolder by id. A missing
 * view fails at bind time rather than later, and unbind nulls all three fields again.
 */
package net.jalmenix.payment.main.wallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class WalletActivity$HasNoInterestViewHolder_ViewBinding implements Unbinder {
  private WalletActivity.HasNoInterestViewHolder target;

  public WalletActivity$HasNoInterestViewHolder_ViewBinding(WalletActivity.HasNoInterestViewHolder target,
      View source) {
    this.target = target;

    target.tvChargeType = Utils.findRequiredViewAsType(source, R.id.tv_charge_type, "field 'tvChargeType'", YWTextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", YWTextView.class);
    target.tvProperty = Utils.findRequiredViewAsType(source, R.id.tv_pro_number, "field 'tvProperty'", YWTextView.class);
  }

  @Override
  public void unbind() {
    WalletActivity.HasNoInterestViewHolder target = this.target;
    // Clearing target first means a second unbind finds null and throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChargeType = null;
    target.tvCompanyName = null;
    target.tvProperty = null;
  }
}
