/*
 * Binds a trouble row's checkbox, text and container views to the holder fields by id, and clears
 * them again on unbind. The constructor fails through findRequiredView if a view is missing from
 * the row layout.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class ElecTroubleFeedbackActivity$TroubleAdapter$TroubleViewHolder_ViewBinding implements Unbinder {
  private ElecTroubleFeedbackActivity.TroubleAdapter.TroubleViewHolder target;

  public ElecTroubleFeedbackActivity$TroubleAdapter$TroubleViewHolder_ViewBinding(
      ElecTroubleFeedbackActivity.TroubleAdapter.TroubleViewHolder target, View source) {
    this.target = target;

    target.llItem = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", YWTextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ElecTroubleFeedbackActivity.TroubleAdapter.TroubleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw IllegalStateException instead of
    // running again.
    this.target = null;

    target.llItem = null;
    target.tvContent = null;
    target.checkBox = null;
  }
}
