/*
 * Withdraws a deposit, either expired or early, to one of the user's verified bank cards. initView
 * reads the recharge number and interest figures from the launching intent, then fires three
 * requests: the recharge record, a token id and the card list. onRequestSuccess dispatches each
 * reply by service code into shared fields. depositRecord drives the amount panel, tokenId and
 * selectedBank feed the withdrawal call, and the card list decides which card is shown and whether
 * verification is offered. Card changes come back from SelectBankCardActivity or
 * BankCardBindingActivity through onActivityResult, and a successful withdrawal finishes with
 * RESULT_OK.
 */
package net.jalmenix.payment.main.wallet.deposit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.DecimalUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.bean.BankQueryBean;
import net.jalmenix.payment.main.wallet.deposit.bean.CalculateInterestBean;
import net.jalmenix.payment.main.wallet.deposit.bean.DepositRecordBean;

/**
 * 提现到银行卡
 */

public class WithdrawDepositActivity extends BizBaseActivity {
    @BindView(R.id.tv_bank_name)
    YWTextView tvBankName;
    @BindView(R.id.tv_bank_detail)
    YWTextView tvBankDetail;
    @BindView(R.id.tv_change)
    YWTextView tvChange;
    @BindView(R.id.tv_bank_no)
    YWTextView tvBankNo;
    @BindView(R.id.tv_withdraw)
    YWTextView tvWithdraw;
    @BindView(R.id.tv_roll_in)
    YWTextView tvRollIn;
    @BindView(R.id.tv_no_restitution_money)
    YWTextView tvNoRestitutionMoney;
    @BindView(R.id.tv_deduct_money)
    YWTextView tvDeductMoney;
    @BindView(R.id.tv_restitution_money)
    YWTextView tvRestitutionMoney;
    @BindView(R.id.ll_no_expire)
    LinearLayout llNoExpire;
    @BindView(R.id.tv_withdraw_infor)
    YWTextView tvWithdrawInfor;
    @BindView(R.id.ll_expire)
    LinearLayout llExpire;
    @BindView(R.id.ll_bind_card)
    LinearLayout llBindCard;
    @BindView(R.id.ll_no_bind_card)
    LinearLayout llNoBindCard;
    @BindView(R.id.tv_verify)
    YWTextView tvVerify;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.tv_verify_status)
    YWTextView tvVerifyStatus;
    @BindView(R.id.bind_bank_card)
    YWTextView bindBankCard;
    @BindView(R.id.submit)
    YWTextView submit;
    /**
     * Cards from the last card-list reply, minus any with flag "1", kept in server order.
     */
    private List<BankQueryBean> bankCards = new ArrayList<>();
    /**
     * Token sent with the withdrawal request. It stays empty until a BCCGetTokenId reply supplies
     * one, and it is fetched again after other requests fail.
     */
    private String tokenId = "";
    /**
     * Card the withdrawal will go to. Only showBankCard sets it, and its verify flag is updated in
     * place when a bind reply reports success.
     */
    private BankQueryBean selectedBank;
    /**
     * Built from the first recharge record in the CSQueryRechargeRecord reply; null until that
     * reply arrives.
     */
    private DepositRecordBean depositRecord;

    /**
     * Interest figures from the launching intent's CalculateInterestBean extra. If the extra is
     * missing this is null, and neither the title branch nor the amount panel is filled.
     */
    private CalculateInterestBean calculateInterest;

    @Override
    protected void initView() {
        setContentView(R.layout.withdraw_deposit_layout);
        String rechargeNo = getIntent().getStringExtra("rechargeNo");
        // calculateInterest must be read before initTitleBar, because the title branch depends on
        // its expiry flag.
        calculateInterest = (CalculateInterestBean) getIntent().getSerializableExtra("CalculateInterestBean");
        initTitleBar();
        // Each of these three replies is handled on its own in onRequestSuccess, keyed by service
        // code.
        PaymentApi.queryRechargeRecord(this, "", "", "", "", "", rechargeNo, true);
        PaymentApi.getTokenId("", this);
        PaymentApi.queryCardList(this);
    }

    /**
     * Called only after the recharge record arrives, because the code reads depositRecord
     * alongside calculateInterest, including rechargeAmount before either branch.
     */
    private void fillDepositInfo() {
        if (calculateInterest != null) {
            //0.不到期 1.到期
            String isExpire = calculateInterest.getIsExpire();
            Double expireAmount = StringUtils.toDouble(calculateInterest.getExpireAmount());
            Double curAmount = StringUtils.toDouble(calculateInterest.getCurrentAmount());
            Double rechargeAmount = StringUtils.toDouble(depositRecord.getRechargeAmount());
            // An expiry flag other than "0" or "1" shows neither panel.
            if ("0".equals(isExpire)) {
                llNoExpire.setVisibility(View.VISIBLE);//不到期
                // The early-withdrawal gap is the expiry amount minus the current amount. For
                // example, expiry 1050 and current 1010 give 40, which formatTwoDecimals formats
                // before it is appended to the info text.
                String earlyPay = DecimalUtils.subtract2(expireAmount, curAmount) + "";
                String money = StringUtils.formatTwoDecimals(earlyPay);
                StringUtils.setYuanText(tvWithdraw, calculateInterest.getCurrentAmount());//现在可提现
                StringUtils.setYuanText(tvRollIn, depositRecord.getRechargeAmount());//滚入本金
                StringUtils.setYuanText(tvNoRestitutionMoney, calculateInterest.getPreAccrualAmount());//未返款利息
                StringUtils.setYuanText(tvDeductMoney, depositRecord.getAlreadyAccrual());//已抵扣款
                String infor = DateUtils.formatYearMonthDayChinese(calculateInterest.getExpireDate())+ "\u5230\u671f\uff0c\u5230\u671f\u53ef\u63d0\u73b0" + calculateInterest.getExpireAmount() + "\u5143\u3002\u73b0\u5728\u53ef\u63d0\u73b0" + calculateInterest.getCurrentAmount() + "" + money + "";
                tvWithdrawInfor.setVisibility(View.VISIBLE);
                tvWithdrawInfor.setText(infor);
            } else if ("1".equals(isExpire)) {
                llExpire.setVisibility(View.VISIBLE);//到期
                StringUtils.setYuanText(tvWithdraw, calculateInterest.getCurrentAmount());//现在可提现
                StringUtils.setYuanText(tvRollIn, depositRecord.getRechargeAmount());//滚入本金
                // Returnable interest is the current amount minus the principal. For example,
                // current 1050 and recharge 1000 give 50, rounded by toRoundedDouble before
                // display.
                Double money = DecimalUtils.subtract2(curAmount.doubleValue(), rechargeAmount.doubleValue());
                String earnings = StringUtils.toRoundedDouble(money + "") + "";
                StringUtils.setYuanText(tvRestitutionMoney, earnings + "");//可返款利息

            }
        }

    }

    private void initTitleBar() {
        if (calculateInterest != null) {
            //0.不到期 1.到期
            String isExpire = calculateInterest.getIsExpire();

            if ("0".equals(isExpire)) {
                getTopBar().setTitle("");
            } else if ("1".equals(isExpire)) {
                getTopBar().setTitle("");

            }
        }
        // The back arrow finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        Map<String, Object> rb = data.getResponseBody();
        if ("USQueryCardList".equals(request.getServiceCode()) && !StringUtils.isEmpty2(rb)) {
            List cardList = (List) rb.get("cardList");

            bankCards.clear();
            if (!StringUtils.isEmpty2(cardList)) {
                for (int i = 0; i < cardList.size(); i++) {
                    BankQueryBean card = new BankQueryBean();
                    BeanUtil.populateBean((Map) cardList.get(i), card);
                    bankCards.add(card);
                }
            }
            // Flag "1" cards are dropped here, so they can never become the selected card.
            Iterator<BankQueryBean> iterator = bankCards.iterator();
            while (iterator.hasNext()) {
                if ("1".equals(iterator.next().getVerifyFlag())) {
                    iterator.remove();
                }
            }
            // With no usable cards, the bind-card prompt is shown and the card row and change link
            // are hidden.
            if (bankCards.isEmpty()) {
                llNoBindCard.setVisibility(View.VISIBLE);//无卡提示绑卡
                bindBankCard.setVisibility(View.VISIBLE);
                llBindCard.setVisibility(View.GONE);
                tvChange.setVisibility(View.GONE);
            } else {
                llNoBindCard.setVisibility(View.GONE);
                bindBankCard.setVisibility(View.GONE);
                llBindCard.setVisibility(View.VISIBLE);
                tvChange.setVisibility(View.VISIBLE);
                // The first flag "0" card wins and the method returns at once, so the verification
                // row stays hidden. For example, flags [1, 2, 0] become [2, 0], and the "0" card
                // is shown.
                for (int j = 0; j < bankCards.size(); j++) {
                    if ("0".equals(bankCards.get(j).getVerifyFlag())) {
                        showBankCard(bankCards.get(j));
                        return;
                    }
                }
                //没有校验过的银行卡，需要进行验卡操作
                showBankCard(bankCards.get(0));
                // Reached only when no card has flag "0". The first remaining card is shown and
                // the verification row is forced visible.
                llVerify.setVisibility(View.VISIBLE);
            }
        } else if ("USBindBankCard".equals(request.getServiceCode()) && !StringUtils.isEmpty2(rb)) {
            // A "0" in the bind reply marks the shown card verified in memory. This lets the
            // submit check pass without fetching the list again.
            if ("0".equals(getValueFromMap(rb, "verifyFlag"))) {
                selectedBank.setVerifyFlag("0");
                submit.setVisibility(View.VISIBLE);
                llVerify.setVisibility(View.GONE);
            } else if ("1".equals(getValueFromMap(rb, "verifyFlag"))) {
                submit.setVisibility(View.GONE);
                llVerify.setVisibility(View.VISIBLE);
                tvVerify.setVisibility(View.GONE);
                tvVerifyStatus.setText("");
            }
            // The reply's msg is toasted whatever the flag is.
            ToastUtil.getInstance().toastInCenter(getValueFromMap(rb, "msg"));
        } else if ("BCCGetTokenId".equals(request.getServiceCode())) {
            // Only the first entry of the tokenId list is kept; an empty list leaves the previous
            // token in place.
            List tokenIds = (List) data.getResponseBody().get("tokenId");
            if (!StringUtils.isEmpty2(tokenIds)) {
                tokenId = (String) tokenIds.get(0);
            }
        } else if ("CSQueryRechargeRecord".equals(request.getServiceCode()) && !StringUtils.isEmpty2(rb)) {
            List recordList = (List) rb.get("recordList");
            if (!StringUtils.isEmpty2(recordList)) {
                DepositRecordBean record = new DepositRecordBean();
                // Only the first record is used. Its nested fileList is converted separately into
                // FileListBean objects, which are set on the record.
                BeanUtil.populateBean((Map) recordList.get(0), record);
                List fileList = (List) ((Map) recordList.get(0)).get("fileList");
                List<DepositRecordBean.FileListBean> fileListBeans = new ArrayList<>();
                if (!StringUtils.isEmpty2(fileList)) {
                    for (Map file : (List<Map>) fileList) {
                        DepositRecordBean.FileListBean fileBean = new DepositRecordBean.FileListBean();
                        BeanUtil.populateBean(file, fileBean);
                        fileListBeans.add(fileBean);
                    }
                }
                record.setFileList(fileListBeans);
                // depositRecord must be assigned before fillDepositInfo, which reads it.
                depositRecord = record;
                fillDepositInfo();
            }
        } else if ("WRSExtReserWage".equals(request.getServiceCode())) {
            // A withdrawal reply sets RESULT_OK, shows the response toast and closes the screen.
            setResult(RESULT_OK);
            showResponseToast(data);
            finish();
        }
    }


    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // Any failed request except the token request itself triggers a fresh token fetch.
        // Excluding the token request stops a failing token fetch from re-requesting itself
        // endlessly.
        if (!"BCCGetTokenId".equals(request.getServiceCode())) {
            PaymentApi.getTokenId("", this);
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData data) {
        super.onBusinessError(returnCode, returnDesc, request, data);
        // Same token refresh as for transport failures, applied to replies that carry a business
        // error.
        if (!"BCCGetTokenId".equals(request.getServiceCode())) {
            PaymentApi.getTokenId("", this);
        }
    }

    private void showBankCard(BankQueryBean bankCard) {
        // A null card changes nothing, so a result without bankBean keeps the previous selection.
        if (bankCard != null) {
            selectedBank = bankCard;
            tvBankName.setText(bankCard.getBankName());
            tvBankDetail.setText(bankCard.getBranchName());
            tvBankNo.setText(StringUtils.maskBankCard(bankCard.getCardNo()));
            // Only flags "0" and "2" adjust the buttons; any other flag keeps the visibility left
            // by the previous card.
            if ("0".equals(bankCard.getVerifyFlag())) {
                submit.setVisibility(View.VISIBLE);
                llVerify.setVisibility(View.GONE);
            } else if ("2".equals(bankCard.getVerifyFlag())) {
                submit.setVisibility(View.GONE);
                llVerify.setVisibility(View.VISIBLE);
                tvVerify.setVisibility(View.VISIBLE);
                tvVerifyStatus.setText("\u60a8\u7684\u94f6\u884c\u5361\u6682\u672a\u9a8c\u8bc1\uff0c\u65e0\u6cd5\u63d0\u73b0");
            }

        }
    }

    @OnClick({R.id.tv_verify, R.id.submit, R.id.bind_bank_card, R.id.tv_change})
    public void onViewClicked(View view) {
        // One Intent is shared by the two branches that start another screen; the other branches
        // ignore it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_verify://认证银行卡
                if (selectedBank != null) {
                    // Sends the selected card together with the current user's name, certificate
                    // number and default community. The reply is handled under USBindBankCard.
                    PaymentApi.bindBankCard(selectedBank.getCardNo(), UserInfo.getInstance().getName(), UserInfo.getInstance().getCertNo(), selectedBank.getBranchName(),
                            selectedBank.getBankName(), UserInfo.getInstance().getDefautCid(), UserInfo.getInstance().getCommunityName(UserInfo.getInstance().getDefautCid()), "", this);
                }
                break;
            case R.id.submit://提交
                // The withdrawal is sent only from the dialog's right button; the left button does
                // nothing.
                BaseDialogManager.getInstance().showMessageDialog(this, "", "", "", new DialogClickListener() {
                    @Override
                    public void leftClickListener() {

                    }

                    @Override
                    public void rightClickListener() {
                        // depositRecord, selectedBank and calculateInterest must all be loaded and
                        // the card must have flag "0"; otherwise the tap does nothing. The amount
                        // sent is calculateInterest's current amount, with whatever token was
                        // stored last.
                        if (depositRecord != null && selectedBank != null && calculateInterest != null) {
                            if ("0".equals(selectedBank.getVerifyFlag())) {
                                PaymentApi.extReserWage(tokenId, UserInfo.getInstance().getDefautCid(), depositRecord.getOrgNo(), selectedBank.getBankName(),
                                        depositRecord.getSubAccountType(), depositRecord.getSubAccountNo(), selectedBank.getCardNo(), calculateInterest.getCurrentAmount(),
                                        UserInfo.getInstance().getName(), depositRecord.getRechargeNo(), DictInfo.getInstance().getName("subAccountType", depositRecord.getSubAccountType()), "", WithdrawDepositActivity.this);
                            }
                        }

                    }
                });

                break;
            case R.id.bind_bank_card://添加银行卡

                intent.setClass(this, BankCardBindingActivity.class);
                // Request code 71 makes onActivityResult reload the card list after a successful
                // binding.
                startActivityForResult(intent, 71);
                break;
            case R.id.tv_change://切换卡
                intent.setClass(this, SelectBankCardActivity.class);
                // Request code 70 makes onActivityResult show the card returned under bankBean.
                startActivityForResult(intent, 70);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, such as the back arrow in SelectBankCardActivity, leave the current
        // card unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 70) {
                BankQueryBean bankCard = (BankQueryBean) data.getSerializableExtra("bankBean");

                showBankCard(bankCard);
            } else if (requestCode == 71) {
                // After binding, the card list is fetched again, and the card-list branch of
                // onRequestSuccess picks the card to show.
                PaymentApi.queryCardList(this);
            }
        }
    }
}
