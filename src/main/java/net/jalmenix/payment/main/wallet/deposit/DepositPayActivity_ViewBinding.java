/*
 * Connects a DepositPayActivity to its layout: the constructor looks up each required view under
 * the given root, stores it in the activity's fields, and attaches debounced click listeners that
 * call the activity's handlers. unbind reverses this by nulling those fields and detaching every
 * listener, and it can run only once per binding object.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.GridViewInScrollView;
import net.jalmenix.lib.widget.SelectNumView2;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class DepositPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private DepositPayActivity target;

  /**
   * Each view that carries a listener gets its own field, kept only so that unbind can remove the
   * listener set on it.
   */
  private View viewChooseHouse;

  private View viewRecommedPerson;

  private View viewDepositProtocol;

  private View viewAliChoose;

  private View viewWeixinChoose;

  private View viewOffLineChoose;

  public DepositPayActivity_ViewBinding(final DepositPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the id up under source and casts the result to the given class.
    // The quoted text goes into the error raised when the id is missing or the view has a
    // different type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvDepositCycle = Utils.findRequiredViewAsType(source, R.id.tv_deposit_cycle, "field 'tvDepositCycle'", YWTextView.class);
    target.tvPayMinAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_min_amount, "field 'tvPayMinAmount'", YWTextView.class);
    target.tvPayPropertyMonth = Utils.findRequiredViewAsType(source, R.id.tv_pay_property_month, "field 'tvPayPropertyMonth'", YWTextView.class);
    target.tvTotalAmoumt = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmoumt'", YWTextView.class);
    // Kept as a plain View with no cast, so any widget type can back this id.
    target.llChooseHouse = Utils.findRequiredView(source, R.id.ll_house, "field 'llChooseHouse'");
    target.tvPropertyContent = Utils.findRequiredViewAsType(source, R.id.tv_property_content, "field 'tvPropertyContent'", YWTextView.class);
    target.tvArrearsAndPrepayAmount = Utils.findRequiredViewAsType(source, R.id.tv_arrears_and_prepay_amount, "field 'tvArrearsAndPrepayAmount'", YWTextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", YWTextView.class);
    target.tvGetAmount = Utils.findRequiredViewAsType(source, R.id.tv_get_amount, "field 'tvGetAmount'", YWTextView.class);
    target.tvGetAmountContent = Utils.findRequiredViewAsType(source, R.id.tv_get_amount_content, "field 'tvGetAmountContent'", YWTextView.class);
    target.tvHouseInfo = Utils.findRequiredViewAsType(source, R.id.tv_house_info, "field 'tvHouseInfo'", YWTextView.class);
    target.imgHouseArrow = Utils.findRequiredViewAsType(source, R.id.img_house_arrow, "field 'imgHouseArrow'", ImageView.class);
    target.tvRefeMobile = Utils.findRequiredViewAsType(source, R.id.tv_recommed_person, "field 'tvRefeMobile'", YWTextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridViewInScrollView.class);
    target.selectNumView = Utils.findRequiredViewAsType(source, R.id.selectNumView, "field 'selectNumView'", SelectNumView2.class);
    // This clickable id, ll_choose_house, is a different view from ll_house, which is bound to
    // llChooseHouse above.
    view = Utils.findRequiredView(source, R.id.ll_choose_house, "method 'click'");
    viewChooseHouse = view;
    // DebouncingOnClickListener ignores further clicks until clicks are re-enabled on the next
    // main-thread pass, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // This view and the protocol link below share target.click(View), so the activity has to tell
    // them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.ll_recommed_person, "method 'click'");
    viewRecommedPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deposit_protocol, "method 'click'");
    viewDepositProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // The payment-method choosers call handlers that take no argument, so the clicked view is
    // dropped.
    view = Utils.findRequiredView(source, R.id.aliChooseView, "method 'aliChooseView'");
    viewAliChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.aliChooseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinChooseView, "method 'weixinChooseView'");
    viewWeixinChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.weixinChooseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.offLineChooseView, "method 'offLineChooseView'");
    viewOffLineChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.offLineChooseView();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so this binding already reads
    // as cleared while the rest of unbind works through the local.
    DepositPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field means the activity no longer holds views after unbind. Any later
    // use of these fields in the activity gets null.
    target.scrollView = null;
    target.tvDepositCycle = null;
    target.tvPayMinAmount = null;
    target.tvPayPropertyMonth = null;
    target.tvTotalAmoumt = null;
    target.llChooseHouse = null;
    target.tvPropertyContent = null;
    target.tvArrearsAndPrepayAmount = null;
    target.tvPayAmount = null;
    target.tvGetAmount = null;
    target.tvGetAmountContent = null;
    target.tvHouseInfo = null;
    target.imgHouseArrow = null;
    target.tvRefeMobile = null;
    target.gridView = null;
    target.selectNumView = null;

    // Each anonymous listener holds the target, so a listener is removed before its view reference
    // is dropped. Without this, a view that outlives the activity would still call into it.
    viewChooseHouse.setOnClickListener(null);
    viewChooseHouse = null;
    viewRecommedPerson.setOnClickListener(null);
    viewRecommedPerson = null;
    viewDepositProtocol.setOnClickListener(null);
    viewDepositProtocol = null;
    viewAliChoose.setOnClickListener(null);
    viewAliChoose = null;
    viewWeixinChoose.setOnClickListener(null);
    viewWeixinChoose = null;
    viewOffLineChoose.setOnClickListener(null);
    viewOffLineChoose = null;
  }
}
