package net.jalmenix.payment.main.set;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

/**
 * Holds the settings activity's view fields and routes its six clickable views to the activity's
 * onClick, which tells them apart by view id. The constructor looks up each required view under
 * source and assigns it or attaches a listener. unbind() reverses this and may run only once.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The clickable views are kept so unbind() can detach their listeners later.
   */
  private View changeMobileView;

  private View userInfoView;

  private View changePasswordView;

  private View mailBoxView;

  private View feedBackView;

  private View checkVersionView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type, so a layout mismatch fails here at bind time.
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.sdVerNew = Utils.findRequiredViewAsType(source, R.id.sd_ver_new, "field 'sdVerNew'", SimpleDraweeView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", YWTextView.class);
    target.moblieBind = Utils.findRequiredViewAsType(source, R.id.moblie_bind, "field 'moblieBind'", YWTextView.class);
    target.mailBind = Utils.findRequiredViewAsType(source, R.id.mailbind, "field 'mailBind'", YWTextView.class);
    view = Utils.findRequiredView(source, R.id.user_info, "method 'onClick'");
    userInfoView = view;
    // Every click listener forwards to the same target.onClick. The debouncing base class drops
    // further clicks until it re-enables itself, so a quick double tap does not open a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_mobile, "method 'onClick'");
    changeMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_box, "method 'onClick'");
    mailBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password, "method 'onClick'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back, "method 'onClick'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_version, "method 'onClick'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so unbind() must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogin = null;
    target.sdVerNew = null;
    target.versionTv = null;
    target.moblieBind = null;
    target.mailBind = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the unbound activity.
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    changeMobileView.setOnClickListener(null);
    changeMobileView = null;
    mailBoxView.setOnClickListener(null);
    mailBoxView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
  }
}
