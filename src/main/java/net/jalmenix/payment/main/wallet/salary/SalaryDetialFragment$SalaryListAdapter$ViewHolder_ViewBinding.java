/*
 * Binds the name and value text views of a salary-detail row to its ViewHolder and clears them in
 * unbind, which throws if called a second time.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class SalaryDetialFragment$SalaryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalaryDetialFragment.SalaryListAdapter.ViewHolder target;

  public SalaryDetialFragment$SalaryListAdapter$ViewHolder_ViewBinding(
      SalaryDetialFragment.SalaryListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups fail through ButterKnife when the row layout lacks the id or holds a different
    // view type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", YWTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", YWTextView.class);
  }

  @Override
  public void unbind() {
    SalaryDetialFragment.SalaryListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvValue = null;
  }
}
