/*
 * Shows the user's point balance and recent point changes. initView first shows the balance cached
 * in UserInfo, then requests CSScoGetPoints. When the reply carries a usable validCredit, both the
 * cache and the label are refreshed. pointList maps go straight into PointAdapter, which shows the
 * DictInfo name for each row's pactionType code next to its amount.
 */
package net.jalmenix.payment.main.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 我的积分: the user's points (CSScoGetPoints): the balance, kept in UserInfo as "validCredit",
 * and the latest point changes by action type.
 */
public class MyPointActivity extends BizBaseActivity {

    private YWTextView tvAmount;
    private ListView listView;

    @Override
    protected void initView() {
        setContentView(R.layout.my_point_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvAmount = findView(R.id.tvAmount);
        listView = findView(R.id.listView);
        // The cached value is shown at once, and it stays if the reply carries no usable
        // validCredit.
        tvAmount.setText(UserInfo.getInstance().getValidCredit());
        PaymentApi.queryPoints("1", this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        if ("CSScoGetPoints".equals(request.getServiceCode())) {
            Map<String, Object> body = responseData.getResponseBody();
            // If isInvalidText rejects the value, both the cache and the label are left unchanged.
            String validCredit = getValueFromMap(body, "validCredit");
            if (!StringUtils.isInvalidText(validCredit)) {
                // Written back to UserInfo, so the next time this screen opens it starts from the
                // new balance at the line in initView.
                UserInfo.getInstance().putValue("validCredit", validCredit);
                tvAmount.setText(validCredit);
            }
            // Used as it is, with no bean conversion; the adapter reads the "pactionType" and
            // "amount" keys from each map.
            List<Map<String, Object>> pointList = (List<Map<String, Object>>) body.get("pointList");
            listView.setAdapter(new PointAdapter(this, pointList));
        }
    }

    class PointAdapter extends YWBaseAdapter<Map<String, Object>> {

        PointAdapter(Context context, List<Map<String, Object>> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.comm_left_right_tv_list_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            PointViewHolder holder = new PointViewHolder(view);
            holder.nameView = (YWTextView) holder.findViewById(R.id.tvName);
            holder.valueView = (YWTextView) holder.findViewById(R.id.tvValue);
            return holder;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseViewHolder, Map<String, Object> item) {
            PointViewHolder holder = (PointViewHolder) baseViewHolder;
            // The pactionType code is translated through the DictInfo dictionary named
            // "pactionType"; the amount is shown as the raw map value.
            holder.nameView.setText(DictInfo.getInstance().getName("pactionType", getValueFromMap(item, "pactionType")));
            holder.valueView.setText(getValueFromMap(item, "amount"));
        }
    }

    /**
     * Static, so holders keep no reference to the activity.
     */
    static class PointViewHolder extends YWBaseAdapter.BaseViewHolder {
        YWTextView nameView;
        YWTextView valueView;

        PointViewHolder(View view) {
            super(view);
        }
    }
}
