/*
 * Lists point-earning tasks. initView sets up the list and its click handling, then requests the
 * point rules. The reply is turned into TaskBean objects that back both the adapter and the click
 * handler. Tapping a row builds a detail URL from that task's fields and opens it in a web view.
 * An empty reply hides the list and shows an empty hint instead.
 */
package net.jalmenix.payment.main.sidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.data.TaskBean;
import net.jalmenix.payment.http.PaymentApi;

public class TaskActivity extends BizBaseActivity {

    private ListView taskListView;

    /**
     * Filled only by a non-empty rules reply; the adapter and the click handler share this list,
     * so a tapped row's position indexes it directly.
     */
    private List<TaskBean> taskRules;

    /**
     * The back button closes the screen and records the click for analytics.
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
        setContentView(R.layout.task_center_layout);
        initToolbar();
        taskListView = (ListView) this.findViewById(R.id.task_list);
        // The listener is attached before the request goes out, so rows respond as soon as the
        // adapter arrives.
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TaskBean task = taskRules.get(position);
                String point = task.getPoint();
                String code = task.getPactionType();
                String cycleRange = task.getCycleRange();
                String rewardTimes = task.getRewardTimes();
                String unitAmount = task.getUnitAmount();
                String unitPoint = task.getUnitPoint();

                // Appends point, code (the paction type), cycleRange, rewardTimes, unitAmount and
                // unitPoint to the task's detail URL as a query string, each value concatenated as
                // it is.
                String url = task.getDetail_url() + "?" + "point=" + point + "&code=" + code + "&cycleRange=" + cycleRange + "&rewardTimes=" + rewardTimes + "&unitAmount=" + unitAmount + "&unitPoint=" + unitPoint;
                LogUtil.info(TaskActivity.class.getSimpleName(), "url = " + url);
                openWebView(url, "积分任务");
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        // The reply is handled in onRequestSuccess under CSScoGetPointsRules.
        PaymentApi.queryPointsRules(TaskActivity.this);
    }

    private void initToolbar() {
        getTopBar().setTitle("任务中心");
        getTopBar().setLeftImageListener(backClickListener);
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        // Only the rules reply is handled here; other service codes reach the base class alone.
        if ("CSScoGetPointsRules".equals(request.getServiceCode())) {
            Map<String, Object> map = data.getResponseBody();
            List<Map<String, Object>> taskList = (List) map.get("rulesList");
            if (!StringUtils.isEmpty2(taskList)) {
                // A fresh list on each reply, so a repeated reply replaces the tasks rather than
                // appending to them.
                taskRules = new ArrayList<>();
                for (int i = 0; i < taskList.size(); i++) {
                    TaskBean bean = new TaskBean();
                    Map<String, Object> item = taskList.get(i);
                    BeanUtil.populateBean(item, bean);
                    taskRules.add(bean);
                }
                TaskActivity.TaskAdapter adapter = new TaskActivity.TaskAdapter(TaskActivity.this, taskRules);
                taskListView.setAdapter(adapter);
                taskListView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            } else {
                // An empty or missing rules list shows the empty image and hint and hides the
                // list; taskRules keeps any earlier contents.
                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("暂无积分任务");
                taskListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter over TaskBean items that inflates task_center_item_layout rows whose holder keeps
     * the name and points views.
     */
    public class TaskAdapter extends YWBaseAdapter {
        public TaskAdapter(Context context, List<TaskBean> items) {
            super(context, items);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, Object obj) {
            bindTaskItem(position, holder, (TaskBean) obj);
        }

        @Override
        public BaseViewHolder createViewHolder(View itemView) {
            return createHolder(itemView);
        }

        @Override
        public View createItemView(Context context, int position) {
            return LayoutInflater.from(context).inflate(R.layout.task_center_item_layout, null);
        }

        /**
         * Views are looked up once per inflated row so binding only sets text.
         */
        public TaskAdapter.TaskViewHolder createHolder(View itemView) {
            TaskAdapter.TaskViewHolder holder = new TaskAdapter.TaskViewHolder(itemView);
            holder.taskName = (YWTextView) findViewById(itemView, R.id.taskName);
            holder.taskPoints = (YWTextView) findViewById(itemView, R.id.taskInte);
            return holder;
        }


        /**
         * The name comes from the pactionType dictionary; paction type "006" shows no points text,
         * every other type shows "+" followed by the task's points.
         */
        public void bindTaskItem(final int position, BaseViewHolder baseHolder, final TaskBean taskBean) {
            TaskAdapter.TaskViewHolder holder = (TaskAdapter.TaskViewHolder) baseHolder;
            holder.taskName.setText(DictInfo.getInstance().getName("pactionType", taskBean.getPactionType()));
            if("006".equals(taskBean.getPactionType())){
                holder.taskPoints.setText("");
            }else {
                holder.taskPoints.setText("+" + taskBean.getPoint() + "积分");
            }
        }


        class TaskViewHolder extends BaseViewHolder {
            YWTextView taskName;
            YWTextView taskPoints;


            public TaskViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
