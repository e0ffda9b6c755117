/*
 * Puts the confirm screen's views into the activity's fields and sends four click targets to its
 * handlers. Every lookup is required, so an id missing from the layout fails at bind time. The
 * wallet choices and the service-charge button are bound only as click sources, with no field on
 * the activity. unbind clears each field it set and detaches the four listeners, and it can run
 * only once.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ChargeConfirmActivity_ViewBinding implements Unbinder {
  private ChargeConfirmActivity target;

  /**
   * These four views are held only so unbind can remove their click listeners, apart from the
   * activity fields it nulls.
   */
  private View viewTicketChoose;

  private View viewWeixinChoose;

  private View viewAliChoose;

  private View viewServiceChargeDialog;

  public ChargeConfirmActivity_ViewBinding(final ChargeConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrepayDiscount = Utils.findRequiredViewAsType(source, R.id.tvPrepayDiscount, "field 'tvPrepayDiscount'", YWTextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", YWTextView.class);
    target.billInfoView = Utils.findRequiredView(source, R.id.billInfoView, "field 'billInfoView'");
    target.prepayInfoView = Utils.findRequiredView(source, R.id.prepayInfoView, "field 'prepayInfoView'");
    target.tvBillAmount = Utils.findRequiredViewAsType(source, R.id.tvBillAmount, "field 'tvBillAmount'", YWTextView.class);
    target.tvPrePayAmount = Utils.findRequiredViewAsType(source, R.id.tvPrePayAmount, "field 'tvPrePayAmount'", YWTextView.class);
    // The ticket view is both a field and a click source, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.ticketChoose, "field 'ticketChoose' and method 'ticketChoose'");
    target.ticketChoose = view;
    viewTicketChoose = view;
    // The debouncing listener ignores repeat clicks that land before its reset runs, so a fast
    // double tap calls ticketChoose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ticketChoose();
      }
    });
    target.tvTicket = Utils.findRequiredViewAsType(source, R.id.tvTicket, "field 'tvTicket'", YWTextView.class);
    // These containers are bound as plain View with no cast, unlike the text fields bound as
    // YWTextView.
    target.llServiceCharge = Utils.findRequiredView(source, R.id.ll_service_charge, "field 'llServiceCharge'");
    target.tvServiceContent = Utils.findRequiredViewAsType(source, R.id.tv_service_content, "field 'tvServiceContent'", YWTextView.class);
    target.rlDepositPay = Utils.findRequiredView(source, R.id.rl_deposit_pay, "field 'rlDepositPay'");
    target.centerArreasView = Utils.findRequiredView(source, R.id.centerArreasView, "field 'centerArreasView'");
    target.tvCenterArreasAmount = Utils.findRequiredViewAsType(source, R.id.tvCenterArreasAmount, "field 'tvCenterArreasAmount'", YWTextView.class);
    target.centerPreView = Utils.findRequiredView(source, R.id.centerPreView, "field 'centerPreView'");
    target.tvCenterPreAmount = Utils.findRequiredViewAsType(source, R.id.tvCenterPreAmount, "field 'tvCenterPreAmount'", YWTextView.class);
    target.centerSendView = Utils.findRequiredView(source, R.id.centerSendView, "field 'centerSendView'");
    target.tvCenterSendAmount = Utils.findRequiredViewAsType(source, R.id.tvCenterSendAmount, "field 'tvCenterSendAmount'", YWTextView.class);
    // Only the handler name appears in the description, since no field holds this view; the text
    // shows up in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.weixinChooseView, "method 'weixinChooseView'");
    viewWeixinChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinChooseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.aliChooseView, "method 'aliChooseView'");
    viewAliChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliChooseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service_charge_dialog, "method 'btnServiceDialog'");
    viewServiceChargeDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnServiceDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ChargeConfirmActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeat call throws here instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrepayDiscount = null;
    target.tvTotalAmount = null;
    target.billInfoView = null;
    target.prepayInfoView = null;
    target.tvBillAmount = null;
    target.tvPrePayAmount = null;
    target.ticketChoose = null;
    target.tvTicket = null;
    target.llServiceCharge = null;
    target.tvServiceContent = null;
    target.rlDepositPay = null;
    target.centerArreasView = null;
    target.tvCenterArreasAmount = null;
    target.centerPreView = null;
    target.tvCenterPreAmount = null;
    target.centerSendView = null;
    target.tvCenterSendAmount = null;

    // Listeners are detached last, through the views saved in the constructor, because the
    // activity keeps no field for three of them.
    viewTicketChoose.setOnClickListener(null);
    viewTicketChoose = null;
    viewWeixinChoose.setOnClickListener(null);
    viewWeixinChoose = null;
    viewAliChoose.setOnClickListener(null);
    viewAliChoose = null;
    viewServiceChargeDialog.setOnClickListener(null);
    viewServiceChargeDialog = null;
  }
}
