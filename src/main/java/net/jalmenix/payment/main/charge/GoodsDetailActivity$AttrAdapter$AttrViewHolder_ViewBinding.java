/*
 * Butter Knife binding for one attribute row in the goods popup. The constructor finds the row
 * container, label and check icon in source and stores them on the holder, throwing if any of them
 * is missing.
 */
package net.jalmenix.payment.main.charge;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class GoodsDetailActivity$AttrAdapter$AttrViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailActivity.AttrAdapter.AttrViewHolder target;

  public GoodsDetailActivity$AttrAdapter$AttrViewHolder_ViewBinding(GoodsDetailActivity.AttrAdapter.AttrViewHolder target,
      View source) {
    this.target = target;

    target.llGoodsAttr = Utils.findRequiredView(source, R.id.ll_goods_attr, "field 'llGoodsAttr'");
    target.tvGoodsAttr = Utils.findRequiredViewAsType(source, R.id.tv_goods_attr, "field 'tvGoodsAttr'", YWTextView.class);
    target.imgChoosen = Utils.findRequiredViewAsType(source, R.id.img_choosen, "field 'imgChoosen'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity.AttrAdapter.AttrViewHolder target = this.target;
    // Clearing target first makes a second unbind fail at once with IllegalStateException instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGoodsAttr = null;
    target.tvGoodsAttr = null;
    target.imgChoosen = null;
  }
}
