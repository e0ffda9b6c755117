/*
 * Connects ElecPortQueryActivity's address, pile code, socket count and free count labels and its
 * list to views in the given layout, and unbind clears all five again.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecPortQueryActivity_ViewBinding implements Unbinder {
  private ElecPortQueryActivity target;

  public ElecPortQueryActivity_ViewBinding(ElecPortQueryActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is absent or the view
    // has another type, so the layout must contain all five ids.
    target.tvElecAddress = Utils.findRequiredViewAsType(source, R.id.tv_elec_address, "field 'tvElecAddress'", YWTextView.class);
    target.tvElecId = Utils.findRequiredViewAsType(source, R.id.tv_elec_id, "field 'tvElecId'", YWTextView.class);
    target.tvPortNum = Utils.findRequiredViewAsType(source, R.id.tv_port_num, "field 'tvPortNum'", YWTextView.class);
    target.tvEmptyPortNum = Utils.findRequiredViewAsType(source, R.id.tv_empty_port_num, "field 'tvEmptyPortNum'", YWTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ElecPortQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields makes a repeated unbind throw rather than
    // touch the activity again.
    this.target = null;

    target.tvElecAddress = null;
    target.tvElecId = null;
    target.tvPortNum = null;
    target.tvEmptyPortNum = null;
    target.listView = null;
  }
}
