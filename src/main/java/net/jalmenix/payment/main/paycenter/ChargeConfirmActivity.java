/*
 * Confirms a payment and sends it to Alipay or WeChat, in one of four flows chosen by the
 * "pay_type" extra: account recharge, one-key bill payment, car payment and page-driven payment.
 * initView fills the summary views from the intent, from ChargeDataManager or, for page payment,
 * from a JSON map, and sends a service-rate query and a token request. Responses come back to
 * onRequestSuccess, which stores the token, works out each channel's fee, or hands a created order
 * to the chosen payment app. A channel tap sets the payer channel and calls doPay, which submits
 * the flow's order with the current token and that channel's fee. Results arrive through the
 * Alipay handler, the WeChat callback onPayCallback, a status query on resume or onActivityResult,
 * and each path ends in onPaySuccess or onPayFailed.
 */
package net.jalmenix.payment.main.paycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.bean.DiscountBean;
import net.jalmenix.lib.db.entity.Area;
import net.jalmenix.lib.db.entity.City;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DiscountUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.PayHandleActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.dialog.DepositPayDialog;
import net.jalmenix.payment.dialog.ServiceChargeDialog;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.pay.PayDoneActivity;
import net.jalmenix.payment.main.pay.bean.CarPayInfo;
import net.jalmenix.payment.main.pay.bean.PayRequestInfo;
import net.jalmenix.payment.main.pay.ticket.Ticket;
import net.jalmenix.payment.wxapi.PayRequestSender;
import net.jalmenix.payment.wxapi.WXPayEntryActivity;

public class ChargeConfirmActivity extends PayHandleActivity {
    /**
     * Set in initView and returned by getInstance, so other classes can reach the activity that
     * last ran initView; this class never clears it.
     */
    private static ChargeConfirmActivity instance;
    private CarPayInfo carPayInfo;
    /**
     * Map parsed from the "paymentInfo" JSON extra in the page-payment flow, null in the other
     * flows; doPay adds the token, channel and fee to it and then submits the map itself as the
     * order request.
     */
    private Map<String, Object> paymentParams;
    /**
     * Selects the flow: initView, doPay and onRequestSuccess each compare it against the same four
     * string values, and any other value matches none of their branches.
     */
    private String payType;
    @BindView(R.id.billInfoView)
    View billInfoView;
    @BindView(R.id.prepayInfoView)
    View prepayInfoView;
    @BindView(R.id.tvBillAmount)
    YWTextView tvBillAmount;
    @BindView(R.id.tvPrePayAmount)
    YWTextView tvPrePayAmount;
    @BindView(R.id.tvPrepayDiscount)
    YWTextView tvPrepayDiscount;
    @BindView(R.id.tv_service_content)
    YWTextView tvServiceContent;
    @BindView(R.id.ll_service_charge)
    View llServiceCharge;
    @BindView(R.id.ticketChoose)
    View ticketChoose;
    @BindView(R.id.tvTicket)
    YWTextView tvTicket;
    @BindView(R.id.tvTotalAmount)
    YWTextView tvTotalAmount;
    @BindView(R.id.centerArreasView)
    View centerArreasView;
    @BindView(R.id.tvCenterArreasAmount)
    YWTextView tvCenterArreasAmount;
    @BindView(R.id.centerPreView)
    View centerPreView;
    @BindView(R.id.tvCenterPreAmount)
    YWTextView tvCenterPreAmount;
    @BindView(R.id.centerSendView)
    View centerSendView;
    @BindView(R.id.tvCenterSendAmount)
    YWTextView tvCenterSendAmount;
    private PayAddressModule addressModule;
    /**
     * Only its payer channel is used here: the channel taps set it, and it is read to pick the
     * fee, the channel sent with the submit call and how the returned order is launched.
     */
    private PayRequestInfo payRequest = new PayRequestInfo();
    /**
     * Used to check that WeChat is installed and to send the WeChat order request.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, (String) null);
    /**
     * True from the moment a WeChat request is sent until onResume queries the status, or until a
     * cancel or failure callback or an Alipay tap clears it.
     */
    private boolean waitingWxPay = false;
    /**
     * 0 for Alipay and 1 for WeChat; read only in doPay to pick the channel's analytics label.
     */
    private int payChannel = 0;
    /**
     * Passed to payWithAlipay; a pay-result message posted to it reaches handlePayResult while the
     * activity is alive.
     */
    private ChargeHandler chargeHandler = new ChargeHandler(this);
    /**
     * Holds each channel's rate and computed fee; keeps its initial values until a rate response
     * arrives.
     */
    private ServiceChargeBean serviceCharge = new ServiceChargeBean();
    /**
     * Coupon picked in ticketChoose, or null; updateTotalAmount subtracts its discount and
     * oneKeyPay receives it.
     */
    Ticket ticket;
    /**
     * Analytics labels: a generic tag, then the flow tag from initView and, for one-key pay, the
     * bill-mix tag added by reportPayType.
     */
    List<String> payLabels;
    /**
     * Rebuilt by each doPay from payLabels plus coupon and channel tags, and passed to the success
     * screen.
     */
    ArrayList<String> chargeList;
    private String payDesc = "";
    /**
     * Order number of the last order response; onResume uses it for the WeChat status query and
     * onPaySuccess passes it on.
     */
    String transNo = "";
    /**
     * The "otherParams" sub-map of paymentParams; its "type" entry selects the prepaid
     * property-fee layout.
     */
    Map<String, String> otherParams = null;
    @BindView(R.id.rl_deposit_pay)
    View rlDepositPay;
    /**
     * Set for prepaid property fee page payments; onPaySuccess then resets the shared address and
     * forwards the pre and give amounts.
     */
    private boolean fromPrepay = false;
    /**
     * When set, both channel taps show a confirmation dialog before paying.
     */
    private boolean hasGiveAmount = false;
    /**
     * Filled from the BCCGetTokenId response; every submit reads it, and a fresh one is requested
     * after each order response, request failure or business error.
     */
    String tokenId;
    private String replaceType = "";

