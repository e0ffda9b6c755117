/*
 * Shows a paged list of wallet transfer records, grouped by month and filtered by three top menus:
 * change type, sub-account type and month. Each menu pick, each pull-down and the first load call
 * loadData(true), which resets pageNo to 1. A pull-up calls loadData(false), which moves to the
 * next page. The reply reaches onRequestSuccess, where page 1 replaces the stored records and
 * later pages add to them. buildGroups then regroups every record by year-month and hands the
 * groups to TransferListAdapter. If a later page fails, the handlers move pageNo back so the same
 * page is asked for again.
 */
package net.jalmenix.payment.main.wallet.transferhis;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.toplistmenu.TopListMenu;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.WalletManager;
import net.jalmenix.payment.main.wallet.bean.SubAccount;

public class TransferListActivity extends BizBaseActivity {

    @BindView(R.id.topListMenu)
    TopListMenu topListMenu;
    @BindView(R.id.expandListview)
    PullToRefreshExpandableListView listView;

    private TransferListAdapter adapter;
    private String changeType;
    private String subAccountType;
    private String startDate;
    private String endDate;
    /**
     * One-based page number, sent to the server as a string; the reply handler reads it to decide
     * between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Records from every page loaded since the last page-1 reply; these are the source for each
     * rebuild of groups.
     */
    private List<Map<String, String>> records = new ArrayList<>();
    /**
     * Rebuilt from scratch on every reply; each map holds a formatted "changeTime" year-month key
     * and a "subList" of that month's records.
     */
    private List<Map<String, Object>> groups; // 每月的显示账单

