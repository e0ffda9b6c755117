/*
 * Feeds an expandable list in which each group row is a phone type and its children are that
 * group's contacts. The ContactGroup beans come in through setGroups, and every count and lookup
 * indexes straight into that list, so setGroups has to be called before the widget asks for
 * counts. Group rows show the display name looked up from the phone-type code. Child rows show a
 * contact name and number, and tapping the number logs analytics events and asks the hosting
 * activity to place a call.
 */
package net.jalmenix.payment.main.set.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.main.set.bean.CommutyContact;
import net.jalmenix.payment.main.set.bean.ContactGroup;

public class CommunityContactAdapter extends BaseExpandableListAdapter {

    /**
     * Null until setGroups runs; getGroupCount and every lookup dereference it directly.
     */
    private List<ContactGroup> groups;
    private Context context;
    private LayoutInflater inflater;

    public CommunityContactAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<ContactGroup> groups) {
        this.groups = groups;
    }

    /**
     * Indexes the group first, then the child; an out-of-range position throws from List.get
     * rather than returning null.
     */
    public CommutyContact getContact(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getContacts().get(childPosition);
    }

    public ContactGroup getGroupBean(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getContacts().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getContact(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, and a child id is its index within its group, so children of
     * different groups can repeat the same id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContactGroup group = getGroupBean(groupPosition);
        GroupHolder holder;
        // A fresh row is inflated and its label cached once; a recycled row carries its
        // GroupHolder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comm_contact_group_item, parent, false);
            holder = new GroupHolder();
            holder.groupLabel = (YWTextView) convertView.findViewById(R.id.tvGroup);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The group's stored phoneType is a code, which is turned into display text through the
        // phoneType dictionary.
        holder.groupLabel.setText(DictInfo.getInstance().getName("phoneType", group.getPhoneType()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        final CommutyContact contact = getContact(groupPosition, childPosition);
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.comm_contact_child_item_layout, parent, false);
            holder.leftText = (YWTextView) convertView.findViewById(R.id.tvleft);
            holder.rightText = (YWTextView) convertView.findViewById(R.id.tvRight);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.leftText.setText(contact.getPhoneName());
        holder.rightText.setText(contact.getPhoneNo());
        // The listener is replaced on every bind, so a recycled row dials the contact it now shows
        // and not the one it showed before.
        holder.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to BizBaseActivity for callPhone, so the adapter must be
                // built with such an activity or the tap throws ClassCastException.
                MobclickAgent.onEvent(context, "COMMUNITY_CONTACT_CALL_TEL");
                String phone = contact.getPhoneNo();
                ((BizBaseActivity) context).callPhone(phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupHolder {
        YWTextView groupLabel;
    }

    private static class ChildHolder {
        YWTextView leftText;
        YWTextView rightText;
    }
}
