/*
 * Shows a paged, pull-to-refresh list of payment records for one chosen address, and offers an
 * invoicing web page when the server allows it. The address comes from the launching intent or
 * from the address chooser, and showAddress stores it in currentAddress, which the list request,
 * item clicks and the invoicing link all read. loadRecords sends the list request, and
 * onRequestSuccess turns the response into PayMentBean rows in the shared records list. Each list
 * response then triggers a control-rule request whose reply shows or hides the top-bar invoicing
 * text.
 */
package net.jalmenix.payment.main.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ChannelCheck;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.EmptyViewHelper;
import net.jalmenix.payment.data.CostDetailedBean;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.PayMentBean;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

public class PaymentRecordActivity extends BizBaseActivity
{
    private PullToRefreshListView listView;

    private RecordAdapter adapter;

    /**
     * Backing list shared with the adapter: each successful page-1 response clears it and later
     * pages are appended in place.
     */
    private List<PayMentBean> records = new ArrayList<>();

    /**
     * Page most recently loaded; it changes only when a list response arrives, not when a request
     * is sent.
     */
    private int pageNum = 1;

    /**
     * Address used by every request and link; it stays null until the intent or the chooser
     * supplies one.
     */
    private PayAddressModule currentAddress;

    @BindView(R.id.img_icon)
    ImageView imgIcon;

    @BindView(R.id.addressView)
    RelativeLayout addressView;

    @BindView(R.id.tv_address)
    YWTextView tvAddress;

    @BindView(R.id.tv_plot)
    YWTextView tvPlot;

    @Override
    protected void initView() {
        setContentView(R.layout.one_pull_listview_layout);
        setLoadingMarginRes(R.dimen.y220);
        initTopBar();
        // The list view must exist before initAddress, because showAddress calls
        // listView.setInitPullState.
        initListView();

        initAddress();
    }

    private void initTopBar() {
        getTopBar().setTitle("");
        getTopBar().setRightText("");
        // The invoicing text starts hidden and becomes visible only after a control-rule response
        // with isInvoice equal to "1".
        getTopBar().setRightTextVisibility(View.GONE);
        getTopBar().setRightTextListener(invoicingClickListener);
        getTopBar().setLeftImageListener(backClickListener);
    }

    private void initAddress() {
        // The intent extra is keyed by the class's simple name.
        PayAddressModule address = (PayAddressModule)getIntent().getSerializableExtra(PayAddressModule.class.getSimpleName());
        currentAddress = address;
        if(address != null){
            showAddress(address);
        }else{
            // No address was passed in, so the chooser opens at once; if it is cancelled,
            // onActivityResult may close the screen.
            chooseAddress(address, new BizBaseActivity.AddressCallback() {
                @Override
                public void onAddressSelected(PayAddressModule bean) {
                    showAddress(bean);
                }
            });
        }


        // The switch icon is shown only when more than one address exists, which matches the only
        // case in which tapping addressView opens the chooser.
        int adInterCount = UserInfo.getInstance().getPayAddressList().size();
        if (adInterCount > 1) {
            imgIcon.setVisibility(View.VISIBLE);
        } else {
            imgIcon.setVisibility(View.GONE);
        }
    }

