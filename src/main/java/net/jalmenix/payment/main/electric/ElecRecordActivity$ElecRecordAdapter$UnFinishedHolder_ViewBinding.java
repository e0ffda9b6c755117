/*
 * Attaches the nine views of an in-progress charge row to an UnFinishedHolder and releases them
 * again. The constructor resolves each id against the row's root view into the holder's fields.
 * unbind reverses this exactly once, after which every view field of the holder is null.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecRecordActivity$ElecRecordAdapter$UnFinishedHolder_ViewBinding implements Unbinder {
  private ElecRecordActivity.ElecRecordAdapter.UnFinishedHolder target;

  public ElecRecordActivity$ElecRecordAdapter$UnFinishedHolder_ViewBinding(ElecRecordActivity.ElecRecordAdapter.UnFinishedHolder target,
      View source) {
    this.target = target;

    // This row shares the plot, address, device, port, start-time and bill ids with the completed
    // row and adds the spinner image, the feedback button and the hint. Every lookup throws,
    // naming the field, if its id is missing or the view has the wrong type.
    target.imgElecChing = Utils.findRequiredViewAsType(source, R.id.img_elec_charging, "field 'imgElecChing'", ImageView.class);
    target.tvPlot = Utils.findRequiredViewAsType(source, R.id.tv_plot, "field 'tvPlot'", YWTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", YWTextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", YWTextView.class);
    target.tvPort = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'tvPort'", YWTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", YWTextView.class);
    target.tvBillId = Utils.findRequiredViewAsType(source, R.id.tv_bill_id, "field 'tvBillId'", YWTextView.class);
    target.btnTroubleFeedback = Utils.findRequiredViewAsType(source, R.id.btn_trouble_feedback, "field 'btnTroubleFeedback'", YWButton.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", YWTextView.class);
  }

  @Override
  public void unbind() {
    ElecRecordActivity.ElecRecordAdapter.UnFinishedHolder target = this.target;
    // target was cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgElecChing = null;
    target.tvPlot = null;
    target.tvAddress = null;
    target.tvDeviceId = null;
    target.tvPort = null;
    target.tvStartTime = null;
    target.tvBillId = null;
    target.btnTroubleFeedback = null;
    target.tvHint = null;
  }
}
