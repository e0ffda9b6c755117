/*
 * Lets the user top up an electricity account. It lists recharge options built from server rules,
 * shows the goods bundled with the chosen option, and asks for a delivery address when a chosen
 * good needs one before starting an Alipay or WeChat payment. initView sends the token request,
 * the recharge-rule request and, when no balance extra arrived, an account-detail request;
 * onRequestSuccess tells the replies apart by service code and fills tokenId, rechargeRules and
 * the balance text. A pay button validates the address, then submitRecharge sends the chosen
 * amount with tokenId; the order reply hands off to Alipay through the handler or to the WeChat
 * SDK. After a WeChat return, onResume polls the pay status, and success opens a result screen
 * whose RESULT_OK closes this activity too.
 */
package net.jalmenix.payment.main.charge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.Area;
import net.jalmenix.lib.db.entity.City;
import net.jalmenix.lib.db.entity.ElecAddressBean;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.db.entity.Province;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.MyListView;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.PayHandleActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.dialog.PrepayInputDialog;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.electric.ElecAddressChooseActivity;
import net.jalmenix.payment.main.electric.ElecAddressHelper;
import net.jalmenix.payment.wxapi.PayRequestSender;
import net.jalmenix.payment.wxapi.WXPayEntryActivity;

public class ElecAccountRechargeActivity extends PayHandleActivity {

    /**
     * Static handle set in initView and cleared in onDestroy so other screens can reach the live
     * screen through getInstance; it is null before creation and after destruction.
     */
    private static ElecAccountRechargeActivity instance = null;
    @BindView(R.id.listView)
    MyListView listView;
    @BindView(R.id.tv_elec_balance)
    YWTextView tvElecBalance;
    @BindView(R.id.ll_layout_address)
    View llLayoutAddress;
    @BindView(R.id.ll_goods)
    View llGoods;
    @BindView(R.id.goodsListView)
    MyListView goodsListView;
    @BindView(R.id.tv_goods_plot) // 小区
            YWTextView tvGoodsPlot;
    @BindView(R.id.tv_goods_choose_way) // 收货方式
            YWTextView tvGoodsChooseWay;
    @BindView(R.id.tv_goods_area) // 地区
            YWTextView tvGoodsArea;
    @BindView(R.id.et_address_detail)
    YWEditText etAddressDetail; // 详细地址
    @BindView(R.id.tv_goods_max_num)
    YWTextView tvGoodsMaxNum; // 最大可购买量
    @BindView(R.id.img_goods_address_arrow)
    ImageView imgGoodsAddressArrow; // 其他地址箭头图标
    @BindView(R.id.ll_goods_area_layout)
    View llGoodsAreaLayout;

    /**
     * Option rows filled by ElecChargeHelper.fillAccounts; the click listener and submitRecharge
     * scan it for the chosen row and its amount.
     */
    private List<AccountBean> accountList = new ArrayList<>();
    private AccountsAdapter accountsAdapter;
    private GoodsAdapter goodsAdapter; // 购买的产品Adapter
    /**
     * Amount string sent with the last order; submitRecharge sets it and onPaySuccess reuses it
     * for the result screen.
     */
    private String amount;
    private String payType;
    /**
     * Delivery choices; updateAddressView gives it two entries when another address is allowed,
     * which enables the picker in click, or one entry, in which case the picker never opens.
     */
    private String[] chooseWayItems;
    /**
     * Raw rule list from the recharge-rule reply, kept so that a custom amount entered later can
     * be matched to goods by applyRechargeGoods.
     */
    private List<Map<String, Object>> rechargeRules;
    /**
     * Order token from the token reply; a new one is fetched after each order reply and after
     * failures of requests other than the token and rule requests.
     */
    private String tokenId = "";
    private String outTradeNo;
    /**
     * Created with no app id; used to check that WeChat is installed and to send the pay request
     * built from the order reply.
     */
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    private ElecAddressBean address;
    /**
     * Same list object as in ChargeDataHolder, so showGoodsForAccount clears and refills it
     * instead of replacing it, keeping the adapter and the holder on one list.
     */
    private List<GoodsBean> goodsList; // 当前购买商品列表
    /**
     * True between sending a WeChat pay request and the next onResume, so the status query runs
     * once when the user returns; the Alipay button and the pay-dialog outcomes reset it.
     */
    private boolean wxPayPending = false;

