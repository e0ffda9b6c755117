/*
 * Shows the wallet screen. On start it fills the points total from cached user info and sends two
 * requests keyed by the user's mobile number, one for the account detail and one for tickets.
 * onRequestSuccess dispatches each reply by service code. The account reply is loaded into the
 * WalletManager singleton, whose sums fill the totals and whose sub-account list backs
 * AccountAdapter. The ticket reply sets the coupon count, and a CSDuibaLogin reply opens
 * CreditActivity with the returned url. A row tap stores the chosen sub-account in WalletManager
 * before opening the next screen.
 */
package net.jalmenix.payment.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.EmptyViewHelper;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.billadvance.BillAdvanceBalanceActivity;
import net.jalmenix.payment.main.score.CreditActivity;
import net.jalmenix.payment.main.wallet.bean.SubAccount;
import net.jalmenix.payment.main.wallet.deposit.DepositActivity;
import net.jalmenix.payment.main.wallet.income.IncomeListActivity;
import net.jalmenix.payment.main.wallet.transferhis.TransferListActivity;

public class WalletActivity extends BizBaseActivity {

    @BindView(R.id.my_property)
    YWTextView myProperty;
    @BindView(R.id.yesterday_restitution)
    YWTextView yesterdayRestitution;
    @BindView(R.id.total_restitution)
    YWTextView totalRestitution;
    @BindView(R.id.tv_my_integral)
    YWTextView tvMyIntegral;
    @BindView(R.id.coupon_number)
    YWTextView couponNumber;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    @BindView(R.id.list_view)
    MyListView listView;

    /**
     * Points at WalletManager's own sub-account list, so list positions match the adapter rows one
     * to one. It stays null until the account reply arrives, which is also when the adapter is
     * set.
     */
    private List<SubAccount> subAccounts;

    @Override
    protected void initView() {
        setContentView(R.layout.wallet_activity);
        initTitleBar();
        // A missing or invalid stored value shows "0" rather than an empty label.
        String validCredit = UserInfo.getInstance().getValue("validCredit");
        if (StringUtils.isInvalidText(validCredit)) {
            tvMyIntegral.setText("0");
        } else {
            tvMyIntegral.setText(validCredit);
        }
        // Only the mobile number is filled in; the other arguments are empty. Replies are handled
        // in onRequestSuccess, not here.
        PaymentApi.getAccountDetail("", "", "", "", "", UserInfo.getInstance().getMobile(), "", this, false);
        PaymentApi.queryCommTickets("", "", "", UserInfo.getInstance().getMobile(), "", true, this);

        setListClickListener();
    }

    private void setListClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so it always picks
                // the sub-account shown in the tapped row.
                SubAccount subAccount = subAccounts.get(position);
                // The choice is kept in the singleton, so the screen opened next can read it back
                // with getCurrentAccount.
                WalletManager.getInstance().setCurrentAccount(subAccount);
                // The type code must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException on anything else.
                int type = Integer.parseInt(subAccount.getSubAccountType());
                // Type 13 opens DepositActivity and type 1 opens nothing. Every other type,
                // including 9, 11 and unlisted codes, opens BillAdvanceBalanceActivity. Types 2 to
                // 8 log an analytics event first; for example "7" logs its event and then opens
                // the bill advance screen.
                switch (type) {
                    case 2:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000010");
                        openBillAdvance();
                        break;
                    case 1:
                        break;
                    case 3:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000012");
                        openBillAdvance();
                        break;
                    case 4:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000013");
                        openBillAdvance();
                        break;
                    case 5:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000014");
                        openBillAdvance();
                        break;
                    case 6:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000015");
                        openBillAdvance();
                        break;
                    case 7:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000016");
                        openBillAdvance();
                        break;
                    case 8:
                        MobclickAgent.onEvent(getSelf(), "Wallet_00000011");
                        openBillAdvance();
                        break;
                    case 10:
                        openBillAdvance();
                        break;
                    case 13:
                        startActivity(new Intent(WalletActivity.this, DepositActivity.class));
                        break;
                    case 12:
                        openBillAdvance();
                        break;
                    case 9:
                    case 11:
                    default:
                        openBillAdvance();
                }
                // Runs after the switch for every type, including type 1, which opens no screen.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Opens the balance screen without extras; it relies on the account stored in WalletManager
     * just before.
     */
    private void openBillAdvance() {
        startActivity(new Intent(this, BillAdvanceBalanceActivity.class));
    }

