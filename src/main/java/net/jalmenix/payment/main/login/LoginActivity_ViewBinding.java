/*
 * Connects LoginActivity's annotated fields and click methods to the views of its inflated layout.
 * The constructor looks up seven views by id and stores them in the target's fields. It then
 * attaches debouncing click listeners to four more views, each calling one target method, and
 * keeps those four so unbind can detach them. unbind clears the fields and listeners and may run
 * only once per binding.
 */
package net.jalmenix.payment.main.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View closeViewView;

  private View loginMenuView;

  private View registerMenuView;

  private View forgetPwdView;

  /**
   * A required view missing from source makes the lookup throw, with the description string in the
   * message.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'usernameEt'", YWEditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "", YWEditText.class);
    target.loginMenuImg = Utils.findRequiredView(source, R.id.loginMenuImg, "field 'loginMenuImg'");
    target.registerMenuImg = Utils.findRequiredView(source, R.id.registerMenuImg, "field 'registerMenuImg'");
    target.loginView = Utils.findRequiredView(source, R.id.loginView, "field 'loginView'");
    target.registerView = Utils.findRequiredView(source, R.id.registerView, "field 'registerView'");
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", YWButton.class);
    view = Utils.findRequiredView(source, R.id.closeView, "method 'closeView'");
    closeViewView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling through to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginMenu, "method 'loginMenu'");
    loginMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerMenu, "method 'registerMenu'");
    registerMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPwd'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of running again, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEt = null;
    target.pwdEt = null;
    target.loginMenuImg = null;
    target.registerMenuImg = null;
    target.loginView = null;
    target.registerView = null;
    target.btnLogin = null;

    // The four clickable views are kept only so their listeners can be detached here, which drops
    // the references that call back into the activity.
    closeViewView.setOnClickListener(null);
    closeViewView = null;
    loginMenuView.setOnClickListener(null);
    loginMenuView = null;
    registerMenuView.setOnClickListener(null);
    registerMenuView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
