/*
 * Shows a sub-account's transaction records in a pull-to-refresh expandable list, fetched page by
 * page through PaymentApi.queryTransferDetail with this activity as the callback. initView wires
 * pull-down to reload page 1 and pull-up to fetch the next page. Each successful
 * "CSQueyTransferDetail" response adds its recordList to records, rebuilds groupedRecords from the
 * whole list and hands it to the nested ElecChargeRecordAdapter, which draws one header per group
 * and one row per record. pageNo is shared between loadData and the callbacks: it moves forward
 * before a request and steps back when a later-page request fails, so the next pull-up asks for
 * the same page again.
 */
package net.jalmenix.payment.main.wallet.electric;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import butterknife.BindView;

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
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.bean.SubAccount;

public class ElecChargeRecordActivity extends BizBaseActivity
{

    /**
     * Filled in by ElecChargeRecordActivity_ViewBinding, which assigns these fields directly, so
     * they must stay non-private.
     */
    @BindView(R.id.topListMenu)
    TopListMenu topListMenu;

    @BindView(R.id.expandListview)
    PullToRefreshExpandableListView listView;

    private ElecChargeRecordAdapter adapter;

    /**
     * Page of the request in flight or last loaded; onRequestSuccess reads it to decide between
     * replacing and appending records, and the failure callbacks decrement it.
     */
    private int pageNo = 1;

    /**
     * Every record received since the last page-1 response, in arrival order; groupRecords
     * rebuilds all groups from this full list on each response.
     */
    private List<Map<String, String>> records = new ArrayList<Map<String, String>>();

    /**
     * Null until the first successful response; each entry holds "changeTime" (a
     * formatYearMonthDay string) and "subList" (the record maps placed in that group).
     */
    private List<Map<String, Object>> groupedRecords;

