/*
 * Shows the bank account details for an offline remittance and submits a recharge pre-order for
 * it. initView reads the amount, remark, rate number, company, plot and an optional ticket from
 * the launching intent. It then shows the formatted amount and asks PaymentApi for the payee
 * account. The account reply fills in the bank fields, and the confirm button sends
 * accountRechargePre with a total built from ChargeDataManager and the ticket discount. The
 * pre-order reply stores the order number and opens the success page; a RESULT_OK from that page
 * is passed back to this activity's caller before it finishes.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.charge.PayDepositSuccessActivity;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;
import net.jalmenix.payment.main.pay.ticket.Ticket;

public class RemittanceInforActivity extends BizBaseActivity {

    @BindView(R.id.ll_remittance_infor)
    LinearLayout llRemittanceInfor;
    @BindView(R.id.tv_amount)
    YWTextView tvAmount;
    @BindView(R.id.tv_company)
    YWTextView tvCompany;
    @BindView(R.id.tv_bank_account)
    YWTextView tvBankAccount;
    @BindView(R.id.tv_bank_name)
    YWTextView tvBankName;
    @BindView(R.id.tv_bank_address)
    YWTextView tvBankAddress;

    private String plotId = "";
    private String companyId = "";
    /**
     * Replaced only in onRequestSuccess by a BCCGetTokenId reply. Confirm sends whatever value it
     * holds at the moment of the click.
     */
    private String tokenId = "";
    private String transAmount;
    private String remark;
    private String rateNo;
    private String orderNo;
    private Ticket ticket;

    /**
     * Defaults to true when the launching intent lacks the extra. It is only forwarded to the
     * success page.
     */
    private boolean isPropertyEmpty;


    @Override
    protected void initView() {
        setContentView(R.layout.remittance_infor_layout);
        initTitleBar();
        transAmount = getIntent().getStringExtra("transAmount");
        remark = getIntent().getStringExtra("remark");
        rateNo = getIntent().getStringExtra("rateNo");
        isPropertyEmpty = getIntent().getBooleanExtra("isPropertyEmpty", true);
        companyId = getIntent().getStringExtra("companyId");
        plotId = getIntent().getStringExtra("plotId");
        // With no ticket extra this is null; calculateTotal and the success intent both allow for
        // that.
        ticket = (Ticket) getIntent().getSerializableExtra(ClassNameConstants.ticketClassNameAlt);

        tvAmount.setText(StringUtils.formatTwoDecimals(transAmount));
        // Applies a second money-formatting pass to the text already set on tvAmount.
        StringUtils.formatMoneyPlain(tvAmount);
        // The account details are filled in later by onRequestSuccess, not here.
        PaymentApi.queryPayAccount(this, "", "", "", companyId, plotId);
    }

    private void initTitleBar() {
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemittanceInforActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @OnClick(R.id.comfirm)
    public void onViewClicked() {
        // The total comes from ChargeDataManager rather than from transAmount, which is passed as
        // its own argument.
        double total = calculateTotal();
        PaymentApi.accountRechargePre(tokenId, transAmount, "", remark, "", "", StringUtils.formatTwoDecimals(total + ""), rateNo, "", companyId, plotId, this);
    }

    /**
     * 计算交易总金额
     */
    private double calculateTotal() {
        // Example: a bill of 100.00, a cut of 20.00 and a discount of 5.00 give 115.0, which the
        // caller formats to two decimals.
        double total = StringUtils.toDouble(getBalanceText()) + StringUtils.toDouble(ChargeDataManager.getInstance().getTotalCutAdvanceAmount());
        if (ticket != null) {
            total -= StringUtils.toDouble(ticket.getDiscountAmount());
        }
        return total;
    }

    /**
     * 获取本次交易金额
     */
    private String getBalanceText() {
        // The bill total is parsed, formatted to two decimals and returned as text, so
        // calculateTotal parses a value that has already been reduced to two places.
        return StringUtils.formatTwoDecimals(StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) + "");
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        // The base class handles the reply first. A null body ends handling here, so none of the
        // service branches below run.
        super.onRequestSuccess(request, response);
        Map<String, Object> responseBody = response.getResponseBody();
        if (responseBody == null) {
            return;
        }

        if ("CSQueryPayAccount".equals(request.getServiceCode())) {
            tvCompany.setText(getValueFromMap(responseBody,"companyName"));
            tvBankAccount.setText(StringUtils.formatBankCardSpaced(getValueFromMap(responseBody,"cardNo")));
            tvBankName.setText(getValueFromMap(responseBody,"bankName"));
            tvBankAddress.setText(getValueFromMap(responseBody, "branchName"));
        } else if ("BCCGetTokenId".equals(request.getServiceCode())) {
            // Unchecked cast of the reply entry. Only the first id is kept, and only when
            // StringUtils.isEmpty2 reports the list as non-empty; otherwise tokenId keeps its
            // previous value.
            List<String> ids = (List<String>) responseBody.get("tokenId");
            if (!StringUtils.isEmpty2(ids)) {
                tokenId = ids.get(0);
            }
        } else if ("CSAccountRechargePre".equals(request.getServiceCode())) {
            orderNo = getValueFromMap(responseBody, "orderNo");
            // Navigation happens only after the order number is stored, so the success intent can
            // carry it.
            startSuccessPage();
        }
    }

    /**
     * 跳到支付成功页面
     */
    private void startSuccessPage() {
        Intent intent = new Intent(this, PayDepositSuccessActivity.class);
        intent.putExtra("amount", StringUtils.formatTwoDecimals(transAmount));
        intent.putExtra("accountType", "13");
        intent.putExtra("isPropertyEmpty", isPropertyEmpty);
        intent.putExtra("", orderNo);
        intent.putExtra("subPaymentType", "001");
        intent.putExtra(ClassNameConstants.ticketClassNameAlt, ticket);
        // Request code 68 is matched again in onActivityResult.
        startActivityForResult(intent, 68);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this activity open.
        if (requestCode == 68 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
