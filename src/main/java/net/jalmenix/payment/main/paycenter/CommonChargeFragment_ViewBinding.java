/*
 * Connects CommonChargeFragment to its layout. The constructor looks up each required view by id
 * in the source view and assigns it to the fragment's fields. It also wires the address row and
 * the next button to choosePayAddress and doNext through debounced click listeners. unbind undoes
 * all of this and may be called only once per binding.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class CommonChargeFragment_ViewBinding implements Unbinder {
  private CommonChargeFragment target;

  private View addressView;

  private View nextView;

  public CommonChargeFragment_ViewBinding(final CommonChargeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent from the layout, and the description
    // string names the field or method in that error.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
    target.tvPlot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tvPlot'", YWTextView.class);
    target.chargeListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'chargeListView'", ListView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", YWTextView.class);
    target.bottomTotalView = Utils.findRequiredView(source, R.id.bottomTotalView, "field 'bottomTotalView'");
    target.chargeContentView = Utils.findRequiredView(source, R.id.chargeContentView, "field 'chargeContentView'");
    view = Utils.findRequiredView(source, R.id.addressView, "method 'choosePayAddress'");
    // The clickable views are kept in fields so that unbind can detach their listeners.
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePayAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'doNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doNext();
      }
    });
  }

  @Override
  public void unbind() {
    CommonChargeFragment target = this.target;
    // A second call throws instead of passing silently. The target is cleared before anything
    // else, so any later call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvPlot = null;
    target.chargeListView = null;
    target.tvTotalAmount = null;
    target.bottomTotalView = null;
    target.chargeContentView = null;

    addressView.setOnClickListener(null);
    addressView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