    @Override
    protected void initView() {
        // Saved before any other step, so getInstance returns this activity from this point on.
        instance = this;
        this.payType = getIntent().getStringExtra("pay_type");
        this.replaceType = getIntent().getStringExtra("EXTRA_REPLACETYPE");
        getSelf().getWindow().setSoftInputMode(32);
        setContentView(R.layout.charge_center_confirm_layout);
        // Address chosen on an earlier screen; the recharge and one-key branches read it without a
        // null check, so those flows need it set.
        this.addressModule = ChargeDataManager.getInstance().getAddress();
        this.payLabels = new ArrayList();
        this.payLabels.add("PAYMENT");
        // The discount text is only logged here; onPaySuccess rebuilds the same string from the
        // same extra for the success screen.
        LogUtil.debug("http", "优惠卡券---- " + buildDiscountText((YWResponseData) getIntent().getSerializableExtra("PREDISCOUNTINFOLIST")));
        // The configured service-charge tip replaces the layout's text only when it is valid text.
        if (!StringUtils.isInvalidText(AppConfig.getInstance().getServiceChargeTipString())) {
            this.tvServiceContent.setText(AppConfig.getInstance().getServiceChargeTipString());
        }
        if ("carpay_pay_bill_accountrecharge".equals(this.payType)) {
            this.payLabels.add("账单预缴");
            findViewById(R.id.tv_address).setVisibility(View.VISIBLE);
            ((YWTextView) findViewById(R.id.tv_address)).setText(this.addressModule.getAddressInfo());
            ((YWTextView) findViewById(R.id.tv_plot)).setText(this.addressModule.getHouseInfo());
            // The fee rates arrive in onRequestSuccess under CSQueryServiceRateConfigList.
            PaymentApi.queryServiceRateConfigs(this.addressModule.getPcid(), this.addressModule.getCid(), "03", this);
            showPrepayInfo();
        } else if ("onekey_pay".equals(this.payType)) {
            PaymentApi.queryServiceRateConfigs(this.addressModule.getPcid(), this.addressModule.getCid(), "03", this);
            this.payLabels.add("一键缴费");
            findViewById(R.id.tv_address).setVisibility(View.VISIBLE);
            ((YWTextView) findViewById(R.id.tv_address)).setText(this.addressModule.getAddressInfo());
            ((YWTextView) findViewById(R.id.tv_plot)).setText(this.addressModule.getHouseInfo());
            showPayInfo();
        } else if ("carPay_pay".equals(this.payType)) {
            // The car flow may arrive without an address, so the rate query is sent only when one
            // exists; without it no fees are ever computed for this flow.
            if (this.addressModule != null) {
                PaymentApi.queryServiceRateConfigs(this.addressModule.getPcid(), this.addressModule.getCid(), "03", this);
            }
            this.payLabels.add("临时停车");
            // Car payment details from the intent; requestCarPay, the rate handler and
            // onPaySuccess read this field directly.
            this.carPayInfo = (CarPayInfo) getIntent().getSerializableExtra("pay_car_info");
            showCarPayInfo(this.carPayInfo);
        } else if ("paycenter_pay".equals(this.payType)) {
            this.payLabels.add("网页公共支付");
            try {
                // A parse failure is only logged and leaves paymentParams null.
                this.paymentParams = JsonUtil.fromJson(getIntent().getStringExtra("paymentInfo"), Map.class);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            // A valid house id points both the shared address and this screen's address at that
            // house, which gives onResume the pcid and cid it needs.
            String houseId = getValueFromMap(this.paymentParams, "houseId");
            if (!StringUtils.isInvalidText(houseId)) {
                ChargeDataManager.getInstance().setAddress(UserInfo.getInstance().getHousIdPayAddress(houseId));
                this.addressModule = UserInfo.getInstance().getHousIdPayAddress(houseId);
            }
            // otherParams stays null unless the parsed map is non-empty.
            if (!StringUtils.isEmpty2(this.paymentParams)) {
                this.otherParams = (Map) this.paymentParams.get("otherParams");
            }
            // Prepaid property fee: the summary is built from otherParams and no rate query is
            // sent, so serviceCharge keeps its initial values in this case.
            if ("propertyFeePrepaid".equals(getStringFromMap(this.otherParams, "type"))) {
                this.fromPrepay = true;
                String billTotalAmount = getStringFromMap(this.otherParams, "billTotalAmount");
                if (StringUtils.toDouble(billTotalAmount) > 0.0d) {
                    this.centerArreasView.setVisibility(View.VISIBLE);
                    StringUtils.setMoneyText(this.tvCenterArreasAmount, billTotalAmount);
                }
                String preAmount = getStringFromMap(this.otherParams, "preAmount");
                if (StringUtils.toDouble(preAmount) > 0.0d) {
                    this.centerPreView.setVisibility(View.VISIBLE);
                    StringUtils.setMoneyText(this.tvCenterPreAmount, preAmount);
                }
                // The total is arrears plus prepayment, e.g. 80.5 + 120 gives 200.5; the give
                // amount is shown in its own row and is not added.
                double totalAmount = StringUtils.toDouble(billTotalAmount) + StringUtils.toDouble(preAmount);
                StringUtils.setMoneyText(this.tvTotalAmount, totalAmount + "");
                String giveAmount = getStringFromMap(this.otherParams, "giveAmount");
                if (StringUtils.toDouble(giveAmount) > 0.0d) {
                    this.hasGiveAmount = true;
                    this.centerSendView.setVisibility(View.VISIBLE);
                    StringUtils.setMoneyText(this.tvCenterSendAmount, giveAmount);
                }
                // The address line is the city name followed by the county name, both looked up
                // from ids in otherParams.
                String areaName = Area.getAreaName(getStringFromMap(this.otherParams, "countyId"));
                String cityName = City.getCityName(getStringFromMap(this.otherParams, "cityId"));
                findViewById(R.id.tv_address).setVisibility(View.VISIBLE);
                ((YWTextView) findViewById(R.id.tv_address)).setText(cityName + areaName);
                ((YWTextView) findViewById(R.id.tv_plot)).setText(getStringFromMap(this.otherParams, "plotName") + getStringFromMap(this.otherParams, "houseAddress"));
            } else {
                // Ordinary page payment hides the address block and asks for rates by the map's
                // pcid and plotId rather than by an address.
                findViewById(R.id.addressView).setVisibility(View.GONE);
                PaymentApi.queryServiceRateConfigs(getValueFromMap(this.paymentParams, "pcid"), getValueFromMap(this.paymentParams, "plotId"), "03", this);
                findViewById(R.id.payCenterView).setVisibility(View.VISIBLE);
                // chargeAmount rounded to two places fills both the page-payment row and the
                // total; the rate handler rounds it the same way.
                double roundWithScale = StringUtils.roundWithScale(getValueFromMap(this.paymentParams, "chargeAmount"), 2);
                StringUtils.setMoneyText((YWTextView) findView(R.id.tvPayCenterAmount), roundWithScale + "");
                StringUtils.setYuanText(this.tvTotalAmount, roundWithScale + "");
            }
        }
        // Token for the first submit; onRequestSuccess stores it in tokenId when the response
        // comes back.
        PaymentApi.getTokenId("", this);
        initTitleBar();
    }

    /**
     * Joins with commas the preValue of the best applicable type-2 discount for the whole bill,
     * then for each positive charge, taken from the given response. With no positive charges in
     * ChargeDataManager the result is an empty string.
     */
    private String buildDiscountText(YWResponseData responseData) {
        StringBuilder sb = new StringBuilder();
        List<CommonChargeBean> positiveCharges = ChargeDataManager.getInstance().getPositiveCharges();
        ArrayList<DiscountBean> parseType2Discounts = DiscountUtils.parseType2Discounts(responseData);
        if (!StringUtils.isEmpty2(positiveCharges)) {
            ArrayList<DiscountBean> billDiscounts = new ArrayList<>();
            for (int i = 0; i < parseType2Discounts.size(); i++) {
                DiscountBean discountBean = parseType2Discounts.get(i);
                // Bill-level candidates are discounts whose preDaturmType is "2" and that apply to
                // the bill total, which must be positive.
                if ("2".equals(discountBean.getPreDaturmType()) && StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) > 0.0d && DiscountUtils.isType2Applicable(0, 0.0d, StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()), discountBean)) {
                    billDiscounts.add(discountBean);
                }
            }
            if (!billDiscounts.isEmpty()) {
                // Keeps the candidate with the largest preDaturm; the test is strict, so among
                // equal values the earliest wins, e.g. preDaturm 5, 10, 10 selects the second.
                DiscountBean best = billDiscounts.get(0);
                String preValue = best.getPreValue();
                int j = 0;
                while (j < billDiscounts.size()) {
                    DiscountBean candidate = billDiscounts.get(j);
                    if (StringUtils.toDouble(best.getPreDaturm()) < StringUtils.toDouble(candidate.getPreDaturm())) {
                        best = candidate;
                        preValue = best.getPreValue();
                    }
                    j++;
                }
                sb.append(preValue);
                sb.append(",");
            }
            for (int i = 0; i < positiveCharges.size(); i++) {
                CommonChargeBean charge = positiveCharges.get(i);
                // Discounts scoped to this charge's number.
                ArrayList<DiscountBean> parseType2DiscountsByCharge = DiscountUtils.parseType2DiscountsByCharge(charge.getChargeNo(), responseData);
                ArrayList<DiscountBean> cycleDiscounts = new ArrayList<>();
                ArrayList<DiscountBean> amountDiscounts = new ArrayList<>();
                for (int j = 0; j < parseType2DiscountsByCharge.size(); j++) {
                    DiscountBean discountBean = parseType2DiscountsByCharge.get(j);
                    // A charge whose way is not "04" is checked against its prepay cycle and
                    // monthly amount; an "04" charge only against its prepay amount. Either case
                    // needs a positive prepay amount.
                    if (!"04".equals(charge.getChargeWay())) {
                        if (StringUtils.toDouble(charge.getPrepayAmount()) > 0.0d && DiscountUtils.isType2Applicable(charge.getPrepayCycle(), StringUtils.toDouble(charge.getMonPayAmount()), StringUtils.toDouble(charge.getPrepayAmount()), discountBean)) {
                            cycleDiscounts.add(discountBean);
                        }
                    } else if (StringUtils.toDouble(charge.getPrepayAmount()) > 0.0d && DiscountUtils.isType2Applicable(0, 0.0d, StringUtils.toDouble(charge.getPrepayAmount()), discountBean)) {
                        amountDiscounts.add(discountBean);
                    }
                }
                if (!cycleDiscounts.isEmpty()) {
                    // Cycle candidates are ranked by calcDiscountValue for this charge, again
                    // keeping the first of equal maxima.
                    DiscountBean best = cycleDiscounts.get(0);
                    String preValue = best.getPreValue();
                    int j = 0;
                    while (j < cycleDiscounts.size()) {
                        DiscountBean candidate = cycleDiscounts.get(j);
                        if (calcDiscountValue(charge, best) < calcDiscountValue(charge, candidate)) {
                            best = candidate;
                            preValue = best.getPreValue();
                        }
                        j++;
                    }
                    sb.append(preValue);
                    sb.append(",");
                }
                if (!amountDiscounts.isEmpty()) {
                    // Amount candidates are ranked by largest preDaturm, as at bill level.
                    DiscountBean best = amountDiscounts.get(0);
                    String preValue = best.getPreValue();
                    int j = 0;
                    while (j < amountDiscounts.size()) {
                        DiscountBean candidate = amountDiscounts.get(j);
                        if (StringUtils.toDouble(best.getPreDaturm()) < StringUtils.toDouble(candidate.getPreDaturm())) {
                            best = candidate;
                            preValue = best.getPreValue();
                        }
                        j++;
                    }
                    sb.append(preValue);
                    sb.append(",");
                }
            }
        }
        // Removes the trailing comma, e.g. "A,B," becomes "A,B"; an empty builder or a lone comma
        // gives an empty string.
        if (sb.toString().length() > 1) {
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
        return "";
    }

