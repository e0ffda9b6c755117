/*
 * initView sets up the list over the records list and asks for the first page; after that, only
 * the scroll listener asks for more. pageIndex is the last page received and requestedPage the one
 * in flight. loadNextPage sends nothing while the two differ or once the last page has arrived. A
 * success appends the page's records, moves pageIndex forward and decides lastPage; a failure only
 * rolls requestedPage back. The adapter reads records directly, so it has to be notified after
 * each append.
 */
package net.jalmenix.payment.main.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.DateUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 中奖名单: the winners of a promotion (MSQueryWinRecords: recordList[] {mobile, prizeName, winTime},
 * isLastPage), 20 a page; the next page is asked for when the list is scrolled to its end. It needs
 * the "promotionId" intent extra.
 */
public class LotteryPrizeListActivity extends BizBaseActivity {

    /**
     * The adapter is handed this same list to show, and only onRequestSuccess adds to it.
     */
    private final List<Map<String, Object>> records = new ArrayList<>();

    private WinRecordAdapter adapter;

    private String promotionId;

    /**
     * 0 means nothing has been received yet, so the first request asks for page 1.
     */
    private int pageIndex = 0;

    /**
     * Greater than pageIndex exactly while a request is pending.
     */
    private int requestedPage = 0;

    /**
     * Never reset once true, so no further requests are sent.
     */
    private boolean lastPage = false;

    @Override
    protected void initView() {
        setContentView(R.layout.lottery_prize_list_layout);
        getTopBar().setTitle("");
        getTopBar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // May be null when the extra is missing; it is passed to the request as it is.
        promotionId = getIntent().getStringExtra("promotionId");

        ListView listView = findView(R.id.listView);
        adapter = new WinRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires on every scroll event while the last row is visible, including after
                // an append, and loadNextPage's guard keeps it to one request at a time.
                // totalItemCount > 0 stops an empty list from firing here; the first page comes
                // from the call below.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        // One page at a time, and none after the last one.
        if (lastPage || requestedPage > pageIndex) {
            return;
        }
        // Trace: with pageIndex 0, page 1 is requested; until a reply arrives, requestedPage 1 > 0
        // blocks any further requests.
        requestedPage = pageIndex + 1;
        PaymentApi.queryWinRecords(promotionId, "", String.valueOf(requestedPage), this);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        super.onRequestSuccess(request, responseData);
        // The base class receives every reply; only this service code is handled here.
        if ("MSQueryWinRecords".equals(request.getServiceCode())) {
            Map<String, Object> body = responseData.getResponseBody();
            List<Map<String, Object>> list = (List<Map<String, Object>>) body.get("recordList");
            if (!StringUtils.isEmpty2(list)) {
                records.addAll(list);
            }
            // Moves forward even for an empty page, which also ends paging on the next line.
            pageIndex = requestedPage;
            String isLastPage = getValueFromMap(body, "isLastPage");
            // Paging stops on no records, or on isLastPage "1" or "true"; any other value, such as
            // "0" or a missing key, allows another page.
            lastPage = StringUtils.isEmpty2(list) || "1".equals(isLastPage) || "true".equals(isLastPage);
            adapter.notifyDataSetChanged();
            // The empty view shows only when nothing has arrived at all, not when a later page is
            // empty.
            setEmptyVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        super.onRequestFailure(request);
        // After the rollback to pageIndex, the guard opens again and the same page number is asked
        // for next.
        if ("MSQueryWinRecords".equals(request.getServiceCode())) {
            // The page can be asked for again by scrolling.
            requestedPage = pageIndex;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.lottery_top_color);
    }

    class WinRecordAdapter extends YWBaseAdapter {

        public WinRecordAdapter(Context context, List<Map<String, Object>> list) {
            super(context, list);
        }

        @Override
        public View createItemView(Context ctx, int position) {
            return LayoutInflater.from(ctx).inflate(R.layout.lottery_win_record_item, null);
        }

        @Override
        public BaseViewHolder createViewHolder(View convertView) {
            WinRecordViewHolder holder = new WinRecordViewHolder(convertView);
            holder.tvMobile = (YWTextView) holder.findViewById(R.id.tvMobile);
            holder.tvPrizeName = (YWTextView) holder.findViewById(R.id.tvPrizeName);
            holder.tvTime = (YWTextView) holder.findViewById(R.id.tvTime);
            return holder;
        }

        @Override
        public void bindItemView(int position, BaseViewHolder baseViewHolder, Object object) {
            WinRecordViewHolder holder = (WinRecordViewHolder) baseViewHolder;
            Map<String, Object> record = (Map<String, Object>) object;
            holder.tvMobile.setText(StringUtils.maskMiddle(getStringInObjectMap(record, "mobile")));
            holder.tvPrizeName.setText(getStringInObjectMap(record, "prizeName"));
            // The winTime string goes straight to DateUtils.formatDateTimeMinutes with no check of
            // its own here.
            holder.tvTime.setText(DateUtils.formatDateTimeMinutes(getStringInObjectMap(record, "winTime")));
        }

        class WinRecordViewHolder extends BaseViewHolder {
            YWTextView tvMobile;
            YWTextView tvPrizeName;
            YWTextView tvTime;

            public WinRecordViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
