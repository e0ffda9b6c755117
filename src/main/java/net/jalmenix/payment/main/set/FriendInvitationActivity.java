/*
 * Screen that lists the user's invitation records. initView sets up the layout and top bar and
 * starts STSCommQueryInviteRecord. onRequestSuccess turns each recordList map into a FriendBean
 * through BeanUtil and shows the beans through FriendAdapter, or shows the empty-state image when
 * there are none. FriendAdapter inflates one row per item, keeps its five text views in a
 * FriendViewHolder, and fills them from the bean's getters.
 */
package net.jalmenix.payment.main.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.FriendBean;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 邀请好友: lists the friends the user has invited (STSCommQueryInviteRecord), each with name,
 * mobile, invitation date, registration state and reward.
 */
public class FriendInvitationActivity extends BizBaseActivity {

    private ListView inviteListView;

    /**
     * Closes the screen, then reports the click to Sensors Data auto-tracking.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.friend_invitation_layout);
        getTopBar().setTitle(getScreenTitle());
        getTopBar().setLeftImageListener(backClickListener);
        inviteListView = (ListView) findViewById(R.id.invite_list);
        // Nothing in this class handles a failed request, so the list changes only when a
        // successful reply arrives.
        PaymentApi.queryInviteRecords(this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        if ("STSCommQueryInviteRecord".equals(request.getServiceCode())) {
            // recordList is read as a list of maps, one per invited friend.
            List<Map<String, Object>> records = (List) data.getResponseBody().get("recordList");
            // When isEmpty2 reports the records as empty, the list is hidden and the shared empty
            // view is shown instead.
            if (!StringUtils.isEmpty2(records)) {
                List<FriendBean> friends = new ArrayList<>();
                for (Map<String, Object> item : records) {
                    FriendBean bean = new FriendBean();
                    // Each map is copied into a new FriendBean, so the adapter works on beans
                    // rather than raw maps.
                    BeanUtil.populateBean(item, bean);
                    friends.add(bean);
                }
                // Each reply installs a new adapter, which replaces any list shown by an earlier
                // reply.
                inviteListView.setAdapter(new FriendAdapter(this, friends));
                inviteListView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            } else {
                inviteListView.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("");
            }
        }
    }

    /**
     * Raw YWBaseAdapter, so bindItemView receives an Object and casts it to FriendBean. Every item
     * passed in must therefore be a FriendBean.
     */
    public class FriendAdapter extends YWBaseAdapter {
        public FriendAdapter(Context context, List<FriendBean> items) {
            super(context, items);
        }

        @Override
        public View createItemView(Context context, int position) {
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied.
            return LayoutInflater.from(context).inflate(R.layout.friend_invite_item_layout, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            // The five text views are looked up once per row and kept in the holder, so
            // bindItemView can set text without searching the view again.
            FriendViewHolder holder = new FriendViewHolder(itemView);
            holder.nameView = (YWTextView) findViewById(itemView, R.id.tv_name);
            holder.phoneView = (YWTextView) findViewById(itemView, R.id.tv_mobile);
            holder.dateView = (YWTextView) findViewById(itemView, R.id.tv_date);
            holder.statusView = (YWTextView) findViewById(itemView, R.id.tv_status);
            holder.awardView = (YWTextView) findViewById(itemView, R.id.tv_award);
            return holder;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseHolder, Object obj) {
            // The holder comes from createViewHolder, so this cast always matches. Each field
            // shows the bean's string unchanged.
            FriendViewHolder holder = (FriendViewHolder) baseHolder;
            FriendBean friend = (FriendBean) obj;
            holder.nameView.setText(friend.getInviteName());
            holder.phoneView.setText(friend.getInvitePhone());
            holder.dateView.setText(friend.getInviteDate());
            holder.statusView.setText(friend.getInviteStatus());
            holder.awardView.setText(friend.getInviteAward());
        }

        class FriendViewHolder extends BaseViewHolder {
            YWTextView nameView;
            YWTextView phoneView;
            YWTextView dateView;
            YWTextView statusView;
            YWTextView awardView;

            public FriendViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
