/*
 * Lets the user pay a deposit derived from the current bills, the rate rule and an optional
 * ticket, choosing Alipay, WeChat or offline remittance. Each payment choice records payType and
 * goes through the real-name check. That check either opens the certification screen (request 66)
 * or asks the server for the certification status. Once the user is certified, online payments
 * request a pre-order with the current tokenId and hand its result to Alipay or WeChat. Offline
 * payment opens the remittance form (request 67). Server replies all arrive in onRequestSuccess,
 * which dispatches on the service code. The WeChat outcome comes back either through onPayResult
 * or through a status query made when the screen resumes.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.PayHandleActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.dialog.CommenMoneyDialog;
import net.jalmenix.payment.dialog.DepositPayDialog;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.charge.PayDepositSuccessActivity;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;
import net.jalmenix.payment.main.pay.ticket.Ticket;
import net.jalmenix.payment.main.wallet.bean.RefeBean;
import net.jalmenix.payment.wxapi.PayRequestSender;
import net.jalmenix.payment.wxapi.WXPayEntryActivity;

public class DepositPayForCollectActivity extends PayHandleActivity {

    /**
     * Static handle to the live screen: set in initView and cleared in onDestroy, so getInstance
     * returns null outside that window.
     */
    private static DepositPayForCollectActivity instance;

    @BindView(R.id.rl_offline_pay)
    View rlOfflinePay;
    @BindView(R.id.tv_collect_amount)
    YWTextView tvCollectAmount;
    @BindView(R.id.tv_pay_amount)
    YWTextView tvPayAmount;
    @BindView(R.id.tv_pay_content)
    YWTextView tvPayContent;
    @BindView(R.id.tv_recommed_person)
    YWTextView tvRefeMobile;

    /**
     * An empty value means no referee, and the order remark then leaves out its referee part.
     */
    private String refeeMobile = "";
    private String orderNo;
    /**
     * Filled from the BCCGetTokenId reply and sent with each recharge pre-order. It is fetched
     * again after every pre-order reply, success or failure.
     */
    private String tokenId = "";
    /**
     * One of "ALIPAY", "WECHAT" or "OFFLINE". It is set before checkCertification and read again
     * after the asynchronous certification reply, in onActivityResult and in onPaySuccess.
     */
    private String payType;

    private PayAddressModule payAddress;
    /**
     * Supplies calRate for the deposit calculation and rateNo for orders. When it is null or
     * calRate is not positive, the deposit is 0 and the screen closes.
     */
    DepositRateRuleBean rateRule;
    private String payAmount;
    Ticket ticket;
    /**
     * Set to true only after the WeChat request has been sent. onResume clears it and queries the
     * order status once, so returning from WeChat triggers a single check.
     */
    private boolean wechatPending = false;

    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, (String) null);
    /**
     * Passed to payWithAlipay so that the Alipay result is delivered back to this screen as a
     * message.
     */
    private PayResultHandler handler = new PayResultHandler(this);

    public static DepositPayForCollectActivity getInstance() {
        return instance;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.deposit_pay_for_collect_activity);
        instance = this;
        setupTopBar();
        // The intent extras must be read before any amount is computed, because calcDepositAmount
        // needs rateRule and getTotalAmount subtracts the ticket discount.
        readIntentExtras();
        payAddress = ChargeDataManager.getInstance().getAddress();

        StringUtils.setYuanText(tvCollectAmount, StringUtils.formatTwoDecimals(getTotalAmount() + ""));

        // Ends the screen at once when there is nothing positive to deposit, covering a missing
        // rule, a calRate of 0 or less, and a total of 0 or less.
        if (calcDepositAmount() <= 0) {
            finish();
            return;
        }

        // 小于AmountLimit不显示
        if (calcDepositAmount() < AppConfig.getInstance().getOffLineAmountLimitMin()) {
            rlOfflinePay.setVisibility(View.GONE);
        }

        // Stored as a two-decimal string. It is sent as the first amount of the pre-order, handed
        // to the remittance form and shown on the success screen.
        payAmount = StringUtils.formatTwoDecimals(calcDepositAmount() + "");
        StringUtils.setYuanText(tvPayAmount, payAmount);

        showPayContent();
        // Fetched up front so that tokenId is ready before the first pre-order.
        PaymentApi.getTokenId("", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WXPayEntryActivity.payType = 4;
        // Runs on the return from WeChat after a payment request was sent; isFinishing prevents a
        // query from a screen that is closing.
        if (wechatPending && !isFinishing()) {
            wechatPending = false;
            String pcid = "";
            String cid = "";
            if (payAddress != null) {
                pcid = payAddress.getPcid();
                cid = payAddress.getCid();
            }
            // Without an order number from the pre-order there is nothing to query.
            if (!StringUtils.isInvalidText(orderNo)) {
                PaymentApi.queryCsPayStatus(pcid, cid, "WECHAT", orderNo, this);
            }
        }

    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.topbar_red_text_color);
    }

    private void setupTopBar() {
        getTopBar().setTitle("");
        getTopBar().setTitleTextColor(Color.WHITE);
        getTopBar().setRightTextColor(Color.WHITE);
        getTopBar().setLineGone();
        getTopBar().setLeftImage(R.drawable.back_arrow_white);
        getTopBar().setBackgroundResource(R.drawable.deposit_bg);

        getTopBar().setLeftImageListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void readIntentExtras() {
        rateRule = (DepositRateRuleBean) getIntent().getSerializableExtra(ClassNameConstants.depositRateRuleBeanClassName);
        ticket = (Ticket) getIntent().getSerializableExtra(ClassNameConstants.ticketClassNameAlt);
    }

    private double calcDepositAmount() {
        // Example: with a total of 280.00 and a calRate of 2, the deposit is 280 / 2 = 140.00. A
        // calRate of 0 or less returns 0 instead of dividing.
        if (rateRule == null || rateRule.getCalRate() <= 0) {
            return 0.00;
        }
        return getTotalAmount() / rateRule.getCalRate();
    }

    @OnClick(R.id.aliChooseView)
    public void aliChooseView() {
        // Only the confirm button (right) continues to certification; the left button just closes
        // the dialog.
        DepositPayDialog dialog = new DepositPayDialog(this,
                "请在支付完成后返回本应用", new DialogClickListener() {
            @Override
            public void leftClickListener() {

            }

            @Override
            public void rightClickListener() {

                // Choosing Alipay clears any pending WeChat check, so a later resume does not
                // query a WeChat status.
                wechatPending = false;
                payType = "ALIPAY";
                checkCertification();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnClick(R.id.weixinChooseView)
    public void weixinChooseView() {
        DepositPayDialog dialog = new DepositPayDialog(this,
                "请在支付完成后返回本应用", new DialogClickListener() {
            @Override
            public void leftClickListener() {

            }

            @Override
            public void rightClickListener() {

                payType = "WECHAT";
                checkCertification();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnClick(R.id.offLineChooseView)
    public void offLineChooseView() {
        // Offline payment skips the confirmation dialog and goes straight to the certification
        // check.
        payType = "OFFLINE";
        checkCertification();
    }

    @OnClick({R.id.ll_recommed_person, R.id.tv_deposit_protocol})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recommed_person:
                if (payAddress != null) {
                    PaymentApi.queryRefeList(payAddress.getPcid(), payAddress.getCid(), this);
                } else {
                    // With no address there is nothing to look up, so the manual phone-number
                    // input opens directly.
                    showRefeeList(new ArrayList<RefeBean>());
                }
                break;
            case R.id.tv_deposit_protocol:
                openWebView(ServerEnvironment.getWebUrl("/AppPage/app/treasureProtocol.html"), "业主宝服务协议");
                break;
        }
    }

    private void showPayContent() {
        // Builds the description as HTML fragments wrapped in red font tags and joined in order:
        // lead, total, deposit, tail. The lead and tail fragments are empty.
        String leadHtml = "";
        leadHtml += wrapInRedFont("");
        String totalAmountHtml = "";
        totalAmountHtml += wrapInRedFont(StringUtils.formatTwoDecimals(getTotalAmount() + "") + "");
        String depositAmountHtml = "";
        depositAmountHtml += wrapInRedFont(StringUtils.formatTwoDecimals(calcDepositAmount() + "") + "");
        String tailHtml = "";
        tvPayContent.setText(Html.fromHtml(leadHtml + totalAmountHtml + depositAmountHtml + tailHtml));
    }

    private void requestPay() {
        // 收费金额（业主实际需要缴纳的总金额）
        double payAmount = DepositCalculator.getOwedTotal();
        // The local payAmount above is the owed total and shadows the field; the field
        // this.payAmount is the deposit. Each goes into a different argument of
        // accountRechargePre.
        String subPaymentType = "";
        if ("ALIPAY".equals(this.payType)) {
            subPaymentType = "101";
        } else if ("WECHAT".equals(this.payType)) {
            subPaymentType = "102";
        }

        String pcid = "";
        String cid = "";
        if (payAddress != null) {
            pcid = payAddress.getPcid();
            cid = payAddress.getCid();
        }

        // An address field that is missing or invalid falls back to the user's default company and
        // plot.
        if (StringUtils.isInvalidText(pcid)) {
            pcid = UserInfo.getInstance().getDefaultCompanyId();
        }
        if (StringUtils.isInvalidText(cid)) {
            cid = UserInfo.getInstance().getDefautCid();
        }
        String propertyType = "";
        String plotId = cid;
        String companyId = pcid;

        String refee = refeeMobile;
        String remark = "";
        if (!StringUtils.isInvalidText(refee)) {
            // Example: with no referee the remark is "giftAmount=280.00"; with a referee it
            // becomes "referee=<mobile>&giftAmount=280.00".
            remark += "referee=" + refee + "&";
        }
        remark += "giftAmount=" + StringUtils
                .formatTwoDecimals(getTotalAmount() + "");
        String rateNo = rateRule.getRateNo();

        String couponNo = "";

        // The field this.payAmount (the deposit) is passed first. The formatted owed total goes in
        // a later position, next to rateNo.
        PaymentApi.accountRechargePre(tokenId, this.payAmount, propertyType,
                remark, couponNo, subPaymentType,
                StringUtils.formatTwoDecimals(payAmount + "") + "", rateNo, "",
                companyId, plotId, this);
    }

    /**
     * Builds the same company, plot and remark values as requestPay, but opens the remittance form
     * instead of ordering online. An OK result from that form returns the user to the main screen.
     */
    private void requestOfflineRemittance() {

        String pcid = "";
        String cid = "";
        if (payAddress != null) {
            pcid = payAddress.getPcid();
            cid = payAddress.getCid();
        }
        if (StringUtils.isInvalidText(pcid)) {
            pcid = UserInfo.getInstance().getDefaultCompanyId();
        }
        if (StringUtils.isInvalidText(cid)) {
            cid = UserInfo.getInstance().getDefautCid();
        }

        String plotId = cid;
        String companyId = pcid;

        String refee = refeeMobile;
        String remark = "";
        if (!StringUtils.isInvalidText(refee)) {
            remark += "referee=" + refee + "&";
        }
        remark += "giftAmount=" + StringUtils
                .formatTwoDecimals(getTotalAmount() + "");
        Intent intent = new Intent(this,
                RemittanceInforActivity.class);
        intent.putExtra("transAmount", payAmount);
        intent.putExtra("remark", remark);
        intent.putExtra("rateNo", rateRule.getRateNo());
        intent.putExtra("isPropertyEmpty", false);
        intent.putExtra("companyId", companyId);
        intent.putExtra("plotId", plotId);
        intent.putExtra(ClassNameConstants.ticketClassNameAlt, ticket);
        startActivityForResult(intent, 67);
    }

    private void showRefeeList(final ArrayList<RefeBean> refeList) {
        // When the list has no entries the user types a number in a dialog limited to 11
        // characters. Otherwise they pick from the list.
        if (StringUtils.isEmpty2(refeList)) {
            new CommenMoneyDialog.Builder(this)
                    .setTitle("推荐人手机号").setButtonTexts("", "")
                    .setHint("请输入推荐人手机号").setTagResource(R.string.reg_phone)
                    .setMaxLength(11)
                    .setListener(new CommenMoneyDialog.InputCallback() {
                        @Override
                        public void onSubmit(String s) {
                            // The submitted text is stored as entered; the dialog itself performs
                            // no check here.
                            refeeMobile = s;
                            tvRefeMobile.setText(refeeMobile);
                        }

                        @Override
                        public void onCancel(String s) {

                        }
                    }).build().show();
        } else {
            // Each entry shows as "name(mobile)", and its index matches refeList, so the selected
            // index maps straight back to a RefeBean.
            String[] items = new String[refeList.size()];
            for (int i = 0; i < refeList.size(); i++) {
                items[i] = refeList.get(i).getuName() + "("
                        + refeList.get(i).getMobileNo() + ")";
            }
            showListSelect(items, "", new BizBaseActivity.ListSelectCallback() {
                @Override
                public void onItemSelected(int which) {
                    // Only the mobile number is kept for the order remark; the label shows the
                    // name as well.
                    refeeMobile = refeList.get(which).getMobileNo();
                    tvRefeMobile.setText(refeList.get(which).getuName() + "("
                            + refeeMobile + ")");
                }
            });
        }
    }

    private void checkCertification() {
        // 实名认证
        if (StringUtils.isInvalidText(UserInfo.getInstance().getName())
                || StringUtils.isInvalidText(UserInfo.getInstance().getCertNo())) {
            startActivityForResult(
                    new Intent(this, DepositCertificationActivity.class), 66);
        } else {
            PaymentApi.queryCertificationStatus(UserInfo.getInstance()
                            .getName(), UserInfo.getInstance().getCertNo(), "",
                    this);
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // A failed pre-order still uses up the flow, so a new token is fetched for the next
        // attempt.
        if ("CSAccountRechargePre".equals(request.getServiceCode())) {
            // 重新获取TokeId
            PaymentApi.getTokenId("", this);
        }
        // A failed referee lookup falls back to manual entry, the same as an empty list.
        if ("MSQueryRefeList".equals(request.getServiceCode())) {
            // 获取失败就弹输入框
            showRefeeList(new ArrayList<RefeBean>());
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc,
                                   ApiRequest request, YWResponseData responseData) {
        if ("CSAccountRechargePre".equals(request.getServiceCode())) {
            // 重新获取TokeId
            PaymentApi.getTokenId("", this);
        }
        if ("MSQueryRefeList".equals(request.getServiceCode())) {
            // 获取失败就弹输入框
            showRefeeList(new ArrayList<RefeBean>());
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        Map<String, Object> body = responseData.getResponseBody();
        if (body == null) {
            return;
        }
        if ("BCCGetTokenId".equals(request.getServiceCode())) {
            // Only the first token in the list is used. An empty or missing list keeps the
            // previous tokenId.
            List<String> tokenIdList = (List<String>) body.get("tokenId");
            if (!StringUtils.isEmpty2(tokenIdList)) {
                tokenId = tokenIdList.get(0);
            }
        } else if ("MSQueryRefeList".equals(request.getServiceCode())) {
            List<Map<String, Object>> refeReturnList = (List<Map<String, Object>>) body.get("refeList");
            ArrayList<RefeBean> refeList = new ArrayList<>();
            if (!StringUtils.isEmpty2(refeReturnList)) {
                for (Map<String, Object> tempMap : refeReturnList) {
                    RefeBean refe = new RefeBean();
                    // Copies each map's entries into a new RefeBean; the beans are then shown with
                    // showRefeeList.
                    BeanUtil.populateBean(tempMap, refe);
                    refeList.add(refe);
                }
            }
            showRefeeList(refeList);
        } else if ("USQueryCertificationStatus".equals(request.getServiceCode())) {
            String status = getValueFromMap(body, "status");

            // Status "0" continues with the payType chosen earlier. "2" opens certification again,
            // and any other value only shows a toast.
            if ("0".equals(status)) {
                // 已认证
                if ("ALIPAY".equals(payType) || "WECHAT".equals(payType)) {
                    requestPay();
                } else if ("OFFLINE".equals(payType)) {
                    requestOfflineRemittance();
                }
            } else {
                if ("2".equals(status)) { // 未认证
                    startActivityForResult(new Intent(this,
                            DepositCertificationActivity.class), 66);
                } else { // 实名认证失败
                    ToastUtil.getInstance()
                            .toastInCenter("实名认证失败，请联系物业服务中心");
                }
            }
        } else if ("CSAccountRechargePre".equals(request.getServiceCode())) {
            // 重新获取TokenID
            PaymentApi.getTokenId("", this);
            // Saved for the WeChat status query in onResume and for the success screen.
            orderNo = getValueFromMap(body, "orderNo");

            Map<String, String> resultMap = (Map<String, String>) body
                    .get("result");

            if ("ALIPAY".equals(this.payType)) {
                // The Alipay path needs the signed result map; when it is missing or empty, the
                // order is treated as failed and nothing is launched.
                if (StringUtils.isEmpty2(resultMap)) {
                    ToastUtil.getInstance().toastInCenter(this,
                            getString(R.string.getOrder_faile));
                    return;
                }

                payWithAlipay(resultMap, handler);
            } else if ("WECHAT".equals(this.payType)) {

                try {
                    if (StringUtils.isEmpty2(resultMap)) {
                        ToastUtil.getInstance().toastInCenter(this,
                                getString(R.string.getOrder_faile));
                        return;
                    }
                    // Checked before sending, because the request needs the WeChat app.
                    // wechatPending stays false on this path, so onResume makes no query.
                    if (!wxApi.isWXAppInstalled()) {

                        ToastUtil.getInstance().toastInCenter("您手机没有安装微信，请先安装微信");
                        return;
                    }
                    // Any exception while building or sending the request is logged and reported,
                    // and the pending flag is left unset.
                    PayRequestSender.send(wxApi, resultMap);
                    wechatPending = true;
                } catch (Exception e) {
                    LogUtil.logException(e);
                    ToastUtil.getInstance().toastInCenter("调起微信失败");
                }
            }
        } else if ("CSQueryPayStatus".equals(request.getServiceCode())) {
            // paystatus "1" means paid and any value other than "0" means failed. For "0" a dialog
            // opens whose left button calls requestPay again.
            String paystatus = (String) body.get("paystatus");
            if ("0".equals(paystatus)) {
                BaseDialogManager.getInstance().showCommonDialog(this, "",
                        "", "", new DialogClickListener() {
                            @Override
                            public void leftClickListener() {
                                requestPay();
                            }

                            @Override
                            public void rightClickListener() {

                            }
                        });
            } else if ("1".equals(paystatus)) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 65 is the success screen and request 67 the remittance form; an OK result from
        // either leads to navigateToMain.
        if (resultCode == Activity.RESULT_OK && requestCode == 65) {
            navigateToMain();
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request 66 is certification. When it returns OK, the payment chosen before
            // certification continues without the user tapping again.
            if (requestCode == 66) {
                // 认证完回到界面直接请求支付接口
                if ("ALIPAY".equals(payType) || "WECHAT".equals(payType)) {
                    requestPay();
                } else if ("OFFLINE".equals(payType)) {
                    requestOfflineRemittance();
                }
            } else if (requestCode == 67) {
                navigateToMain();
            }
        }
    }

    private void navigateToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and removes the screens
        // above it. The extra tells MainActivity which screen sent the user, and finish removes
        // this screen as well.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_activity_from",
                DepositPayForCollectActivity.class.getSimpleName());
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private double getTotalAmount() {
        // Example: a bill total of 250.00 plus a cut advance amount of 50.00, minus a ticket
        // discount of 20.00, gives 280.00.
        double amount = StringUtils.toDouble(getBalanceText())
                + StringUtils.toDouble(ChargeDataManager.getInstance()
                .getTotalCutAdvanceAmount());

        if (ticket != null) {
            amount -= StringUtils.toDouble(ticket.getDiscountAmount());
        }

        return amount;
    }

    private String getBalanceText() {
        // The bill total is rounded to two decimals as text and then parsed back, so the sum uses
        // amounts rounded to cents.
        return StringUtils.formatTwoDecimals(StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) + "");
    }

    private String wrapInRedFont(String text) {
        // Wraps the text in a red font tag that Html.fromHtml turns into coloured text.
        return "<font color='#eb413d'>" + text + "</font>";
    }

    //微信支付回调
    public void onPayResult(int errCode) {
        // errCode 0 is success, -2 clears the pending flag and shows a toast, and any other code
        // is a failure. Clearing the flag stops onResume from also querying the status.
        if (errCode == 0) {
            onPaySuccess();
        } else if (-2 == errCode) {
            wechatPending = false;
            ToastUtil.getInstance().toastInCenter(this, "");
        } else {
            wechatPending = false;
            onPayFailed();
        }
    }


    @Override
    protected void onPaySuccess() {
        // The success screen receives the deposit amount, the order number, the sub-payment type
        // and the ticket. It is opened for request 65, so an OK result from it leads to
        // navigateToMain.
        Intent intent = new Intent(this, PayDepositSuccessActivity.class);
        intent.putExtra("amount", StringUtils.formatTwoDecimals(payAmount));
        intent.putExtra("accountType", "13");
        intent.putExtra("isPropertyEmpty", false);

        String subPaymentType = "";
        if ("ALIPAY".equals(this.payType)) {
            subPaymentType = "101";
        } else if ("WECHAT".equals(this.payType)) {
            subPaymentType = "102";
        }

        intent.putExtra("", orderNo);
        intent.putExtra("subPaymentType", subPaymentType);
        intent.putExtra(ClassNameConstants.ticketClassNameAlt, this.ticket);

        startActivityForResult(intent, 65);
    }

    @Override
    protected void onPayFailed() {
        // Records a payment-failure analytics event before the toast.
        MobclickAgent.onEvent(getSelf(), "PAYCONFIRM_PAY_FAIL");
        ToastUtil.getInstance().toastInCenter(this, "");

    }

    /**
     * Holds the activity through a WeakReference, so queued Alipay messages do not keep a
     * destroyed screen alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<DepositPayForCollectActivity> activityRef;

        public PayResultHandler(DepositPayForCollectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DepositPayForCollectActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Only what == 1 is handled, passing msg.obj to handlePayResult; any other message is
            // ignored.
            switch (msg.what) {
                case 1:
                    handlePayResult(activity, msg.obj);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so that getInstance stops returning a destroyed screen.
        instance = null;
    }
}
