/*
 * Adapter for the community list: it draws each CommutyBean's name in the item layout and offers
 * section lookup by the first character of its sort letters. It keeps the list it is given rather
 * than a copy, so ChooseCommutyActivity's commutyList and this adapter share one list.
 */
package net.jalmenix.payment.main.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.jalmenix.payment.R;
import net.jalmenix.payment.data.CommutyBean;

public class CommutySortAdapter extends BaseAdapter implements SectionIndexer {

    private List<CommutyBean> items = new ArrayList<CommutyBean>();
    private Context context;

    /**
     * A null list becomes an empty one, so getCount never fails.
     */
    public CommutySortAdapter(Context context, List<CommutyBean> commutyBeans) {
        this.context = context;
        if (commutyBeans != null)
            this.items = commutyBeans;
        else
            this.items = new ArrayList<CommutyBean>();

    }

    public void updateItems(List<CommutyBean> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<CommutyBean>();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        CommutyViewHolder viewHolder = null;

        // Each view is inflated once, with its two text views cached in the tag; a recycled view
        // reuses them.
        if (convertView == null) {
            viewHolder = new CommutyViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item,
                    null);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.title);
            viewHolder.catalogView = (TextView) convertView
                    .findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommutyViewHolder) convertView.getTag();
        }

        // The catalog header is always hidden, so only names show.
        viewHolder.catalogView.setVisibility(View.GONE);

        viewHolder.titleView.setText(this.items.get(position).getCommunityName());

        return convertView;

    }

    final static class CommutyViewHolder {
        TextView catalogView;
        TextView titleView;
    }

    /**
     * Returns the char code of the first sort letter as it is; for example, "Abc" gives 65.
     */
    public int getSectionForPosition(int position) {
        return items.get(position).getSortLetters().charAt(0);
    }


    /**
     * Linear scan that returns the first item whose upper-cased sort letters start with that code,
     * or -1 when none does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * No section objects are supplied.
     */
    @Override
    public Object[] getSections() {
        return null;
    }
}
