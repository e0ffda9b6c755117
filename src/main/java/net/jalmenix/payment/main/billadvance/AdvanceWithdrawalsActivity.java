/*
 * Lets the user withdraw an amount from a sub-account, passed in the launching Intent, to a chosen
 * bank card. initView binds the views, copies the sub-account fields into activity state and
 * starts two requests, one for a token and one for the card list. Their replies arrive in
 * onRequestSuccess, which stores the token and rebuilds bankList with the first card preselected.
 * Tapping a row moves the selection by updating cardNo and bankName, and the confirm button checks
 * the amount against the balance before it sends the withdrawal with the stored token and card.
 * Any failed or rejected request other than the token request asks for a fresh token.
 */
package net.jalmenix.payment.main.billadvance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.wallet.WalletManager;
import net.jalmenix.payment.main.wallet.bean.BankQueryBean;
import net.jalmenix.payment.main.wallet.bean.SubAccount;

/**
 * @Description: 垫资提现页面
 */

public class AdvanceWithdrawalsActivity extends BizBaseActivity {

    @BindView(R.id.tvExtractType)
    YWTextView tvExtractType;

    @BindView(R.id.tvCanAmount)
    YWTextView tvCanAmount;

    @BindView(R.id.etWithAmount)
    YWEditText etWithAmount;

    @BindView(R.id.bankCardList)
    ListView bankCardList;

    @BindView(R.id.llCard)
    LinearLayout llCard;

    /**
     * Sub-account read from the Intent. Its balance caps the withdrawal amount in btnConfirm.
     */
    private SubAccount subAccount;

    /**
     * Token from the most recent successful BCCGetTokenId reply, sent with the withdrawal. It
     * stays null until that reply arrives.
     */
    private String tokenId;

    private String subAccountType;

    private String subAccountNo;

    private String orgNo;

    private String branchNo;

    /**
     * Together with bankName, holds the card that is currently checked. Both are reset to empty
     * strings when no card can be chosen.
     */
    private String cardNo;

    private String bankName;

    /**
     * Starts as WalletManager's cached list and is replaced by a new list on each card list reply.
     */
    private List<BankQueryBean> bankList;

