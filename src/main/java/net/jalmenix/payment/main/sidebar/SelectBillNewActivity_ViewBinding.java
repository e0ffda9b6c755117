/*
 * Connects SelectBillNewActivity to its layout. The constructor looks up each required view by id
 * and stores it on the activity's fields. It also attaches debounced click listeners that call
 * addressView and btnChooseDate. The two clickable views are kept so unbind can detach their
 * listeners; unbind then nulls every bound field and the target, and a second unbind throws
 * IllegalStateException.
 */
package net.jalmenix.payment.main.sidebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class SelectBillNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SelectBillNewActivity target;

  /**
   * Kept only so unbind can remove the address row's click listener.
   */
  private View addressClickView;

  /**
   * Kept only so unbind can remove the month button's click listener.
   */
  private View chooseDateView;

  public SelectBillNewActivity_ViewBinding(final SelectBillNewActivity target, View source) {
    this.target = target;

    View view;
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tvBillDate, "field 'tvBillDate'", YWTextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", YWTextView.class);
    target.tvPaidTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvPaidTotalAmount, "field 'tvPaidTotalAmount'", YWTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
    target.tvPlot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tvPlot'", YWTextView.class);
    target.billListView = Utils.findRequiredViewAsType(source, R.id.billListView, "field 'billListView'", ListView.class);
    target.billContentView = Utils.findRequiredView(source, R.id.billContentView, "field 'billContentView'");
    target.tvBillHistFlay = Utils.findRequiredView(source, R.id.tvBillHistFlay, "field 'tvBillHistFlay'");
    // The address row is both a field and a click target, so it is found once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.addressView, "field 'addressView' and method 'addressView'");
    target.addressView = Utils.castView(view, R.id.addressView, "field 'addressView'", RelativeLayout.class);
    addressClickView = view;
    // The debounced listener folds rapid repeated taps into one call of addressView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addressView();
      }
    });
    // The month button has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.btnChooseDate, "method 'btnChooseDate'");
    chooseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnChooseDate();
      }
    });
  }

  /**
   * Clearing target first means a second call sees null and throws instead of touching the views
   * again.
   */
  @Override
  public void unbind() {
    SelectBillNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvBillDate = null;
    target.tvTotalAmount = null;
    target.tvPaidTotalAmount = null;
    target.tvAddress = null;
    target.tvPlot = null;
    target.billListView = null;
    target.billContentView = null;
    target.tvBillHistFlay = null;
    target.addressView = null;

    addressClickView.setOnClickListener(null);
    addressClickView = null;
    chooseDateView.setOnClickListener(null);
    chooseDateView = null;
  }
}
