/*
 * Binds the four views of one row in the gift-success list to the fields of a GoodsViewHodler and
 * releases them again. The constructor looks each view up by id in the row view, and
 * Utils.findRequiredViewAsType fails when a view is missing or of the wrong type. unbind nulls
 * those fields and the stored target.
 */
package net.jalmenix.payment.main.charge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class PayElecSuccessActivity$GoodsSuccessAdapter$GoodsViewHodler_ViewBinding implements Unbinder {
    private PayElecSuccessActivity.GoodsSuccessAdapter.GoodsViewHodler target;

    public PayElecSuccessActivity$GoodsSuccessAdapter$GoodsViewHodler_ViewBinding(PayElecSuccessActivity.GoodsSuccessAdapter.GoodsViewHodler target, View source) {
        this.target = target;

        target.sdvGoodsImg = Utils.findRequiredViewAsType(source, R.id.sdv_goods_img, "field 'sdvGoodsImg'", SimpleDraweeView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", YWTextView.class);
        target.tvGoodsAttr = Utils.findRequiredViewAsType(source, R.id.tv_goods_attr, "field 'tvGoodsAttr'", YWTextView.class);
        target.tvGoodsAmount = Utils.findRequiredViewAsType(source, R.id.tv_goods_amount, "field 'tvGoodsAmount'", YWTextView.class);
    }

    @Override
    public void unbind() {
        PayElecSuccessActivity.GoodsSuccessAdapter.GoodsViewHodler target = this.target;
        // A second unbind call throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvGoodsImg = null;
        target.tvGoodsName = null;
        target.tvGoodsAttr = null;
        target.tvGoodsAmount = null;
    }
}