    private void initTitleBar() {
        // The title is set empty, and the left image closes this screen.
        getTopBar().setTitle("");

        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        // The base class handles the reply first; this class then dispatches on the service code.
        super.onRequestSuccess(request, responseData);
        Map<String, Object> bodyData = responseData.getResponseBody();
        String serviceCode = request.getServiceCode();
        if ("CSGetAccountDetail".equals(serviceCode)) {  //获取资产列表
            // If "accountList" is absent the list is null; loadAccounts then only clears the old
            // data, and the sums below show zero.
            List<Map<String, Object>> mapList = (List<Map<String, Object>>) bodyData.get("accountList");
            WalletManager.getInstance().loadAccounts(mapList);
            // Must follow loadAccounts, since it rebuilds the type lists from the sub-accounts
            // just loaded.
            WalletManager.getInstance().buildTypeNames();
            // The transfer icon and the income entry are updated only when the reply has accounts;
            // on an empty reply they keep their earlier state.
            if (!StringUtils.isEmpty2(mapList)) {
                getTopBar().setRightImage(R.drawable.transfer_icon);
                getTopBar().setRightImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000002");
                        startActivity(new Intent(getSelf(), TransferListActivity.class));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // 有计息账户时才显示收益入口
                if (WalletManager.getInstance().hasInterestAccount()) {
                    // The income entry is shown only if some sub-account carries both interestFlag
                    // "1" and a valid rate.
                    llIncome.setVisibility(View.VISIBLE);
                } else {
                    llIncome.setVisibility(View.GONE);
                }
            }
            // The totals are computed even for an empty reply, so the labels then show the sums
            // over no accounts.
            double accountSum = WalletManager.getInstance().sumCurrentBalance();
            myProperty.setText(StringUtils.formatTwoDecimals(String.valueOf(accountSum)));
            StringUtils.formatAmountView(myProperty);

            double lastIncome = WalletManager.getInstance().sumLastIncome();
            // The sum is turned into a string, formatted to two decimals, then given a sign by
            // formatSignedAmount.
            String strLastIncome = StringUtils.formatTwoDecimals(String.valueOf(lastIncome));
            yesterdayRestitution.setText(StringUtils.formatSignedAmount(strLastIncome));
            double interestAmount = WalletManager.getInstance().sumInterestAmount();
            totalRestitution.setText(StringUtils.formatSignedAmount(StringUtils.formatTwoDecimals(String.valueOf(interestAmount))));

            // The adapter and the click listener share this list, so a row index maps to the same
            // SubAccount in both.
            subAccounts = WalletManager.getInstance().getSubAccounts();
            AccountAdapter adapter = new AccountAdapter(this, subAccounts);

            // The empty view is added to the list's parent and registered with setEmptyView. The
            // ListView shows it in place of the rows when the adapter has no items, so it starts
            // GONE. The padding values are pixels.
            View emptyView = EmptyViewHelper.createEmptyView(this, R.drawable.nothing_list, "预缴费之后将自动为您开通相应资产账户");
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView.setBackgroundColor(getResources().getColor(R.color.white));
            emptyView.setPadding(32, 0, 32, 0);
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);

            // Set after the empty view, so an empty adapter shows the message at once.
            listView.setAdapter(adapter);

        } else if ("MSCommQueryTicket".equals(serviceCode)) {
            // An absent or empty ticket list leaves the coupon label blank rather than "0".
            // Otherwise the label shows the ticket count.
            List<Map<String, String>> maps = (List<Map<String, String>>) bodyData.get("ticketList");
            if (!StringUtils.isEmpty2(maps)) {
                couponNumber.setText(maps.size() + "");
            } else {
                couponNumber.setText("");
            }
            // Cached even when empty, so the stored tickets always match this latest reply.
            WalletManager.getInstance().loadTickets(maps);
        } else if ("CSDuibaLogin".equals(serviceCode)) { //打开兑吧
            Intent intent = new Intent();
            intent.setClass(getSelf(), CreditActivity.class);
            intent.putExtra("navColor", "");
            intent.putExtra("titleColor", "");
            // The url comes from the reply body. Both colour extras are passed empty.
            String url = getValueFromMap(responseData.getResponseBody(), "url");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Each of the six ids gets a listener in the binding class that forwards here; the switch
     * tells them apart by view id.
     */
    @OnClick({R.id.rl_my_integral, R.id.integral_conversion, R.id.coupon, R.id.ll_goods, R.id.image_help,R.id.ll_income})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_my_integral: //我的积分
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000004");
                startActivity(new Intent(this, MyPointActivity.class));
                break;
            case R.id.integral_conversion: //积分兑换
                // Only sends the request. CreditActivity opens later, in the CSDuibaLogin branch
                // of onRequestSuccess.
                PaymentApi.duibaLogin(this);
                break;
            case R.id.coupon:
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000005");
                startActivity(new Intent(this, MyTicketActivity.class));
                break;
            case R.id.ll_goods:
                startActivity(new Intent(this, MyGiftActivity.class));
                break;
            case R.id.image_help:
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000006");
                // The page address is the server environment's web base plus this path. The title
                // is empty.
                openWebView(ServerEnvironment.getWebUrl("/ms/as_question.html"), "");
                break;
            case R.id.ll_income:   //我的收益
                MobclickAgent.onEvent(BaseApplication.getApplication(), "Wallet_00000003");
                startActivity(new Intent(getSelf(), IncomeListActivity.class));
                break;
        }
    }

    /* **************************************************************************************** */
    /* **************************************** Adapter ************************************** */
    /* **************************************************************************************** */

    class AccountAdapter extends YWBaseAdapter {

        /**
         * Each list item is one SubAccount. bindItemView receives it as Object and casts it back.
         */
        public AccountAdapter(Context context, List<SubAccount> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing listView as parent with attachToRoot false gives the row list layout params
            // without adding it to the list.
            View view = inflater.inflate(R.layout.wallet_property_item_no_interest_layout, listView, false);
            return view;
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            // Every row uses the same holder type, which is why bindAccountView can cast the
            // holder without checking.
            BaseViewHolder baseViewHolder = createNoInterestHolder(view);
            return baseViewHolder;
        }

        public HasNoInterestViewHolder createNoInterestHolder(View view) {
            return new HasNoInterestViewHolder(view);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseViewHolder, Object data) {
            SubAccount account = (SubAccount) data;
            bindAccountView(position, baseViewHolder, account);
        }

        public void bindAccountView(int position, BaseViewHolder baseViewHolder, SubAccount account) {
            HasNoInterestViewHolder noInterestViewHolder = (HasNoInterestViewHolder) baseViewHolder;
            // The balance string is parsed to double and printed with String.valueOf, so "100"
            // becomes "100.0" before formatMoneyPlain reformats the view's text.
            double balance = StringUtils.toDouble(account.getCurrentBlance());
            String code = account.getSubAccountType();
            // The type code is shown through the "subAccountType" dictionary rather than as the
            // raw code.
            String fundTypeName = DictInfo.getInstance().getName("subAccountType", code);
            String companyName = account.getOrgName();
            noInterestViewHolder.tvChargeType.setText(fundTypeName);
            noInterestViewHolder.tvCompanyName.setText(companyName);
            noInterestViewHolder.tvProperty.setText(String.valueOf(balance));
            StringUtils.formatMoneyPlain(noInterestViewHolder.tvProperty);
        }
    }

    /**
     * Its three fields are filled by WalletActivity$HasNoInterestViewHolder_ViewBinding, using the
     * same ids as the annotations.
     */
    class HasNoInterestViewHolder extends YWBaseAdapter.BaseViewHolder {

        @BindView(R.id.tv_charge_type)
        YWTextView tvChargeType;
        @BindView(R.id.tv_company_name)
        YWTextView tvCompanyName;
        @BindView(R.id.tv_pro_number)
        YWTextView tvProperty;

        public HasNoInterestViewHolder(View view) {
            super(view);
        }
    }

}
