/*
 * Attaches the ten views of a completed-charge row to a FinishedHolder and later detaches them.
 * The constructor looks up each view by id in the row's root view and assigns it straight into the
 * holder's fields. unbind sets those same fields back to null and can run only once.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecRecordActivity$ElecRecordAdapter$FinishedHolder_ViewBinding implements Unbinder {
  private ElecRecordActivity.ElecRecordAdapter.FinishedHolder target;

  /**
   * Each lookup throws, with the quoted field name in its message, if its id is missing or the
   * view has another type. A row layout that lacks any of these ids therefore fails here instead
   * of later through a null field.
   */
  public ElecRecordActivity$ElecRecordAdapter$FinishedHolder_ViewBinding(ElecRecordActivity.ElecRecordAdapter.FinishedHolder target,
      View source) {
    this.target = target;

    target.tvPlot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tvPlot'", YWTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", YWTextView.class);
    target.tvPort = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'tvPort'", YWTextView.class);
    target.tvChargeTime = Utils.findRequiredViewAsType(source, R.id.tv_charge_time, "field 'tvChargeTime'", YWTextView.class);
    target.tvElecQuantity = Utils.findRequiredViewAsType(source, R.id.tv_elec_quantity, "field 'tvElecQuantity'", YWTextView.class);
    target.tvElecAmount = Utils.findRequiredViewAsType(source, R.id.tv_elec_amount, "field 'tvElecAmount'", YWTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", YWTextView.class);
    target.tvBillId = Utils.findRequiredViewAsType(source, R.id.tv_bill_id, "field 'tvBillId'", YWTextView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'imgInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ElecRecordActivity.ElecRecordAdapter.FinishedHolder target = this.target;
    // Clearing target before the fields makes a second call throw instead of quietly nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlot = null;
    target.tvAddress = null;
    target.tvDeviceId = null;
    target.tvPort = null;
    target.tvChargeTime = null;
    target.tvElecQuantity = null;
    target.tvElecAmount = null;
    target.tvStartTime = null;
    target.tvBillId = null;
    target.imgInfo = null;
  }
}
