/*
 * Fills a UnitViewHolder's name text and unit grid from the row's root view, each found by id and
 * checked against the field's type. unbind clears both fields and its own target reference, so it
 * works once and a second call throws IllegalStateException.
 */
package net.jalmenix.payment.main.address;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.GridViewInScrollView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class BanListActivity$BanAdapter$UnitViewHolder_ViewBinding implements Unbinder {
  private BanListActivity.BanAdapter.UnitViewHolder target;

  public BanListActivity$BanAdapter$UnitViewHolder_ViewBinding(
      BanListActivity.BanAdapter.UnitViewHolder target, View source) {
    this.target = target;

    target.tvBanName = Utils.findRequiredViewAsType(source, R.id.tv_ban_name, "field 'tvBanName'", YWTextView.class);
    // The grid id must exist in any row inflated for a holder of this type, or the lookup throws.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_unit, "field 'gridView'", GridViewInScrollView.class);
  }

  @Override
  public void unbind() {
    BanListActivity.BanAdapter.UnitViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBanName = null;
    target.gridView = null;
  }
}
