/*
 * Shows the bills for one pay address. The chosen address triggers a bill-list request, and the
 * reply fills both the bills list and the matching billMonths labels. Picking a month shows that
 * bill's totals and requests its detail rows. Both network replies arrive in onRequestSuccess,
 * told apart by service code, and the detail reply replaces the list adapter. currentAddress must
 * be set before any query, since both requests read its ids; with no address the address chooser
 * opens first. BillDetailAdapter draws each detail row: charge name, amount due, status colour,
 * billing period and meter readings.
 */
package net.jalmenix.payment.main.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.BillBean;
import net.jalmenix.payment.data.BillDetailBean;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.paycenter.ChargeDataManager;

public class SelectBillNewActivity extends BizBaseActivity {
    @BindView(R.id.img_icon)
    ImageView imgIcon;

    @BindView(R.id.tvBillDate)
    YWTextView tvBillDate;

    @BindView(R.id.tvTotalAmount)
    YWTextView tvTotalAmount;
    @BindView(R.id.tvPaidTotalAmount)
    YWTextView tvPaidTotalAmount;
    @BindView(R.id.tv_address)
    YWTextView tvAddress;
    @BindView(R.id.tv_plot)
    YWTextView tvPlot;
    @BindView(R.id.billListView)
    ListView billListView;
    @BindView(R.id.billContentView)
    View billContentView;
    @BindView(R.id.tvBillHistFlay)
    View tvBillHistFlay;

    @BindView(R.id.addressView)
    RelativeLayout addressView;

    /**
     * Address whose bills are shown; null until the chooser returns one, and read by both bill
     * requests and by selectBill.
     */
    PayAddressModule currentAddress;
    private View emptyView;
    /**
     * Bills of the current address, sorted newest first; index i matches billMonths[i] and the
     * index passed to selectBill.
     */
    private List<BillBean> bills = new ArrayList<BillBean>();

    /**
     * Month labels for the month picker, rebuilt together with bills on each non-empty bill-list
     * reply; null until the first such reply.
     */
    String[] billMonths;

    /**
     * Order matters: the layout must be set before views are looked up, and setCurrentAddress
     * comes last because it either fires the bill query or opens the address chooser.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.selectbill_layout);
        setLoadingMarginRes(R.dimen.y220);
        setupRecordToolbar();
        setupToolbar();
        emptyView = findViewById(R.id.emptyView);
        // The empty view stays hidden until a bill-list reply turns out empty.
        emptyView.setVisibility(View.GONE);
        updateAddressIcon();
        setCurrentAddress(ChargeDataManager.getInstance().getAddress());
    }

    /**
     * Counts the user's owner rooms, those whose isOwner is "1", to decide whether the address row
     * can switch to another room.
     */
    private void updateAddressIcon() {
        List<PayAddressModule> addressList = new ArrayList<PayAddressModule>();
        List<PayAddressModule> allList = UserInfo.getInstance().getPayAddressList();
        for (int i = 0; i < allList.size(); i++) {
            PayAddressModule payAddress = allList.get(i);
            if ("1".equals(payAddress.getIsOwner())) {
                //代表业主房间
                addressList.add(payAddress);
            }
        }
        // With exactly one owner room there is nothing to switch to, so the arrow is hidden and
        // taps are ignored; zero or several owner rooms keep the row tappable.
        if (addressList.size() == 1) {
            imgIcon.setVisibility(View.GONE);
            addressView.setClickable(false);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            addressView.setClickable(true);
        }
    }

    /**
     * A non-null address has its text shown and its bills queried; a null one opens the chooser,
     * whose callback comes back into this method with the picked address.
     */
    private void setCurrentAddress(PayAddressModule payAddress) {
        currentAddress = payAddress;
        if (currentAddress != null) {
            tvAddress.setText(currentAddress.getAddressInfo());
            tvPlot.setText(currentAddress.getHouseInfo());
            queryBills();
        } else {
            addressView();
        }
    }

