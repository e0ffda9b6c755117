/*
 * Connects the charging screen's views to its fields and click handlers. The constructor finds
 * each required view by id, assigns it to the activity, and sends clicks through debouncing
 * listeners: the start button calls startCharging, and the three mode buttons call click. unbind
 * sets every field to null, removes those four listeners, and throws if it is called a second
 * time.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecCodeChargeActivity_ViewBinding implements Unbinder {
  private ElecCodeChargeActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners after clearing the
   * activity's fields.
   */
  private View startChargingView;

  private View autoStopView;

  private View byAmountView;

  private View byTimeView;

  public ElecCodeChargeActivity_ViewBinding(final ElecCodeChargeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_start_charging, "field 'btnStartCharging' and method 'startCharging'");
    target.btnStartCharging = Utils.castView(view, R.id.btn_start_charging, "field 'btnStartCharging'", YWButton.class);
    startChargingView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap sends one start request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCharging();
      }
    });
    target.etPileNum = Utils.findRequiredViewAsType(source, R.id.et_pile_num, "field 'etPileNum'", YWEditText.class);
    target.etPortNum = Utils.findRequiredViewAsType(source, R.id.et_port_num, "field 'etPortNum'", YWEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // All three mode buttons share the click method, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.btnAutoStop, "field 'btnAutoStop' and method 'click'");
    target.btnAutoStop = Utils.castView(view, R.id.btnAutoStop, "field 'btnAutoStop'", YWButton.class);
    autoStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnByAmount, "field 'btnByAmount' and method 'click'");
    target.btnByAmount = Utils.castView(view, R.id.btnByAmount, "field 'btnByAmount'", YWButton.class);
    byAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnByTime, "field 'btnByTime' and method 'click'");
    target.btnByTime = Utils.castView(view, R.id.btnByTime, "field 'btnByTime'", YWButton.class);
    byTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.feeText = Utils.findRequiredViewAsType(source, R.id.feeText, "field 'feeText'", YWTextView.class);
  }

  @Override
  public void unbind() {
    ElecCodeChargeActivity target = this.target;
    // Rejects a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartCharging = null;
    target.etPileNum = null;
    target.etPortNum = null;
    target.listView = null;
    target.btnAutoStop = null;
    target.btnByAmount = null;
    target.btnByTime = null;
    target.feeText = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    startChargingView.setOnClickListener(null);
    startChargingView = null;
    autoStopView.setOnClickListener(null);
    autoStopView = null;
    byAmountView.setOnClickListener(null);
    byAmountView = null;
    byTimeView.setOnClickListener(null);
    byTimeView = null;
  }
}
