/*
 * Fills an OpenDoorListActivity.ViewHolder's fields from a row view by id and clears them again on
 * unbind. The constructor fails through Utils.findRequiredView or findRequiredViewAsType when a
 * required id is missing or has the wrong type.
 */
package net.jalmenix.payment.main.door;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class OpenDoorListActivity$ViewHolder_ViewBinding implements Unbinder {
  private OpenDoorListActivity.ViewHolder target;

  public OpenDoorListActivity$ViewHolder_ViewBinding(OpenDoorListActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.sdIcon = Utils.findRequiredViewAsType(source, R.id.sdIcon, "field 'sdIcon'", YWTextView.class);
    target.tvHouseNo = Utils.findRequiredViewAsType(source, R.id.tvHouseNo, "field 'tvHouseNo'", YWTextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", YWTextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", YWTextView.class);
    target.itemContentView = Utils.findRequiredView(source, R.id.itemContentView, "field 'itemContentView'");
  }

  @Override
  public void unbind() {
    OpenDoorListActivity.ViewHolder target = this.target;
    // unbind can succeed only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any repeated call hits the check
    // above.
    this.target = null;

    target.sdIcon = null;
    target.tvHouseNo = null;
    target.tvState = null;
    target.tvOpen = null;
    target.itemContentView = null;
  }
}
