/*
 * Connects MySalaryActivity's salary list and take button to its layout and routes button clicks
 * to btnTake, then undoes all of it in unbind. The button view is kept so that its listener can be
 * removed later.
 */
package net.jalmenix.payment.main.wallet.salary;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;

public class MySalaryActivity_ViewBinding implements Unbinder {
  private MySalaryActivity target;

  private View btnTakeView;

  public MySalaryActivity_ViewBinding(final MySalaryActivity target, View source) {
    this.target = target;

    target.mySalaryList = Utils.findRequiredViewAsType(source, R.id.mySalaryList, "field 'mySalaryList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnTake, "field 'btnTake' and method 'btnTake'");
    target.btnTake = Utils.castView(view, R.id.btnTake, "field 'btnTake'", YWButton.class);
    btnTakeView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap calls btnTake once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTake();
      }
    });
  }

  @Override
  public void unbind() {
    MySalaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mySalaryList = null;
    target.btnTake = null;

    // Removing the listener drops the listener's reference to the activity along with the view.
    btnTakeView.setOnClickListener(null);
    btnTakeView = null;
  }
}