    /**
     * Sends the address's cid, hid and customer number, with three empty strings for the other
     * filters; the reply lands in onRequestSuccess under BSPayQueryBillList.
     */
    private void queryBills() {
        PaymentApi.queryBills(currentAddress.getCid(), currentAddress.getHid(), "", "", "", currentAddress.getCustNo(),
                SelectBillNewActivity.this, false);
    }

    @OnClick(R.id.addressView)
    public void addressView() {
        // The chooser is seeded with the current address, which may still be null.
        chooseBillAddress(currentAddress, "账单地址", new AddressCallback() {
            @Override
            public void onAddressSelected(PayAddressModule pm) {
                setCurrentAddress(pm);
            }
        });
    }

    @OnClick(R.id.btnChooseDate)
    public void btnChooseDate() {
        // The picked index points into billMonths, which has the same order as bills, so
        // selectBill can use it for both arrays.
        showListSelect(billMonths, "选择账单月份", new ListSelectCallback() {
            @Override
            public void onItemSelected(int index) {
                selectBill(index);
            }
        });
    }

    /**
     * Shows one bill: its month label, a flag view only for bill type "01", the billed total and
     * the unpaid part, then requests its detail rows; index must be valid for both billMonths and
     * bills.
     */
    public void selectBill(int index) {
        tvBillDate.setText(billMonths[index]);
        BillBean bill = bills.get(index);
        if ("01".equals(bill.getBillType())) {
            tvBillHistFlay.setVisibility(View.VISIBLE);
        } else {
            tvBillHistFlay.setVisibility(View.GONE);
        }
        tvTotalAmount.setText(bill.getBillAmount());
        StringUtils.formatMoneyPlain(tvTotalAmount);
        // Unpaid = billed minus paid, e.g. billed "120.50" and paid "20.50" give 100.0, which
        // formatMoneyPlain then reformats in the view.
        double dZhiFu = StringUtils.toDouble(bill.getPaidAmount());
        double dYingfu = StringUtils.toDouble(bill.getBillAmount());
        tvPaidTotalAmount.setText(dYingfu - dZhiFu + "");
        StringUtils.formatMoneyPlain(tvPaidTotalAmount);
        // The detail reply arrives in onRequestSuccess under BSPayQueryBillDetail and replaces the
        // list adapter.
        PaymentApi.queryBillDetail(bill.getBillNo(), currentAddress.getCid(), currentAddress.getPcid(), this);

    }

    private void setupRecordToolbar() {
        getTopBar().setTitle("账单查询");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The payment-records text only appears when the user has pay addresses at all.
        if (!StringUtils.isEmpty2(UserInfo.getInstance().getPayAddressList())) {
            getTopBar().setRightText("缴费记录");
            getTopBar().setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "PaymentRecord_001");
                    Intent intent = new Intent(getSelf(), PaymentRecordActivity.class);
                    // Passes the user's default pay address, not necessarily the one currently
                    // shown.
                    intent.putExtra(PayAddressModule.class.getSimpleName(), UserInfo.getInstance().getDefaultPayAddress());
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
            net.jalmenix.lib.statusbarcompats.StatusBarHelper.setStatusBarColor(SelectBillNewActivity.this,getResources().getColor(R.color.status_bar),0);
    }