    @Override
    protected void initView() {
        setContentView(R.layout.transfer_list);
        initTitleBar();
        ButterKnife.bind(this);
        // subAccountType, startDate and endDate are not set here, so the first query sends them as
        // null until a menu gives them a value.
        changeType = ""; // 为""表示所有类型

        final String[] menuTitles = new String[]{"交易类型", "账户类型", "月份"};
        final String[] items1 = DictInfo.getInstance().getNameArray("tbmsChangeType");
        // An "all" entry goes in front, so menu index 0 means no filter and index i maps to code
        // i-1 in onMenuSelected. This relies on the dictionary's code list having the same order
        // as its name array; for example, subIndex 2 picks codes.get(1).
        final String[] items1WithAllOption = new String[items1.length + 1];
        items1WithAllOption[0] = "全部";
        for(int i = 0; i < items1.length; i++){
            items1WithAllOption[i + 1] = items1[i];
        }
        List<String> subAccountTypeList = WalletManager.getInstance().getFundTypeNames();
        // Same shift by one as the change-type menu; getFundTypeCodes must line up with
        // getFundTypeNames.
        final String[] items2 = new String[subAccountTypeList.size() + 1];
        items2[0] = "全部";
        for(int i = 0; i < subAccountTypeList.size(); i++){
            items2[i + 1] = subAccountTypeList.get(i);
        }
        // The month menu has no "all" entry, so subIndex indexes items3 directly.
        final String[] items3 = DateUtils.getRecentMonths();

        topListMenu.setMenus(this, new TopListMenu.MenuSelected() {
            @Override
            public void onMenuSelected(int mainIndex, int subIndex) {
                if(mainIndex == 0) { // 交易类型
                    if(subIndex == 0) {
                        changeType = "";
                    } else {
                        List<String> codes = DictInfo.getInstance().getCodeList("tbmsChangeType");
                        changeType = codes.get(subIndex - 1);
                    }
                    LogUtil.debug("changeType", changeType);
                } else if(1 == mainIndex) { // 账户类型
                    if(subIndex == 0) {
                        subAccountType = "";
                    } else {
                        subAccountType = WalletManager.getInstance().getFundTypeCodes().get(subIndex - 1);
                    }
                } else if(2 == mainIndex) { // 月份
                    // A month pick sets both date bounds; the other menus leave the dates as they
                    // are, so all three filters combine.
                    startDate = DateUtils.getMonthFirstDay(items3[subIndex]);
                    endDate = DateUtils.getMonthLastDay(items3[subIndex]);
                }

                // Any filter change starts again from page 1.
                loadData(true);
            }
        }, menuTitles, items1WithAllOption, items2, items3);

        loadData(true);

        // Pull-down reloads page 1; pull-up fetches the next page, and is only enabled while the
        // last reply was not the last page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> expandableListViewPullToRefreshBase) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> expandableListViewPullToRefreshBase) {
                loadData(false);
            }
        });
    }

    private void initTitleBar() {
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               TransferListActivity.this.finish();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("交易明细");
    }

    /**
     * pageNo is advanced before the request is sent, so if a later page fails, the failure
     * handlers must step it back.
     */
    private void loadData(boolean isRefresh) {
        if(isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        // The optional "subAccount" extra is read on every call; without it the query sends an
        // empty account number.
        SubAccount subAccount = (SubAccount) getIntent().getSerializableExtra("subAccount");
        String subAccountNo = "";
        if(null != subAccount) {
            subAccountNo = subAccount.getSubAccountNo();
        }
        // This activity is passed as the callback, so the reply arrives in onRequestSuccess,
        // onRequestFailure or onBusinessError.
        PaymentApi.queryTransferDetail(subAccountNo, changeType, subAccountType, startDate, endDate, "" + pageNo, this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);

        // Only replies to the transfer-detail query are handled here.
        if("CSQueyTransferDetail".equals(request.getServiceCode())) {
            listView.onRefreshComplete();

            List<Map<String, String>> list = (List<Map<String, String>>) response.getResponseBody().get("recordList");
            // Page 1 replaces the records. For example, a pull-down after three pages sets pageNo
            // to 1, and this reply clears all three pages before adding the new one.
            if (1 == pageNo) {
                records.clear();
            }

            // An empty or missing list leaves records as they are, but groups are still rebuilt
            // below.
            if (!StringUtils.isEmpty2(list)) {
                records.addAll(list);
            }

            buildGroups();

            // The adapter is created on the first reply and reused after that.
            if (null == adapter) {
                adapter = new TransferListAdapter(getSelf());
                listView.getRefreshableView().setAdapter(adapter);
            }
            // The old groups are collapsed before the items are swapped. Afterwards each new group
            // is collapsed and then expanded, so every month shows open.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
            }

            adapter.setItems(groups);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
                listView.getRefreshableView().expandGroup(i);
            }

            // With no groups, the list is hidden and the base activity's empty-state image and
            // hint are shown instead.
            if (StringUtils.isEmpty2(groups)) {
                listView.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("暂无数据");
            } else {
                listView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            }

            // On the last page only pull-down stays enabled, so a pull-up cannot ask for a page
            // past the end.
            String isLastPageString = getValueFromMap(response.getResponseBody(), "isLastPage");
            if(StringUtils.parseBoolean(isLastPageString)) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // The spinner is reset and a failed pull-up page is requested again next time. Loaded
        // records are kept.
        if ("CSQueyTransferDetail".equals(request.getServiceCode()) && pageNo > 1) {
            pageNo--;
        }
        listView.onRefreshComplete();
    }

    /**
     * Same rollback as onRequestFailure, but here the spinner is stopped first.
     */
    @Override
    protected void onBusinessError(String code, String msg, ApiRequest request, YWResponseData response) {
        super.onBusinessError(code, msg, request, response);
        listView.onRefreshComplete();
        if ("CSQueyTransferDetail".equals(request.getServiceCode()) && pageNo > 1) {
            pageNo--;
        }
    }


    // 按月份把记录分组
    private void buildGroups() {
        // All records are regrouped on each call. Groups follow the order in which each month
        // first appears, and records keep their order inside a group. For example, changeTimes in
        // March, March and February give a March group of two records, then a February group of
        // one.
        groups = new ArrayList<>();

        if (!StringUtils.isEmpty2(records)) {
            for (int i = 0; i < records.size(); i++) {
                Map<String, String> record = records.get(i);
                Map<String, Object> group = findGroup(record);
                // A record whose month has no group yet starts a new group at the end of the list.
                if (StringUtils.isEmpty2(group)) { // 必须要新建 group
                    group = new HashMap<>();
                    // The stored key is already year-month, which is what findGroup compares
                    // against.
                    group.put("changeTime", DateUtils.formatYearMonth(getStringFromMap(record, "changeTime")));
                    group.put("subList", new ArrayList<Map<String, String>>());
                    groups.add(group);
                }
                List<Map<String, String>> subList = (List<Map<String, String>>) group.get("subList");
                subList.add(record);
            }
        }
    }

    /**
     * Returns the group whose year-month matches the record's changeTime, or null if none does.
     * Both sides go through formatYearMonth because group keys were already formatted by
     * formatYearMonth.
     */
    public Map<String, Object> findGroup(Map<String, String> record) {

        // This scan runs for every record and reformats the record's month on every pass, so one
        // rebuild costs about records × groups comparisons.
        for (int i = 0; i < groups.size(); i++) {
            Map<String, Object> group = groups.get(i);
            String recordMonth = DateUtils.formatYearMonth(getStringFromMap(record, "changeTime"));
            String groupMonth = DateUtils.formatYearMonth(getValueFromMap(group, "changeTime"));
            if (recordMonth.equals(groupMonth)) {
                return group;
            }
        }

        return null;
    }
}
