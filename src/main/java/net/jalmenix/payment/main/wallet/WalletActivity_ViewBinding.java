/*
 * Binds WalletActivity's annotated fields and click handler to views in its layout. Each field is
 * looked up by id and cast to its declared type. Six views get a debouncing listener that forwards
 * the tapped view to onViewClicked. Those six views are kept in fields so unbind can detach their
 * listeners; unbind also nulls the activity's view fields and may run only once.
 */
package net.jalmenix.payment.main.wallet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View viewLlIncome;

  private View viewImageHelp;

  private View viewIntegralConversion;

  private View viewCoupon;

  private View viewLlGoods;

  private View viewRlMyIntegral;

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.myProperty = Utils.findRequiredViewAsType(source, R.id.my_property, "field 'myProperty'", YWTextView.class);
    target.yesterdayRestitution = Utils.findRequiredViewAsType(source, R.id.yesterday_restitution, "field 'yesterdayRestitution'", YWTextView.class);
    target.totalRestitution = Utils.findRequiredViewAsType(source, R.id.total_restitution, "field 'totalRestitution'", YWTextView.class);
    target.tvMyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_my_integral, "field 'tvMyIntegral'", YWTextView.class);
    target.couponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'couponNumber'", YWTextView.class);
    // ll_income is both a field and a click target. It is looked up once as a plain View, cast for
    // the field, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'llIncome' and method 'onViewClicked'");
    target.llIncome = Utils.castView(view, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
    viewLlIncome = view;
    // The tapped view is passed through unchanged, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", MyListView.class);
    // These views have no field in the activity; they are looked up only to attach the shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.image_help, "method 'onViewClicked'");
    viewImageHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_integral, "method 'onViewClicked'");
    viewRlMyIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_conversion, "method 'onViewClicked'");
    viewIntegralConversion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon, "method 'onViewClicked'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goods, "method 'onViewClicked'");
    viewLlGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of running the
    // cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myProperty = null;
    target.yesterdayRestitution = null;
    target.totalRestitution = null;
    target.tvMyIntegral = null;
    target.couponNumber = null;
    target.llIncome = null;
    target.listView = null;

    // The anonymous listeners capture the activity; removing them keeps the views from holding it
    // after unbind.
    viewLlIncome.setOnClickListener(null);
    viewLlIncome = null;
    viewImageHelp.setOnClickListener(null);
    viewImageHelp = null;
    viewRlMyIntegral.setOnClickListener(null);
    viewRlMyIntegral = null;
    viewIntegralConversion.setOnClickListener(null);
    viewIntegralConversion = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewLlGoods.setOnClickListener(null);
    viewLlGoods = null;
  }
}
