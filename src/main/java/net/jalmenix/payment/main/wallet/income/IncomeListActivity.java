/*
 * Lists income records grouped by day, with a top menu that filters by account type and month,
 * fetched page by page through PaymentApi.queryIncomeInfo. initView builds the menu entries from
 * WalletManager fund types and DateUtils.getRecentMonths. A menu choice updates accountTypeFilter
 * or the date range and reloads page 1; pull-down reloads and pull-up fetches the next page. Each
 * "CSQueryIncomeInfo" response shows the total, adds incomeList to records, regroups all records
 * with per-group sums and hands the groups to IncomeRecordAdapter.
 */
package net.jalmenix.payment.main.wallet.income;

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
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.toplistmenu.TopListMenu;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.WalletManager;

public class IncomeListActivity extends BizBaseActivity
{

    @BindView(R.id.topListMenu)
    TopListMenu topListMenu;

    @BindView(R.id.topTotalView)
    View topTotalView;

    @BindView(R.id.tvAmount)
    YWTextView tvAmount;

    @BindView(R.id.listHintView)
    View listHintView;

    @BindView(R.id.expandListview)
    PullToRefreshExpandableListView listView;

    private IncomeRecordAdapter adapter;

    /**
     * Advanced before each request and rolled back on failure, as in loadData and the failure
     * callbacks.
     */
    private int pageNo = 1;

    private List<Map<String, String>> records = new ArrayList<Map<String, String>>();

    private List<Map<String, Object>> groupedRecords;

    /**
     * The three filters are null until the user picks from the menu and then keep their value
     * across reloads; an empty accountTypeFilter selects every type.
     */
    private String   startDate;

    private String   endDate;

    private String   accountTypeFilter;

