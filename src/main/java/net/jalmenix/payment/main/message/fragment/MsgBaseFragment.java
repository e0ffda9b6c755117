/*
 * Shows a paged list of messages with pull-to-refresh and load-more gestures. Subclasses supply
 * requestData, which fetches a page, and onMessageClick, which handles a tapped row. Subclasses
 * also fill the shared messages list, adapter and pageNum fields. The nested adapter inflates one
 * row layout per item and binds the title, time and content. It colours the title by a read flag
 * kept in shared preferences.
 */
package net.jalmenix.payment.main.message.fragment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.HttpTask;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.base.BizFragment;
import net.jalmenix.payment.data.MessageBean;

public abstract class MsgBaseFragment extends BizFragment {
    protected PullToRefreshListView listView;

    protected MsgListAdapter        adapter;

    /**
     * Number of the last page loaded, starting at 1. The base class only declares it; subclasses
     * track paging with it.
     */
    protected int                   pageNum  = 1;

    /**
     * Backing list for the adapter, also used to look up clicked rows. Its order must match the
     * rows shown.
     */
    protected List<MessageBean>     messages = new ArrayList<MessageBean>();

    @Override
    public int getLayoutId() {
        return R.layout.message_base_list_layout;
    }

    @Override
    public void initViews(View parentView) {
        listView = (PullToRefreshListView) findView(parentView, R.id.message_list);
        // Both gestures are enabled, so either listener callback below can fire.
        listView.setMode(PullToRefreshBase.Mode.REFRESH_AND_LOAD_MORE);
        // Callback a asks for data with true and callback b with false; the subclass decides which
        // page that flag means.
        listView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {

            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                requestData(true);
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                requestData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is one ahead of the list index, so position 1 opens
                // messages.get(0).
                onMessageClick(messages.get(position - 1));
            }
        });
        listView.setInitPullState();
    }

    protected abstract void requestData(boolean isUpRefresh);

    protected abstract void onMessageClick(MessageBean message);

    @Override
    public void handleRequestState(HttpTask asyncHttpRequest) {
        // The refresh indicator is stopped first for every request state this receives, before the
        // parent handles it.
        listView.onRefreshComplete();
        super.handleRequestState(asyncHttpRequest);
    }

    /**
     * Binds MessageBean items to message_list_item_layout rows through the YWBaseAdapter hooks
     * createItemView, createViewHolder and bindItemView.
     */
    class MsgListAdapter extends YWBaseAdapter {
        public MsgListAdapter(Context context, List<MessageBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.message_list_item_layout,
                    null);
        }

        /** 
        *       绑定viewholder
        */
        public MsgViewHolder buildViewHolder(View convertView) {

            MsgViewHolder holder = new MsgViewHolder(convertView);

            // The holder caches the three text views found in the row, so binding does not search
            // the layout again.
            holder.titleView = (YWTextView) this.findViewById(convertView, R.id.tv_title);
            holder.timeView = (YWTextView) this.findViewById(convertView, R.id.tv_time);
            holder.contentView = (YWTextView) this.findViewById(convertView, R.id.tv_content);

            return holder;
        }

        /** 
        *    绑定数据
        */
        public void bindMessage(int position, YWBaseAdapter.BaseViewHolder viewHolder, MessageBean msg) {
            MsgViewHolder holder = (MsgViewHolder) viewHolder;
            holder.titleView.setText(msg.getMsg_title());
            //已读改变颜色
            boolean isRead = SharedPreferencesUtil.getInstance().getBooleanValueOfFile(
                    BizApplication.getApp(), msg.getMsg_no(), false,
                    "message_read_file");
            // The read flag is read from the preference file message_read_file, keyed by msg_no
            // and defaulting to false. Read titles use tv_color_comm and unread titles use
            // tv_color_title.
            if (isRead) {
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.tv_color_comm));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.tv_color_title));
            }
            String time = DateUtils.formatDateTimeMinutes(msg.getPublish_time());
            holder.timeView.setText(time);
            // Content is first reduced to plain text, then passed through Html.fromHtml, so the
            // view receives a Spanned.
            holder.contentView.setText(Html.fromHtml(StringUtils.htmlToPlainText(msg.getMsg_content())));

        }

        @Override
        public void bindItemView(int position, YWBaseAdapter.BaseViewHolder viewHolder, Object data) {

            // The cast requires every item in the data list to be a MessageBean.
            MessageBean msg = (MessageBean) data;
            bindMessage(position, viewHolder, msg);
        }

        @Override
        public YWBaseAdapter.BaseViewHolder createViewHolder(View convertView) {
            return buildViewHolder(convertView);
        }

        class MsgViewHolder extends YWBaseAdapter.BaseViewHolder {
            YWTextView titleView;

            YWTextView timeView;

            YWTextView contentView;

            public MsgViewHolder(View parentVeiw) {
                super(parentVeiw);
            }
        }

    }

}
