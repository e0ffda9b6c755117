/*
 * Connects an AccountsAdapter.ViewHolder to its row views. The constructor looks up the layout,
 * the account text and the top icon by id and stores them in the holder, and unbind sets those
 * fields back to null.
 */
package net.jalmenix.payment.main.charge;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class AccountsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountsAdapter.ViewHolder target;

  public AccountsAdapter$ViewHolder_ViewBinding(AccountsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field names appear in the error raised when a required view is missing from
    // source.
    target.llLayout = Utils.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", YWTextView.class);
    target.imgTopIcon = Utils.findRequiredViewAsType(source, R.id.img_top_icon, "field 'imgTopIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountsAdapter.ViewHolder target = this.target;
    // A second unbind fails at once instead of quietly clearing a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLayout = null;
    target.tvAccount = null;
    target.imgTopIcon = null;
  }
}
