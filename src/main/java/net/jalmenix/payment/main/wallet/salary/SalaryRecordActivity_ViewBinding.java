/*
 * Binds SalaryRecordActivity's top menu and pull-to-refresh list from its layout and clears both
 * in unbind.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import net.jalmenix.lib.widget.toplistmenu.TopListMenu;
import net.jalmenix.payment.R;

public class SalaryRecordActivity_ViewBinding implements Unbinder {
  private SalaryRecordActivity target;

  public SalaryRecordActivity_ViewBinding(SalaryRecordActivity target, View source) {
    this.target = target;

    target.topListMenu = Utils.findRequiredViewAsType(source, R.id.topListMenu, "field 'topListMenu'", TopListMenu.class);
    // The field is listView but the id is expandListview. The lookup fails through ButterKnife if
    // that id is missing or its view is not a PullToRefreshExpandableListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'listView'", PullToRefreshExpandableListView.class);
  }

  @Override
  public void unbind() {
    SalaryRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws.
    this.target = null;

    target.topListMenu = null;
    target.listView = null;
  }
}
