/*
 * This screen hosts FixDetialFragment for one repair order and passes it the RepairBean and the
 * "isOpen" flag from the launching intent. It also relays child results: a RESULT_OK for request
 * code 10 or 12 finishes this screen with RESULT_OK and the same number as "deal_result_code".
 */
package net.jalmenix.payment.main.fix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.main.fix.entity.RepairBean;

/**
 * 报事-订单详情
 * 
 */

public class FixDetialActivity extends BizBaseActivity {
	
	boolean isOpen = false;
	@Override
	protected void initView() {
		// With adjust-pan, the window shifts rather than resizes when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.fix_detial_activity_layout);

		// The flag defaults to false when the extra is absent, and it is passed on to the
		// fragment.
		isOpen = getIntent().getBooleanExtra("isOpen", false);
		
		initTitleBar();
		
		RepairBean repairBean = (RepairBean) getIntent().getSerializableExtra("repairBean");

		FixDetialFragment fixDetialFragment = new FixDetialFragment();
		// The data is set on the fragment before it is added, so it is already in place when the
		// fragment's lifecycle begins.
		fixDetialFragment.setRepairData(repairBean,isOpen);
		addFragment(R.id.fragment, fixDetialFragment);

	}
	
	private void initTitleBar() {
		getTopBar().setTitle("订单详情");
		getTopBar().setLeftImageListener(backListener);

	}

	
	// 标题栏的点击事件
	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			FixDetialActivity.this.finish();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or any result other than RESULT_OK, leaves this screen open and
        // sets no result.
        if (resultCode == RESULT_OK){
        	if(requestCode == 10){
        		Intent resultIntent = new Intent();
				resultIntent.putExtra("deal_result_code", 10);
				setResult(RESULT_OK, resultIntent);
				finish();
        	}else if (requestCode == 12) {
        		Intent resultIntent = new Intent();
				resultIntent.putExtra("deal_result_code", 12);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
        }
        
	}
	
}
