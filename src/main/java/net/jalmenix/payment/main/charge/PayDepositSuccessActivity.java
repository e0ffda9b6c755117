/*
 * Shows a deposit payment as done while a one-key payment is submitted in the background. initView
 * shows the passed amount and today's date, then requests a token. The token reply triggers
 * submitPayment, which sends the address, amounts, ticket and charge parameters taken from
 * ChargeDataManager. A failed payment call is retried twice, and the confirm button returns
 * RESULT_OK.
 */
package net.jalmenix.payment.main.charge;

import android.app.Activity;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;
import net.jalmenix.payment.main.pay.ticket.Ticket;

public class PayDepositSuccessActivity extends BizBaseActivity {
    @BindView(R.id.tv_pay_amount)
    YWTextView tvPayAmount;
    @BindView(R.id.payDate)
    YWTextView tvPayDate;

    String subPaymentType;
    private PayAddressModule payAddress;
    boolean isPropertyEmpty;
    String amount;
    String remark;
    private Ticket ticket;

    /**
     * Keeps its initial value when the token reply lists no token; the payment is still submitted.
     */
    String tokenId = "";
    /**
     * Number of failed payment calls so far; onRequestFailure stops retrying once it reaches 3.
     */
    int retryCount = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.pay_deposit_success_layout);
        getTopBar().setTitle("");
        payAddress = ChargeDataManager.getInstance().getAddress();
        amount = getIntent().getStringExtra("amount");
        remark = getIntent().getStringExtra("");

        // Defaults to true, so a missing extra blocks the payment in submitPayment.
        isPropertyEmpty = getIntent().getBooleanExtra("isPropertyEmpty", true);
        subPaymentType = getIntent().getStringExtra("subPaymentType");
        ticket = (Ticket) getIntent().getSerializableExtra(ClassNameConstants.ticketClassNameAlt);

        tvPayAmount.setText(amount);
        StringUtils.formatMoneyView(tvPayAmount);
        tvPayDate.setText(DateUtils.getCurrentDate());

        PaymentApi.getTokenId("", this);
    }

    private void submitPayment() {
        // The payment is sent only with an address, with isPropertyEmpty false and with a positive
        // total from computePayAmount.
        if (payAddress == null || isPropertyEmpty || !(computePayAmount() > 0)) {
            return;
        }
        String showPayAmount = "" + amount + "";
        PaymentApi.oneKeyPay("", tokenId, payAddress, StringUtils.formatTwoDecimals("" + computePayAmount()), getPayAmountText(), ChargeDataManager.getInstance().getArrearsParams(),
                ChargeDataManager.getInstance().getPrepayParams(), "", "", ticket, "",
                "", subPaymentType, remark, toAddressList(payAddress), "", "", showPayAmount, "", this);
    }

    @OnClick({ R.id.btnConfirm })
    protected void click() {
        // Returns RESULT_OK to the caller whether or not the background payment has finished.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // 一键支付失败时重试
        if ("BSPayOneKeyPay".equals(request.getServiceCode())) {
            // Every failure counts, and failures 1 and 2 resend, so at most three payment attempts
            // are made.
            retryCount++;
            if (retryCount < 3) {
                submitPayment();
            }

        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // The body is read for every reply, before the service code is checked.
        Map<String, Object> result = responseData.getResponseBody();
        if ("BCCGetTokenId".equals(request.getServiceCode())) {
            List<String> tokenIds = (List<String>) result.get("tokenId");
            if (!StringUtils.isEmpty2(tokenIds)) {
                tokenId = tokenIds.get(0);
            }
            submitPayment();
        }
    }

    private double computePayAmount() {
        // Total = bill total (rounded to 2 decimals) + cut advance amount - ticket discount.
        // Example: a bill of 100, an advance of 20 and a discount of 5 give 115.
        double amount = StringUtils.toDouble(getPayAmountText()) + StringUtils.toDouble(ChargeDataManager.getInstance().getTotalCutAdvanceAmount());

        if (ticket != null) {
            amount -= StringUtils.toDouble(ticket.getDiscountAmount());
        }
        return amount;
    }

    private String getPayAmountText() {
        return StringUtils.formatTwoDecimals("" + StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()));
    }

    /**
     * No body and no super call, so this class gives business errors no handling.
     */
    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData responseData) {
    }

    /**
     * Wraps the single address in a new one-item list for oneKeyPay.
     */
    private List<PayAddressModule> toAddressList(PayAddressModule module) {
        List<PayAddressModule> addresses = new ArrayList<PayAddressModule>();
        addresses.add(module);
        return addresses;
    }

    /**
     * No super call, so the back key does nothing and only the confirm button leaves.
     */
    @Override
    public void onBackPressed() {
    }
}
