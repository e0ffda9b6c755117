/*
 * Butter Knife binding that first lets the parent binding bind its views, then finds btnChooseAttr
 * as a YWButton. unbind clears that field before the parent unbinds, and a second call throws.
 */
package net.jalmenix.payment.main.charge;

import android.view.View;

import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.payment.R;
import net.jalmenix.payment.main.WebViewLoadActivity_ViewBinding;

public class GoodsDetailActivity_ViewBinding extends WebViewLoadActivity_ViewBinding {
  private GoodsDetailActivity target;

  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btnChooseAttr = Utils.findRequiredViewAsType(source, R.id.btn_choose_attr, "field 'btnChooseAttr'", YWButton.class);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChooseAttr = null;

    super.unbind();
  }
}
