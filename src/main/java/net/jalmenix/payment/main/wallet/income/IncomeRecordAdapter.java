/*
 * Draws grouped income records in an expandable list. Each group map supplies "incomeDay",
 * "incomeAmountGroup" and a "subList" of record maps, in the shape IncomeListActivity.groupRecords
 * builds them. setData swaps the group list and invalidates the view. The row methods inflate a
 * layout only when no recycled view is given, keep the looked-up views in holder objects and
 * rebind all text on each call. Group rows show the day, the summed amount and an arrow that
 * follows the expanded state; child rows show an account type name, the organisation name and the
 * record amount.
 */
package net.jalmenix.payment.main.wallet.income;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.data.DictInfo;

public class IncomeRecordAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Kept so child rows can resolve their background color.
     */
    Context context;

    /**
     * Empty until setData, so the list sees zero groups before the first response.
     */
    private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();

    public IncomeRecordAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Map<String, Object>> groups)
    {
        // Stores the caller's reference rather than a copy, so a change to that list shows only
        // after another setData or invalidation.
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
        // Requires "subList" to hold a List; the positions come from the list view within
        // getChildrenCount.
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
        // Ids are plain positions within the current data.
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        Map<String, Object> m = getGroupData(groupPosition);
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.income_group_list_item, parent, false);
            groupHolder.tvDate = (YWTextView) convertView.findViewById(R.id.tvDate);
            groupHolder.tvValue = (YWTextView) convertView.findViewById(R.id.tvValue);
            groupHolder.invideteImg = (YWTextView) convertView.findViewById(R.id.invideteImg);
            convertView.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The header shows the stored day through formatYearMonthDay and the group sum styled with
        // setPlusAmountRed.
        groupHolder.tvDate.setText(DateUtils.formatYearMonthDay(StringUtils.getMapValue(m, "incomeDay")));
        groupHolder.tvValue.setText(StringUtils.getMapValue(m, "incomeAmountGroup"));
        StringUtils.setPlusAmountRed(groupHolder.tvValue, 2);
        // The arrow is set on every bind from isExpanded, so a recycled header never keeps another
        // group's arrow.
        if (isExpanded) {

            groupHolder.invideteImg.setBackgroundResource(R.drawable.dropup);
        }
        else {
            groupHolder.invideteImg.setBackgroundResource(R.drawable.dropdown);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        Map<String, String> m = getChildData(groupPosition, childPosition);
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.wallet_property_item_no_interest_layout, parent, false);

            childHolder.tvChargeType = (YWTextView) convertView.findViewById(R.id.tv_charge_type);

            childHolder.tvCompanyName = (YWTextView) convertView.findViewById(R.id.tv_company_name);

            childHolder.tvProNumber = (YWTextView) convertView.findViewById(R.id.tv_pro_number);
            childHolder.contentView = convertView.findViewById(R.id.contentView);
            // The background is set only when a row is inflated, since it is the same for every
            // child.
            childHolder.contentView.setBackgroundColor(context.getResources().getColor(R.color.income_child_list_item_bg_color));
            convertView.setTag(childHolder);
        }
        else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The accountType code is turned into a display name through the "subAccountType"
        // dictionary in DictInfo.
        childHolder.tvChargeType.setText(DictInfo.getInstance().getName("subAccountType", StringUtils.getMapString(m, "accountType")));
        childHolder.tvCompanyName.setText(StringUtils.getMapString(m, "orgName"));
        childHolder.tvProNumber.setText(StringUtils.getMapString(m, "incomeAmount"));
        // Child amounts use setPlusAmount, while the group total uses the red variant.
        StringUtils.setPlusAmount(childHolder.tvProNumber, 2);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    private static class GroupHolder
    {
        YWTextView tvDate;
        YWTextView tvValue;
        YWTextView invideteImg;
    }

    private static class ChildHolder
    {
        YWTextView tvChargeType;
        YWTextView tvCompanyName;
        YWTextView tvProNumber;
        View       contentView;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {

    }

    @Override
    public void onGroupCollapsed(int groupPosition)
    {

    }

    @Override
    public boolean isEmpty()
    {
        return false;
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
