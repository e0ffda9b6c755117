/*
 * Connects LotteryPrizeShowPopup to its inflated layout. The constructor looks up each required
 * view by id, stores it in the popup's fields and attaches click listeners that call the popup's
 * handler methods. Each lookup ends binding with an exception naming the field or method when the
 * id is absent or the view has the wrong type. The views that carry listeners are also kept here,
 * so unbind() can detach them. After unbind() the popup's fields are null and the instance cannot
 * be unbound again.
 */
package net.jalmenix.payment.main.lottery;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class LotteryPrizeShowPopup_ViewBinding implements Unbinder {
  private LotteryPrizeShowPopup target;

  /**
   * Views with listeners, held only so unbind can remove them; the two continue controls have no
   * field on the popup.
   */
  private View tvGetSmscodeView;

  private View btnGetGiftView;

  private View btnContinueView;

  private View tvContinueView;

  private View backFinishView;

  public LotteryPrizeShowPopup_ViewBinding(final LotteryPrizeShowPopup target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.giftDeitalViewGetSucess = Utils.findRequiredView(source, R.id.giftDeitalViewLogin, "field 'giftDeitalViewGetSucess'");
    target.giftDeitalViewNoGet = Utils.findRequiredView(source, R.id.giftDeitalViewUnLogin, "field 'giftDeitalViewNoGet'");
    target.bottomBgImg = Utils.findRequiredView(source, R.id.bottomBgImg, "field 'bottomBgImg'");
    view = Utils.findRequiredView(source, R.id.tvGetSmscode, "field 'tvGetSmscode' and method 'tvGetSmscode'");
    target.tvGetSmscode = Utils.castView(view, R.id.tvGetSmscode, "field 'tvGetSmscode'", YWTextView.class);
    tvGetSmscodeView = view;
    // The debouncing listener drops a second click that arrives before the next frame, so a double
    // tap starts only one timer and sends one SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvGetSmscode();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etSMS = Utils.findRequiredViewAsType(source, R.id.etSMS, "field 'etSMS'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnGetGift, "field 'btnGetGift' and method 'btnGetGift'");
    target.btnGetGift = Utils.castView(view, R.id.btnGetGift, "field 'btnGetGift'", YWButton.class);
    btnGetGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnGetGift();
      }
    });
    target.tvPrizeName = Utils.findRequiredViewAsType(source, R.id.tvPrizeName, "field 'tvPrizeName'", YWTextView.class);
    target.tvPrizeNameGet = Utils.findRequiredViewAsType(source, R.id.tvPrizeNameGet, "field 'tvPrizeNameGet'", YWTextView.class);
    target.prizeImgGet = Utils.findRequiredViewAsType(source, R.id.prizeImgGet, "field 'prizeImgGet'", SimpleDraweeView.class);
    target.prizeImgNoGet = Utils.findRequiredViewAsType(source, R.id.prizeImgNoGet, "field 'prizeImgNoGet'", SimpleDraweeView.class);
    // Bound by method only: both continue ids route to continuGet.
    view = Utils.findRequiredView(source, R.id.btnContinute, "method 'continuGet'");
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continuGet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContinute, "method 'continuGet'");
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continuGet();
      }
    });
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'backFinish'");
    backFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backFinish();
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of touching views that were already
   * released.
   */
  @Override
  public void unbind() {
    LotteryPrizeShowPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftDeitalViewGetSucess = null;
    target.giftDeitalViewNoGet = null;
    target.bottomBgImg = null;
    target.tvGetSmscode = null;
    target.etPhone = null;
    target.etSMS = null;
    target.btnGetGift = null;
    target.tvPrizeName = null;
    target.tvPrizeNameGet = null;
    target.prizeImgGet = null;
    target.prizeImgNoGet = null;

    // Detaching the listeners drops the references they hold to the popup.
    tvGetSmscodeView.setOnClickListener(null);
    tvGetSmscodeView = null;
    btnGetGiftView.setOnClickListener(null);
    btnGetGiftView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    backFinishView.setOnClickListener(null);
    backFinishView = null;
  }
}
