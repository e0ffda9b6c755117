/*
 * Attaches the activity's list, empty view and notice view by id, and clears them exactly once on
 * unbind.
 */
package net.jalmenix.payment.main.electric;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.jalmenix.payment.R;

public class ElecRecordActivity_ViewBinding implements Unbinder {
  private ElecRecordActivity target;

  public ElecRecordActivity_ViewBinding(ElecRecordActivity target, View source) {
    this.target = target;

    // The list must be a PullToRefreshListView, while the other two are plain Views. Any missing
    // id throws at binding time.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.noticeTextView = Utils.findRequiredView(source, R.id.noticeTextView, "field 'noticeTextView'");
  }

  @Override
  public void unbind() {
    ElecRecordActivity target = this.target;
    // Clearing target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.noticeTextView = null;
  }
}
