/*
 * Connects the activity's annotated view fields and its click method to the inflated layout, and
 * undoes this in unbind. Each lookup is required, so a missing id fails during binding rather than
 * later. Both clickable views route to the same click method, which tells them apart by view id.
 * The two clickable views are kept in fields so unbind can detach their listeners.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecChargingActivity_ViewBinding implements Unbinder {
  private ElecChargingActivity target;

  private View viewImgClose;

  private View viewTroubleFeedback;

  public ElecChargingActivity_ViewBinding(final ElecChargingActivity target, View source) {
    this.target = target;

    View view;
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
    target.tvPileNum = Utils.findRequiredViewAsType(source, R.id.tv_pile_num, "field 'tvPileNum'", YWTextView.class);
    target.tvPortNum = Utils.findRequiredViewAsType(source, R.id.tv_port_num, "field 'tvPortNum'", YWTextView.class);
    target.tvChargeType = Utils.findRequiredViewAsType(source, R.id.tv_charg_type, "field 'tvChargeType'", YWTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", YWTextView.class);
    target.ivChargeStatus = Utils.findRequiredViewAsType(source, R.id.ivChargeStatus, "field 'ivChargeStatus'", ImageView.class);
    target.tvCharging = Utils.findRequiredViewAsType(source, R.id.tv_charging, "field 'tvCharging'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'click'");
    viewImgClose = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trouble_feedback, "method 'click'");
    viewTroubleFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ElecChargingActivity target = this.target;
    // unbind works only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvPileNum = null;
    target.tvPortNum = null;
    target.tvChargeType = null;
    target.tvStartTime = null;
    target.ivChargeStatus = null;
    target.tvCharging = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewTroubleFeedback.setOnClickListener(null);
    viewTroubleFeedback = null;
  }
}