    /**
     * Handles both bill replies after the base class has seen them; other service codes pass
     * through untouched.
     */
    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        Map<String, Object> map = data.getResponseBody();
        if ("BSPayQueryBillList".equals(request.getServiceCode())) {
            // Cleared before refilling, so an empty reply leaves no stale bills behind.
            bills.clear();
            List<Map<String, Object>> array = (List) map.get("billList");
            if (StringUtils.isEmpty2(array)) {
                emptyView.setVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_bill);
                setHintText("暂无账单");
                billContentView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                billContentView.setVisibility(View.VISIBLE);
                for (Map<String, Object> item : array) {
                    BillBean bean = new BillBean();
                    BeanUtil.populateBean(item, bean);
                    bills.add(bean);
                }
                // newest bill first
                Collections.sort(bills, new Comparator<BillBean>() {
                    @Override
                    public int compare(BillBean info, BillBean newInfo) {
                        // Comparing the second argument to the first reverses natural date order,
                        // the opposite of BillDateComparator, so index 0 holds the newest bill.
                        return (newInfo.getBillDate().compareTo(info.getBillDate()));
                    }
                });

                // Built after sorting so each label lines up with the bill at the same index.
                billMonths = new String[bills.size()];
                for (int i = 0; i < bills.size(); i++) {
                    billMonths[i] = DateUtils.formatYearMonthChinese(bills.get(i).getBillDate());
                }

                // Shows the newest bill straight away, which also fires its detail request.
                selectBill(0);
            }
        } else if ("BSPayQueryBillDetail".equals(request.getServiceCode())) {

            List<Map<String, Object>> list = (List<Map<String, Object>>) data.getResponseBody().get("detailList");
            List<BillDetailBean> detaillist = new ArrayList<BillDetailBean>();
            // A missing or empty detail list becomes an empty list, so the adapter is still
            // replaced and rows of the previously shown bill disappear.
            if (StringUtils.isEmpty2(list)) {
                list = new ArrayList<Map<String, Object>>();
            }
            for (Map<String, Object> item : list) {
                BillDetailBean bean = new BillDetailBean();
                BeanUtil.populateBean(item, bean);
                detaillist.add(bean);
            }

            BillDetailAdapter adapter = new BillDetailAdapter(this, detaillist);
            billListView.setAdapter(adapter);
        }
    }

    /**
     * Its back button goes through handlePushExit, the same path onBackPressed takes.
     */
    private void setupToolbar() {
        getTopBar().setVisibility(View.VISIBLE);
        getTopBar().setTitle("账单查询");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePushExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        net.jalmenix.lib.statusbarcompats.StatusBarHelper.setStatusBarColor(SelectBillNewActivity.this,getResources().getColor(R.color.status_bar),0);
    }

    @Override
    public void onBackPressed() {
        handlePushExit();
    }

    /**
     * Request 27 returning OK closes this screen; request 10 cancelled while no address is set
     * also closes it, since nothing can be queried without an address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 27:
                    finish();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 10) {
                if (currentAddress == null) {
                    finish();
                }
            }
        }
    }

    /**
     * Adapter over BillDetailBean items: rows come from billdetail_item_layout, createHolder
     * caches the row's views, and bindDetailItem fills them.
     */
    public class BillDetailAdapter extends YWBaseAdapter {
        public BillDetailAdapter(Context context, List<BillDetailBean> items) {
            super(context, items);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object obj) {
            bindDetailItem(position, holder, (BillDetailBean) obj);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.billdetail_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            return createHolder(itemView);
        }

        /**
         * Each row's views are looked up once per inflated row, so binding only sets text and
         * colours.
         */
        public BillDetailViewHolder createHolder(View itemView) {
            BillDetailViewHolder holder = new BillDetailViewHolder(itemView);
            holder.costName = (YWTextView) (holder.findViewById(R.id.cost_name));
            holder.cost = (YWTextView) (holder.findViewById(R.id.cost));
            holder.costStatus = (YWTextView) (holder.findViewById(R.id.cost_status));
            holder.dateRange = (YWTextView) (holder.findViewById(R.id.tv_date));
            holder.readings = (YWTextView) (holder.findViewById(R.id.tvReadNum));
            return holder;
        }

        class BillDetailViewHolder extends BaseViewHolder {
            YWTextView costName;         // 费项名称
            YWTextView cost;             // 应缴费用
            YWTextView costStatus;       // 账单费用状态
            YWTextView dateRange;        // 账期
            YWTextView readings;         // 读数

            public BillDetailViewHolder(View itemView) {
                super(itemView);
            }
        }
        /**
         * Fills one row; the shown amount depends on payment status: "04" shows cost minus the
         * amount already paid, each rounded to two places, any other valid status shows the full
         * cost, and an invalid status leaves 0.
         */
        public void bindDetailItem(final int position, BaseViewHolder baseHolder, BillDetailBean bd) {
            BillDetailViewHolder holder = (BillDetailViewHolder) baseHolder;

            String costNo = bd.getChargeNo();
            String costName = DictInfo.getInstance().getChargeName(costNo); //费项名称
            holder.costName.setText(costName);
            // Charge Y001 overrides the dictionary name set just above.
            if ("Y001".equals(bd.getChargeNo())) {//一键缴费的费项
                holder.costName.setText("一键缴费");
            }
            String status = bd.getPaymentStatus();
            holder.costStatus.setText(DictInfo.getInstance().getName("paymentStatus", status));
            String cost = bd.getPaymentAmount();
            String paidAmount = bd.getPaidDetailAmount();
            double money = 0;
            if (!StringUtils.isInvalidText(status)) {
                if ("04".equals(status)) {
                    // For example cost "80.00" and paid "30.00" give 50.0.
                    money = StringUtils.roundWithScale(cost, 2) - StringUtils.roundWithScale(paidAmount, 2);
                } else {
                    money = StringUtils.roundWithScale(cost, 2);
                }
            }

            StringUtils.setYuanText(holder.cost, money + "");

            // Status "02" draws amount and status in the common colour; every other status uses
            // the title colour for status and red for the amount.
            if ("02".equals(status)) {
                holder.cost.setTextColor(getResources().getColor(R.color.tv_color_comm));
                holder.costStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));
            } else {
                holder.costStatus.setTextColor(getResources().getColor(R.color.tv_color_title));
                holder.cost.setTextColor(getResources().getColor(R.color.topbar_red_text_color));
            }

            // The billing period is only shown when both ends are valid text.
            if (!StringUtils.isInvalidText(bd.getStartDate()) && !StringUtils.isInvalidText(bd.getEndDate())) {
                holder.dateRange.setVisibility(View.VISIBLE);
                String sDate = net.jalmenix.lib.utils.DateUtils.removeDashes(bd.getStartDate());
                String eDate = net.jalmenix.lib.utils.DateUtils.removeDashes(bd.getEndDate());
                // After dashes are removed, 12 or more characters on both ends means a time part
                // is present, so minutes are shown; otherwise only year, month and day.
                if (sDate.length() >= 12 && eDate.length() >= 12) {
                    holder.dateRange.setText(net.jalmenix.lib.utils.DateUtils.formatDateTimeMinutes(sDate) + " 至 " + net.jalmenix.lib.utils.DateUtils.formatDateTimeMinutes(eDate));
                } else {
                    holder.dateRange.setText(net.jalmenix.lib.utils.DateUtils.formatYearMonthDay(sDate) + " 至 " + net.jalmenix.lib.utils.DateUtils.formatYearMonthDay(eDate));
                }

            } else {
                holder.dateRange.setVisibility(View.GONE);
            }
            // The current reading is prefixed with spaces so it sits apart from the last reading
            // when both appear.
            StringBuilder snum = new StringBuilder();
            if (!StringUtils.isInvalidText(bd.getLastReading())) {//上期读数
                snum.append("上期读数 " + bd.getLastReading());
            }
            if (!StringUtils.isInvalidText(bd.getThisReading())) {//本期读数
                snum.append("   本期读数 " + bd.getThisReading());
            }
            // The readings row is hidden whenever isInvalidText rejects the combined text.
            if (StringUtils.isInvalidText(snum.toString())) {
                holder.readings.setVisibility(View.GONE);
            } else {
                holder.readings.setText(snum.toString());
                holder.readings.setVisibility(View.VISIBLE);
            }

        }

    }
}
