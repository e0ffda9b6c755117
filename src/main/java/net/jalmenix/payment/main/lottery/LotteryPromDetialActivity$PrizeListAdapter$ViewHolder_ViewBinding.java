/*
 * Fills a prize row holder's image and three text fields from its row view; unbind() nulls them
 * again and throws if called a second time.
 */
package net.jalmenix.payment.main.lottery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.payment.R;

public class LotteryPromDetialActivity$PrizeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LotteryPromDetialActivity.PrizeListAdapter.ViewHolder target;

  public LotteryPromDetialActivity$PrizeListAdapter$ViewHolder_ViewBinding(
      LotteryPromDetialActivity.PrizeListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the row layout or the view has another type,
    // so the row layout must contain all four views.
    target.prizeImg = Utils.findRequiredViewAsType(source, R.id.prizeImg, "field 'prizeImg'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryPromDetialActivity.PrizeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeImg = null;
    target.tvName = null;
    target.tvValue = null;
    target.tvCount = null;
  }
}