    /**
     * Ranking value for cycle discounts: preDaturm "1" gives 1 times the monthly amount (1 × 260 =
     * 260), "3" gives 3, and any other value gives 0. A null preDaturm throws here.
     */
    private double calcDiscountValue(CommonChargeBean commonChargeBean, DiscountBean discountBean) {
        if (discountBean.getPreDaturm().equals("1")) {
            return StringUtils.toDouble(discountBean.getPreDaturm()) * StringUtils.toDouble(commonChargeBean.getMonPayAmount());
        }
        if (discountBean.getPreDaturm().equals("3")) {
            return StringUtils.toDouble(discountBean.getPreDaturm());
        }
        return 0.0d;
    }

    /**
     * Car summary; a null carPayInfo leaves the views as laid out.
     */
    private void showCarPayInfo(CarPayInfo carPayInfo) {
        if (carPayInfo != null) {
            findViewById(R.id.tv_address).setVisibility(View.GONE);
            ((YWTextView) findViewById(R.id.tv_plot)).setText(carPayInfo.getPlotName());
            // The shown amount is charge plus discount, each rounded to two places, e.g. 8.00 +
            // 2.00 gives "10.0", while fees and the car submit use the charge amount alone.
            String shownAmount = String.valueOf(StringUtils.roundWithScale(carPayInfo.getChargeAmount(), 2) + StringUtils.roundWithScale(carPayInfo.getDiscountAmount(), 2));
            findViewById(R.id.tempCarPayView).setVisibility(View.VISIBLE);
            StringUtils.setMoneyText((YWTextView) findView(R.id.tvTempCarAmount), shownAmount + "");
            StringUtils.setYuanText(this.tvTotalAmount, shownAmount + "");
        }
    }

