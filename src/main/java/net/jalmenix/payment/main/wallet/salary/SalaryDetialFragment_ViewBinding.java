/*
 * Binds SalaryDetialFragment's detail list, list heading and total amount views from the
 * fragment's view and clears them in unbind.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class SalaryDetialFragment_ViewBinding implements Unbinder {
  private SalaryDetialFragment target;

  public SalaryDetialFragment_ViewBinding(SalaryDetialFragment target, View source) {
    this.target = target;

    // Each lookup fails through ButterKnife if the layout lacks the id or holds another view type,
    // so the layout must contain all three views.
    target.mySalaryList = Utils.findRequiredViewAsType(source, R.id.mySalaryList, "field 'mySalaryList'", ListView.class);
    target.listHint = Utils.findRequiredViewAsType(source, R.id.listHint, "field 'listHint'", YWTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", YWTextView.class);
  }

  @Override
  public void unbind() {
    SalaryDetialFragment target = this.target;
    // Reset before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mySalaryList = null;
    target.listHint = null;
    target.tvAmount = null;
  }
}
