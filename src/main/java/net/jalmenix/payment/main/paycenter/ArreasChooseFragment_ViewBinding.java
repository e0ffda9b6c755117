/*
 * Binds the fragment's list and confirm button to their layout views and sends confirm clicks to
 * doConfirm, while unbind reverses the binding. Both lookups are required, so a layout lacking
 * either id fails at bind time.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;

public class ArreasChooseFragment_ViewBinding implements Unbinder {
  private ArreasChooseFragment target;

  private View viewBtnConfirm;

  public ArreasChooseFragment_ViewBinding(final ArreasChooseFragment target, View source) {
    this.target = target;

    View view;
    target.chargeListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'chargeListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'doConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", YWButton.class);
    // The button is kept here so unbind can detach its listener after the target's field has been
    // cleared.
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ArreasChooseFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chargeListView = null;
    target.btnConfirm = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
