/*
 * Wires DepositPayForCollectActivity to its layout. The constructor looks up five views by id and
 * stores them in the activity's fields. It then attaches debounced click listeners to five more
 * views, and each listener calls back into the activity. The clickable views are kept in this
 * object's own fields so that unbind can later detach their listeners. The constructor needs the
 * layout to already be present, because every lookup is a required one; unbind may run at most
 * once, and after it the activity's view fields are null.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class DepositPayForCollectActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, and a later unbind takes a null here as the
   * sign that the bindings are already cleared.
   */
  private DepositPayForCollectActivity target;

  /**
   * The clickable views are held here only so that unbind can remove their listeners; the activity
   * gets no reference to them.
   */
  private View viewAliChoose;

  private View viewWeixinChoose;

  private View viewOffLineChoose;

  private View viewRecommedPerson;

  private View viewDepositProtocol;

  public DepositPayForCollectActivity_ViewBinding(final DepositPayForCollectActivity target,
      View source) {
    this.target = target;

    View view;
    // The string argument is used only in the error raised when the id is missing from source or
    // the view has the wrong type.
    target.tvCollectAmount = Utils.findRequiredViewAsType(source, R.id.tv_collect_amount, "field 'tvCollectAmount'", YWTextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", YWTextView.class);
    target.tvPayContent = Utils.findRequiredViewAsType(source, R.id.tv_pay_content, "field 'tvPayContent'", YWTextView.class);
    target.tvRefeMobile = Utils.findRequiredViewAsType(source, R.id.tv_recommed_person, "field 'tvRefeMobile'", YWTextView.class);
    target.rlOfflinePay = Utils.findRequiredView(source, R.id.rl_offline_pay, "field 'rlOfflinePay'");
    // The local view variable is reused for each clickable view, so each one is copied into its
    // own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.aliChooseView, "method 'aliChooseView'");
    viewAliChoose = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive before the previous click has
    // been reset, which limits duplicate calls from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aliChooseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinChooseView, "method 'weixinChooseView'");
    viewWeixinChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weixinChooseView();
      }
    });
    view = Utils.findRequiredView(source, R.id.offLineChooseView, "method 'offLineChooseView'");
    viewOffLineChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.offLineChooseView();
      }
    });
    // The recommender row and the protocol text both route to the same onClick(View). The clicked
    // view is passed along so the activity can tell them apart.
    view = Utils.findRequiredView(source, R.id.ll_recommed_person, "method 'onClick'");
    viewRecommedPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deposit_protocol, "method 'onClick'");
    viewDepositProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DepositPayForCollectActivity target = this.target;
    // A second unbind fails here instead of dereferencing view fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields keeps it from holding onto the views of a layout that has
    // been torn down.
    target.tvCollectAmount = null;
    target.tvPayAmount = null;
    target.tvPayContent = null;
    target.tvRefeMobile = null;
    target.rlOfflinePay = null;

    // Each listener is removed before its view is dropped, because every anonymous listener holds
    // a reference to the target activity.
    viewAliChoose.setOnClickListener(null);
    viewAliChoose = null;
    viewWeixinChoose.setOnClickListener(null);
    viewWeixinChoose = null;
    viewOffLineChoose.setOnClickListener(null);
    viewOffLineChoose = null;
    viewRecommedPerson.setOnClickListener(null);
    viewRecommedPerson = null;
    viewDepositProtocol.setOnClickListener(null);
    viewDepositProtocol = null;
  }
}
