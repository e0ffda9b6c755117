/*
 * Collects user feedback as one chosen category from the "feedBack" dictionary plus free text,
 * submitted together. Each dictionary row map gets a "state" entry holding the string "true" or
 * "false". The item click handler toggles that entry, and the adapter reads it to show or hide the
 * check box. selectedOption holds the code of the chosen row, taken from a parallel code array.
 * Submitting requires both a selection and text. On success the response toast is shown and the
 * screen closes.
 */
package net.jalmenix.payment.main.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.UnDisRelativeLayout;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.http.PaymentApi;

public class FeedbackActivity extends BizBaseActivity implements View.OnClickListener {

    private YWEditText feedbackInput;

    /**
     * An empty string means no category is chosen, and the submit check rejects it.
     */
    private String selectedOption = "";
    /**
     * Indexed by list position, so it must have the same order and length as the dictionary row
     * list.
     */
    private String[] options;
    private List<Map<String, String>> feedList;

    @Override
    protected void initView() {
        setContentView(R.layout.feedback_layout);
        setupTitleBar();
        ListView fList = (ListView) findViewById(R.id.feedList);
        feedbackInput = (YWEditText) findViewById(R.id.feedback_content);
        YWButton feedbackSubmit = (YWButton) findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);

        options = DictInfo.getInstance().getCodeArray("feedBack");
        feedList = new ArrayList<Map<String, String>>();
        feedList = DictInfo.getInstance().getListDataMapFromType("feedBack");

        // Every row starts unchecked; state is kept as a string inside each row map rather than in
        // a separate array.
        for (int i = 0; i < feedList.size(); i++) {
            feedList.get(i).put("state", "false");
        }

        final FeedAdapter feedAdapter = new FeedAdapter(this, feedList);
        fList.setAdapter(feedAdapter);

        fList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an unchecked row checks it and records its code; tapping the checked row
                // clears both. The loop below then resets every other row, so at most one stays
                // checked. Example: with row 2 checked, tapping row 0 gives row 0 "true", row 2
                // "false", and selectedOption = options[0].
                if (feedList.get(position).get("state").equals("false")) {
                    feedList.get(position).put("state", "true");
                    selectedOption = options[position];
                } else {
                    feedList.get(position).put("state", "false");
                    selectedOption = "";
                }
                for (int i = 0; i < feedList.size(); i++) {
                    if (i != position) {
                        feedList.get(i).put("state", "false");
                    }
                }
                // Forces getView to rerun so the check boxes match the new states.
                feedAdapter.notifyDataSetChanged();

                //sensor统计埋点
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    /**
     * Holds the same list instance as the activity, so state changes made by the click handler
     * appear after notifyDataSetChanged.
     */
    public class FeedAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, String>> mItems;

        public FeedAdapter(Context context, List<Map<String, String>> items) {
            this.context = context;
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Map<String, String> dataMap = mItems.get(position);

            // Row views are inflated once and then reused through the holder kept in the view's
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item_layout, null);
                holder.questionView = (YWTextView) convertView.findViewById(R.id.tv_question);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_q1);
                holder.itemLayout = (UnDisRelativeLayout) convertView.findViewById(R.id.rl_question);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Labels are numbered from 1, so position 0 with value X shows "1.X".
            holder.questionView.setText((position + 1) + "." + dataMap.get("value"));
            // The check box is visible only on the checked row; the others are GONE, not just
            // unchecked.
            if (dataMap.get("state").equals("true")) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }

        public class ViewHolder {
            YWTextView questionView;
            CheckBox checkBox;
            UnDisRelativeLayout itemLayout;
        }
    }

    private void setupTitleBar() {
        getTopBar().setLeftImageListener(backListener);
        getTopBar().setTitle("");
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit: {

                String feedback = feedbackInput.getText().toString();

                // Without a category or text, only a centered toast is shown and no request is
                // sent.
                if (StringUtils.isEmpty2(selectedOption) || StringUtils.isEmpty2(feedback)) {
                    ToastUtil.getInstance().toastInCenter(R.string.suggestion_null);
                } else {
                    PaymentApi.submitFeedback(selectedOption, feedback, "", this);
                }
            }
        }
        // This tracking call runs for every click, whether or not the id matched the submit
        // button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData response) {
        super.onRequestSuccess(request, response);

        // Only the submit response shows the toast and closes the screen.
        if ("BCCInfoFeedBackSubmit".equals(request.getServiceCode())) {
            showResponseToast(response);
            finish();
        }
    }
}
