/*
 * Lists a sub-account's withdrawal records page by page, grouped into expandable sections by the
 * month each was applied for. loadPage moves the page counter and sends the query.
 * onRequestSuccess merges the returned page into records, rebuilds groupedRecords through
 * groupRecords and findGroup, and hands the groups to GroupedRecordAdapter. The failure callbacks
 * undo the page step. Each response is taken to belong to the current pageIndex.
 */
package net.jalmenix.payment.main.wallet.salary;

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
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.wallet.bean.SubAccount;

public class SalaryRecordActivity extends BizBaseActivity {

    @BindView(R.id.topListMenu)
    TopListMenu topListMenu;

    @BindView(R.id.expandListview)
    PullToRefreshExpandableListView listView;

    /**
     * All records loaded so far across pages, in arrival order. It is cleared when page one comes
     * back.
     */
    private List<Map<String, String>> records = new ArrayList<>();

    /**
     * Rebuilt as a new list from records on every successful response.
     */
    private List<Map<String, Object>> groupedRecords;
    /**
     * Created on the first successful response and reused afterwards.
     */
    private GroupedRecordAdapter recordAdapter;

    /**
     * The page being requested or last loaded, where 1 is the first page.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.transfer_list);
        setupTitleBar();

        topListMenu.setVisibility(View.GONE);
        // Callback a restarts from page one, and b asks for the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.d<ExpandableListView>() {
            @Override
            public void a(PullToRefreshBase<ExpandableListView> refreshView) {
                loadPage(true);
            }

            @Override
            public void b(PullToRefreshBase<ExpandableListView> refreshView) {
                loadPage(false);
            }
        });
        // The first load runs as a refresh, so pageIndex stays at 1.
        loadPage(true);
    }

    /**
     * Moves pageIndex before sending, so a failed next-page request leaves it one too high until
     * the failure callbacks step it back. Example: after page 2 loads, b sets it to 3; if that
     * query fails it returns to 2, and the next b asks for 3 again.
     */
    private void loadPage(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        // Read again on every load. Without a SubAccount in the intent, the query goes out with an
        // empty sub-account number.
        SubAccount subAccount = (SubAccount) getIntent().getSerializableExtra(ClassNameConstants.subAccountClassName);
        PaymentApi.queryPresentRecords(subAccount != null ? subAccount.getSubAccountNo() : "", "", "", pageIndex + "", this);

    }

    private void setupTitleBar() {
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopBar().setTitle("提取记录");
    }

    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        super.onRequestSuccess(apiRequest, responseData);