    private BankListAdapter bankListAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.advance_withdrawals_layout);
        ButterKnife.bind(this);
        initTitleBar();
        // initData runs before the requests are sent, so subAccountType is already set when the
        // card list reply is filtered by it.
        initData();

        //请求tokenId
        PaymentApi.getTokenId("", this);

        //请求银行卡列表
        PaymentApi.queryCardList(this);
    }

    private void initData() {
        subAccount = (SubAccount) getIntent().getSerializableExtra(ClassNameConstants.subAccountClassName);

        bankList = WalletManager.getInstance().getBankQueries();

        bankCardList.setOnItemClickListener(bankItemClickListener);

        // When the Intent carries no sub-account, these fields stay null and the labels are left
        // untouched.
        if (!StringUtils.isEmpty2(subAccount)) {
            branchNo = subAccount.getBranchNo();
            orgNo = subAccount.getOrgNo();
            subAccountType = subAccount.getSubAccountType();
            subAccountNo = subAccount.getSubAccountNo();
            tvExtractType.setText(DictInfo.getInstance().getName("subAccountType", subAccountType));
            tvCanAmount.setText(StringUtils.formatTwoDecimals(subAccount.getBlance()));
        }
    }

    /**
     * Marks only the first card as chosen and makes it the selected card, then shows the card
     * section with a new adapter. For example, with three cards, index 0 is checked and indexes 1
     * and 2 are cleared.
     */
    private void showBankList() {
        for (int i = 0; i < bankList.size(); i++) {
            if (i == 0) {
                bankList.get(i).setChoose(true);
                cardNo = bankList.get(i).getCardNo();
                bankName = bankList.get(i).getBankName();
            } else {
                bankList.get(i).setChoose(false);
            }
        }
        llCard.setVisibility(View.VISIBLE);
        bankListAdapter = new BankListAdapter(this, bankList);
        bankCardList.setAdapter(bankListAdapter);
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(backClickListener);
        getTopBar().setTitle("");
    }

    @OnClick(R.id.tvAllAmount)
    public void tvAllAmount() {
        // Copies the balance text shown by initData into the amount field.
        etWithAmount.setText(tvCanAmount.getText().toString().trim());

    }

    @OnClick(R.id.btnConfirm)
    public void btnConfirm() {

        //格式化金额
        String withAmount = StringUtils.formatTwoDecimals(etWithAmount.getText().toString().trim());

        // The balance check runs only after the field validation passes.
        if (FormValidator.validateYWEditTexts(this, new YWEditText[]{etWithAmount})) {
            if (StringUtils.toDouble(withAmount) > StringUtils.toDouble(subAccount.getBlance())) {
                showMessage("提现金额已超出余额");
                return;
            }
            submitWithdrawal(withAmount);
        }
    }

    private void showMessage(String msg) {
        BaseDialogManager.getInstance().showMessageDialog(
                this,
                msg,
                "", "", null);
    }

    private void submitWithdrawal(String withAmount) {
        // Sends the stored token, the sub-account fields, the selected card and bank, the amount
        // and the user's name; empty strings are passed for two of the arguments.
        PaymentApi.extReserWage(tokenId, branchNo, orgNo, bankName, subAccountType, subAccountNo, cardNo, withAmount, UserInfo.getInstance().getName(), "",
                DictInfo.getInstance().getName("subAccountType", subAccountType), "", this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);
        // Replies are routed by service code, and each branch handles one of the three requests
        // this screen sends.
        if ("BCCGetTokenId".equals(request.getServiceCode())) {
            List tokenIdList = (List) response.getResponseBody().get("tokenId");
            if (!StringUtils.isEmpty2(tokenIdList)) {
                // Only the first element of the returned token list is kept; an empty list leaves
                // the previous token in place.
                tokenId = (String) tokenIdList.get(0);
            }
        } else if ("USQueryCardList".equals(request.getServiceCode())) {
            List cardList = (List) response.getResponseBody().get("cardList");
            if (!StringUtils.isEmpty2(cardList)) {
                // A fresh list replaces the cached one, so the adapter that showBankList builds
                // reflects only this reply.
                bankList = new ArrayList();
                for (int i = 0; i < cardList.size(); i++) {
                    // 子帐户类型为08时, 只加入isSalary为1的卡
                    if ("08".equals(subAccountType)) {
                        // The comparison is with the String "1", so an isSalary value held as a
                        // number would not match and that card would be skipped.
                        if ("1".equals(((Map) cardList.get(i)).get("isSalary"))) {
                            BankQueryBean bankQueryBean = new BankQueryBean();
                            BeanUtil.populateBean((Map) cardList.get(i), bankQueryBean);
                            bankList.add(bankQueryBean);
                        }
                    }
                    // 其他类型直接加入列表
                    else {
                        BankQueryBean bankQueryBean = new BankQueryBean();
                        BeanUtil.populateBean((Map) cardList.get(i), bankQueryBean);
                        bankList.add(bankQueryBean);
                    }
                }
                // 没有可选的卡就清空选择并隐藏卡列表
                if (StringUtils.isEmpty2(bankList)) {
                    clearSelectedCard();
                } else {
                    showBankList();
                }
            } else {
                clearSelectedCard();
            }
        } else if ("WRSExtReserWage".equals(request.getServiceCode())) {
            String message = "";
            String retMessage = (String) response.getResponseHeader().get("returnDesc");
            // When StringUtils.isInvalidText rejects returnDesc, a fixed success text is shown;
            // otherwise the server's own text is shown.
            if (StringUtils.isInvalidText(retMessage)) {
                message = "提现申请成功!";
            } else {
                message = retMessage;
            }
            BaseDialogManager.getInstance().showMessageDialog(
                    this,
                    message,
                    "", "",
                    new DialogClickListener() {
                        @Override
                        public void leftClickListener() {
                        }

                        @Override
                        public void rightClickListener() {
                            // Confirming the dialog opens MainActivity; this activity is not
                            // finished here.
                            AdvanceWithdrawalsActivity.this.startActivity(new Intent(AdvanceWithdrawalsActivity.this, MainActivity.class));
                        }
                    }).setCanceledOnTouchOutside(false);
        }
    }

    private void clearSelectedCard() {
        cardNo = "";
        bankName = "";
        // INVISIBLE hides the card section but keeps its layout space.
        llCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // The token request itself is excluded, so a failing token request does not keep
        // re-issuing itself.
        if (!"BCCGetTokenId".equals(request.getServiceCode())) {
            //请求tokenId
            PaymentApi.getTokenId("", this);
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData responseData) {
        super.onBusinessError(returnCode, returnDesc, request, responseData);
        // Business errors use the same rule: any rejected request except the token request
        // triggers a new token request.
        if (!"BCCGetTokenId".equals(request.getServiceCode())) {
            //请求tokenId
            PaymentApi.getTokenId("", this);
        }
    }

    private AdapterView.OnItemClickListener bankItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the tapped card as chosen and clears every other card, then refreshes the rows
            // so the check boxes follow. For example, tapping position 2 of three cards leaves
            // only index 2 checked.
            if (!bankList.get(position).isChoose()) {
                bankList.get(position).setChoose(true);
            }
            for (int i = 0; i < bankList.size(); i++) {
                if (i != position) {
                    bankList.get(i).setChoose(false);
                }
            }
            cardNo = bankList.get(position).getCardNo();
            bankName = bankList.get(position).getBankName();
            bankListAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back arrow closes the screen without any request.
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Each row shows the bank name, the card number passed through maskAllButLastFour and then
     * formatWithSpaces, and a check box that mirrors the item's isChoose flag.
     */
    public class BankListAdapter extends YWBaseAdapter {

        public BankListAdapter(Context context, List<BankQueryBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int viewType) {
            return LayoutInflater.from(context).inflate(R.layout.bank_query_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return createBankHolder(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseViewHolder, Object data) {
            bindBankItem(position, baseViewHolder, (BankQueryBean) data);
        }

        public ViewHolder createBankHolder(View view) {
            return new ViewHolder(view);
        }

        public void bindBankItem(int position, BaseViewHolder baseViewHolder, BankQueryBean data) {
            ViewHolder holder = (ViewHolder) baseViewHolder;
            holder.tvBankName.setText(data.getBankName());
            holder.tvCardNum.setText(StringUtils.formatWithSpaces(StringUtils.maskAllButLastFour(data.getCardNo())));
            if (data.isChoose()) {
                holder.cbCheckCard.setChecked(true);
            } else {
                holder.cbCheckCard.setChecked(false);
            }
        }

        class ViewHolder extends BaseViewHolder {

            @BindView(R.id.tv_bank_name)
            YWTextView tvBankName;

            @BindView(R.id.tv_card_num)
            YWTextView tvCardNum;

            @BindView(R.id.cb_check_card)
            CheckBox cbCheckCard;

            public ViewHolder(View view) {
                super(view);
            }
        }

    }
}
