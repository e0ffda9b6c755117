/*
 * Fills a NoUnitViewHolder's name text and tappable no-unit layout from the row's root view, each
 * found by id and checked against the field's type. unbind clears both fields and its own target
 * reference, so it works once and a second call throws IllegalStateException.
 */
package net.jalmenix.payment.main.address;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class BanListActivity$BanAdapter$NoUnitViewHolder_ViewBinding implements Unbinder {
  private BanListActivity.BanAdapter.NoUnitViewHolder target;

  public BanListActivity$BanAdapter$NoUnitViewHolder_ViewBinding(
      BanListActivity.BanAdapter.NoUnitViewHolder target, View source) {
    this.target = target;

    // The quoted field name is what the Butterknife lookup puts in its error when the id is absent
    // or the view has another type.
    target.tvBanName = Utils.findRequiredViewAsType(source, R.id.tv_ban_name, "field 'tvBanName'", YWTextView.class);
    target.layoutNoUnit = Utils.findRequiredViewAsType(source, R.id.layout_no_unit, "field 'layoutNoUnit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BanListActivity.BanAdapter.NoUnitViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBanName = null;
    target.layoutNoUnit = null;
  }
}