        // Only the withdrawal-record service code is handled here. Other responses end after the
        // base class call.
        if ("WRSQueryPresentRecord".equals(apiRequest.getServiceCode())) {
            // Ends the pull indicator, whichever callback started the load.
            listView.onRefreshComplete();
            List<Map<String, String>> recordList = (List<Map<String, String>>) responseData.getResponseBody().get("recordList");
            // A pageIndex of 1 means a refresh, so earlier pages are dropped before the new one is
            // added. Later pages are appended.
            if (pageIndex == 1) {
                records.clear();
            }
            // An empty page adds nothing but still rebuilds the groups, so a refresh with no
            // results empties the list.
            if (!StringUtils.isEmpty2(recordList)) {
                records.addAll(recordList);
            }
            // Rebuilt from all records, not just the new page, because a new page can add records
            // to a month that is already shown.
            groupRecords();

            // Made once and kept. Later responses only replace its groups.
            if (recordAdapter == null) {
                recordAdapter = new GroupedRecordAdapter(getSelf());
                listView.getRefreshableView().setAdapter(recordAdapter);
            }
            // collapse the old groups before swapping data, then expand every new group
            for (int i = 0; i < recordAdapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
            }
            // setGroups invalidates the data set, so the list rebuilds its rows from the new
            // groups.
            recordAdapter.setGroups(groupedRecords);
            for (int i = 0; i < recordAdapter.getGroupCount(); i++) {
                listView.getRefreshableView().collapseGroup(i);
                listView.getRefreshableView().expandGroup(i);
            }

            // The empty state depends on the groups, so it shows whenever no record at all is
            // loaded.
            if (StringUtils.isEmpty2(groupedRecords)) {
                listView.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("暂无数据");
            } else {
                listView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            }

            // On the last page only the start-side pull stays enabled; otherwise both ends of the
            // list can be pulled.
            if (StringUtils.parseBoolean(getValueFromMap(responseData.getResponseBody(), "isLastPage"))) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onRequestFailure(ApiRequest apiRequest) {
        super.onRequestFailure(apiRequest);
        listView.onRefreshComplete();
        if ("WRSQueryPresentRecord".equals(apiRequest.getServiceCode()) && pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    protected void onBusinessError(String returnCode, String returnDesc, ApiRequest apiRequest, YWResponseData responseData) {
        super.onBusinessError(returnCode, returnDesc, apiRequest, responseData);
        listView.onRefreshComplete();
        if ("WRSQueryPresentRecord".equals(apiRequest.getServiceCode()) && pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    // groups the loaded records by apply date, each group holding its records in "subList"
    private void groupRecords() {
        // Records whose applyTime gives the same formatYearMonth result share a group. Each group
        // stores the first such record's applyTime, formatted by formatYearMonthDay, plus its
        // records in arrival order under subList. Example: two records from one month and one from
        // the next give two groups, holding two records and one.
        groupedRecords = new ArrayList<Map<String, Object>>();
        if (!StringUtils.isEmpty2(records)) {
            for (int i = 0; i < records.size(); i++) {
                Map<String, String> record = records.get(i);
                Map<String, Object> grouped = findGroup(record);
                // When isEmpty2 reports the looked-up group empty, a new group is started and
                // appended. Groups therefore keep the order in which their months first appear.
                if (StringUtils.isEmpty2(grouped)) {
                    grouped = new HashMap<String, Object>();
                    grouped.put("applyTime", DateUtils.formatYearMonthDay(getStringFromMap(record, "applyTime")));
                    grouped.put("subList", new ArrayList<Map<String, String>>());
                    groupedRecords.add(grouped);
                }
                if (grouped != null) {
                    List<Map<String, String>> subList = (List<Map<String, String>>) grouped.get("subList");
                    subList.add(record);
                }
            }
        }
    }

    /**
     * Compares formatYearMonth of the record's applyTime with formatYearMonth of each group's
     * stored applyTime, returning the first match or null. Each call scans the groups built so
     * far.
     */
    private Map<String, Object> findGroup(Map<String, String> record) {
        for (int i = 0; i < groupedRecords.size(); i++) {
            Map<String, Object> group = groupedRecords.get(i);
            String recordDate = DateUtils.formatYearMonth(getStringFromMap(record, "applyTime"));
            String groupDate = DateUtils.formatYearMonth(getValueFromMap(group, "applyTime"));
            if (recordDate.equals(groupDate)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Two-level adapter: each group map backs a section header, and its subList holds the child
     * records. Positions serve as ids, and hasStableIds is false.
     */
    public class GroupedRecordAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;
        /**
         * Starts empty so that every count is zero before the first setGroups. After that it is
         * the activity's groupedRecords list itself, since setGroups stores the reference.
         */
        private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();

        public GroupedRecordAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setGroups(List<Map<String, Object>> groups) {
            this.groups = groups;
            notifyDataSetInvalidated();
        }

        public Map<String, String> getChildItem(int groupPosition, int childPosition) {
            // Casts subList back to a list of String maps. Every group built by groupRecords has
            // one under that key.
            return ((List<Map<String, String>>) this.groups.get(groupPosition).get("subList")).get(childPosition);
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return childPosition;
        }

        public Map<String, Object> getGroupItem(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return getGroupItem(groupPosition);
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            return ((List<Map<String, String>>) this.groups.get(groupPosition).get("subList")).size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
            // Reuses convertView when the list offers one, keeping its GroupHolder in the view tag
            // so findViewById runs only when a header is first inflated.
            GroupHolder groupHolder = null;
            Map<String, Object> item = getGroupItem(groupPosition);
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.transfer_group_list_item, parent, false);
                groupHolder.dateView = (YWTextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.dateView.setText(DateUtils.formatYearMonthChinese(StringUtils.getMapValue(item, "applyTime")));
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
            // Uses the same tag-based holder reuse as getGroupView.
            ChildHolder childHolder = null;
            Map<String, String> item = getChildItem(groupPosition, childPosition);
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.salary_record_item_layout, parent, false);
                childHolder.iconView = (YWTextView) convertView.findViewById(R.id.img_icon);
                childHolder.statusView = (YWTextView) convertView.findViewById(R.id.tvStatus);
                childHolder.dateView = (YWTextView) convertView.findViewById(R.id.tvDate);
                childHolder.amountView = (YWTextView) convertView.findViewById(R.id.tvAmount);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // The status text comes from DictInfo's auditStatus entries, and the raw code only
            // picks the colour. 03 uses topbar_red_text_color, 04 and 05 use tv_color_comm, and
            // any other value, null included, uses tv_wait_check_color.
            String status = StringUtils.getMapString(item, "auditStatus");
            String statusDesc = DictInfo.getInstance().getName("auditStatus", status);
            if ("03".equals(status)) {
                childHolder.statusView.setText(statusDesc);
                childHolder.statusView.setTextColor(context.getResources().getColor(R.color.topbar_red_text_color));
            } else if ("04".equals(status) || "05".equals(status)) {
                childHolder.statusView.setText(statusDesc);
                childHolder.statusView.setTextColor(context.getResources().getColor(R.color.tv_color_comm));
            } else {
                childHolder.statusView.setText(statusDesc);
                childHolder.statusView.setTextColor(context.getResources().getColor(R.color.tv_wait_check_color));
            }

            childHolder.dateView.setText(DateUtils.formatMonthDayTime(StringUtils.getMapString(item, "applyTime")));
            childHolder.amountView.setText(StringUtils.getMapString(item, "cashAmount"));
            // Runs after the raw cashAmount is set, so it acts on that text in the view.
            StringUtils.setMinusAmount(childHolder.amountView, 2);

            return convertView;
        }

        @Override
        public long getCombinedChildId(final long groupId, final long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(final long groupId) {
            return 0;
        }

        @Override
        public void registerDataSetObserver(final DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(final DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
        }

        /**
         * Views of one record row, kept in the row's tag.
         */
        private class ChildHolder {
            YWTextView iconView;
            YWTextView statusView;
            YWTextView dateView;
            YWTextView amountView;
        }

        private class GroupHolder {
            YWTextView dateView;
        }
    }

}