    @Override
    protected void initView()
    {
        // The layout must be set before the top bar and the bound views are touched.
        setContentView(R.layout.transfer_list);

        initTitleBar();

        // The layout's top filter menu is not used on this screen, so it is hidden.
        topListMenu.setVisibility(View.GONE);

        // Pull-down restarts from page 1; pull-up asks for the following page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>()
        {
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

        // First load; the pull mode is adjusted from isLastPage once the response arrives.
        loadData(true);
    }

    private void loadData(boolean isRefresh)
    {
        // pageNo changes before the request is sent so the callbacks see the page in flight.
        // Example: with page 2 shown, a pull-up sets pageNo to 3; if that request fails it goes
        // back to 2.
        if (isRefresh) {
            pageNo = 1;
        }
        else {
            pageNo++;
        }

        // The sub-account comes from the launching intent under
        // ClassNameConstants.subAccountClassName; when absent, an empty account number is sent.
        // The four empty strings leave the other query fields blank, and pageNo is sent as a
        // decimal string.
        SubAccount subAccount = (SubAccount) getIntent().getSerializableExtra(ClassNameConstants.subAccountClassName);

        PaymentApi.queryTransferDetail(subAccount != null ? subAccount.getSubAccountNo() : "", "", "", "", "", pageNo + "",
                this);
    }

    private void initTitleBar()
    {

        // The back arrow closes the screen and then reports the click to the analytics helper.
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getTopBar().setTitle("交易明细");
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData)
    {
        // The base handling runs first; only transfer-detail responses are processed here, and
        // other service codes are ignored.
        super.onRequestSuccess(apiRequest, responseData);

        if ("CSQueyTransferDetail".equals(apiRequest.getServiceCode())) {
            // Stops the refresh indicator before the list is rebuilt.
            listView.onRefreshComplete();

            List<Map<String, String>> result = (List<Map<String, String>>) responseData.getResponseBody().get("recordList");

            // A page-1 response replaces earlier records and later pages append. An empty or
            // missing recordList adds nothing, but regrouping still runs so the empty state can
            // appear.
            if (pageNo == 1) {
                records.clear();
            }

            if (!StringUtils.isEmpty2(result)) {
                records.addAll(result);
            }

            groupRecords();

            // The adapter is created once and then reused; later responses only swap its data
            // through setData.
            if (adapter == null) {
                adapter = new ElecChargeRecordAdapter(getSelf());

                listView.getRefreshableView().setAdapter(adapter);
            }

            // Collapses the groups at their old positions before the data changes, so an expanded
            // state does not carry over to whichever group lands at the same position.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
            }

            adapter.setData(groupedRecords);

            // After the new data is set, each group is collapsed and then expanded, so every group
            // ends up expanded.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
                listView.getRefreshableView().expandGroup(i);
            }

            // With no groups, the list is hidden and the base class's empty placeholder is shown
            // with the nothing_list image and a hint text.
            if (StringUtils.isEmpty2(groupedRecords)) {
                listView.setVisibility(View.GONE);

                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("暂无数据");
            }
            else {
                listView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            }

            // isLastPage from the body is parsed as a boolean. True allows pulling only from the
            // start (refresh), so no further page is requested; otherwise both directions stay
            // active.
            if (StringUtils.parseBoolean(getValueFromMap(responseData.getResponseBody(), "isLastPage"))) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onRequestFailure(ApiRequest apiRequest)
    {
        super.onRequestFailure(apiRequest);
        // The indicator is stopped for every failed request. The page rolls back only for
        // transfer-detail requests and only above 1, so pageNo never drops below 1.
        listView.onRefreshComplete();
        if ("CSQueyTransferDetail".equals(apiRequest.getServiceCode()) && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    protected void onBusinessError(String responseCode, final String responseMsg, ApiRequest request, YWResponseData responseData)
    {
        super.onBusinessError(responseCode, responseMsg, request, responseData);
        // The same rollback applies when the server reports a business error.
        listView.onRefreshComplete();
        if ("CSQueyTransferDetail".equals(request.getServiceCode()) && pageNo > 1) {
            pageNo--;
        }
    }

    // Groups the loaded records by their change date
    private void groupRecords()
    {
        // Starts a new list on every call, so no group survives from a previous response; an empty
        // records list leaves it empty, which triggers the empty state.
        groupedRecords = new ArrayList<Map<String, Object>>();

        if (StringUtils.isEmpty2(records)) {
            return;
        }

        // Records are taken in order and new groups are appended on first appearance, so the group
        // order follows the record order. Example: records whose changeTime gives year-months A,
        // A, B produce two groups, [A: r1, r2] and [B: r3].
        for (int i = 0; i < records.size(); i++) {
            Map<String, String> map = records.get(i);

            Map<String, Object> group = findGroupByDate(map);

            if (StringUtils.isEmpty2(group)) {
                group = new HashMap<String, Object>();
                // The group key stores the formatYearMonthDay value of the first record placed in
                // it; the header later formats this stored value with formatYearMonthChinese.
                group.put("changeTime", DateUtils.formatYearMonthDay(getStringFromMap(map, "changeTime")));
                group.put("subList", new ArrayList<Map<String, String>>());

                groupedRecords.add(group);
            }

            ((List<Map<String, String>>) group.get("subList")).add(map);
        }
    }

    /**
     * Linear search that returns the first group whose stored changeTime, passed through
     * formatYearMonth, equals formatYearMonth of the record's changeTime, or null when none
     * matches; together with groupRecords this costs groups times records comparisons.
     */
    private Map<String, Object> findGroupByDate(Map<String, String> map)
    {
        for (int i = 0; i < groupedRecords.size(); i++) {
            Map<String, Object> m = groupedRecords.get(i);

            if (DateUtils.formatYearMonth(getStringFromMap(map, "changeTime")).equals(DateUtils.formatYearMonth(getValueFromMap(m, "changeTime")))) {
                return m;
            }
        }

        return null;
    }

    /**
     * Inner adapter that reads the maps built by groupRecords; every group must hold a List under
     * "subList", because the child methods cast and index it without checks.
     */
    public class ElecChargeRecordAdapter extends BaseExpandableListAdapter
    {

        private LayoutInflater inflater;

        /**
         * Starts empty so that getGroupCount returns 0 before the first setData, which the first
         * collapse loop in onRequestSuccess relies on.
         */
        private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();

        public ElecChargeRecordAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference and invalidates the view so the list is rebuilt;
         * groupRecords assigns a new list each time rather than changing this one.
         */
        public void setData(List<Map<String, Object>> groups)
        {
            this.groups = groups;

            notifyDataSetInvalidated();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return getChildData(groupPosition, childPosition);
        }

        public Map<String, String> getChildData(int groupPosition, int childPosition)
        {
            return ((List<Map<String, String>>) groups.get(groupPosition).get("subList")).get(childPosition);
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return getGroupData(groupPosition);
        }

        public Map<String, Object> getGroupData(int groupPosition)
        {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return ((List<Map<String, String>>) groups.get(groupPosition).get("subList")).size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // Ids are plain positions; with hasStableIds false the list does not rely on them
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            Map<String, Object> map = getGroupData(groupPosition);

            GroupHolder groupHolder;

            // Holder pattern: the row is inflated and its view looked up once, then reused through
            // the view tag.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.transfer_group_list_item, parent, false);

                groupHolder.tvDate = (YWTextView) convertView.findViewById(R.id.tvDate);

                convertView.setTag(groupHolder);
            }
            else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The header shows the group's stored changeTime formatted with
            // formatYearMonthChinese.
            groupHolder.tvDate.setText(DateUtils.formatYearMonthChinese(StringUtils.getMapValue(map, "changeTime")));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent)
        {
            Map<String, String> map = getChildData(groupPosition, childPosition);

            ChildHolder childHolder;

            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.salary_record_item_layout, parent, false);

                childHolder.imgIcon = (YWTextView) convertView.findViewById(R.id.img_icon);
                childHolder.tvStatus = (YWTextView) convertView.findViewById(R.id.tvStatus);
                childHolder.tvDate = (YWTextView) convertView.findViewById(R.id.tvDate);
                childHolder.tvAmount = (YWTextView) convertView.findViewById(R.id.tvAmount);

                convertView.setTag(childHolder);
            }
            else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // All values are rebound on every call because the row view may be recycled from
            // another record.
            childHolder.tvDate.setText(DateUtils.formatMonthDayTime(StringUtils.getMapString(map, "changeTime")));

            String amount = StringUtils.getMapString(map, "changeAmount");
            childHolder.tvAmount.setText(amount);

            String type = StringUtils.getMapString(map, "changeType");
            // changeType codes "01" and "04" get setPlusAmountRed and every other code gets
            // setMinusAmount, both with 2 as the second argument; the style is reapplied on each
            // bind so recycled rows never keep the old one.
            if ("01".equals(type) || "04".equals(type)) {
                StringUtils.setPlusAmountRed(childHolder.tvAmount, 2);
            }
            else {
                StringUtils.setMinusAmount(childHolder.tvAmount, 2);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Record rows cannot be selected.
            return false;
        }

        private class GroupHolder
        {
            YWTextView tvDate;
        }

        private class ChildHolder
        {
            YWTextView imgIcon;

            YWTextView tvStatus;

            YWTextView tvDate;

            YWTextView tvAmount;
        }

        // Observer registration is passed to the base class
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver)
        {
            super.registerDataSetObserver(dataSetObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
        {
            super.unregisterDataSetObserver(dataSetObserver);
        }

        @Override
        public long getCombinedChildId(long groupId, long childId)
        {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId)
        {
            return 0;
        }
    }
}