    /**
     * Recharge summary: the prepayment row and the total both show the raw
     * "pay_accountrecharge_ammount" extra.
     */
    private void showPrepayInfo() {
        this.prepayInfoView.setVisibility(View.VISIBLE);
        String rechargeAmount = getIntent().getStringExtra("pay_accountrecharge_ammount");
        StringUtils.setMoneyText(this.tvPrePayAmount, rechargeAmount);
        StringUtils.setYuanText(this.tvTotalAmount, rechargeAmount);
    }

    /**
     * One-key summary: shows the bill row only for a positive bill total and the prepay row only
     * for a positive prepay total, sets a flag for each row shown, then reports the mix and
     * refreshes the total.
     */
    private void showPayInfo() {
        // 100 marks arrears and 10 marks prepayment; the sum selects the reported label
        int payTypeFlags = 0;
        if (StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) <= 0.0d) {
            this.billInfoView.setVisibility(View.GONE);
        } else {
            payTypeFlags = 100;
            this.billInfoView.setVisibility(View.VISIBLE);
            StringUtils.setMoneyText(this.tvBillAmount, ChargeDataManager.getInstance().getTotalBillAmount());
        }
        if (StringUtils.toDouble(ChargeDataManager.getInstance().getTotalPrepayAmount()) <= 0.0d) {
            this.prepayInfoView.setVisibility(View.GONE);
        } else {
            payTypeFlags += 10;
            this.prepayInfoView.setVisibility(View.VISIBLE);
            // The prepay row shows the advance amount after discount, and the discount is noted
            // below it when it is positive.
            StringUtils.setMoneyText(this.tvPrePayAmount, ChargeDataManager.getInstance().getTotalCutAdvanceAmount());
            double advanceDiscount = StringUtils.toDouble(ChargeDataManager.getInstance().getTotalAdvanceDiscount());
            if (advanceDiscount > 0.0d) {
                this.tvPrepayDiscount.setText("已优惠¥ " + StringUtils.formatTwoDecimals(advanceDiscount + ""));
                this.tvPrepayDiscount.setVisibility(View.VISIBLE);
            } else {
                this.tvPrepayDiscount.setVisibility(View.GONE);
            }
        }
        // Coupons are offered only to a logged-in user with exactly one positive charge, arrears
        // above zero and no prepayment.
        if (UserInfo.getInstance().isLogin() && ChargeDataManager.getInstance().countPositiveCharges() == 1 && StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) > 0.0d && StringUtils.toDouble(ChargeDataManager.getInstance().getTotalPrepayAmount()) <= 0.0d) {
            this.ticketChoose.setVisibility(View.VISIBLE);
        }
        reportPayType(payTypeFlags);
        updateTotalAmount();
    }

    /**
     * Maps the flags to a label: 10, 100 and 110 each have their own; any other sum, e.g. 0 when
     * neither row shows, adds an empty label. The whole payLabels list is then sent as one
     * analytics event.
     */
    private void reportPayType(int payTypeFlags) {
        String label;
        if (payTypeFlags == 10) {
            label = "只收取预缴";
        } else if (payTypeFlags == 100) {
            label = "只收取欠费";
        } else if (payTypeFlags != 110) {
            label = "";
        } else {
            label = "收取欠费和预缴";
        }
        this.payLabels.add(label);
        MobclickAgent.onEvent(BizApplication.getApp(), this.payLabels, 1, "");
    }

    /**
     * Total = bill total + advance amount after discount − coupon discount, e.g. 120.50 + 30 − 10
     * = 140.5. Each call also rewrites tvTotalAmount, and one-key pay and its fee calculation both
     * use the returned value.
     */
    private double updateTotalAmount() {
        double totalAmount = StringUtils.toDouble(getChargeAmountText()) + StringUtils.toDouble(ChargeDataManager.getInstance().getTotalCutAdvanceAmount());
        Ticket ticket = this.ticket;
        if (ticket != null) {
            totalAmount -= StringUtils.toDouble(ticket.getDiscountAmount());
        }
        StringUtils.setYuanText(this.tvTotalAmount, totalAmount + "");
        return totalAmount;
    }

    private String getChargeAmountText() {
        return StringUtils.formatTwoDecimals(StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) + "");
    }

    /**
     * The back button closes the screen and reports the click to the click tracker.
     */
    private void initTitleBar() {
        getTopBar().setTitle("确认支付");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargeConfirmActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Submits the car charge. When either channel's fee is positive, the fee pair comes from the
     * chosen channel; otherwise both are sent empty. Needs carPayInfo and tokenId, and the order
     * comes back in onRequestSuccess.
     */
    public void requestCarPay() {
        String feeRate = "";
        String feeAmount = "";
        if (this.serviceCharge.getaLiServiceAmount() > 0.0d || this.serviceCharge.getWxServiceAmount() > 0.0d) {
            if ("ALIPAY".equals(this.payRequest.getPayerChannel())) {
                feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getaLiServiceAmount() + "");
                feeRate = Double.toString(this.serviceCharge.getaLiServiceRate());
            } else if ("WECHAT".equals(this.payRequest.getPayerChannel())) {
                feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getWxServiceAmount() + "");
                feeRate = Double.toString(this.serviceCharge.getWxServiceRate());
            }
        }
        PaymentApi.payNoOwnerCharge(this.tokenId, this.carPayInfo.getChargeNo(), this.carPayInfo.getPlotId(), this.carPayInfo.getPlotName(), this.carPayInfo.getLicensePlate(), this.carPayInfo.getCycleType(), this.carPayInfo.getCycle(), StringUtils.formatTwoDecimals(this.carPayInfo.getChargeAmount()), this.payRequest.getPayerChannel(), this.carPayInfo.getChargeName(), "", "", this.carPayInfo.getAdvanceAmount(), "", this.carPayInfo.getShippingId(), feeAmount, feeRate, this);
    }

    /**
     * Submits an account recharge for the current address with the raw recharge extra, choosing
     * the fee pair as requestCarPay does.
     */
    public void requestAccountRecharge() {
        String feeRate = "";
        String feeAmount = "";
        if (this.serviceCharge.getaLiServiceAmount() > 0.0d || this.serviceCharge.getWxServiceAmount() > 0.0d) {
            if ("ALIPAY".equals(this.payRequest.getPayerChannel())) {
                feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getaLiServiceAmount() + "");
                feeRate = Double.toString(this.serviceCharge.getaLiServiceRate());
            } else if ("WECHAT".equals(this.payRequest.getPayerChannel())) {
                feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getWxServiceAmount() + "");
                feeRate = Double.toString(this.serviceCharge.getWxServiceRate());
            }
        }
        PaymentApi.accountRecharge(this.tokenId, this.addressModule.getName(), getIntent().getStringExtra("pay_accountrecharge_ammount"), this.addressModule.getHouseAllInfo(), this.addressModule.getHid(), this.payRequest.getPayerChannel(), feeAmount, feeRate, "01", "", "", this.addressModule.getCustNo(), this);
    }

    /**
     * One-key submit: sends the refreshed total, the bill total, the arrears and prepay params
     * from ChargeDataManager, the coupon, and the address wrapped as a one-element list.
     */
    private void requestOneKeyPay() {
        String feeRate = "";
        String feeAmount = "";
        if (this.serviceCharge.getaLiServiceAmount() > 0.0d || this.serviceCharge.getWxServiceAmount() > 0.0d) {
            if ("ALIPAY".equals(this.payRequest.getPayerChannel())) {
                feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getaLiServiceAmount() + "");
                feeRate = Double.toString(this.serviceCharge.getaLiServiceRate());
            } else if ("WECHAT".equals(this.payRequest.getPayerChannel())) {
                feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getWxServiceAmount() + "");
                feeRate = Double.toString(this.serviceCharge.getWxServiceRate());
            }
        }
        PaymentApi.oneKeyPay("TC003012", this.tokenId, this.addressModule, StringUtils.formatTwoDecimals(updateTotalAmount() + ""), getChargeAmountText(), ChargeDataManager.getInstance().getArrearsParams(), ChargeDataManager.getInstance().getPrepayParams(), this.payRequest.getPayerChannel(), "", this.ticket, "04", "", "", "", wrapAddressList(this.addressModule), feeAmount, feeRate, "", this.replaceType, this);
    }

    /**
     * WeChat tap: with a give amount, the channel is set only when the dialog's right button is
     * pressed, and the left button does nothing; otherwise the payment starts at once.
     */
    @OnClick({R.id.weixinChooseView})
    public void weixinChooseView() {
        if (this.hasGiveAmount) {
            DepositPayDialog depositPayDialog = new DepositPayDialog(this, "请在支付完成后返回本应用", new DialogClickListener() {
                @Override
                public void rightClickListener() {
                    ChargeConfirmActivity.this.payChannel = 1;
                    ChargeConfirmActivity.this.payRequest.setPayerChannel("WECHAT");
                    ChargeConfirmActivity.this.doPay();
                }

                @Override
                public void leftClickListener() {
                }
            });
            depositPayDialog.setCanceledOnTouchOutside(false);
            depositPayDialog.show();
            return;
        }
        this.payChannel = 1;
        this.payRequest.setPayerChannel("WECHAT");
        doPay();
    }

    @OnClick({R.id.aliChooseView})
    public void aliChooseView() {
        // Clears any pending WeChat wait, so a later resume does not query a WeChat status for
        // this Alipay attempt.
        this.waitingWxPay = false;
        if (this.hasGiveAmount) {
            DepositPayDialog depositPayDialog = new DepositPayDialog(this, "请在支付完成后返回本应用", new DialogClickListener() {
                @Override
                public void rightClickListener() {
                    ChargeConfirmActivity.this.payRequest.setPayerChannel("ALIPAY");
                    ChargeConfirmActivity.this.payChannel = 0;
                    ChargeConfirmActivity.this.doPay();
                }

                @Override
                public void leftClickListener() {
                }
            });
            depositPayDialog.setCanceledOnTouchOutside(false);
            depositPayDialog.show();
            return;
        }
        this.payRequest.setPayerChannel("ALIPAY");
        this.payChannel = 0;
        doPay();
    }

    /**
     * Calls the submit for payType, then rebuilds chargeList and sends it as an analytics event;
     * the event is sent even when payType matches no flow.
     */
    public void doPay() {
        if ("carpay_pay_bill_accountrecharge".equals(this.payType)) {
            requestAccountRecharge();
        } else if ("onekey_pay".equals(this.payType)) {
            requestOneKeyPay();
        } else if ("carPay_pay".equals(this.payType)) {
            requestCarPay();
        } else if ("paycenter_pay".equals(this.payType)) {
            // Page payment submits the parsed map itself, with token, channel and fee entries
            // added or overwritten; paymentParams must be non-null here.
            this.paymentParams.put("tokenId", this.tokenId);
            this.paymentParams.put("payerChannel", this.payRequest.getPayerChannel());
            String feeAmount = "";
            String feeRate = "";
            if (this.serviceCharge.getaLiServiceAmount() > 0.0d || this.serviceCharge.getWxServiceAmount() > 0.0d) {
                if ("ALIPAY".equals(this.payRequest.getPayerChannel())) {
                    feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getaLiServiceAmount() + "");
                    feeRate = Double.toString(this.serviceCharge.getaLiServiceRate());
                } else if ("WECHAT".equals(this.payRequest.getPayerChannel())) {
                    feeAmount = StringUtils.formatTwoDecimals(this.serviceCharge.getWxServiceAmount() + "");
                    feeRate = Double.toString(this.serviceCharge.getWxServiceRate());
                }
            }
            this.paymentParams.put("serviceCharge", feeAmount);
            this.paymentParams.put("serviceRate", feeRate);
            PaymentApi.submitTradeCenter(this.paymentParams, this);
        }
        // chargeList is replaced on each attempt, so a retry starts again from payLabels.
        this.chargeList = new ArrayList<>();
        this.chargeList.addAll(this.payLabels);
        if ("onekey_pay".equals(this.payType)) {
            if (this.ticket != null) {
                this.chargeList.add("使用优惠券");
            } else {
                this.chargeList.add("未使用优惠券");
            }
        }
        if (this.payChannel == 0) {
            this.chargeList.add("支付宝支付");
        } else if (this.payChannel == 1) {
            this.chargeList.add("微信支付");
        }
        MobclickAgent.onEvent(BizApplication.getApp(), this.chargeList, 1, "");
    }

    /**
     * Routes each response by service code: token, rate list, pay status or, for any other code,
     * the order created by one of the submit calls.
     */
    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        super.onRequestSuccess(apiRequest, responseData);
        Map<String, Object> responseBody = responseData.getResponseBody();
        if ("BCCGetTokenId".equals(apiRequest.getServiceCode())) {
            // Only the first token in the list is kept; an empty list leaves the previous tokenId.
            List tokenIds = (List) responseBody.get("tokenId");
            if (!StringUtils.isEmpty2(tokenIds)) {
                this.tokenId = (String) tokenIds.get(0);
            }
        } else if ("CSQueryServiceRateConfigList".equals(apiRequest.getServiceCode())) {
            List serviceList = (List) responseBody.get("serviceList");
            // Rates are keyed by paymentType, and a later entry of the same type overwrites an
            // earlier one; the rate under "101" feeds the Alipay fee and the one under "102" the
            // WeChat fee.
            HashMap rateByPaymentType = new HashMap();
            if (!StringUtils.isEmpty2(serviceList)) {
                Iterator it = serviceList.iterator();
                while (it.hasNext()) {
                    Map service = (Map) it.next();
                    rateByPaymentType.put(StringUtils.getMapValue(service, "paymentType"), StringUtils.getMapValue(service, "serviceRate"));
                }
            }
            // Each flow computes fees on its own base: the recharge extra, the refreshed one-key
            // total, the car charge amount or the rounded page charge.
            if ("carpay_pay_bill_accountrecharge".equals(this.payType)) {
                double rechargeAmount = StringUtils.toDouble(getIntent().getStringExtra("pay_accountrecharge_ammount"));
                this.serviceCharge.setALiServiceCharge((String) rateByPaymentType.get("101"), rechargeAmount);
                this.serviceCharge.setWXServiceCharge((String) rateByPaymentType.get("102"), rechargeAmount);
            } else if ("onekey_pay".equals(this.payType)) {
                this.serviceCharge.setALiServiceCharge((String) rateByPaymentType.get("101"), updateTotalAmount());
                this.serviceCharge.setWXServiceCharge((String) rateByPaymentType.get("102"), updateTotalAmount());
            } else if ("carPay_pay".equals(this.payType)) {
                double carChargeAmount = StringUtils.toDouble(this.carPayInfo.getChargeAmount());
                this.serviceCharge.setALiServiceCharge((String) rateByPaymentType.get("101"), carChargeAmount);
                this.serviceCharge.setWXServiceCharge((String) rateByPaymentType.get("102"), carChargeAmount);
            } else if ("paycenter_pay".equals(this.payType)) {
                double roundWithScale = StringUtils.roundWithScale(getValueFromMap(this.paymentParams, "chargeAmount"), 2);
                this.serviceCharge.setALiServiceCharge((String) rateByPaymentType.get("101"), roundWithScale);
                this.serviceCharge.setWXServiceCharge((String) rateByPaymentType.get("102"), roundWithScale);
            }
            // The fee row shows only when at least one channel fee is positive.
            if (this.serviceCharge.getaLiServiceAmount() > 0.0d || this.serviceCharge.getWxServiceAmount() > 0.0d) {
                this.llServiceCharge.setVisibility(View.VISIBLE);
            } else {
                this.llServiceCharge.setVisibility(View.GONE);
            }
        } else if ("BSQueryPaystatus".equals(apiRequest.getServiceCode())) {
            // Status "0" opens a retry dialog whose left button calls doPay again; "1" is success;
            // any other value, including a missing one, counts as failure.
            String payStatus = (String) responseBody.get("paystatus");
            if ("0".equals(payStatus)) {
                BaseDialogManager.getInstance().showCommonDialog(this, "支付失败，是否重新支付？", "重新支付", "取消", new DialogClickListener() {
                    @Override
                    public void rightClickListener() {
                    }

                    @Override
                    public void leftClickListener() {
                        ChargeConfirmActivity.this.doPay();
                    }
                });
            } else if ("1".equals(payStatus)) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        } else {
            // An order response: a new token is requested right away, and the order number is read
            // from orderNo, or from transNo when orderNo is blank.
            PaymentApi.getTokenId("TC000027", this);
            this.payDesc = getValueFromMap(responseData.getResponseHeader(), "returnDesc");
            this.transNo = getValueFromMap(responseBody, "orderNo");
            if (StringUtils.isInvalidText(this.transNo)) {
                this.transNo = getValueFromMap(responseBody, "transNo");
            }
            if ("ALIPAY".equals(this.payRequest.getPayerChannel())) {
                // Alipay needs the "result" map; an empty one shows the order-failure toast and
                // stops. Alipay's result comes back through chargeHandler.
                Map orderResult = (Map) responseData.getResponseBody().get("result");
                if (StringUtils.isEmpty2(orderResult)) {
                    ToastUtil.getInstance().toastInCenter(this, getString(R.string.getOrder_faile));
                    return;
                }
                payWithAlipay(orderResult, this.chargeHandler);
            } else if ("WECHAT".equals(this.payRequest.getPayerChannel())) {
                try {
                    // Any exception while reading the result or sending the request is logged and
                    // shown as a launch-failure toast.
                    Map orderResult = (Map) responseData.getResponseBody().get("result");
                    this.transNo = (String) orderResult.get("out_trade_no");
                    if (StringUtils.isEmpty2(orderResult)) {
                        ToastUtil.getInstance().toastInCenter(this, getString(R.string.getOrder_faile));
                    } else if (!this.wxApi.isWXAppInstalled()) {
                        ToastUtil.getInstance().toastInCenter("您手机没有安装微信，请先安装微信");
                    } else {
                        // The wait flag is set only after a send, so onResume queries the status
                        // only for orders actually handed to WeChat.
                        PayRequestSender.send(this.wxApi, orderResult);
                        this.waitingWxPay = true;
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    ToastUtil.getInstance().toastInCenter("调起微信失败");
                }
            }
        }
    }

    /**
     * Opens the success screen with the analytics labels, order number, flow and, when present,
     * car info and coupon. One-key pay adds the car-charge flag, the bind warnings from the intent
     * and the server's return description.
     */
    @Override
    protected void onPaySuccess() {
        if (this.loadingView != null) {
            hideLoading();
        }
        Intent intent = new Intent(this, PayDoneActivity.class);
        intent.putStringArrayListExtra("UM_CHARGE_LIST", this.chargeList);
        intent.putExtra("transNo", this.transNo);
        intent.putExtra("pay_type", this.payType);
        if (this.carPayInfo != null) {
            intent.putExtra("pay_car_info", this.carPayInfo);
        }
        if ("onekey_pay".equals(this.payType)) {
            intent.putExtra("isContainsCarPay", ChargeDataManager.getInstance().hasChoosedC002Charge());
            intent.putExtra("alert_BindWarn", getIntent().getStringExtra("alert_BindWarn"));
            intent.putExtra("car_bindWarn", getIntent().getStringExtra("car_bindWarn"));
            intent.putExtra("PAY_SUCESS_SHOW_INFO_KEY", this.payDesc);
        }
        if (this.ticket != null) {
            intent.putExtra(Ticket.class.getSimpleName(), this.ticket);
        }
        // Prepaid property fee: points the shared address at the paid house and forwards
        // preAmount, and giveAmount under the recharge-amount key.
        if (this.fromPrepay) {
            String houseId = getValueFromMap(this.paymentParams, "houseId");
            String giveAmount = getStringFromMap(this.otherParams, "giveAmount");
            String preAmount = getStringFromMap(this.otherParams, "preAmount");
            LogUtil.error("http", "houseId =  " + houseId + "  UserInfo.getInstance().getHousIdPayAddress(houseId) = " + UserInfo.getInstance().getHousIdPayAddress(houseId));
            ChargeDataManager.getInstance().setAddress(UserInfo.getInstance().getHousIdPayAddress(houseId));
            intent.putExtra("PAY_ACCOUNTRECHARGE_PRE_AMMOUNT", preAmount);
            intent.putExtra("pay_accountrecharge_ammount", giveAmount);
        }
        // Discount ids are rebuilt from the same intent response as in initView, and the amount is
        // the total as currently displayed.
        intent.putExtra("afterCardIds", buildDiscountText((YWResponseData) getIntent().getSerializableExtra("PREDISCOUNTINFOLIST")));
        intent.putExtra("amount", StringUtils.formatTwoDecimals(this.tvTotalAmount.getText().toString()));
        startActivity(intent);
    }

    /**
     * Sends an analytics failure event and shows a failure-or-unknown-status toast; the screen
     * stays open.
     */
    @Override
    protected void onPayFailed() {
        MobclickAgent.onEvent(getSelf(), "PAYCONFIRM_PAY_FAIL");
        ToastUtil.getInstance().toastInCenter(this, "支付失败,或支付状态不明");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any failed request other than the token request asks for a new token; leaving out the token
     * request itself keeps a failing token call from repeating without end.
     */
    @Override
    public void onRequestFailure(ApiRequest apiRequest) {
        super.onRequestFailure(apiRequest);
        if (!"BCCGetTokenId".equals(apiRequest.getServiceCode())) {
            PaymentApi.getTokenId("", this);
        }
    }

    /**
     * Business errors follow the same token rule as request failures.
     */
    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest apiRequest, YWResponseData responseData) {
        if (!"BCCGetTokenId".equals(apiRequest.getServiceCode())) {
            PaymentApi.getTokenId("", this);
        }
    }

    /**
     * WeChat result: 0 is success, -2 is the WeChat SDK's user-cancel code and only shows a toast,
     * and any other code is failure. Cancel and failure clear the wait flag, so onResume does not
     * query the status as well.
     */
    public void onPayCallback(int errCode) {
        if (errCode == 0) {
            onPaySuccess();
        } else if (-2 == errCode) {
            this.waitingWxPay = false;
            ToastUtil.getInstance().toastInCenter(this, "取消支付");
        } else {
            this.waitingWxPay = false;
            onPayFailed();
        }
    }

    /**
     * Coupon picker for the bill total and the first charge number; the callback stores the
     * choice, shows its discount or clears the label, and refreshes the total.
     */
    @OnClick({R.id.ticketChoose})
    public void ticketChoose() {
        chooseTicket(this.addressModule, getChargeAmountText() + "", ChargeDataManager.getInstance().getFirstChargeNo(), "", new BizBaseActivity.TicketCallback() {
            @Override
            public void onTicketSelected(Ticket ticket) {
                ChargeConfirmActivity.this.ticket = ticket;
                if (ChargeConfirmActivity.this.ticket == null) {
                    ChargeConfirmActivity.this.tvTicket.setText("");
                } else {
                    ChargeConfirmActivity.this.tvTicket.setText("优惠 ¥ " + ChargeConfirmActivity.this.ticket.getDiscountAmount());
                }
                ChargeConfirmActivity.this.updateTotalAmount();
            }
        });
    }

    /**
     * Shows a dialog listing the Alipay and WeChat fees, each formatted to two decimals.
     */
    @OnClick({R.id.serviceIcon})
    protected void btnServiceDialog() {
        ArrayList feeRows = new ArrayList();
        HashMap alipayRow = new HashMap();
        alipayRow.put("type", "支付宝");
        alipayRow.put("amount", StringUtils.formatTwoDecimals(this.serviceCharge.getaLiServiceAmount() + ""));
        feeRows.add(alipayRow);
        HashMap wechatRow = new HashMap();
        wechatRow.put("type", "微信");
        wechatRow.put("amount", StringUtils.formatTwoDecimals(this.serviceCharge.getWxServiceAmount() + ""));
        feeRows.add(wechatRow);
        new ServiceChargeDialog(this, feeRows).show();
    }

    /**
     * Forwards Alipay results to the activity while it is still alive.
     */
    private static class ChargeHandler extends Handler {
        /**
         * Weak reference, so a message still queued after the activity is gone does not keep it in
         * memory.
         */
        WeakReference<ChargeConfirmActivity> activityRef;

        public ChargeHandler(ChargeConfirmActivity chargeConfirmActivity) {
            this.activityRef = new WeakReference<>(chargeConfirmActivity);
        }

        @Override
        public void handleMessage(Message message) {
            ChargeConfirmActivity chargeConfirmActivity = this.activityRef.get();
            // Only message 1 carries a pay result; it is dropped once the activity has been
            // collected.
            if (chargeConfirmActivity != null && message.what == 1) {
                PayHandleActivity.handlePayResult(chargeConfirmActivity, message.obj);
            }
        }
    }

    /**
     * Returns the activity that last ran initView, or null before any has.
     */
    public static ChargeConfirmActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an address there is no pcid or cid for the status query, so resume does nothing
        // more and any pending WeChat wait stays set.
        if (this.addressModule == null) {
            return;
        }
        // Sets the static payType read by WXPayEntryActivity each time this screen resumes with an
        // address.
        WXPayEntryActivity.payType = 1;
        // On return from WeChat, queries the order's status once by transNo and clears the flag
        // even when transNo is blank, so the next resume sends nothing.
        if (this.waitingWxPay && !isFinishing()) {
            if (!StringUtils.isInvalidText(this.transNo)) {
                String pcid = this.addressModule.getPcid();
                String cid = this.addressModule.getCid();
                PaymentApi.queryPaystatus(pcid, cid, "WECHAT", this.transNo + "", this);
            }
            this.waitingWxPay = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 20 with RESULT_OK is success. Any other result for that request counts
        // as failure.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        }
    }

    /**
     * oneKeyPay takes a list of addresses; this wraps the current one as a single-element list,
     * null included.
     */
    private List<PayAddressModule> wrapAddressList(PayAddressModule payAddressModule) {
        ArrayList addresses = new ArrayList();
        addresses.add(payAddressModule);
        return addresses;
    }
}
