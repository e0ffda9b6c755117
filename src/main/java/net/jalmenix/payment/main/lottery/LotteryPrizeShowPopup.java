/*
 * Shows a full-screen popup with a lottery draw result and, when the prize still has to be
 * claimed, collects a phone number and SMS code to claim it. The caller sets the response,
 * promotion id and listener, then calls show(). show() inflates the layout, binds the views and
 * fills them from the response body before it configures the window. The SMS request and the claim
 * request both report to the same listener. When the popup closes, the prizeWon flag decides which
 * dismiss callback runs, so each button sets it just before calling dismiss().
 */
package net.jalmenix.payment.main.lottery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import net.jalmenix.lib.asynchttp.listener.ResponseListener;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.image.ImageLoader;
import net.jalmenix.lib.utils.SmsCodeTimer;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.http.PaymentApi;

public class LotteryPrizeShowPopup extends PopupWindow {

    Context context;

    @BindView(R.id.giftDeitalViewLogin)
    View giftDeitalViewGetSucess;
    @BindView(R.id.giftDeitalViewUnLogin)
    View giftDeitalViewNoGet;

    @BindView(R.id.bottomBgImg)
    View bottomBgImg;

    @BindView(R.id.tvGetSmscode)
    YWTextView tvGetSmscode;

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etSMS)
    EditText etSMS;

    @BindView(R.id.btnGetGift)
    YWButton btnGetGift;

    @BindView(R.id.tvPrizeName)
    YWTextView tvPrizeName;
    @BindView(R.id.tvPrizeNameGet)
    YWTextView tvPrizeNameGet;

    @BindView(R.id.prizeImgGet)
    SimpleDraweeView prizeImgGet;
    @BindView(R.id.prizeImgNoGet)
    SimpleDraweeView prizeImgNoGet;

    /**
     * Receives the results of both the SMS-code request and the claim request, so it has to tell
     * them apart itself.
     */
    ResponseListener callback;
    YWResponseData response;
    private String promotionId;
    /**
     * Read when the popup closes. It is false by default, so a dismiss by outside touch calls
     * onClose unless setPrizeWon or a continue control set it first.
     */
    private boolean prizeWon = false;

    /**
     * Notified once per dismissal: onContinue when prizeWon is true, onClose otherwise.
     */
    public interface PopupDismissCallback {
        public void onContinue();
        public void onClose();
    }

    PopupDismissCallback dismissCallback;
    public void setDismissCallback(PopupDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public LotteryPrizeShowPopup(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Requires setResponse beforehand, because fillPrizeData reads the response body right after
     * binding.
     */
    public void show() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.lottery_dialog, null);
        // Binding must come before fillPrizeData, which writes to the bound views.
        ButterKnife.bind(this, contentView);

        fillPrizeData();

        setContentView(contentView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A non-null background is what lets the outside-touch setting dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if(dismissCallback !=  null) {
                    if(prizeWon) {
                        dismissCallback.onContinue();
                    } else {
                        dismissCallback.onClose();
                    }
                }
            }
        });
    }

    public void setResponse(YWResponseData response) {
        this.response = response;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setCallback(ResponseListener callback) {
        this.callback = callback;
    }

    /**
     * Chooses the panel by status. "1" shows the claimed panel and hides the other; any other
     * value, including a missing one, shows the unclaimed panel. Both name views get the prize
     * name either way.
     */
    private void fillPrizeData() {
        String status = StringUtils.getMapValue(response.getResponseBody(),"getStatus");
        String prizeId = StringUtils.getMapValue(response.getResponseBody(),"prizeId");
        String prizeName = StringUtils.getMapValue(response.getResponseBody(),"prizeName");
        tvPrizeName.setText(prizeName);
        tvPrizeNameGet.setText(prizeName);
        if("1".equals(status)) {
            // The image address is prizeUrl followed by prizeId and ".png"; for example, prizeUrl
            // "img/" and prizeId "7" load "img/7.png".
            ImageLoader.loadImage(prizeImgGet, StringUtils.getMapValue(response.getResponseBody(), "prizeUrl")+prizeId+".png");
            giftDeitalViewGetSucess.setVisibility(View.VISIBLE);
            giftDeitalViewNoGet.setVisibility(View.GONE);
        }
        else {
            giftDeitalViewGetSucess.setVisibility(View.GONE);
            giftDeitalViewNoGet.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(prizeImgNoGet, StringUtils.getMapValue(response.getResponseBody(), "prizeUrl")+prizeId+".png");
        }
    }

    /**
     * Sends the claim only when both fields pass validation. The typed values are trimmed, and
     * prizeId and useFlag come from the same response that filled the popup.
     */
    @OnClick(R.id.btnGetGift)
    public void btnGetGift() {
        if(FormValidator.validateEditTexts(BizApplication.getApp(), new EditText[]{etPhone, etSMS})) {
            String prizeId = StringUtils.getMapValue(response.getResponseBody(),"prizeId");
            String useFlag = StringUtils.getMapValue(response.getResponseBody(),"useFlag");

            PaymentApi.getLotteryPrize(etPhone.getText().toString().trim(), etSMS.getText().toString().trim(), prizeId, useFlag, promotionId, callback);
        }
    }

    @OnClick(R.id.tvGetSmscode)
    public void tvGetSmscode(){
        if(FormValidator.validateEditTexts(context, new EditText[]{etPhone})) {
            // Counts down 60 seconds in 1-second ticks on the link itself. It starts before the
            // request is sent, so the countdown runs whatever the request's outcome.
            SmsCodeTimer timer = new SmsCodeTimer((Activity) context, 60000L, 1000L, tvGetSmscode);
            timer.start();

            PaymentApi.sendSmsCode(etPhone.getText().toString().trim(), "IICIPBCC00036", "TC005009", callback);
        }
    }

    /**
     * Both continue controls mark the prize as won, so the dismissal calls onContinue.
     */
    @OnClick({R.id.btnContinute, R.id.tvContinute})
    public void continuGet(){
        prizeWon = true;
        dismiss();
    }

    /**
     * Clears the flag, so the dismissal calls onClose.
     */
    @OnClick(R.id.backFinish)
    public void backFinish() {
        prizeWon = false;
        dismiss();
    }

    /**
     * Lets a caller decide which callback a dismiss by outside touch will trigger.
     */
    public void setPrizeWon(boolean prizeWon) {
        this.prizeWon = prizeWon;
    }
}
