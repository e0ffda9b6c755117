/*
 * Fills the activity's listView field from the layout by the listView id, throwing if it is
 * absent, and nulls it on unbind. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class SelectBankCardActivity_ViewBinding implements Unbinder {
  private SelectBankCardActivity target;

  public SelectBankCardActivity_ViewBinding(SelectBankCardActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
