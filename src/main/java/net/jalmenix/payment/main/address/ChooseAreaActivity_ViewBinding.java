/*
 * Finds ChooseAreaActivity's ListView by id in the root view, failing with the field name if it is
 * absent or of another type. unbind sets it back to null, and calling unbind twice throws.
 */
package net.jalmenix.payment.main.address;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class ChooseAreaActivity_ViewBinding implements Unbinder {
  private ChooseAreaActivity target;

  public ChooseAreaActivity_ViewBinding(ChooseAreaActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
