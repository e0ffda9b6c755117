/*
 * Binds and clears the single text view of a pile-number row holder. The constructor finds
 * tv_pile_num in the row view and assigns it to the holder, and unbind sets it back to null.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecCodeChargeActivity$PortAdapter$PortViewHolder_ViewBinding implements Unbinder {
  private ElecCodeChargeActivity.PortAdapter.PortViewHolder target;

  public ElecCodeChargeActivity$PortAdapter$PortViewHolder_ViewBinding(ElecCodeChargeActivity.PortAdapter.PortViewHolder target,
      View source) {
    this.target = target;

    target.tvPileNum = Utils.findRequiredViewAsType(source, R.id.tv_pile_num, "field 'tvPileNum'", YWTextView.class);
  }

  @Override
  public void unbind() {
    ElecCodeChargeActivity.PortAdapter.PortViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPileNum = null;
  }
}
