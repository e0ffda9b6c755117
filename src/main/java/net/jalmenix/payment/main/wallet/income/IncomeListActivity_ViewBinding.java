/*
 * Connects five IncomeListActivity view fields to views found under a source view and later
 * releases them. tvAmount, topListMenu and listView are looked up with a required type check,
 * while topTotalView and listHintView are plain required views. unbind clears every field and the
 * target, and a second call throws IllegalStateException.
 */
package net.jalmenix.payment.main.wallet.income;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.toplistmenu.TopListMenu;
import net.jalmenix.payment.R;

public class IncomeListActivity_ViewBinding implements Unbinder {
  private IncomeListActivity target;

  public IncomeListActivity_ViewBinding(IncomeListActivity target, View source) {
    this.target = target;

    target.topListMenu = Utils.findRequiredViewAsType(source, R.id.topListMenu, "field 'topListMenu'", TopListMenu.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", YWTextView.class);
    target.topTotalView = Utils.findRequiredView(source, R.id.topTotalView, "field 'topTotalView'");
    target.listHintView = Utils.findRequiredView(source, R.id.listHintView, "field 'listHintView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'listView'", PullToRefreshExpandableListView.class);
  }

  @Override
  public void unbind() {
    IncomeListActivity target = this.target;
    // The target is nulled on the first unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topListMenu = null;
    target.tvAmount = null;
    target.topTotalView = null;
    target.listHintView = null;
    target.listView = null;
  }
}
