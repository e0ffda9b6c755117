/*
 * Connects a LotteryActivity to its views. The constructor fills the activity's view fields from
 * source by id and wires four views to activity methods through debouncing click listeners.
 * unbind() undoes this once: it clears the target and every field, removes the four listeners and
 * drops its own view references. A second call throws. Because everything is looked up at
 * construction, source must already contain every id used here.
 */
package net.jalmenix.payment.main.lottery;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class LotteryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are gone.
   */
  private LotteryActivity target;

  /**
   * These four view references are kept only so unbind can remove the listeners set on them.
   */
  private View viewTvContiute;

  private View viewBackFinish;

  private View viewTvLotteryName;

  private View viewPromotionLabelHead;

  public LotteryActivity_ViewBinding(final LotteryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the quoted text names the field in the message.
    target.yhParentView = Utils.findRequiredViewAsType(source, R.id.yhParentView, "field 'yhParentView'", AbsoluteLayout.class);
    target.shakeBig = Utils.findRequiredViewAsType(source, R.id.shakeBig, "field 'shakeBig'", LinearLayout.class);
    target.shakeDown = Utils.findRequiredViewAsType(source, R.id.shakeDown, "field 'shakeDown'", ImageView.class);
    target.shakeUp = Utils.findRequiredViewAsType(source, R.id.shakeUp, "field 'shakeUp'", ImageView.class);
    target.tvNoGetHint = Utils.findRequiredViewAsType(source, R.id.tvNoGetHint, "field 'tvNoGetHint'", YWTextView.class);
    target.lightWhiteView = Utils.findRequiredViewAsType(source, R.id.lightWhiteView, "field 'lightWhiteView'", LinearLayout.class);
    target.lotteryParentView = Utils.findRequiredViewAsType(source, R.id.lotteryParentView, "field 'lotteryParentView'", RelativeLayout.class);
    target.giftBox = Utils.findRequiredViewAsType(source, R.id.giftBox, "field 'giftBox'", ImageView.class);
    // tvContiute is both a field and a click target, so the view is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvContiute, "field 'tvContiute' and method 'continuteGet'");
    target.tvContiute = Utils.castView(view, R.id.tvContiute, "field 'tvContiute'", YWTextView.class);
    viewTvContiute = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not run
    // continuteGet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continuteGet();
      }
    });
    // These three are bound as plain View, with no type check.
    target.topPopuParent = Utils.findRequiredView(source, R.id.topPopuParent, "field 'topPopuParent'");
    target.bottomMenuView = Utils.findRequiredView(source, R.id.bottomMenuView, "field 'bottomMenuView'");
    target.topHintTv = Utils.findRequiredView(source, R.id.topHintTv, "field 'topHintTv'");
    // backFinish, tvLotteryName and promotionLabelHead are click targets only; no field of the
    // activity is set for them.
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'backFiish'");
    viewBackFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backFiish();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLotteryName, "method 'promDetail'");
    viewTvLotteryName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.promotionLabelHead, "method 'prizeList'");
    viewPromotionLabelHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prizeList();
      }
    });
  }

  @Override
  public void unbind() {
    LotteryActivity target = this.target;
    // Calling unbind a second time fails here instead of running on a cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard holds even if a later line throws.
    this.target = null;

    target.yhParentView = null;
    target.shakeBig = null;
    target.shakeDown = null;
    target.shakeUp = null;
    target.tvNoGetHint = null;
    target.lightWhiteView = null;
    target.lotteryParentView = null;
    target.giftBox = null;
    target.tvContiute = null;
    target.topPopuParent = null;
    target.bottomMenuView = null;
    target.topHintTv = null;

    // Removing the listeners drops their captured target, so these views no longer keep the
    // activity reachable.
    viewTvContiute.setOnClickListener(null);
    viewTvContiute = null;
    viewBackFinish.setOnClickListener(null);
    viewBackFinish = null;
    viewTvLotteryName.setOnClickListener(null);
    viewTvLotteryName = null;
    viewPromotionLabelHead.setOnClickListener(null);
    viewPromotionLabelHead = null;
  }
}
