/*
 * Binds WithdrawDepositActivity's view fields to views found by id under a source view, and routes
 * clicks on four of them to target.onViewClicked. The constructor fills every field and keeps the
 * four clickable views in private fields. unbind may be called once: it nulls the target's fields
 * and detaches those listeners. Required lookups throw when an id is absent from source.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

/**
 * Holds the target until unbind; a null target marks the binding as cleared.
 */
public class WithdrawDepositActivity_ViewBinding implements Unbinder {
  private WithdrawDepositActivity target;

  /**
   * The clickable views are kept here, apart from target's fields, so unbind can still reach them
   * after nulling those fields.
   */
  private View viewTvChange;

  private View viewBindBankCard;

  private View viewSubmit;

  private View viewTvVerify;

  /**
   * source is the root searched for each id and must contain every one of them.
   */
  public WithdrawDepositActivity_ViewBinding(final WithdrawDepositActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; the quoted field name appears in the
    // error when the view is missing or of another type.
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", YWTextView.class);
    target.tvRollIn = Utils.findRequiredViewAsType(source, R.id.tv_roll_in, "field 'tvRollIn'", YWTextView.class);
    target.tvRestitutionMoney = Utils.findRequiredViewAsType(source, R.id.tv_restitution_money, "field 'tvRestitutionMoney'", YWTextView.class);
    target.llExpire = Utils.findRequiredViewAsType(source, R.id.ll_expire, "field 'llExpire'", LinearLayout.class);
    target.tvNoRestitutionMoney = Utils.findRequiredViewAsType(source, R.id.tv_no_restitution_money, "field 'tvNoRestitutionMoney'", YWTextView.class);
    target.tvDeductMoney = Utils.findRequiredViewAsType(source, R.id.tv_deduct_money, "field 'tvDeductMoney'", YWTextView.class);
    target.llNoExpire = Utils.findRequiredViewAsType(source, R.id.ll_no_expire, "field 'llNoExpire'", LinearLayout.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", YWTextView.class);
    target.tvBankDetail = Utils.findRequiredViewAsType(source, R.id.tv_bank_detail, "field 'tvBankDetail'", YWTextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tv_bank_no, "field 'tvBankNo'", YWTextView.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", LinearLayout.class);
    target.llNoBindCard = Utils.findRequiredViewAsType(source, R.id.ll_no_bind_card, "field 'llNoBindCard'", LinearLayout.class);
    target.llBindCard = Utils.findRequiredViewAsType(source, R.id.ll_bind_card, "field 'llBindCard'", LinearLayout.class);
    // Clickable views are found once as plain Views and then cast for the field, so the same
    // reference serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", YWTextView.class);
    viewTvChange = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks; all four views call the same
    // onViewClicked with the clicked View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_bank_card, "field 'bindBankCard' and method 'onViewClicked'");
    target.bindBankCard = Utils.castView(view, R.id.bind_bank_card, "field 'bindBankCard'", YWTextView.class);
    viewBindBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWithdrawInfor = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_infor, "field 'tvWithdrawInfor'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", YWTextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_verify_status, "field 'tvVerifyStatus'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", YWTextView.class);
    viewTvVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawDepositActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above trips on any later call.
    this.target = null;

    target.tvWithdraw = null;
    target.tvRollIn = null;
    target.tvRestitutionMoney = null;
    target.llExpire = null;
    target.tvNoRestitutionMoney = null;
    target.tvDeductMoney = null;
    target.llNoExpire = null;
    target.tvBankName = null;
    target.tvBankDetail = null;
    target.tvBankNo = null;
    target.llVerify = null;
    target.llNoBindCard = null;
    target.llBindCard = null;
    target.tvChange = null;
    target.bindBankCard = null;
    target.tvWithdrawInfor = null;
    target.submit = null;
    target.tvVerifyStatus = null;
    target.tvVerify = null;

    // Removing the listeners drops the anonymous classes, which capture target, from the views.
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    viewBindBankCard.setOnClickListener(null);
    viewBindBankCard = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
  }
}
