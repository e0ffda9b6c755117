/*
 * Shows the charges owed for one chosen pay address, lets the user select them and sums the amount
 * to pay before moving on to confirmation. Choosing an address, either on first show or from the
 * address row, stores it here and in the ChargeDataManager singleton, then sends both the arrears
 * query and the pre-pay info query. onRequestSuccess turns the arrears reply into CommonChargeBean
 * items, each with its monthly arrears and cycles, stores them in ChargeDataManager and builds the
 * adapter over them. The pre-pay reply may arrive before or after that reply, so it is kept in a
 * field and handed to the adapter once both exist. A ChargeStateListener is told whether
 * pre-paying is allowed.
 */
package net.jalmenix.payment.main.paycenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.jalmenix.payment.base.BizBaseFragment;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class CommonChargeFragment extends BizBaseFragment {

    /**
     * The warning flags and replace type are read from the arrears reply and forwarded by doNext
     * to ChargeConfirmActivity, so they stay null until that reply arrives.
     */
    String alertBindWarn;
    String bindWarn;
    String replaceType;
    @BindView(R.id.tv_address)
    YWTextView tvAddress;
    @BindView(R.id.tv_plot)
    YWTextView tvPlot;
    @BindView(R.id.listView)
    ListView chargeListView;
    @BindView(R.id.tvTotalAmount)
    YWTextView tvTotalAmount;
    @BindView(R.id.bottomTotalView)
    View bottomTotalView;
    @BindView(R.id.chargeContentView)
    View chargeContentView;

    /**
     * A new adapter is built on each successful arrears reply. It is null before then, which
     * onResume and the pre-pay branch check for.
     */
    CommonChargeAdapter chargeAdapter;
    ChargeStateListener chargeStateListener;
    private PayAddressModule payAddress;
    /**
     * Holds the latest pre-pay info reply, so an adapter built later still receives it. doNext
     * also passes it on for logged-in users.
     */
    private YWResponseData responseData;

    @Override
    public int getLayoutId() {
        return R.layout.common_charge_layout;
    }

    @Override
    public void initViews(View v) {
        // Clears shared charge state from any earlier use before an address or charges are set.
        ChargeDataManager.getInstance().reset();
        // An address stored through updatePayAddress before the views existed is shown directly.
        // Otherwise the host is asked to pick one, which requires the activity to be a
        // PayCenterActivity.
        if (payAddress != null) {
            setPayAddress(payAddress);
        } else {
            ((PayCenterActivity) getActivity()).chooseReplaceAddress(payAddress, new BizBaseActivity.AddressCallback() {
                @Override
                public void onAddressSelected(PayAddressModule payAddress) {
                    setPayAddress(payAddress);
                }
            });
        }
    }


    @OnClick(R.id.addressView)
    public void choosePayAddress() {
        ((BizBaseActivity) getActivity()).chooseReplaceAddress(payAddress, new BizBaseActivity.AddressCallback() {
            @Override
            public void onAddressSelected(PayAddressModule payAddress) {
                setPayAddress(payAddress);
            }
        });
    }

    /**
     * The views must already be bound, since both text views are written at once.
     */
    public void setPayAddress(PayAddressModule payAddress) {
        this.payAddress = payAddress;
        tvAddress.setText(payAddress.getAddressInfo());
        tvPlot.setText(this.payAddress.getHouseInfo());
        ChargeDataManager.getInstance().setAddress(this.payAddress);
        // Both queries are sent one after the other without waiting. Their replies come back to
        // onRequestSuccess with this fragment as the callback and are told apart by service code.
        PaymentApi.queryPrePayInfoList("", "", payAddress.getHid(), payAddress.getCid(), wrapAddressList(payAddress), this);
        PaymentApi.queryArrears("", payAddress.getCid(), payAddress.getHid(), "", payAddress.getCustNo(), this, false);
        // Content and empty views stay hidden, and pre-pay is reported as unavailable, until the
        // arrears reply decides what to show.
        chargeContentView.setVisibility(View.GONE);
        setEmptyVisibility(View.GONE);
        if (chargeStateListener != null) {
            chargeStateListener.onStateChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows and the total from ChargeDataManager's current state each time the
        // fragment returns to the front.
        if (chargeAdapter != null) {
            chargeAdapter.notifyDataSetChanged();
        }
        updateTotalAmount();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // In the arrears reply, each record in recordList becomes a CommonChargeBean filled by
        // field name. Its arreaList entries become CommonChargeMonthArrea items and its cycleList
        // entries become CommonChargeMonthPrepay items.
        if ("BSPayQueryArreas".equals(request.getServiceCode())) {
            List<Map<String, Object>> responseList = (List<Map<String, Object>>) responseData.getResponseBody().get("recordList");
            alertBindWarn = getObjectParam(responseData.getResponseBody(), "alertBindWarn");
            bindWarn = getObjectParam(responseData.getResponseBody(), "bindWarn");
            replaceType = getObjectParam(responseData.getResponseBody(), "replaceType");
            // The raw record list is stored as extras even when it is empty or missing.
            ChargeDataManager.getInstance().setExtras(responseList);

            List<CommonChargeBean> chargeList = new ArrayList<>();
            // An empty or missing record list goes to the else branch, which shows the empty view
            // instead of the content.
            if (!StringUtils.isEmpty2(responseList)) {
                for (int i = 0; i < responseList.size(); i++) {
                    Map<String, Object> dataMap = responseList.get(i);
                    CommonChargeBean bean = new CommonChargeBean();
                    BeanUtil.populateBean(dataMap, bean);

                    List<Map<String, Object>> data2List = (List<Map<String, Object>>) dataMap.get("arreaList");
                    List<CommonChargeMonthArrea> arrearData = new ArrayList<>();
                    if (!StringUtils.isEmpty2(data2List)) {
                        for (int j = 0; j < data2List.size(); j++) {
                            Map<String, Object> dataMap1 = data2List.get(j);
                            CommonChargeMonthArrea bean1 = new CommonChargeMonthArrea();
                            BeanUtil.populateBean(dataMap1, bean1);
                            // Copies the parent's charge number into each month, so a month can be
                            // matched to its charge on its own.
                            bean1.setChargeNo(bean.getChargeNo());

                            arrearData.add(bean1);
                        }
                    }

                    List<Map<String, Object>> data3List = (List<Map<String, Object>>) dataMap.get("cycleList");
                    List<CommonChargeMonthPrepay> preparyData = new ArrayList<>();
                    if (!StringUtils.isEmpty2(data3List)) {
                        for (int k = 0; k < data3List.size(); k++) {
                            Map<String, Object> dataMap2 = data3List.get(k);
                            CommonChargeMonthPrepay bean2 = new CommonChargeMonthPrepay();
                            BeanUtil.populateBean(dataMap2, bean2);

                            preparyData.add(bean2);
                        }
                    }

                    bean.setArreaList(arrearData);
                    bean.setCycleList(preparyData);
                    chargeList.add(bean);
                }

                // Orders charges by the natural ascending order of getIsArreas. Collections.sort
                // is stable, so charges with equal values keep the server's order.
                Collections.sort(chargeList, new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        return compareArrears((CommonChargeBean) obj1, (CommonChargeBean) obj2);
                    }

                    int compareArrears(CommonChargeBean order1, CommonChargeBean order2) {
                        return order1.getIsArreas().compareTo(order2.getIsArreas());
                    }
                });
                ChargeDataManager.getInstance().setCharges(chargeList);
                // The adapter works on the list held by ChargeDataManager, the same store that
                // updateTotalAmount reads from.
                chargeAdapter = new CommonChargeAdapter(getActivity(), ChargeDataManager.getInstance().getCharges());
                // Passes on any pre-pay reply that arrived first. If the field is still null, the
                // pre-pay branch supplies the reply to this adapter later.
                chargeAdapter.setResponseData(this.responseData);
                // Every change the adapter reports recalculates and redisplays the total.
                ChargeCallback chargeCallback = new ChargeCallback() {
                    @Override
                    public void refresh() {
                        updateTotalAmount();
                    }
                };
                chargeAdapter.setChangeListener(chargeCallback);
                chargeListView.setAdapter(chargeAdapter);
                bottomTotalView.setVisibility(View.VISIBLE);
                updateTotalAmount();
                chargeContentView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);

                // Pre-pay is offered only when the address has a valid name and ChargeDataManager
                // reports no arrears.
                if (chargeStateListener != null) {
                    if (StringUtils.isInvalidText(payAddress.getName())) {
                        chargeStateListener.onStateChanged(false);
                    } else {
                        chargeStateListener.onStateChanged(!ChargeDataManager.getInstance().hasArrears());
                    }
                }
            } else {
                chargeContentView.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setEmptyHint("");
            }
        } else if ("MSPayQueryPreInfoList".equals(request.getServiceCode())) {
            // For the pre-pay info reply, the reply is stored for later adapters and for doNext.
            // It is also given to the current adapter if the arrears reply has already built one.
            this.responseData = responseData;
            if (chargeAdapter != null) {
                chargeAdapter.setResponseData(responseData);
            }
        }
    }

    public double updateTotalAmount() {
        double total = StringUtils.toDouble(ChargeDataManager.getInstance().getTotalBillAmount()) + StringUtils.toDouble(ChargeDataManager.getInstance().getTotalCutAdvanceAmount());
        StringUtils.setMoneyText(tvTotalAmount, "" + total);
        return total;
    }

    @OnClick(R.id.btnNext)
    public void doNext() {
        // Recomputes the total instead of reading the displayed text. Only a positive total opens
        // confirmation; zero or less shows a toast.
        double total = updateTotalAmount();
        if (total > 0) {
            Intent intent = new Intent(getActivity(), ChargeConfirmActivity.class);
            intent.putExtra("pay_type", "onekey_pay");

            // The pre-pay info reply is sent along only when the user is logged in.
            if(UserInfo.getInstance().isLogin()){
                intent.putExtra("PREDISCOUNTINFOLIST", responseData);
            }

            intent.putExtra("alert_BindWarn", alertBindWarn);
            intent.putExtra("car_bindWarn", bindWarn);
            intent.putExtra("EXTRA_REPLACETYPE", replaceType);

            startActivity(intent);
        } else {
            ToastUtil.getInstance().toastInCenter("");
        }
    }

    /**
     * Stores the address without touching the views or sending queries, so it can be called before
     * the views exist. initViews later shows the address and starts the queries.
     */
    public void updatePayAddress(PayAddressModule payAddress) {
        this.payAddress = payAddress;
        ChargeDataManager.getInstance().setAddress(payAddress);
    }

    public void setChargeStateListener(ChargeStateListener listener) {
        chargeStateListener = listener;
    }

    private List<PayAddressModule> wrapAddressList(PayAddressModule addressModule) {
        List<PayAddressModule> middleData = new ArrayList<PayAddressModule>();
        middleData.add(addressModule);
        return middleData;
    }


    /**
     * When canPrepay is true, the host may offer the pre-pay entry; when false, it hides it.
     */
    public interface ChargeStateListener {
        void onStateChanged(boolean canPrepay);
    }
}