    public static ElecAccountRechargeActivity getInstance() {
        return instance;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.elec_account_recharge_layout);
        instance = this;
        // Selection in the shared holder is cleared first so a choice left from a previous visit
        // does not carry into this one.
        ChargeDataHolder.getInstance().clearSelection();
        address = ElecAddressHelper.findLatestElecAddress();
        goodsList = ChargeDataHolder.getInstance().getGoodsList();
        updateAddressView(address);
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("");
        initBalance();
        // Passing null builds the default rows before the rules arrive; the rule reply calls
        // setupAccounts again with real data, and a failed rule request falls back to null again.
        setupAccounts((List<Map<String, Object>>) null);
        PaymentApi.getTokenId("", this);
        PaymentApi.queryRechargeRule("0", "10", this);
    }

    /**
     * Uses the balance passed in the intent when it is valid text; otherwise it asks for account
     * detail by the user's mobile number, and the reply sets the balance text in onRequestSuccess.
     */
    private void initBalance() {
        String balance = "";
        if (getIntent() != null) {
            balance = getIntent().getStringExtra("balance");
        }
        if (StringUtils.isInvalidText(balance)) {
            PaymentApi.getAccountDetail("", "", "", "", "", UserInfo.getInstance().getMobile(),
                "", this, false);
        } else {
            tvElecBalance.setText(balance);
        }
    }

    private void updateAddressView(ElecAddressBean address) {
        // With the config flag on, a second delivery choice is offered and the arrow is shown;
        // with it off, the single service-center choice is filled in directly and the arrow is
        // hidden.
        if (AppConfig.getInstance().getElecSelectOtherAddress(false)) {
            chooseWayItems = new String[2];
            chooseWayItems[0] = "小区服务中心";
            chooseWayItems[1] = "";
            tvGoodsChooseWay.setText("");
            imgGoodsAddressArrow.setVisibility(View.VISIBLE);
        } else {
            chooseWayItems = new String[1];
            chooseWayItems[0] = "小区服务中心";
            tvGoodsChooseWay.setText(chooseWayItems[0]);
            imgGoodsAddressArrow.setVisibility(View.GONE);
        }
        // The community is shown only when both its id and its name are valid text, so a
        // half-filled saved address leaves the field unset for validation to catch.
        if (address != null && !StringUtils.isInvalidText(address.getCommunityId()) && !StringUtils.isInvalidText(address.getCommunity())) {
            tvGoodsPlot.setText(address.getCommunity());
        }
    }

    @OnClick({R.id.ll_goods_area, R.id.ll_goods_choose_way, R.id.ll_goods_plot,
        R.id.tv_elec_protocol})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.ll_goods_area:
                chooseArea(new AreaCallback() {
                    @Override
                    public void onAreaSelected(Province province, City city, Area area) {
                        // Names are joined with no separator; names A, B and C give the text
                        // "ABC", which onPaySuccess later joins with the detail address.
                        tvGoodsArea.setText(province.getName() + city.getName() + area.getName());
                    }
                });
                break;
            case R.id.ll_goods_choose_way:
                if (chooseWayItems != null && chooseWayItems.length > 1) {
                    showListSelect(chooseWayItems, "请选择收货地址", new ListSelectCallback() {
                        @Override
                        public void onItemSelected(int index) {
                            switch (index) {
                                case 0:
                                    tvGoodsChooseWay.setText("小区服务中心");
                                    // Choosing index 0 hides the area form; index 1 shows it, and
                                    // checkAddressValid then also requires the area and the detail
                                    // address.
                                    llGoodsAreaLayout.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    tvGoodsChooseWay.setText("");
                                    llGoodsAreaLayout.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.ll_goods_plot:
                // With no saved address the user picks a community, which is converted, saved to
                // the local database (a failure is only logged) and shown; otherwise the chooser
                // screen opens with request code 54, whose result onActivityResult reads.
                if (address == null) {
                    chooseCommunity(new AddressCallback() {

                        @Override
                        public void onAddressSelected(PayAddressModule addressModule) {
                            ElecAccountRechargeActivity.this.address = ElecChargeHelper
                                .toElecAddress(addressModule);
                            try {
                                DatabaseHelper.getHelper(ElecAccountRechargeActivity.this)
                                    .getDao(ElecAddressBean.class).createOrUpdate(address);
                            } catch (Exception e) {
                                LogUtil.logException(e);
                            }
                            tvGoodsPlot.setText(address.getCommunity());
                        }
                    });
                } else {
                    Intent intent =
                        new Intent(ElecAccountRechargeActivity.this, ElecAddressChooseActivity.class);
                    intent.putExtra(ClassNameConstants.elecAddressBeanClassName, address);
                    startActivityForResult(intent, 54);
                }
                break;
            case R.id.tv_elec_protocol:
                openWebView(ServerEnvironment.getWebUrl("/AppPage/app/chargeCardProtocol.html"),
                    "");
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The shared static value is set again on every resume, so it holds this screen's value
        // even if another screen changed it while this one was in the background.
        WXPayEntryActivity.payType = 2;
        if (wxPayPending && !isFinishing()) {
            // The flag is cleared before querying so a second resume does not query again; the
            // query also needs the trade number saved from the order reply.
            wxPayPending = false;
            if (!StringUtils.isInvalidText(outTradeNo)) {
                PaymentApi.queryTbsPaystatus("WECHAT", outTradeNo, this);
            }
        }

        // Goods selection may have changed while away, so the list is redrawn and the address form
        // is recomputed from it.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        updateAddressLayout(goodsList);
    }

    /**
     * Refills accountList from the given rules and picks the default option; the adapter and click
     * listener are created on the first call only, and later calls just notify the adapter.
     */
    private void setupAccounts(List<Map<String, Object>> list) {
        ElecChargeHelper.fillAccounts(accountList, list);
        ElecChargeHelper.chooseDefaultAccount(accountList, this);
        if (accountsAdapter == null) {
            accountsAdapter = new AccountsAdapter(this, accountList);
            listView.setAdapter(accountsAdapter);
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            accountsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中的商品中有类型为2的，需要填写收货地址；否则隐藏收货地址
     */
    private void updateAddressLayout(List<GoodsBean> goodsList) {
        if (StringUtils.isEmpty2(goodsList)) {
            llLayoutAddress.setVisibility(View.GONE);
            return;
        }
        // Stops at the first chosen good of type "2"; chosen types "1" and "2" show the address
        // form, while only "1" hides it.
        for (GoodsBean goods : goodsList) {
            if (goods.isChoosen()) {
                if ("2".equals(goods.getGoodsType())) {
                    llLayoutAddress.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        llLayoutAddress.setVisibility(View.GONE);
    }

    /**
     * Shows the given account's goods or hides the goods area when it has none; the selected
     * option calls this after each selection change.
     */
    public void showGoodsForAccount(AccountBean account) {
        List<GoodsBean> goodsBeanList = account.getGoodsBeanList();
        if (!StringUtils.isEmpty2(goodsBeanList)) {
            llGoods.setVisibility(View.VISIBLE);
            goodsList.clear();
            if (goodsAdapter == null) {
                goodsAdapter = new GoodsAdapter(this, goodsList);
                goodsAdapter.setChooseListener(new GoodsAdapter.OnChoosenChangeListener() {
                    @Override
                    public void onChoosenChanged() {
                        updateAddressLayout(goodsList);
                    }
                });
                goodsListView.setAdapter(goodsAdapter);
            }
            // The account's maximum goods count is stored in the shared holder and shown in the
            // text view before the list is refilled.
            ChargeDataHolder.getInstance().setMaxGoodsNum(account.getMaxGoodsNum());
            tvGoodsMaxNum.setText("" + account.getMaxGoodsNum() + "");
            goodsList.addAll(goodsBeanList);
            // Runs after the list is filled so the helper sees this account's goods when it picks
            // one.
            ElecChargeHelper.selectSingleGoods(account);
            goodsAdapter.notifyDataSetChanged();
        } else {
            llGoods.setVisibility(View.GONE);
        }
        // Recomputed in both branches so hiding the goods area also hides the address form when no
        // chosen good needs delivery.
        updateAddressLayout(goodsList);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final AccountBean account = accountList.get(position);
            // Key "0" marks the custom-amount option; any other key is a fixed option that is
            // selected at once.
            if (!"0".equals(account.getKey())) {
                for (int i = 0; i < accountList.size(); i++) {
                    if ("0".equals(accountList.get(i).getKey())) {
                        // The custom option's amount is reset to -1 so submitRecharge, which takes
                        // only amounts above zero, cannot pick it up later.
                        accountList.get(i).setAmount(-1);
                    }
                    if (position == i) {
                        accountList.get(i).setChoose(true);
                    } else {
                        accountList.get(i).setChoose(false);
                        // Goods chosen under the options being deselected are cleared so only the
                        // selected option's goods stay chosen.
                        ElecChargeHelper.clearGoodsSelection(accountList.get(i));
                    }
                }
                showGoodsForAccount(account);
                accountsAdapter.notifyDataSetChanged();
            } else {
                PrepayInputDialog dialog = new PrepayInputDialog(ElecAccountRechargeActivity.this);
                dialog.setTitle("");
                dialog.setHint("");
                dialog.setCanceledOnTouchOutside(false);
                // The option's value is parsed as the lowest amount the dialog accepts.
                dialog.setMinAmount(StringUtils.toDouble(account.getValue()));
                dialog.setListener(new PrepayInputDialog.OnAmountConfirmListener() {
                    @Override
                    public void onConfirm(String amountString) {
                        // On confirm every option is deselected and cleared, then the custom
                        // option drops its old goods, takes the entered amount and gets goods
                        // matched from rechargeRules.
                        for (int i = 0; i < accountList.size(); i++) {
                            accountList.get(i).setChoose(false);
                            ElecChargeHelper.clearGoodsSelection(accountList.get(i));
                        }
                        account.setGoodsBeanList(null);
                        account.setGoodsMsg("");
                        account.setMaxGoodsNum(0);
                        account.setChoose(true);
                        double amount = StringUtils.toDouble(amountString);
                        account.setAmount(amount);
                        ElecChargeHelper.applyRechargeGoods(account, rechargeRules);
                        showGoodsForAccount(account);
                        accountsAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    @OnClick(2131230804)
    public void aliChooseView() {
        if (!checkAddressValid()) {
            return;
        }
        // Clears the WeChat flag so a later resume does not poll for an older WeChat order.
        wxPayPending = false;
        payType = "ALIPAY";
        submitRecharge();
    }

    @OnClick(2131232248)
    public void weixinChooseView() {
        if (!checkAddressValid()) {
            return;
        }
        // The pending flag is set only in the order reply, after the request is actually sent to
        // WeChat.
        payType = "WECHAT";
        submitRecharge();
    }

    /**
     * Checks only run while the address form is visible; the community and delivery choice must be
     * set, and when the choice text equals the text set for the second choice, the area and detail
     * address are required too.
     */
    private boolean checkAddressValid() {
        if (llLayoutAddress.getVisibility() == View.VISIBLE) {
            // 验证收货地址
            if (!FormValidator.validateSelections(this, tvGoodsPlot, tvGoodsChooseWay)) {
                return false;
            }
            // 如果收货方式为其他地址
            if ("".equals(tvGoodsChooseWay.getText().toString())) {
                if (!FormValidator.validateSelections(this, tvGoodsArea)
                    || !FormValidator.validateYWEditTexts(this, new YWEditText[] {etAddressDetail})) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Takes the first chosen option whose amount is above zero; a chosen amount of 50.0 becomes
     * "50.0" before formatTwoDecimals, and with no such option the amount stays blank before
     * formatting.
     */
    private void submitRecharge() {
        amount = "";
        for (AccountBean ac : accountList) {
            if (ac.isChoose()) {
                if (ac.getAmount() > 0) {
                    amount = ac.getAmount() + "";
                    break;
                }
            }
        }
        amount = StringUtils.formatTwoDecimals(amount);
        PaymentApi.accountRechargeTbs(tokenId, amount, payType, this);
    }

    @Override
    public void onRequestFailure(ApiRequest apiRequest) {
        super.onRequestFailure(apiRequest);
        // Any failure other than the token and rule requests fetches a new token so the next order
        // is not sent with an old one.
        if (!"BCCGetTokenId".equals(apiRequest.getServiceCode()) && !"MSQueryRechargeRule".equals(apiRequest.getServiceCode())) {
            PaymentApi.getTokenId("", this);
        }
        if ("MSQueryRechargeRule".equals(apiRequest.getServiceCode())) {
            // A failed rule request still builds the default rows so the option list is not left
            // empty.
            setupAccounts((List<Map<String, Object>>) null);
        }
    }

    @Override
    protected void onBusinessError(String errorCode, String message, ApiRequest apiRequest, YWResponseData responseData) {
        // Same recovery as for transport failures, for replies that carry a business error code.
        if (!"BCCGetTokenId".equals(apiRequest.getServiceCode()) && !"MSQueryRechargeRule".equals(apiRequest.getServiceCode())) {
            PaymentApi.getTokenId("", this);
        }
        if ("MSQueryRechargeRule".equals(apiRequest.getServiceCode())) {
            setupAccounts((List<Map<String, Object>>) null);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        super.onRequestSuccess(apiRequest, responseData);
        Map<String, Object> body = responseData.getResponseBody();
        if ("CSGetAccountDetail".equals(apiRequest.getServiceCode())) {
            if (!StringUtils.isEmpty2(body)) {
                // This local list shadows the field and holds the detail reply's accounts, not the
                // option rows.
                List<Map<String, Object>> accountList = (List<Map<String, Object>>) body.get("accountList");
                String amount = "";
                if (!StringUtils.isEmpty2(accountList)) {
                    // The balance is read from the first sub-account of the first account; empty
                    // lists leave the balance text blank.
                    List<Map<String, Object>> subAccountList = (List<Map<String, Object>>) accountList.get(0).get("subAccountList");
                    if (!StringUtils.isEmpty2(subAccountList)) {
                        Map<String, Object> subAccount = subAccountList.get(0);
                        amount = getValueFromMap(subAccount, "currentBlance");
                        amount = StringUtils.formatTwoDecimals(amount);
                    }
                }
                tvElecBalance.setText(amount);
            }

        } else if ("MSQueryRechargeRule".equals(apiRequest.getServiceCode())) {
            if (body != null) {
                rechargeRules = (List<Map<String, Object>>) body.get("rechargeList");
                setupAccounts(rechargeRules);
            }
        } else if ("BCCGetTokenId".equals(apiRequest.getServiceCode())) {
            List<String> tokenList = (List<String>) body.get("tokenId");
            if (!StringUtils.isEmpty2(tokenList)) {
                tokenId = tokenList.get(0);
            }
        } else if ("TBSQueryPaystatus".equals(apiRequest.getServiceCode())) {
            String paystatus = (String) body.get("paystatus");
            // Status "0" shows a dialog whose left button submits the order again; "1" counts as
            // success; any other status counts as failure.
            if ("0".equals(paystatus)) {
                BaseDialogManager.getInstance().showCommonDialog(ElecAccountRechargeActivity.this,
                    "", "", "", new DialogClickListener() {

                        @Override
                        public void leftClickListener() {
                            submitRecharge();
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
        } else if ("TBSAccountRecharge".equals(apiRequest.getServiceCode())) {
            // A new token is requested at once, since the order just placed used the current one.
            PaymentApi.getTokenId("", ElecAccountRechargeActivity.this);
            Map reqMap = (Map) responseData.getResponseBody().get("result");
            // The trade number is saved before branching so the resume status query and the
            // success screen can use it.
            outTradeNo = StringUtils.getMapValue(reqMap, "out_trade_no");
            if ("ALIPAY".equals(payType)) {
                if (StringUtils.isEmpty2(reqMap)) {
                    ToastUtil.getInstance().toastInCenter(ElecAccountRechargeActivity.this,
                        getString(R.string.getOrder_faile));
                    return;
                }
                // The Alipay result comes back through handler as a message with what equal to 1.
                payWithAlipay(reqMap, handler);
            } else if ("WECHAT".equals(payType)) {
                try {
                    if (StringUtils.isEmpty2(reqMap)) {
                        ToastUtil.getInstance().toastInCenter(
                            ElecAccountRechargeActivity.this, getString(R.string.getOrder_faile));
                        return;
                    }
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.getInstance().toastInCenter("您手机没有安装微信，请先安装微信");
                        return;
                    }
                    PayRequestSender.send(wxApi, reqMap);
                    // Set only after the send call returns, so onResume polls only when the
                    // request reached WeChat.
                    wxPayPending = true;
                } catch (Exception e) {
                    LogUtil.logException(e);
                    ToastUtil.getInstance().toastInCenter("调起微信失败");
                }

            }
        }
    }

    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the screen weakly so a queued pay message does not keep a destroyed screen in memory;
     * messages that arrive after it is gone are dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<ElecAccountRechargeActivity> activityRef;

        public ActivityHandler(ElecAccountRechargeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ElecAccountRechargeActivity activity = activityRef.get();
            if (activity == null)
                return;
            if (msg.what == 1) {
                PayHandleActivity.handlePayResult(activity, msg.obj);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Value 0 counts as success, -2 only shows a toast, and any other value counts as failure;
     * both non-success paths clear the pending flag so onResume does not query again.
     */
    public void onPayDialogResult(int which) {
        if (which == 0) {
            onPaySuccess();
        } else if (-2 == which) {
            wxPayPending = false;
            ToastUtil.getInstance().toastInCenter(this, "");
        } else {
            wxPayPending = false;
            onPayFailed();
        }
    }

    @Override
    protected void onPaySuccess() {
        // The callback is notified before the result screen opens.
        if (chargeCallback != null) {
            chargeCallback.onChargeResult(true);
        }
        // Joins the area text and the detail text, and the extra is added only when the joined
        // text is not blank.
        String address = tvGoodsArea.getText().toString() + etAddressDetail.getText().toString();
        Intent intent = new Intent(this, PayElecSuccessActivity.class);
        intent.putExtra("amount", StringUtils.formatTwoDecimals(amount));
        if (!"".equals(address)) {
            intent.putExtra("address", address);
        }
        intent.putExtra("transNo", outTradeNo);
        if (this.address != null) {
            intent.putExtra("", this.address.getCommunityId());
            intent.putExtra("communityName", this.address.getCommunity());
        }
        // Request code 55 makes the result screen's RESULT_OK close this screen too, in
        // onActivityResult.
        startActivityForResult(intent, 55);
    }

    @Override
    protected void onPayFailed() {
        MobclickAgent.onEvent(getSelf(), "PAYCONFIRM_PAY_FAIL");
        ToastUtil.getInstance().toastInCenter(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 maps its result to success or failure; request 54 brings back the chosen
        // address and shows its community.
        if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                onPaySuccess();
            } else {
                onPayFailed();
            }
        } else if (requestCode == 54 && resultCode == RESULT_OK) {
            address = (ElecAddressBean) data.getSerializableExtra("address");
            tvGoodsPlot.setText(address.getCommunity());
        }
        // Checked separately so the success screen's OK passes RESULT_OK to this screen's caller
        // and ends this screen.
        if (resultCode == RESULT_OK && requestCode == 55) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
