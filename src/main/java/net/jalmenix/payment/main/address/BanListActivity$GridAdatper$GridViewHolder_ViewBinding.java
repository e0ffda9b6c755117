/*
 * Attaches the single unit-name text view of a grid cell holder, found by id in the cell's root
 * view, and unbind sets it back to null. The binding drops its target on the first unbind, so a
 * second call throws IllegalStateException.
 */
package net.jalmenix.payment.main.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class BanListActivity$GridAdatper$GridViewHolder_ViewBinding implements Unbinder {
  private BanListActivity.GridAdatper.GridViewHolder target;

  public BanListActivity$GridAdatper$GridViewHolder_ViewBinding(
      BanListActivity.GridAdatper.GridViewHolder target, View source) {
    this.target = target;

    target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", YWTextView.class);
  }

  @Override
  public void unbind() {
    BanListActivity.GridAdatper.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnitName = null;
  }
}
