/*
 * Adapter for the expandable transfer list. It takes the month groups built by
 * TransferListActivity, where each group map holds a "changeTime" year-month and a "subList" of
 * record maps. Group rows show the month in Chinese format. Child rows show one record: an account
 * name and an icon chosen by its sub-account type code, an optional company name, a reason name
 * from the dictionary, the month and day, and an amount styled as plus or minus by its change
 * type. Rows reuse inflated views through small holder classes.
 */
package net.jalmenix.payment.main.wallet.transferhis;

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

public class TransferListAdapter extends BaseExpandableListAdapter {

    Context context;

    private LayoutInflater inflater;
    /**
     * Starts empty so the counts are 0 before the first setItems; setItems then stores the
     * caller's list itself, not a copy.
     */
    private List<Map<String, Object>> items = new ArrayList<>();

    public TransferListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        // Invalidation makes the list treat all current rows as stale, so they are rebuilt from
        // the new groups.
        notifyDataSetInvalidated();
    }

    public Map<String, String> getSubItem(int groupPosition, int childPosition) {
        // Expects every group to carry a "subList" list of record maps, as buildGroups creates.
        List<Map<String, String>> subList = (List<Map<String, String>>) items.get(groupPosition).get("subList");
        return subList.get(childPosition);
    }

    public Map<String, Object> getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Map<String, String>> subList = (List<Map<String, String>>) items.get(groupPosition).get("subList");
        return subList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getSubItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Map<String, Object> groupItem = getGroupItem(groupPosition);
        GroupHolder holder;
        // Views are inflated once per recycled row; the holder in the tag keeps the lookups so
        // findViewById is not repeated.
        if (null == convertView) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.transfer_group_list_item, parent, false);
            holder.dateView = (YWTextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The group key is already year-month and is only re-rendered in Chinese format here.
        holder.dateView.setText(DateUtils.formatYearMonthChinese(StringUtils.getMapValue(groupItem, "changeTime")));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Map<String, String> item = getSubItem(groupPosition, childPosition);
        final ChildHolder holder;
        if (null == convertView) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.transfer_list_item_layout, parent, false);
            holder.iconView = (YWTextView) convertView.findViewById(R.id.img_icon);
            holder.accountNameView = (YWTextView) convertView.findViewById(R.id.tvAccountName);
            holder.companyView = (YWTextView) convertView.findViewById(R.id.tv_company_name);
            holder.reasonView = (YWTextView) convertView.findViewById(R.id.tvChangeReason);
            holder.dateView = (YWTextView) convertView.findViewById(R.id.tvDate);
            holder.amountView = (YWTextView) convertView.findViewById(R.id.tvAmount);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // One code drives both the account name from the dictionary and the icon. Codes 02 to 08
        // each have their own icon; any other value, including an empty one, gets the "other"
        // icon.
        String subAccountType = StringUtils.getMapString(item, "subAccountType");
        holder.accountNameView.setText(DictInfo.getInstance().getName("subAccountType", subAccountType));

        if("02".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_bill);
        } else if("03".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_proper);
        } else if("04".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_car);
        } else if("05".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_water);
        } else if("06".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_electric);
        } else if("07".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_gas);
        } else if("08".equals(subAccountType)) {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_wages);
        } else {
            holder.iconView.setBackgroundResource(R.drawable.transfer_icon_other);
        }

        String companyName = StringUtils.getMapString(item, "companyName");
        // Visibility is set in both branches because a recycled row may still be hidden or shown
        // from a previous record.
        if(StringUtils.isInvalidText(companyName)) {
            holder.companyView.setVisibility(View.GONE);
        } else {
            holder.companyView.setVisibility(View.VISIBLE);
            holder.companyView.setText(companyName);
        }

        holder.reasonView.setText(DictInfo.getInstance().getName("changeReason", StringUtils.getMapString(item, "changeReason")));
        // Only the month and day are shown, since the group header already gives the month.
        holder.dateView.setText(DateUtils.formatMonthDay(StringUtils.getMapString(item, "changeTime")));
        holder.amountView.setText(StringUtils.getMapString(item, "changeAmount"));

       String changeType = StringUtils.getMapString(item, "changeType");
        // Change types 01 and 04 are styled as a red plus amount; every other type, including an
        // empty one, is styled as a minus amount.
        if("01".equals(changeType) || "04".equals(changeType)) {
            StringUtils.setPlusAmountRed(holder.amountView, 2);
        } else {
            StringUtils.setMinusAmount(holder.amountView, 2);
        }

        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    /**
     * Child rows cannot be selected, so tapping a record does nothing in the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Holds the header's date view for reuse by a recycled group row.
     */
    private static class GroupHolder {
        YWTextView dateView;
    }

    /**
     * Holds the six text views of a record row, found once when the row is inflated.
     */
    private static class ChildHolder {
        YWTextView iconView;
        YWTextView accountNameView;
        YWTextView companyView;
        YWTextView reasonView;
        YWTextView dateView;
        YWTextView amountView;
    }
}
