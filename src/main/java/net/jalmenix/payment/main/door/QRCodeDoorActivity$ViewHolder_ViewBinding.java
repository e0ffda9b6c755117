/*
 * Fills a QRCodeDoorActivity.ViewHolder's tvDoorName and tvPassword with the YWTextView views
 * found by id in the row view, and nulls them on unbind.
 */
package net.jalmenix.payment.main.door;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class QRCodeDoorActivity$ViewHolder_ViewBinding implements Unbinder {
  private QRCodeDoorActivity.ViewHolder holder;

  public QRCodeDoorActivity$ViewHolder_ViewBinding(QRCodeDoorActivity.ViewHolder holder,
      View source) {
    this.holder = holder;
    holder.tvDoorName = Utils.findRequiredViewAsType(source, R.id.tvDoorName, "field 'tvDoorName'", YWTextView.class);
    holder.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", YWTextView.class);
  }

  @Override
  public void unbind() {
    QRCodeDoorActivity.ViewHolder holder = this.holder;
    // The holder reference is dropped on the first unbind, so a repeated call throws
    // IllegalStateException.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    holder.tvDoorName = null;
    holder.tvPassword = null;
  }
}
