/*
 * Connects ElecPileQueryActivity's address label and list to views in the given layout, and unbind
 * clears them again.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecPileQueryActivity_ViewBinding implements Unbinder {
  private ElecPileQueryActivity target;

  public ElecPileQueryActivity_ViewBinding(ElecPileQueryActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is absent or the view
    // has another type.
    target.tvElecAddress = Utils.findRequiredViewAsType(source, R.id.tv_elec_address, "field 'tvElecAddress'", YWTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ElecPileQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind throws instead of
    // running twice.
    this.target = null;

    target.tvElecAddress = null;
    target.listView = null;
  }
}