    private void initListView() {
        listView = findViewById(R.id.listview);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setMode(PullToRefreshBase.Mode.REFRESH_AND_LOAD_MORE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions are one ahead of records, so a tap at position 1 reads
                // records.get(0).
                PayMentBean record = records.get(position - 1);
                // Records with charge type "08" open no detail page; the tap is still tracked.
                if (!"08".equals(record.getChargeType())) {
                    openPaymentDetails(record.getTransNo(), record.getCompanyId(), record.getHouseId(), currentAddress.getCid(), currentAddress.getCustNo());
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The first callback reloads from page 1 and the second asks for the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                loadRecords(true);
            }
            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                loadRecords(false);
            }
        });
    }

    @OnClick({R.id.addressView})
    public void addressView() {
        // With one address or none, a tap does nothing.
        int adInterCount = UserInfo.getInstance().getPayAddressList().size();
        if (adInterCount > 1) {
            chooseAddress(currentAddress, new AddressCallback() {
                @Override
                public void onAddressSelected(PayAddressModule bean) {
                    showAddress(bean);
                }
            });
        }
    }

    /**
     * Stores the new address first, so the request that follows reads the new ids, then shows its
     * address and house text.
     */
    public void showAddress(PayAddressModule bean) {
        currentAddress = bean;
        tvAddress.setText(bean.getAddressInfo());
        tvPlot.setText(currentAddress.getHouseInfo());
        listView.setInitPullState();
    }

    private void loadRecords(boolean flag) {
        // The page is moved only for the request and then put back: with pageNum 2, a load-more
        // sends "3" and leaves pageNum at 2 until the response arrives and sets it to 3; a refresh
        // sends "1".
        int loadedPage = pageNum;
       if (flag) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        PaymentApi.queryPayRecordList(currentAddress.getPcid(), currentAddress.getCid(), currentAddress.getHid(), "",
                "", Integer.toString(pageNum), currentAddress.getCustNo(), this);
        // kept at the last loaded page; the response sets the page number actually loaded
        pageNum = loadedPage;
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);

        Map<String, Object> map = response.getResponseBody();
        // One listener handles two service codes: the record list and the pay control rule that
        // follows it.
        if ("BSPayQueryRecordList".equals(request.getServiceCode())) {
            // The adapter and empty view are created on the first list response, so the list shows
            // no empty view before any data has come back.
            if (adapter == null) {
                adapter = new RecordAdapter(this, records);
                listView.setEmptyView(EmptyViewHelper.createEmptyView(this, R.drawable.nothing_list, "暂无相关缴费记录"));
                listView.setAdapter(adapter);
            }

            // The page number is taken from the request's own parameters, so records are cleared
            // only when page 1 is the one that came back.
            pageNum = StringUtils.toInt(getValueFromMap(request.getParams(), "pageNum"));
            if (pageNum == 1) {
                records.clear();
            }
            // Each record may carry a nested detailList; its maps become CostDetailedBean items
            // attached to the record, and then the record's own fields are filled from the outer
            // map.
            List<Map<String, Object>> recordList = (List<Map<String, Object>>) map.get("recordList");
            if (!StringUtils.isEmpty2(recordList)) {
                PayMentBean payMentBean = null;
                for (Map<String, Object> temp : recordList) {
                    payMentBean = new PayMentBean();
                    List<Map<String, Object>> control = (List<Map<String, Object>>) temp.get("detailList");
                    if (!StringUtils.isEmpty2(control)) {
                        ArrayList<CostDetailedBean> costList = new ArrayList<>();
                        for (Map<String, Object> item : control) {
                            CostDetailedBean mCostDetailedBean = new CostDetailedBean();
                            BeanUtil.populateBean(item, mCostDetailedBean);
                            costList.add(mCostDetailedBean);
                        }
                        payMentBean.setBean(costList);
                    }
                    BeanUtil.populateBean(temp, payMentBean);
                    records.add(payMentBean);
                }
            }

            // Stops the refresh indicator before the adapter is handed the updated list.
            listView.onRefreshComplete();
            adapter.changeData(records);

            String lastpage = getValueFromMap(map, "isLastPage");
            // The isLastPage flag picks one of two list-view calls depending on whether more pages
            // exist.
            if (StringUtils.parseBoolean(lastpage)) {
                listView.o();
            } else {
                listView.n();
            }
            // After each list page, the control rule for the current cid is fetched again.
            PaymentApi.queryPayControlRule(currentAddress.getCid(), this);
        }else if ("BSQueryPayControlRule".equals(request.getServiceCode())) {
            String control = StringUtils.getMapValue(response.getResponseBody(), "isInvoice");
            // The invoice flag is also stored in UserInfo, so other code can read it.
            UserInfo.getInstance().setInvoice("1".equals(control));
            if("1".equals(control)) {
                getTopBar().setRightTextVisibility(View.VISIBLE);
            } else {
                getTopBar().setRightTextVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // Any failed request, including the control-rule one, resets the list's load-more state;
        // onBusinessError does the same for server-side errors.
        listView.setOnLoadMoreFailure();
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData response) {
        super.onBusinessError(returnCode, returnDesc, request, response);

        listView.setOnLoadMoreFailure();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener invoicingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Builds the invoicing page address from the current house, cid and pcid; it needs a
            // non-null currentAddress.
            String url = ServerEnvironment.getPosUrl("/invoicing/androidyz/index?houseId=" + currentAddress.getHid() +
                    "&cid=" + currentAddress.getCid() + "&pid=" + currentAddress.getPcid());
            Log.d("EasyLog", "PaymentRecordActivity url = " + url);
            openWebViewFull(url, "noTitle","",false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Adapter over the shared records list: createItemView inflates a row, createViewHolder finds
     * its views once, and bindItemView fills them for each position.
     */
    private class RecordAdapter extends YWBaseAdapter {

        public RecordAdapter(Context context, List<PayMentBean> beans) {
            super(context, beans);
        }

        @Override
        public View createItemView(Context context, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            return inflater.inflate(R.layout.payment_record_item_layout, null);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object bean) {
            PayMentBean record = (PayMentBean) bean;
            bindRecord(position, holder, record);
        }

        public void bindRecord(int position, BaseViewHolder holder, PayMentBean record) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            // Charge type "08" rows show no house text, matching the rule that they open no detail
            // page.
            if ("08".equals(record.getChargeType())) {
                viewHolder.houseInfoView.setText("");
            } else {
                viewHolder.houseInfoView.setText(record.getPlotName() + record.getRoomNo());
            }
            // 缴费项目
            if (StringUtils.isInvalidText(record.getChargeNo())) {
                viewHolder.chargeNameView.setText(record.getChargeName());
            } else {
                viewHolder.chargeNameView.setText(DictInfo.getInstance().getChargeName(record.getChargeNo()));
            }
            // An empty charge number blanks the name set just above, and the same empty case
            // selects the one-key icon below.
            if ("".equals(record.getChargeNo())) {
                viewHolder.chargeNameView.setText("");
            }

            viewHolder.payDateView.setText(DateUtils.formatYearMonthDay(record.getPayDate()));
            viewHolder.payAmountView.setText(record.getPayAmount());
            StringUtils.formatMoneyView(viewHolder.payAmountView);

            viewHolder.payStatusView.setText(DictInfo.getInstance().getName("payStatus", record.getPayStatus()));
            // Status "03" uses the common text colour; every other status uses the red top-bar
            // colour.
            if ("03".equals(record.getPayStatus())) {
                viewHolder.payStatusView.setTextColor(ContextCompat.getColor(context, R.color.tv_color_comm));
            } else {
                viewHolder.payStatusView.setTextColor(ContextCompat.getColor(context, R.color.topbar_red_text_color));
            }

            if ("".equals(record.getChargeNo())) {
                viewHolder.payImageView.setImageResource(R.drawable.record_onekey);
            } else {
                // The ChannelCheck tests run in order, and the first match decides the icon; a
                // number that matches none gets the generic icon.
                if (ChannelCheck.isC001Channel(record.getChargeNo())) {
                    // 物业费
                    viewHolder.payImageView.setImageResource(R.drawable.record_property);
                } else if (ChannelCheck.isC002Channel(record.getChargeNo())) {
                    // 停车费
                    viewHolder.payImageView.setImageResource(R.drawable.record_parking);
                } else if (ChannelCheck.isC003Channel(record.getChargeNo())) {
                    // 水费
                    viewHolder.payImageView.setImageResource(R.drawable.record_water);
                } else if (ChannelCheck.isC004Channel(record.getChargeNo())) {
                    // 电费
                    viewHolder.payImageView.setImageResource(R.drawable.record_electricity);
                } else if (ChannelCheck.isC005Channel(record.getChargeNo())) {
                    // 燃气费
                    viewHolder.payImageView.setImageResource(R.drawable.record_gas);
                } else {
                    // 其他
                    viewHolder.payImageView.setImageResource(R.drawable.record_other);
                }
            }
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            RecordViewHolder viewHolder = buildViewHolder(view);
            return viewHolder;
        }

        /**
         * The view ids are looked up once per row view and kept on the holder for reuse.
         */
        public RecordViewHolder buildViewHolder(View view) {
            RecordViewHolder holder = new RecordViewHolder(view);
            holder.chargeNameView = (YWTextView) holder.findViewById(R.id.plotName);
            holder.payDateView = (YWTextView) holder.findViewById(R.id.payDate);
            holder.payAmountView = (YWTextView) holder.findViewById(R.id.payAmount);
            holder.houseInfoView = (YWTextView) holder.findViewById(R.id.houseInfo);
            holder.payStatusView = (YWTextView) holder.findViewById(R.id.payStatus);
            holder.payImageView = (ImageView) holder.findViewById(R.id.payImage);
            return holder;
        }

        class RecordViewHolder extends BaseViewHolder {
            YWTextView chargeNameView;
            YWTextView payDateView;
            YWTextView payAmountView;
            YWTextView houseInfoView;
            YWTextView payStatusView;
            ImageView payImageView;

            public RecordViewHolder(View baseView) {
                super(baseView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result with request code 10 while no address is set closes the screen, since
        // the list, item clicks and the invoicing link all read currentAddress.
        if(resultCode == Activity.RESULT_CANCELED && requestCode == 10 && currentAddress == null){
            finish();
        }
    }
}
