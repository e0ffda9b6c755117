/*
 * Connects ElecChargeRecordActivity's two view fields to views found under a source view and later
 * releases them. The constructor looks up topListMenu and expandListview by id with a required
 * type check. unbind clears both fields and the target, and a second call throws
 * IllegalStateException.
 */
package net.jalmenix.payment.main.wallet.electric;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import net.jalmenix.lib.widget.toplistmenu.TopListMenu;
import net.jalmenix.payment.R;

public class ElecChargeRecordActivity_ViewBinding implements Unbinder {
  private ElecChargeRecordActivity target;

  public ElecChargeRecordActivity_ViewBinding(ElecChargeRecordActivity target, View source) {
    this.target = target;

    target.topListMenu = Utils.findRequiredViewAsType(source, R.id.topListMenu, "field 'topListMenu'", TopListMenu.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'listView'", PullToRefreshExpandableListView.class);
  }

  @Override
  public void unbind() {
    ElecChargeRecordActivity target = this.target;
    // The target is nulled on the first unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topListMenu = null;
    target.listView = null;
  }
}
