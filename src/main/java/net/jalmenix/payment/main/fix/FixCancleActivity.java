/*
 * This screen cancels a repair order. It reads the RepairBean from the "repairBean" intent extra
 * and lists the "cancel_reason" dictionary entries as a single-choice list. On submit it sends the
 * repair number, the free text and the chosen reason code through PaymentApi.cancelRepairOrder.
 * The selection state lives in each reason map under the string key "state" ("true"/"false"),
 * which both the item click listener and FixAdapter read. When the "DMSRepairOrderCancel" success
 * response arrives, the screen shows the server text in a toast, returns RESULT_OK with
 * deal_result_code 10, and closes with a bottom-out animation.
 */
package net.jalmenix.payment.main.fix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.fix.entity.RepairBean;

public class FixCancleActivity extends BizBaseActivity implements OnClickListener{
	
	private YWEditText editText;
	
	private RepairBean repairBean;
	
	/**
	 * Reason codes, matched to reasonItems by index: a click at position i stores reasons[i]. Both
	 * come from the "cancel_reason" type, so their order and length must agree.
	 */
	private String[] reasons;
	/**
	 * An empty string means no reason is chosen, and that is what the submit check looks for.
	 */
	private String selectedReason = "";
	private List<Map<String,String>> reasonItems;
	
	@Override
	protected void initView() {
		this.setContentView(R.layout.fix_cancle_layout);
		initTitleBar();
		
		repairBean = (RepairBean) getIntent().getSerializableExtra("repairBean");
		
		editText = (YWEditText) findViewById(R.id.feedback_content);
		ListView fixList = (ListView) findViewById(R.id.fixList);
		
		YWButton fixSubmit = (YWButton) findViewById(R.id.feedback_submit);
		fixSubmit.setOnClickListener(this);
		
		reasons = DictInfo.getInstance().getCodeArray("cancel_reason");
		reasonItems = new ArrayList<Map<String,String>>();
		reasonItems = DictInfo.getInstance().getListDataMapFromType("cancel_reason");
		// Every row is seeded as unchecked so the later equals calls on "state" never see null.
		// This writes into the dictionary's own maps.
		for(int i=0;i < reasonItems.size();i++){
			reasonItems.get(i).put("state", "false");
		}
		
		final FixAdapter adapter = new FixAdapter(this,reasonItems);
		fixList.setAdapter(adapter);
		fixList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap toggles the row. Tapping the selected row clears the choice, and tapping
				// another row selects it. Example: row 2 is checked and the user taps row 0, so
				// row 0 becomes "true", selectedReason becomes reasons[0], and the loop below
				// clears row 2.
				if (reasonItems.get(position).get("state").equals("false")) {
					reasonItems.get(position).put("state", "true");
					selectedReason = reasons[position];
				} else {
					reasonItems.get(position).put("state", "false");
					selectedReason = "";
				}
				// Resetting every other row keeps at most one reason checked.
				for (int i = 0; i < reasonItems.size(); i++) {
					if (i != position) {
						reasonItems.get(i).put("state", "false");
					}
				}
				adapter.notifyDataSetChanged();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}
	
	/**
	 * Renders each reason map as a numbered line with a check mark that shows only for the
	 * selected row.
	 */
	public class FixAdapter extends BaseAdapter{
		private  Context context;
		private  List<Map<String, String>> items;

		public FixAdapter(Context context,List<Map<String, String>> items) {
			this.context = context;
			this.items = items;
		}


		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final Map<String, String> item = items.get(position);
			// Views are recycled, and the ViewHolder caches the two child views so findViewById
			// runs only once per inflated row.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.fix_cancle_item_layout, null);
				viewHolder.textView = (YWTextView) convertView.findViewById(R.id.tv_type);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.fix_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Numbering starts at 1: position 0 shows as "1.<value>".
			viewHolder.textView.setText((position+1)+"."+item.get("value"));
			if (item.get("state").equals("true")) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}else {
				viewHolder.checkBox.setChecked(false);
				viewHolder.checkBox.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ViewHolder {
			YWTextView textView;
			CheckBox checkBox;
		}
	}
	
	private void initTitleBar() {
		getTopBar().setLeftImageListener(backListener);
		getTopBar().setTitle("取消订单");

	}

	
	// 标题栏的点击事件
	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			FixCancleActivity.this.finish();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	@Override
	public void onClick(View v) {
		if(v.getId() ==R.id.feedback_submit){
			String content = editText.getText().toString();
			// A reason is required only when the dictionary supplies reasons; if reasons is null
			// or empty, the submit goes ahead with an empty reason. The text content is never
			// required.
			if (StringUtils.isEmpty2((Object) selectedReason) && reasons != null && reasons.length > 0) {
				ToastUtil.getInstance().toastInCenter("请选择取消原因");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// The result comes back asynchronously through onRequestSuccess on this activity.
			PaymentApi.cancelRepairOrder(repairBean.getRepairNo(),content,selectedReason,this);
		}
		
		
		// This tracking call runs for every click that does not take the early return above.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	@Override
    public void onRequestSuccess(ApiRequest request, YWResponseData data) {
        super.onRequestSuccess(request, data);
        // Responses for other service codes are handled only by the superclass.
        if ("DMSRepairOrderCancel".equals(request.getServiceCode())) {
        	 // 返回信息的描述
            String msg = getValueFromMap(data.getResponseHeader(), "returnDesc");
            ToastUtil.getInstance().toastInCenter(msg);
        	Intent resultIntent = new Intent();
			// Code 10 is the same value that FixDetialActivity passes up when it receives a
			// RESULT_OK result for request code 10.
			resultIntent.putExtra("deal_result_code", 10);
			setResult(RESULT_OK, resultIntent);
			finish();
        }
	}

	@Override
	public void finish() {
		// The transition is set after super.finish so that every exit, including the title bar
		// back button, slides out downward.
		super.finish();
		overridePendingTransition(R.anim.activity_no_anim,R.anim.dialog_bottom_out);
	}
}
