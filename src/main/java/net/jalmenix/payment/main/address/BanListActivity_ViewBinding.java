/*
 * Fills BanListActivity's search field and list view from the given root view, and unbind sets
 * both fields back to null. The target reference is cleared on the first unbind, so a second call
 * throws IllegalStateException.
 */
package net.jalmenix.payment.main.address;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;

public class BanListActivity_ViewBinding implements Unbinder {
  private BanListActivity target;

  public BanListActivity_ViewBinding(BanListActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", YWEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    BanListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.listView = null;
  }
}
