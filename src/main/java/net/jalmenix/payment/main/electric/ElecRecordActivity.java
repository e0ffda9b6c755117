/*
 * Shows a paged, pull-to-refresh list of charging orders. A pull calls requestRecords, which sends
 * a page number to PaymentApi.queryChargingList with this activity as the callback.
 * onRequestSuccess then restores pageNum from the request, rebuilds or extends chargingList and
 * unfinishedList, and refreshes the adapter and the notice view. ElecRecordAdapter draws status
 * "1" orders as in-progress rows with a spinning icon, a long-charge hint and a feedback button.
 * Every other order becomes a completed row whose cost opens a breakdown popup.
 */
package net.jalmenix.payment.main.electric;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ScreenMetrics;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.electric.charge.bean.ChargingBean;

public class ElecRecordActivity extends BizBaseActivity {

    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.noticeTextView)
    View noticeTextView;

    /**
     * Holds the last page answered. requestRecords raises it only during the call, and
     * onRequestSuccess overwrites it with the page that was actually sent.
     */
    private int pageNum;

    /**
     * Every order loaded so far across pages, in arrival order; this list is handed to the
     * adapter.
     */
    private List<ChargingBean> chargingList = new ArrayList<>();

    /**
     * Subset of chargingList with status "1"; it only decides whether the notice view is shown.
     */
    private List<ChargingBean> unfinishedList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.elec_record_layout);
        getTopBar().setLeftImageListener(backClickListener);
        getTopBar().setTitle("充电记录");
        // The first listener callback below reloads from page 1; the second asks for the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.REFRESH_AND_LOAD_MORE);
        listView.setInitPullState();
        listView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
                requestRecords(true);
            }

            @Override
            public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
                requestRecords(false);
            }
        });
    }

    /**
     * Example: once page 3 has loaded, a load-more sends "4" and pageNum falls back to 3. A
     * refresh sends "1" and leaves pageNum at 0 until the answer, so a failed refresh makes the
     * next load-more ask for page 1.
     */
    private void requestRecords(boolean isRefresh) {
        if (isRefresh){
            pageNum = 1;
        }else {
            pageNum += 1;
        }

        // The first two arguments are empty, so the response carries no "orderNo" parameter and
        // passes the check in onRequestSuccess.
        PaymentApi.queryChargingList("", "", "" + pageNum, this);
        // Undoing the bump means pageNum only moves forward in onRequestSuccess, so a failed
        // load-more asks for the same page again next time.
        pageNum -= 1 ;
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // Tells the list the load failed; pageNum was already restored in requestRecords.
        listView.setOnLoadMoreFailure();
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData responseData) {
        super.onBusinessError(returnCode, returnDesc, request, responseData);
        // A business error from the server ends the load the same way as a transport failure.
        listView.setOnLoadMoreFailure();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // Only the charging-list service is handled here; other service codes get just the
        // base-class handling.
        if ("TBSPlatQueryChargingList".equals(request.getServiceCode())) {
            listView.onRefreshComplete();
            // The page comes from this response's own request, so pageNum now matches the page
            // these rows belong to.
            pageNum = StringUtils.toInt(getValueFromMap(request.getParams(), "pageNum"));
            // Responses to a request that carried an order number are skipped entirely.
            if (StringUtils.isEmpty2(getValueFromMap(request.getParams(), "orderNo"))) {
                Map<String, Object> res = responseData.getResponseBody();
                // The adapter, the empty view and the list binding are set up on the first
                // successful answer only.
                if (adapter == null) {
                    adapter = new ElecRecordAdapter(this, chargingList);
                    listView.setEmptyView(emptyView);
                    listView.setAdapter(adapter);
                }

                // An empty body returns before page 1 clears the lists, so the old rows and the
                // notice state remain.
                if (StringUtils.isEmpty2(res)) {
                    return;
                }

                // A page-1 answer replaces all rows and later pages append. For example, pages 1
                // and 2 followed by a refresh leave only the new page 1.
                if (1 == pageNum) {
                    chargingList.clear();
                    unfinishedList.clear();
                }

                List orderList = (List) res.get("orderList");
                if (!StringUtils.isEmpty2(orderList)) {
                    for (Map map : (List<Map>) orderList) {
                        ChargingBean chargingBean = new ChargingBean();
                        BeanUtil.populateBean(map, chargingBean);
                        chargingList.add(chargingBean);
                        // Status "1" marks an in-progress order, the same test getItemViewType
                        // uses to pick the row layout.
                        if (chargingBean.getStatus().equals("1")) {
                            unfinishedList.add(chargingBean);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                if (StringUtils.parseBoolean(getValueFromMap(res, "isLastPage"))) {
                    listView.o();
                } else {
                    listView.n();
                }

                // The notice shows whenever any loaded order, on any page, is still in progress.
                if (StringUtils.isEmpty2(unfinishedList)) {
                    noticeTextView.setVisibility(View.GONE);
                } else {
                    noticeTextView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    protected class ElecRecordAdapter extends YWBaseAdapter {

        /**
         * One animation turns a full circle about the view's centre every 2000 ms at constant
         * speed, without end. The same instance is shared by every in-progress row's icon.
         */
        RotateAnimation rotateAnimation;

        public ElecRecordAdapter(Context mContext, List<ChargingBean> chargingList) {
            super(mContext, chargingList);
            rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(2000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }

        @Override
        public View createItemView(Context context, int type) {
            // The argument goes to getItemViewType as a position, so the layout follows the status
            // of the order at that index.
            int viewType = getItemViewType(type);
            if (1 == viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.elec_recoed_finished, null);
                // The tag records which layout was inflated, so createViewHolder can pick the
                // matching holder without a position.
                view.setTag(1);
                return view;
            } else if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.elec_record_unfinished, null);
                view.setTag(0);
                return view;
            } else {
                return null;
            }
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            // Tag 0 gives an UnFinishedHolder; any other tag gives a FinishedHolder.
            int type = (int) view.getTag();
            if (type == 0) {
                return new UnFinishedHolder(view);
            } else {
                return new FinishedHolder(view);
            }
        }

        public void bindItem(int position, final BaseViewHolder holder, final ChargingBean bean) {

            // The holder casts below rely on ListView recycling views only within the same view
            // type.
            int type = getItemViewType(position);
            if (type == 0) {
                UnFinishedHolder unfinished = (UnFinishedHolder) holder;
                unfinished.imgElecChing.startAnimation(rotateAnimation);
                unfinished.tvPlot.setText(bean.getcName());
                unfinished.tvAddress.setText(bean.getAddress());
                unfinished.tvDeviceId.setText("电桩号 " + bean.getDeviceCode());
                unfinished.tvPort.setText(bean.getPortCode()+"号插孔");
                unfinished.tvStartTime.setText("开始时间  " + DateUtils.formatDateTimeMinutes(bean.getStartTime()));
                unfinished.tvBillId.setText("交易流水号：" + bean.getOrderNo());

                String currentTime = DateUtils.getCurrentDateTime();
                // The hint shows after nine hours: 1000 * 3600 * 9 = 32,400,000 ms, which fits in
                // an int. For example, a start at 08:00 checked at 17:30 gives 34,200,000 ms and
                // shows the hint. A result of -1 hides it.
                long diffMillis = DateUtils.getTimeDifference(bean.getStartTime(), currentTime);
                if (-1 != diffMillis && diffMillis >= 1000 * 3600 * 9) {
                    unfinished.tvHint.setVisibility(View.VISIBLE);
                } else {
                    unfinished.tvHint.setVisibility(View.GONE);
                }

                // The listener is set again on every bind and captures this row's bean, so a
                // recycled button reports the order it currently shows.
                unfinished.btnTroubleFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ElecRecordActivity.this, ElecTroubleFeedbackActivity.class);
                        // Feedback type 2 and the pile, port, plot and order values go to
                        // ElecTroubleFeedbackActivity as intent extras.
                        intent.putExtra("feedbackType", 2);
                        if (unfinishedList != null) {
                            intent.putExtra("pileNum", bean.getDeviceCode());
                            intent.putExtra("portNum", bean.getPortCode());
                            intent.putExtra("plotName", bean.getcName());
                            intent.putExtra("orderNo", bean.getOrderNo());
                        }
                        ElecRecordActivity.this.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            } else if (type == 1) {
                final FinishedHolder finishedHolder = (FinishedHolder) holder;
                finishedHolder.tvPlot.setText(bean.getcName());
                finishedHolder.tvAddress.setText(bean.getAddress());
                finishedHolder.tvDeviceId.setText("电桩号 " + bean.getDeviceCode());
                finishedHolder.tvPort.setText(bean.getPortCode() + "号插孔");
                finishedHolder.tvChargeTime.setText(DateUtils.formatDuration(bean.getMinute(), "ch"));
                finishedHolder.tvElecQuantity.setText(bean.getPower() + "度");
                finishedHolder.tvElecAmount.setText(StringUtils.formatTwoDecimals(bean.getAmount()) + "元");
                finishedHolder.tvStartTime.setText("开始时间  " + DateUtils.formatDateTimeMinutes(bean.getStartTime()));
                finishedHolder.tvBillId.setText("交易流水号：" + bean.getOrderNo());

                // If either amount parses to 0, the info icon is hidden and the amount text is
                // disabled. For example, amount "12.50" with eleAmount "0" leaves no way to open
                // the breakdown.
                double amount = StringUtils.toDouble(bean.getAmount());
                double eleAmount = StringUtils.toDouble(bean.getEleAmount());
                if (0 == amount || 0 == eleAmount) {
                    finishedHolder.imgInfo.setVisibility(View.GONE);
                    finishedHolder.tvElecAmount.setEnabled(false);
                } else {
                    finishedHolder.imgInfo.setVisibility(View.VISIBLE);
                    finishedHolder.tvElecAmount.setEnabled(true);
                }

                finishedHolder.tvElecAmount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the amount text forwards to the info icon, so both open the
                        // same popup.
                        finishedHolder.imgInfo.performClick();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });


                finishedHolder.imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        View contentView = LayoutInflater.from(context).inflate(R.layout.view_electric_info, null);
                        YWTextView tvServiceAmount = (YWTextView) contentView.findViewById(R.id.serve_cost);
                        YWTextView tvElectricAmount = (YWTextView) contentView.findViewById(R.id.electric_cost);
                        // Service cost is the total minus the electricity cost. For example, 12.50
                        // − 8.30 gives about 4.20 before two-decimal formatting.
                        double amount = StringUtils.toDouble(bean.getAmount()) - StringUtils.toDouble(bean.getEleAmount());
                        tvServiceAmount.setText(StringUtils.formatTwoDecimals(String.valueOf(amount)) + "元/" + DateUtils.formatDuration(bean.getMinute(), "ch"));
                        tvElectricAmount.setText(bean.getEleAmount() + "元/" + bean.getPower() + "度");

                        PopupWindow popupWindow = new PopupWindow(context, null, R.style.MyPopup);
                        popupWindow.setContentView(contentView);
                        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Measuring without limits gives the content's width, which the x position
                        // below needs before showing.
                        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        popupWindow.setHeight((int) context.getResources().getDimension(R.dimen.x145));
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        int[] location = new int[2]; //生成一个二维坐标对象
                        view.getLocationOnScreen(location);
                        // x puts the popup's right edge at the icon's horizontal centre. For
                        // example, an icon at 600 with width 40 and content width 300 gives 600 +
                        // 20 − 300 = 320. y sits 10 px below the icon.
                        int x = location[0] + view.getMeasuredWidth() / 2 - popupWindow.getContentView().getMeasuredWidth();
                        int y = location[1] + 10 + view.getMeasuredHeight();

                        // If a popup of the fixed height set above would pass the screen bottom,
                        // it is shown 10 px above the icon at the same x instead.
                        if (y + (int) context.getResources().getDimension(R.dimen.x145) > ScreenMetrics.getScreenHeight()) {
                            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, x, location[1]
                                    - 10 - (int) context.getResources().getDimension(R.dimen.x145));
                        } else {
                            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, x, y);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    }
                });
            }


        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object itemData) {
            bindItem(position, holder, (ChargingBean) itemData);
        }

        @Override
        public int getViewTypeCount() {
            // This count must exceed every value getItemViewType returns, and that method only
            // returns 0 or 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Any status other than "1", null included, gives the completed layout, type 1.
            ChargingBean bean = (ChargingBean) dataList.get(position);
            if ("1".equals(bean.getStatus())) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Completed row: charge time, energy, amount and the info icon in addition to the shared
         * fields, assigned by the matching ViewBinding class.
         */
        protected class FinishedHolder extends BaseViewHolder {
            @BindView(R.id.tv_plot)
            YWTextView tvPlot;
            @BindView(R.id.tv_address)
            YWTextView tvAddress;
            @BindView(R.id.tv_device_id)
            YWTextView tvDeviceId;
            @BindView(R.id.tv_port)
            YWTextView tvPort;
            @BindView(R.id.tv_charge_time)
            YWTextView tvChargeTime;
            @BindView(R.id.tv_elec_quantity)
            YWTextView tvElecQuantity;
            @BindView(R.id.tv_elec_amount)
            YWTextView tvElecAmount;
            @BindView(R.id.tv_start_time)
            YWTextView tvStartTime;
            @BindView(R.id.tv_bill_id)
            YWTextView tvBillId;
            @BindView(R.id.img_info)
            ImageView imgInfo;

            public FinishedHolder(View view) {
                super(view);
            }
        }

        protected class UnFinishedHolder extends BaseViewHolder {
            @BindView(R.id.img_elec_charging)
            ImageView imgElecChing;
            @BindView(R.id.tv_plot)
            YWTextView tvPlot;
            @BindView(R.id.tv_address)
            YWTextView tvAddress;
            @BindView(R.id.tv_device_id)
            YWTextView tvDeviceId;
            @BindView(R.id.tv_port)
            YWTextView tvPort;
            @BindView(R.id.tv_start_time)
            YWTextView tvStartTime;
            @BindView(R.id.tv_bill_id)
            YWTextView tvBillId;
            @BindView(R.id.btn_trouble_feedback)
            YWButton btnTroubleFeedback;
            @BindView(R.id.tv_hint)
            YWTextView tvHint;

            public UnFinishedHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Closes the screen, then reports the click to the analytics SDK, as every click handler here
     * does.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Stays null until the first charging-list answer arrives; onRequestSuccess creates it.
     */
    private ElecRecordAdapter adapter;
}
