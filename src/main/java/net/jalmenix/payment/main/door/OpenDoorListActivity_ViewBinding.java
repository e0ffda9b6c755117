/*
 * Connects OpenDoorListActivity's lvOpenList and hasBloothTv fields to the views with those ids
 * under source, and findRequiredView throws if either is absent; unbind nulls both fields again.
 */
package net.jalmenix.payment.main.door;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class OpenDoorListActivity_ViewBinding implements Unbinder {
  private OpenDoorListActivity activity;

  public OpenDoorListActivity_ViewBinding(OpenDoorListActivity activity, View source) {
    this.activity = activity;
    activity.lvOpenList = Utils.findRequiredViewAsType(source, R.id.lvOpenList, "field 'lvOpenList'", ListView.class);
    activity.hasBloothTv = Utils.findRequiredView(source, R.id.hasBloothTv, "field 'hasBloothTv'");
  }

  @Override
  public void unbind() {
    OpenDoorListActivity activity = this.activity;
    // The activity reference is cleared on the first unbind, so a second call throws rather than
    // passing silently.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.lvOpenList = null;
    activity.hasBloothTv = null;
  }
}
