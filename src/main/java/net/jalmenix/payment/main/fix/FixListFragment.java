/*
 * Shows a paged list of repair records for one house in a pull-to-refresh list, and offers an
 * action on each record that depends on its status code. loadData(boolean) sends the query through
 * PaymentApi with this fragment as the callback. onRequestSuccess reads the page number back from
 * the request params, clears the shared repairBeans list on page 1, appends the converted records,
 * and updates the adapter and the empty state. RepairAdapter binds each record and its action
 * button, which opens the reason dialog, an evaluation screen or a cancellation screen. A
 * finished-repair call made from the dialog also ends in onRequestSuccess, which shows the server
 * message and selects page 0 on the host activity.
 */
package net.jalmenix.payment.main.fix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseActivity;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.validation.FormValidator;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.LazyLoadFragment;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.fix.entity.RepairBean;

public class FixListFragment extends LazyLoadFragment {

    private PullToRefreshListView listView;
    private RepairAdapter adapter;
    /**
     * The adapter is built over this same list object. Pages are appended to it in place, and a
     * page 1 response clears it first.
     */
    private List<RepairBean> repairBeans = new ArrayList<RepairBean>();
    private String houseId;
    /**
     * The last page number confirmed by a response. It starts at 1 and is overwritten from each
     * list response's request params.
     */
    private int pageNum = 1;
    /**
     * Chooses the query variant and, when true, hides every row's action button.
     */
    boolean isOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.fix_one_pull_listview_layout;
    }

    @Override
    public void initViews(View contentView) {
        listView = (PullToRefreshListView) findView(contentView, R.id.listview);

    }

    /**
     * Must be called before any load, because loadData sends houseId and isOpen with the query.
     */
    public void setQueryArgs(String houseId, boolean isOpen, PayAddressModule mPayAddressModule) {
        this.houseId = houseId;
        this.isOpen = isOpen;
    }

    /**
     * true asks for page 1 and false asks for pageNum + 1. For example, with page 2 loaded, false
     * sends "3" and pageNum stays 2 until the response sets it to 3.
     */
    public void loadData(boolean isShowDialog) {
        int loadedPage = pageNum;
        if (isShowDialog) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // In open mode the query sends the user's list string and flag "1"; otherwise it sends
        // empty strings and "0".
        if (isOpen) {
            PaymentApi.queryRepairRecords(houseId, UserInfo.getInstance().getClistsStr(), "", "", "1", pageNum + "",
                    this);
        } else {
            PaymentApi.queryRepairRecords(houseId, "", "", "", "0", pageNum + "", this);
        }
        // kept at the last loaded page; the response sets it from the request params
        pageNum = loadedPage;
    }

    @Override
    public void loadData() {
        // Callback a reloads from page 1 and b asks for the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {

            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FixDetialActivity.class);
                intent.putExtra("isOpen", isOpen);
                // Click positions are shifted by one against repairBeans, so position 1 opens the
                // first record.
                intent.putExtra("repairBean", (Serializable) repairBeans.get(position - 1));
                // Started from the activity, so the result for request code 1 goes to the
                // activity, not to this fragment.
                getActivity().startActivityForResult(intent, 1);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        listView.setMode(PullToRefreshBase.Mode.REFRESH_AND_LOAD_MORE);
        listView.setInitPullState();

    }

    /**
     * Binds a RepairBean for each row, creating a RepairViewHolder and reading the fragment's
     * isOpen and activity.
     */
    public class RepairAdapter extends YWBaseAdapter {

        public RepairAdapter(Context context, List<RepairBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.fix_record_item, null);
        }

        @Override
        public void bindItemView(int position, YWBaseAdapter.BaseViewHolder viewHolder, Object objItem) {
            bindRepairItem(position, viewHolder, (RepairBean) objItem);
        }

        @Override
        public YWBaseAdapter.BaseViewHolder createViewHolder(View itemView) {
            return bindViews(itemView);
        }

        class RepairViewHolder extends BaseViewHolder {
            YWTextView tvDate, tvStatus, tvDEsc, tvAmount, tv_is_open, tvType;
            YWTextView tvpersonnelName, tvpersonnelMobile;
            ImageView iv_fixer_call;
            YWButton btnDeal;
            View personView;
            YWTextView tv_fix_name, tv_fix_address;

            public RepairViewHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * Looks up every row view once, when the row is inflated; tv_is_open is bound to the view
         * id iv_is_open.
         */
        public RepairViewHolder bindViews(View item) {
            RepairViewHolder viewHolder = new RepairViewHolder(item);
            viewHolder.tvDate = (YWTextView) findViewById(item, R.id.tvDate);
            viewHolder.tvStatus = (YWTextView) findViewById(item, R.id.tvStatus);
            viewHolder.tvDEsc = (YWTextView) findViewById(item, R.id.tvDEsc);
            viewHolder.tvAmount = (YWTextView) findViewById(item, R.id.tvAmount);
            viewHolder.tv_is_open = (YWTextView) findViewById(item, R.id.iv_is_open);
            viewHolder.tvType = (YWTextView) findViewById(item, R.id.tvType);
            viewHolder.tvpersonnelName = (YWTextView) findViewById(item, R.id.tvpersonnelName);
            viewHolder.tvpersonnelMobile = (YWTextView) findViewById(item, R.id.tvpersonnelMobile);
            viewHolder.btnDeal = (YWButton) findViewById(item, R.id.btnDeal);
            viewHolder.personView = findViewById(item, R.id.personView);
            viewHolder.iv_fixer_call = (ImageView) findViewById(item, R.id.iv_fixer_call);
            viewHolder.tv_fix_name = (YWTextView) findViewById(item, R.id.tv_fix_name);
            viewHolder.tv_fix_address = (YWTextView) findViewById(item, R.id.tv_fix_address);
    
            return viewHolder;
        }

        public void bindRepairItem(int position, YWBaseAdapter.BaseViewHolder myholder, final RepairBean bean) {
            RepairViewHolder viewHolder = (RepairViewHolder) myholder;

            // The amount shows only for status 04 or 06 with a repair type that is not empty. For
            // example, status "04", type "R001" and amount "12.5" set the text "12.5" and then
            // apply money formatting.
            if ("04".equals(bean.getRepairStatus())
                    || "06".equals(bean.getRepairStatus())) {
                if (("").equals(bean.getRepairType())) {
                    viewHolder.tvAmount.setVisibility(View.GONE);
                } else {
                    viewHolder.tvAmount.setVisibility(View.VISIBLE);
                    viewHolder.tvAmount.setText(StringUtils.toDouble(bean.getRepairAmount()) + "");
                    StringUtils.formatMoneyView(viewHolder.tvAmount);
                }

            } else {
                viewHolder.tvAmount.setVisibility(View.GONE);
            }
            viewHolder.tv_fix_name.setText(bean.getOwnerName());
            viewHolder.tv_fix_address.setText(bean.getOwnerAddress());

            viewHolder.tvDate.setText(DateUtils.formatDateTimeSeconds(bean.getSubmitDate()));
            // The status label comes from the "repairStatus" dictionary, and its colour from
            // setStatusColor below.
            viewHolder.tvStatus.setText(DictInfo.getInstance().getName("repairStatus", bean.getRepairStatus()));
            setStatusColor(viewHolder, bean.getRepairStatus());
            viewHolder.tvDEsc.setText(bean.getRepairRemark());
            if ("1".equals(bean.getIsOpen())) {
                viewHolder.tv_is_open.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_is_open.setVisibility(View.GONE);
            }

            // R001 and R002 read the subtype label from different dictionaries; any other type
            // hides the type view.
            if (("R001").equals(bean.getRepairType())) {
                viewHolder.tvType.setVisibility(View.VISIBLE);
                viewHolder.tvType.setText(DictInfo.getInstance().getName("perRepairSubType", bean.getRepairSubType()));
            } else if (("R002").equals(bean.getRepairType())) {
                viewHolder.tvType.setVisibility(View.VISIBLE);
                viewHolder.tvType.setText(DictInfo.getInstance().getName("pubRepairSubType", bean.getRepairSubType()));
            } else {
                viewHolder.tvType.setVisibility(View.GONE);
            }

            viewHolder.tvpersonnelName.setText(bean.getPersonnelName());
            viewHolder.tvpersonnelMobile.setText(bean.getPersonnelMobile());
            // Set again on every bind, so a recycled row always calls the mobile number of the
            // record it is showing now.
            viewHolder.iv_fixer_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BizBaseActivity) getActivity()).callPhone(bean.getPersonnelMobile());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            
            // Hides the whole personnel block when StringUtils rejects the name.
            if (StringUtils.isInvalidText(bean.getPersonnelName())) {
                viewHolder.personView.setVisibility(View.GONE);
            } else {
                viewHolder.personView.setVisibility(View.VISIBLE);
            }
            // In open mode no click listener is attached, so the button keeps whatever listener a
            // recycled row already had, but stays hidden.
            if (isOpen) {
                viewHolder.btnDeal.setVisibility(View.GONE);
            } else {
                // Statuses 01 to 04 show the button; 04 sets its text by evaluation state, and
                // other statuses hide it.
                if ("02".equals(bean.getRepairStatus())
                        || "03".equals(bean.getRepairStatus())) {
                    viewHolder.btnDeal.setVisibility(View.VISIBLE);
                    viewHolder.btnDeal.setText("");

                } else if ("04".equals(bean.getRepairStatus())) {
                    viewHolder.btnDeal.setVisibility(View.VISIBLE);
                    if ("0".equals(bean.getIsEvaluate())) {
                        viewHolder.btnDeal.setText("");
                    } else {
                        viewHolder.btnDeal.setText("");
                    }

                } else if ("01".equals(bean.getRepairStatus())) {
                    viewHolder.btnDeal.setVisibility(View.VISIBLE);
                    viewHolder.btnDeal.setText("");

                } else {
                    viewHolder.btnDeal.setVisibility(View.GONE);
                }
                
                // Checked after the status branches, so an empty repair type hides the button
                // whatever the status.
                if("".equals(bean.getRepairType())){
                    viewHolder.btnDeal.setVisibility(View.GONE);
                }
                
                
                // At click time the handler checks the bean's status again. Status 04 with
                // isEvaluate other than "0" does nothing except tracking.
                viewHolder.btnDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("02".equals(bean.getRepairStatus())
                                || "03".equals(bean.getRepairStatus())) {
                            // A new dialog is built on every click.
                            final CancelReasonDialog dialog = new CancelReasonDialog(getActivity());
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On confirm it hides the keyboard and submits the trimmed
                                    // reason, or shows the dialog again if validation fails,
                                    // because the exit button has already dismissed it.
                                    if (FormValidator.validateEditTexts(getActivity(), new EditText[] {})) {
                                        ((BaseActivity) getActivity()).hideSoftInput();
                                        PaymentApi.repairFixFinished(bean.getRepairNo(), dialog.getReason(),
                                                FixListFragment.this);
                                    } else {
                                        dialog.show();
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            // Set before show: the window resizes for the keyboard and opens with
                            // it hidden, and the dialog's own delayed message then shows it.
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            dialog.show();

                        } else if ("04".equals(bean.getRepairStatus())) {
                            if ("0".equals(bean.getIsEvaluate())) {
                                Intent intent = new Intent(getActivity(), FixCommentActivity.class);
                                intent.putExtra("repairBean", bean);
                                // Request codes 12 and 10 also return their results to the
                                // activity.
                                getActivity().startActivityForResult(intent, 12);
                            }
                        } else if ("01".equals(bean.getRepairStatus())) {
                            Intent intent = new Intent(getActivity(), FixCancleActivity.class);
                            intent.putExtra("repairBean", bean);
                            getActivity().startActivityForResult(intent, 10);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                });
            }

        }

        /**
         * 02 and 04 use the red colour, 03 and 06 use fix_color_status, and 01, 05 and any other
         * code use tv_color_comm.
         */
        private void setStatusColor(RepairViewHolder viewHolder, String s) {
            if ("01".equals(s)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));

            } else if ("02".equals(s)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.red_monty_text_color));

            } else if ("03".equals(s)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.fix_color_status));

            } else if ("04".equals(s)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.red_monty_text_color));

            } else if ("05".equals(s)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));

            } else if ("06".equals(s)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.fix_color_status));

            } else {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.tv_color_comm));
            }
        }

    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // Network failures and business errors both report a load failure to the list.
        listView.setOnLoadMoreFailure();
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest request, YWResponseData resultData) {
        super.onBusinessError(returnCode, returnDesc, request, resultData);
        listView.setOnLoadMoreFailure();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData resultData) {
        super.onRequestSuccess(request, resultData);
        Map result = (Map) resultData.getResponseBody();
        // Both API calls report to this one callback, so the service code tells them apart.
        if ("DMSRepairQueryRecordList".equals(request.getServiceCode())) {
            listView.onRefreshComplete();
            // Taken from the request that was sent, not from a counter, so the response to a page
            // 1 request always clears the list.
            pageNum = StringUtils.toInt(getObjectParam(request.getParams(), "pageNum"));
            // Created on the first list response and bound to repairBeans itself.
            if (adapter == null) {
                adapter = new RepairAdapter(getActivity(), repairBeans);
                listView.setAdapter(adapter);
            }
            List repairList = (List) result.get("repairList");
            if (pageNum == 1) {
                repairBeans.clear();
            }

            if (!StringUtils.isEmpty2(repairList)) {
                for (Object obj : repairList) {
                    Map hl = (Map) obj;
                    RepairBean bean = new RepairBean();
                    // populateBean copies the map's fields, and the two image lists are then set
                    // on the bean directly.
                    BeanUtil.populateBean(hl, bean);
                    bean.setDescriptionImages((List) hl.get("descriptionImages"));
                    bean.setVoucherUrls((List) hl.get("voucherUrls"));
                    repairBeans.add(bean);
                }
            }

            adapter.changeData(repairBeans);
            // Empty state shows when no records are held after this page, with an empty hint and
            // the nothing_list image.
            if (StringUtils.isEmpty2(repairBeans)) {
                setEmptyVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                setEmptyHint("");
                setEmptyImage(R.drawable.nothing_list);
            } else {
                setEmptyVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // The response body's isLastPage flag selects which of the list's two calls runs.
            boolean isLast = StringUtils.parseBoolean(getObjectParam(result, "isLastPage"));
            if (isLast) {
                listView.o();
            } else {
                listView.n();
            }

        } else if ("DMSRepairFixFinished".equals(request.getServiceCode())) {
            // Shows the header's returnDesc, then selects page 0 on the host, which is cast to
            // FixHistListActivity.
            ToastUtil.getInstance().toastInCenter(getObjectParam(resultData.getResponseHeader(), "returnDesc"));
            ((FixHistListActivity) getActivity()).selectPage(0);
        }
    }
}
