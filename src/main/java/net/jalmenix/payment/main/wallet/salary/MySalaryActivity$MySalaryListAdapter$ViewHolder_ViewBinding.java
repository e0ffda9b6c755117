/*
 * Wires a salary row's date and amount text views into its ViewHolder and clears them again. The
 * constructor runs against the row view, and unbind may run only once.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class MySalaryActivity$MySalaryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MySalaryActivity.MySalaryListAdapter.ViewHolder target;

  public MySalaryActivity$MySalaryListAdapter$ViewHolder_ViewBinding(
      MySalaryActivity.MySalaryListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails through ButterKnife if the row layout lacks this id or the view is not a
    // YWTextView. The quoted text names the field in that error.
    target.tvSalaryDate = Utils.findRequiredViewAsType(source, R.id.tvSalaryDate, "field 'tvSalaryDate'", YWTextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tvSalary, "field 'tvSalary'", YWTextView.class);
  }

  @Override
  public void unbind() {
    MySalaryActivity.MySalaryListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSalaryDate = null;
    target.tvSalary = null;
  }
}
