/*
 * Shows the prepay screen for one pay address: the address and house text, and the balance of the
 * address's first sub-account from an account-detail request. As the user types an amount, the
 * text is mirrored into the total view and the hint below it is toggled. Confirm validates the
 * amount field and opens an account. When that succeeds, the hosting BizBaseActivity starts a
 * recharge and the activity finishes only if the charge succeeds. setPayAddress must be called
 * before initViews, because loadPayInfo reads payAddress directly.
 */
package net.jalmenix.payment.main.onekeypay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.BizBaseFragment;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;

public class BillPerPayFragment extends BizBaseFragment {

    @BindView(R.id.tvAccountName)
    YWTextView      tvAccountName;
    @BindView(R.id.tvBalance)
    YWTextView      tvBalance;
    @BindView(R.id.etAmount)
    YWEditText      etAmount;
    @BindView(R.id.tvTotal)
    YWTextView      tvTotal;
    @BindView(R.id.totalHintTv)
    YWTextView      totalHintTv;
    @BindView(R.id.tv_address)
    YWTextView      tv_address;
    @BindView(R.id.tv_plot)
    YWTextView      tv_plot;

    /**
     * Supplied by setPayAddress. A null value here makes loadPayInfo fail during initViews.
     */
    private PayAddressModule payAddress;

    @Override
    public int getLayoutId() {
        return R.layout.bill_perpay_layout;
    }

    @Override
    public void initViews(View view) {
        etAmount.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than the Editable, copies it into the total and
                // then formats the total view in place.
                String money = etAmount.getText().toString();
                tvTotal.setText(money);
                StringUtils.formatMoneyView(tvTotal);
                // The hint is hidden while the amount text counts as invalid for
                // StringUtils.isInvalidText, and shown otherwise.
                if (StringUtils.isInvalidText(money)) {
                    totalHintTv.setVisibility(View.GONE);
                } else {
                    totalHintTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Shows the name for sub-account type "02" until the account-detail reply provides the
        // actual type.
        tvAccountName.setText(DictInfo.getInstance().getName("subAccountType", "02"));

        loadPayInfo();
    }

    /**
     * Also stores the address in the ChargeDataManager singleton. The account-detail reply comes
     * back to onRequestSuccess under the "CSGetAccountDetail" service code.
     */
    public void loadPayInfo() {
        tv_address.setText(payAddress.getAddressInfo());
        tv_plot.setText(payAddress.getHouseInfo());
        ChargeDataManager.getInstance().setAddress(payAddress);
        PaymentApi.getAccountDetail(payAddress.getHid(), "", "", "", "", payAddress.getMobile(), payAddress.getPcid(), this, false);
    }

    @OnClick(R.id.btnConfirm) public void btnConfirm() {
        // openAccount runs only when validation passes. Its reply is handled under
        // "USOpenAccount".
        if (FormValidator.validateYWEditTexts(getActivity(), new YWEditText[]{etAmount})) {
            PaymentApi.openAccount(payAddress.getHid(), "", payAddress.getCid(), "0", this);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        if ("USOpenAccount".equals(request.getServiceCode())) {
            ((BizBaseActivity)getActivity()).startAccountRecharge(payAddress, StringUtils.formatTwoDecimals(etAmount.getText().toString()), new BizBaseActivity.ChargeCallback() {
                @Override
                public void onChargeResult(boolean success) {
                    if (success) {
                        getActivity().finish();
                    }
                }
            });

        } else if ("CSGetAccountDetail".equals(request.getServiceCode())) {
            // balance of the first sub-account, zero when there is none
            String amount = "0.00";
            // Unchecked casts: the reply body is expected to hold a list of account maps, each
            // with a list of sub-account maps.
            List<Map<String, Object>> accountMapList = (List<Map<String, Object>>) data.getResponseBody().get("accountList");
            if (!StringUtils.isEmpty2(accountMapList)) {
                List<Map<String, Object>> accountZeroMapList = (List<Map<String, Object>>)accountMapList.get(0).get("subAccountList");
                if (!StringUtils.isEmpty2(accountZeroMapList)) {
                    // Turning the two-decimal text into a double and back drops trailing zeros, so
                    // "12.50" becomes "12.5". formatMoneyPlain then reformats the view.
                    amount = "" + StringUtils.toDouble(StringUtils.formatTwoDecimals(getObjectParam(accountZeroMapList.get(0), "currentBlance")));
                    String subAccountType = getObjectParam(accountZeroMapList.get(0), "subAccountType");
                    tvAccountName.setText(DictInfo.getInstance().getName("subAccountType", subAccountType));
                }
            }
            tvBalance.setText(amount);
           StringUtils.formatMoneyPlain(tvBalance);
        }
    }

    /**
     * Call before the fragment's views are initialised.
     */
    public void setPayAddress(PayAddressModule payAddress) {
        this.payAddress = payAddress;
    }
}
