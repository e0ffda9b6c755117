/*
 * Binds the fragment's views. The constructor looks up each view by id, assigns it to the matching
 * fragment field and fails when one is missing. It also wires the confirm button to btnConfirm.
 * unbind clears those fields and detaches the button listener, and a second call throws.
 */
package net.jalmenix.payment.main.onekeypay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class BillPerPayFragment_ViewBinding implements Unbinder {
  private BillPerPayFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btnConfirmView;

  public BillPerPayFragment_ViewBinding(final BillPerPayFragment target, View source) {
    this.target = target;

    View view;
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tvAccountName, "field 'tvAccountName'", YWTextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", YWTextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", YWEditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", YWTextView.class);
    target.totalHintTv = Utils.findRequiredViewAsType(source, R.id.totalHintTv, "field 'totalHintTv'", YWTextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", YWTextView.class);
    target.tv_plot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tv_plot'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'btnConfirm'");
    btnConfirmView = view;
    // The debouncing listener collapses clicks in quick succession into one btnConfirm call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    BillPerPayFragment target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountName = null;
    target.tvBalance = null;
    target.etAmount = null;
    target.tvTotal = null;
    target.totalHintTv = null;
    target.tv_address = null;
    target.tv_plot = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
