/*
 * Binds the activity's list view and routes clicks on the back image to leftBackImg through a
 * debouncing listener; unbind() clears both and throws if it is called twice.
 */
package net.jalmenix.payment.main.lottery;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.payment.R;

public class LotteryPromDetialActivity_ViewBinding implements Unbinder {
  private LotteryPromDetialActivity target;

  private View leftBackImgView;

  public LotteryPromDetialActivity_ViewBinding(final LotteryPromDetialActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing or mistyped listView id throws here, during binding, rather than later in
    // onRequestSuccess.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.leftBackImg, "method 'leftBackImg'");
    leftBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBackImg();
      }
    });
  }

  @Override
  public void unbind() {
    LotteryPromDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    leftBackImgView.setOnClickListener(null);
    leftBackImgView = null;
  }
}
