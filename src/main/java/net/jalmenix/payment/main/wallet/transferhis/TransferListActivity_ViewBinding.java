/*
 * Butter Knife view binding for TransferListActivity: the constructor finds the two required views
 * in source and stores them in the activity's fields, and unbind clears them.
 */
package net.jalmenix.payment.main.wallet.transferhis;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import net.jalmenix.lib.widget.toplistmenu.TopListMenu;
import net.jalmenix.payment.R;

public class TransferListActivity_ViewBinding implements Unbinder {
  private TransferListActivity target;

  public TransferListActivity_ViewBinding(TransferListActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup throw instead of leaving the
    // field null.
    target.topListMenu = Utils.findRequiredViewAsType(source, R.id.topListMenu, "field 'topListMenu'", TopListMenu.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'listView'", PullToRefreshExpandableListView.class);
  }

  @Override
  public void unbind() {
    TransferListActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topListMenu = null;
    target.listView = null;
  }
}
