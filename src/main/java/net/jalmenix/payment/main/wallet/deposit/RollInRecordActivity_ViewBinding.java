/*
 * Binds RollInRecordActivity's views by id with Butter Knife and removes those bindings again. The
 * constructor looks up each required view in source and stores it, cast to the field's type, in
 * the matching activity field. The upload image and the explain text also get debounced click
 * listeners that call onViewClicked. unbind clears every field and both listeners, and it may run
 * only once.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class RollInRecordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which is how a second unbind is detected.
   */
  private RollInRecordActivity target;

  /**
   * Kept so that unbind can remove the click listener from the explain text.
   */
  private View remittanceExplainView;

  /**
   * Kept so that unbind can remove the click listener from the upload image.
   */
  private View imgUploadView;

  public RollInRecordActivity_ViewBinding(final RollInRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an error naming the field when the id is missing from the layout or the
    // view has another type, so layout ids and field types must match.
    target.tvRemittanceType = Utils.findRequiredViewAsType(source, R.id.tv_remittance_type, "field 'tvRemittanceType'", YWTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", YWTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", YWTextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", YWTextView.class);
    target.tvTradeDate = Utils.findRequiredViewAsType(source, R.id.tv_trade_date, "field 'tvTradeDate'", YWTextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", YWTextView.class);
    target.tvEndWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_end_withdraw, "field 'tvEndWithdraw'", YWTextView.class);
    target.tvRollInMoney = Utils.findRequiredViewAsType(source, R.id.tv_roll_in_money, "field 'tvRollInMoney'", YWTextView.class);
    target.tvRestitutionMoney = Utils.findRequiredViewAsType(source, R.id.tv_restitution_money, "field 'tvRestitutionMoney'", YWTextView.class);
    target.tvDeductionDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deduction_deposit, "field 'tvDeductionDeposit'", YWTextView.class);
    // Clickable views are looked up and cast in two steps so that the same view can be kept for
    // unbind. DebouncingOnClickListener ignores rapid repeated taps before calling onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_remittance_explain, "field 'tvRemittanceExplain' and method 'onViewClicked'");
    target.tvRemittanceExplain = Utils.castView(view, R.id.tv_remittance_explain, "field 'tvRemittanceExplain'", YWTextView.class);
    remittanceExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", YWTextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", YWTextView.class);
    target.tvBankInfor = Utils.findRequiredViewAsType(source, R.id.tv_bank_infor, "field 'tvBankInfor'", YWTextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", YWTextView.class);
    target.llRemittance = Utils.findRequiredViewAsType(source, R.id.ll_remittance, "field 'llRemittance'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_upload, "field 'imgUpload' and method 'onViewClicked'");
    target.imgUpload = Utils.castView(view, R.id.img_upload, "field 'imgUpload'", SimpleDraweeView.class);
    imgUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    target.llExplain = Utils.findRequiredView(source, R.id.ll_explain, "field 'llExplain'");
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.llRestitutionMoney = Utils.findRequiredView(source, R.id.ll_restitution_money, "field 'llRestitutionMoney'");
  }

  @Override
  public void unbind() {
    RollInRecordActivity target = this.target;
    // A second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemittanceType = null;
    target.tvAmount = null;
    target.tvStatus = null;
    target.tvCycle = null;
    target.tvTradeDate = null;
    target.tvEndDate = null;
    target.tvEndWithdraw = null;
    target.tvRollInMoney = null;
    target.tvRestitutionMoney = null;
    target.tvDeductionDeposit = null;
    target.tvRemittanceExplain = null;
    target.tvAccountType = null;
    target.tvAccount = null;
    target.tvBankInfor = null;
    target.tvBankName = null;
    target.llRemittance = null;
    target.imgUpload = null;
    target.llUpload = null;
    target.llExplain = null;
    target.divider = null;
    target.llRestitutionMoney = null;

    // Removing the listeners stops the kept views from calling into the activity after unbind.
    remittanceExplainView.setOnClickListener(null);
    remittanceExplainView = null;
    imgUploadView.setOnClickListener(null);
    imgUploadView = null;
  }
}
