/*
 * Binds the three text views of a comment row's holder from an inflated row view and clears them
 * again. The constructor looks up each view by id and type, failing if any one is missing, and
 * unbind is allowed only once per binding.
 */
package net.jalmenix.payment.main.fix;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class FixDetialFragment$CommentPageAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private FixDetialFragment.CommentPageAdapter.CommentViewHolder target;

  public FixDetialFragment$CommentPageAdapter$CommentViewHolder_ViewBinding(
      FixDetialFragment.CommentPageAdapter.CommentViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", YWTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", YWTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", YWTextView.class);
  }

  @Override
  public void unbind() {
    FixDetialFragment.CommentPageAdapter.CommentViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