    @Override
    protected void initView()
    {
        //初始化主页面视图
        setContentView(R.layout.income_list);

        // The back arrow closes the screen and then reports the click to the analytics helper.
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getTopBar().setTitle("返还明细");

        // Binding must follow setContentView because it looks up views in the inflated layout, and
        // topListMenu is used right after.
        ButterKnife.bind(this);

        String[] menuTitiles = new String[] { "账户类型", "月份" };
        List<String> accountTypes = WalletManager.getInstance().getFundTypeNames();
        // The names array is one longer than the fund types: index 0 is the "all" entry and fund
        // type i sits at i + 1. Example: three fund types give four entries.
        String[] accountTypeLists = new String[accountTypes.size() + 1];
        accountTypeLists[0] = "全部";
        for (int i = 0; i < accountTypes.size(); i++) {
            accountTypeLists[i + 1] = accountTypes.get(i);
        }
        final String[] menuLeftLists = DateUtils.getRecentMonths();

        topListMenu.setMenus(this, new TopListMenu.MenuSelected() {
            @Override
            public void onMenuSelected(int activityIndex, int activityLeft)
            {
                // activityIndex selects the menu (0 is account type, 1 is month) and activityLeft
                // is the position within it. Position 0 clears the type filter; any other position
                // reads the code at activityLeft - 1, which requires getFundTypeCodes to be in the
                // same order as getFundTypeNames. Example: position 2 shows accountTypes.get(1)
                // and sends code get(1).
                if (activityIndex == 0) {
                    if (activityLeft == 0) {
                        accountTypeFilter = "";
                    }
                    else {
                        accountTypeFilter = WalletManager.getInstance().getFundTypeCodes().get(activityLeft - 1);
                    }

                }
                else if (1 == activityIndex) {

                    // The chosen month string becomes a first-day to last-day range for the query.
                    startDate = DateUtils.getMonthFirstDay(menuLeftLists[activityLeft]);
                    endDate = DateUtils.getMonthLastDay(menuLeftLists[activityLeft]);
                }

                // Any menu choice restarts from page 1 with the new filters.
                loadData(true);
            }
        }, menuTitiles, accountTypeLists, menuLeftLists);

        // The first load is sent before the refresh listener is attached, and mode BOTH stays
        // until the response adjusts it.
        loadData(true);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView)
            {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView)
            {
                loadData(false);
            }
        });

    }

    private void loadData(boolean isRefresh)
    {
        if (isRefresh) {
            pageNo = 1;
        }
        else {
            pageNo++;
        }

        // The first argument is always empty; the filters are passed as they stand, so they are
        // null until a menu choice sets them.
        PaymentApi.queryIncomeInfo("", accountTypeFilter, startDate, endDate, pageNo + "", this);
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData)
    {
        super.onRequestSuccess(apiRequest, responseData);

        // The body is read before the service-code check, but only income responses are processed.
        Map<String, Object> map = responseData.getResponseBody();

        if ("CSQueryIncomeInfo".equals(apiRequest.getServiceCode())) {
            listView.onRefreshComplete();
            // The total comes from interestAmount on every income response, whatever the page, and
            // is styled with setPlusAmountRed.
            tvAmount.setText(getValueFromMap(responseData.getResponseBody(), "interestAmount"));
            StringUtils.setPlusAmountRed(tvAmount, 2);

            List<Map<String, String>> result = (List<Map<String, String>>) map.get("incomeList");

            // A page-1 response replaces earlier records; later pages append.
            if (pageNo == 1) {
                records.clear();
            }

            if (!StringUtils.isEmpty2(result)) {
                records.addAll(result);
            }

            groupRecords();

            if (adapter == null) {
                adapter = new IncomeRecordAdapter(getSelf());
                listView.getRefreshableView().setAdapter(adapter);
            }

            // Collapses the groups at their old positions before the data is replaced.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
            }

            adapter.setData(groupedRecords);

            // Each group is expanded and then collapsed, so after every response all groups end
            // collapsed.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.getRefreshableView().expandGroup(i);
                listView.getRefreshableView().collapseGroup(i);
            }

            // A true isLastPage allows only pull-down refresh; otherwise pull-up can fetch more.
            if (StringUtils.parseBoolean(getValueFromMap(map, "isLastPage"))) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // With no groups, the list, the total header and the hint are hidden and the base
            // class's empty placeholder is shown.
            if (StringUtils.isEmpty2(groupedRecords)) {
                listView.setVisibility(View.GONE);
                topTotalView.setVisibility(View.GONE);
                listHintView.setVisibility(View.GONE);

                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("暂无数据");
            }
            else {
                listView.setVisibility(View.VISIBLE);
                topTotalView.setVisibility(View.VISIBLE);
                listHintView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestFailure(ApiRequest apiRequest)
    {
        super.onRequestFailure(apiRequest);
        // Rolls back for any failed request, with no service-code check, while keeping pageNo at 1
        // or more, so a failed pull-up retries the same page.
        if (pageNo > 1) {
            pageNo--;
        }
        listView.onRefreshComplete();
    }

    @Override
    protected void onBusinessError(String responseCode, final String responseMsg, ApiRequest request, YWResponseData responseData)
    {
        super.onBusinessError(responseCode, responseMsg, request, responseData);
        if (pageNo > 1) {
            pageNo--;
        }
        listView.onRefreshComplete();
    }

    // Groups the loaded records by income day and sums each group's amount
    private void groupRecords()
    {
        // Starts a new list on every call; groups appear in the order their first record arrives.
        groupedRecords = new ArrayList<Map<String, Object>>();

        if (StringUtils.isEmpty2(records)) {
            return;
        }

        for (int i = 0; i < records.size(); i++) {
            Map<String, String> map = records.get(i);

            String amount = getStringFromMap(map, "incomeAmount");

            Map<String, Object> group = findGroupByDate(map);

            if (StringUtils.isEmpty2(group)) {
                group = new HashMap<String, Object>();
                // The group key stores the formatYearMonthDay value of the first record's
                // incomeDay, and the running sum starts at "0".
                group.put("incomeDay", DateUtils.formatYearMonthDay(getStringFromMap(map, "incomeDay")));
                group.put("subList", new ArrayList<Map<String, String>>());
                group.put("incomeAmountGroup", "0");
                groupedRecords.add(group);
            }
            ((List<Map<String, String>>) group.get("subList")).add(map);

            // Running sum kept as a string. Example: amounts "10.5" and "2" on one day go from "0"
            // to "10.5" to "12.5"; since the double is turned into text by concatenation, a whole
            // total reads like "12.0".
            double oldAmount = StringUtils.toDouble((String) group.get("incomeAmountGroup"));
            oldAmount += StringUtils.toDouble(amount);
            group.put("incomeAmountGroup", "" + oldAmount);
        }
    }

    /**
     * Linear search that returns the first group whose stored incomeDay equals the record's
     * incomeDay once both go through formatYearMonthDay, or null when none matches.
     */
    public Map<String, Object> findGroupByDate(Map<String, String> map)
    {
        for (int i = 0; i < groupedRecords.size(); i++) {
            Map<String, Object> m = groupedRecords.get(i);

            if (DateUtils.formatYearMonthDay(getStringFromMap(map, "incomeDay")).equals(DateUtils.formatYearMonthDay(getValueFromMap(m, "incomeDay")))) {
                return m;
            }
        }

        return null;
    }
}
