/*
 * Finds each view a charge row's holder needs inside the inflated row view and stores it in the
 * matching holder field, then clears those fields again on unbind. The constructor does every
 * lookup in one pass, so the holder is fully populated before the adapter touches any of its
 * views. Utils.findRequiredView and findRequiredViewAsType throw when an id is absent, and the
 * typed form also casts the found view, so the row layout must contain every id used here. The
 * binding keeps the holder it filled until unbind, which may run only once.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.SelectNumView;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class CommonChargeAdapter$ChargeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private CommonChargeAdapter.ChargeViewHolder target;

  /**
   * The field-name strings only label the exception thrown when a view is missing or has the wrong
   * type.
   */
  public CommonChargeAdapter$ChargeViewHolder_ViewBinding(
      CommonChargeAdapter.ChargeViewHolder target, View source) {
    this.target = target;

    target.gropChooseItem = Utils.findRequiredView(source, R.id.gropChooseItem, "field 'gropChooseItem'");
    target.arreasCheckBox = Utils.findRequiredViewAsType(source, R.id.arreasCheckBox, "field 'arreasCheckBox'", CheckBox.class);
    target.chargeName = Utils.findRequiredViewAsType(source, R.id.chargeName, "field 'chargeName'", YWTextView.class);
    target.itemGroupRight = Utils.findRequiredView(source, R.id.itemGroupRight, "field 'itemGroupRight'");
    target.tvItemChargeAmount = Utils.findRequiredViewAsType(source, R.id.tvItemChargeAmount, "field 'tvItemChargeAmount'", YWTextView.class);
    target.invideteImg = Utils.findRequiredViewAsType(source, R.id.invideteImg, "field 'invideteImg'", YWTextView.class);
    target.bottomChildView = Utils.findRequiredView(source, R.id.bottomChildView, "field 'bottomChildView'");
    target.arreasView = Utils.findRequiredView(source, R.id.arreasView, "field 'arreasView'");
    target.arreasAmount = Utils.findRequiredViewAsType(source, R.id.arreasAmount, "field 'arreasAmount'", YWTextView.class);
    target.preChargeAmount = Utils.findRequiredViewAsType(source, R.id.preChargeAmount, "field 'preChargeAmount'", YWTextView.class);
    target.preDiscountView = Utils.findRequiredView(source, R.id.preDiscountView, "field 'preDiscountView'");
    target.tvDiscountInfo = Utils.findRequiredViewAsType(source, R.id.tvDiscountInfo, "field 'tvDiscountInfo'", YWTextView.class);
    target.selectNumView = Utils.findRequiredViewAsType(source, R.id.selectNumView, "field 'selectNumView'", SelectNumView.class);
    target.tvToMonth = Utils.findRequiredViewAsType(source, R.id.tvToMonth, "field 'tvToMonth'", YWTextView.class);
    // The field name and the layout id differ here: cyclePrepayInfoView is read from
    // R.id.prepayInfoView.
    target.cyclePrepayInfoView = Utils.findRequiredView(source, R.id.prepayInfoView, "field 'cyclePrepayInfoView'");
    target.prepayAccountView = Utils.findRequiredView(source, R.id.prepayAccountView, "field 'prepayAccountView'");
    target.prepayCycleView = Utils.findRequiredView(source, R.id.prepayCycleView, "field 'prepayCycleView'");
    target.tvBanlance = Utils.findRequiredViewAsType(source, R.id.tvBanlance, "field 'tvBanlance'", YWTextView.class);
    target.btnPrepayAmount = Utils.findRequiredViewAsType(source, R.id.btnPrepayAmount, "field 'btnPrepayAmount'", YWButton.class);
    target.rightIndivateIcon = Utils.findRequiredView(source, R.id.rightIndivateIcon, "field 'rightIndivateIcon'");
    target.balanceCycleView = Utils.findRequiredView(source, R.id.balanceCycleView, "field 'balanceCycleView'");
    target.tvBalanceCycle = Utils.findRequiredViewAsType(source, R.id.tvBalanceCycle, "field 'tvBalanceCycle'", YWTextView.class);
    target.prepayView = Utils.findRequiredView(source, R.id.prepayView, "field 'prepayView'");
  }

  @Override
  public void unbind() {
    CommonChargeAdapter.ChargeViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the holder's fields, so any later unbind hits
    // the check above.
    this.target = null;

    target.gropChooseItem = null;
    target.arreasCheckBox = null;
    target.chargeName = null;
    target.itemGroupRight = null;
    target.tvItemChargeAmount = null;
    target.invideteImg = null;
    target.bottomChildView = null;
    target.arreasView = null;
    target.arreasAmount = null;
    target.preChargeAmount = null;
    target.preDiscountView = null;
    target.tvDiscountInfo = null;
    target.selectNumView = null;
    target.tvToMonth = null;
    target.cyclePrepayInfoView = null;
    target.prepayAccountView = null;
    target.prepayCycleView = null;
    target.tvBanlance = null;
    target.btnPrepayAmount = null;
    target.rightIndivateIcon = null;
    target.balanceCycleView = null;
    target.tvBalanceCycle = null;
    target.prepayView = null;
  }
}
