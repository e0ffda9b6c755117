/*
 * This screen rates a repair order. Three rating bars, two radio groups and a text box collect the
 * review, and listeners store each choice as a string field. The confirm button requires all five
 * choices before it sends them with the repair number through PaymentApi.submitRepairComment. On
 * "DMSRepairComment" success, a dialog offers to share. Cancelling returns RESULT_OK, and sharing
 * opens a ShareDialog whose four items call SocialShare. Every share outcome and every dismissal
 * of the dialog finishes the screen. A completed share by a logged-in user also requests points,
 * and the "CSScoChangePoints" response is shown in a toast and added to the user's credit.
 */
package net.jalmenix.payment.main.fix;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWButton;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.fix.entity.RepairBean;
import net.jalmenix.sharelib.ShareDialog;
import net.jalmenix.sharelib.SocialShare;

/**
 * 报事-订单评论
 *
 */

public class FixCommentActivity extends BizBaseActivity {

	private YWEditText commentEditText;
	/**
	 * These fields stay null until the user touches the matching control. Null is the state the
	 * confirm checks reject.
	 */
	private String timeOption;
	private String totalOption;
	private String serviceSpeed;
	private String attitude;
	private String quality;
	private RepairBean repairBean;
	
	@Override
	protected void initView() {
		setContentView(R.layout.fix_comment_layout);

		repairBean = (RepairBean) getIntent().getSerializableExtra("repairBean");

		getTopBar().setTitle("评价");
		getTopBar().setLeftImage(R.drawable.close);
		getTopBar().setLeftImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FixCommentActivity.this.finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
		
		RatingBar speedBar = (RatingBar) findViewById(R.id.serviceSpeed);
		RatingBar attitudeBar = (RatingBar) findViewById(R.id.attitude);
		RatingBar qualityBar = (RatingBar) findViewById(R.id.quality);
		
		speedBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates the float rating, so 4.5 stars is sent as "4".
				serviceSpeed = (int)rating+"";
				SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
			}
		});
		attitudeBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				attitude = (int)rating +"";
				SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
			}
		});
		qualityBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				quality = (int)rating +"";
				SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
			}
		});
		
		
		RadioGroup grTime = (RadioGroup) findView(R.id.grTime);
		RadioGroup grTotal = (RadioGroup) findView(R.id.grTotal);
		
		grTime.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// time1 is sent as "1" and time2 as "0"; any other id leaves timeOption unchanged.
				switch (checkedId) {
				case R.id.time1:
					timeOption = "1";
					break;
				case R.id.time2:
					timeOption = "0";
					break;
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
			}
		});
		
		grTotal.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The three overall choices map to "1", "2" and "3" in layout order; any other id
				// leaves the value as it was.
				switch (checkedId) {
				case R.id.total1:
					totalOption = "1";
					break;
				case R.id.total2:
					totalOption = "2";
					break;
				case R.id.total3:
					totalOption = "3";
					break;
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
			}
		});
		
		commentEditText = (YWEditText) findView(R.id.etCommentContent);
		YWButton confirmBtn = (YWButton) findView(R.id.btnConfirm);
		confirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order, and the first missing choice shows its toast
				// and stops. Tracking is called before each return so every path is recorded
				// exactly once.
				if (StringUtils.isInvalidText(timeOption)) {
					ToastUtil.getInstance().toastInCenter("请选择是否按时到达");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (StringUtils.isInvalidText(totalOption)) {
					ToastUtil.getInstance().toastInCenter("请选择整体评价");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (StringUtils.isInvalidText(serviceSpeed)) {
					ToastUtil.getInstance().toastInCenter("请评价上门速度");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (StringUtils.isInvalidText(attitude)) {
					ToastUtil.getInstance().toastInCenter("请评价服务态度");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (StringUtils.isInvalidText(quality)) {
					ToastUtil.getInstance().toastInCenter("请评价维修质量");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				// The server call takes its arguments in this order: speed, attitude, quality,
				// overall, on-time flag, then the comment text, which may be empty.
				PaymentApi.submitRepairComment(repairBean.getRepairNo(), serviceSpeed, attitude, quality, totalOption, timeOption,
						commentEditText.getText().toString(), FixCommentActivity.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	@Override
	public void onRequestSuccess(ApiRequest request, YWResponseData data) {
		super.onRequestSuccess(request, data);
		if ("DMSRepairComment".equals(request.getServiceCode())) {

			// The toast uses the response's description, and the dialog below shows the header's
			// returnDesc as its message.
			ToastUtil.getInstance().toastInCenter(data.getReturnDescStr());
			
			String str = getValueFromMap(data.getResponseHeader(), "returnDesc");
			// In this dialog the left button, "取消", ends the screen with RESULT_OK, and the right
			// button, "分享", opens the share sheet.
			BaseDialogManager.getInstance().showMessageDialog(this, str, "分享给朋友", "取消",  "分享", false, new DialogClickListener() {
				
				@Override
				public void rightClickListener() {
					// The listener is called directly with a null view, so its own tracking call
					// receives null.
					shareClickListener.onClick(null);
				}
				
				@Override
				public void leftClickListener() {
					setResult(RESULT_OK);
					finish();
				}
			});
		}else if (request.getServiceCode().equals("CSScoChangePoints")) {
			// The score is read as a String from the response body. A missing or invalid value, or
			// "0", ends the method without a toast or a credit change.
			String score = (String) data.getResponseBody().get("score");
			if (StringUtils.isInvalidText(score) || score.equals("0")) {
				return;
			}
			ToastUtil.getInstance().toastInCenter("获得"+score+"积分");
			UserInfo.getInstance().addValidCredit(score);
		}
	}
	
	private OnClickListener shareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Positions 0 to 3 share to WeChat, WeChat Moments, QQ and QZone. All four send the
			// same register page URL, image and text. Any other position shares nothing but is
			// still tracked.
			ShareDialog shareDialog = new ShareDialog(FixCommentActivity.this, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
					case 0: {
						SocialShare.shareToWechat(ServerEnvironment.getWebUrl("/ms/ms_register.html"), "",
								"http://cdn.example/ifs/client/payment_icon_share.png", "下水道堵塞、天花板漏水、楼道破旧失修，怎么办？怎么办？上“业主贝贝”分分秒秒召唤修理大神前来搭救，用了确实还不错哦~",
								shareActionListener);

					}
						break;
					case 1: {
						SocialShare.shareToWechatMoments(ServerEnvironment.getWebUrl("/ms/ms_register.html"), "",
								"http://cdn.example/ifs/client/payment_icon_share.png", "下水道堵塞、天花板漏水、楼道破旧失修，怎么办？怎么办？上“业主贝贝”分分秒秒召唤修理大神前来搭救，用了确实还不错哦~",
								shareActionListener);
					}
						break;
					case 2: {
						SocialShare.shareToQQ(ServerEnvironment.getWebUrl("/ms/ms_register.html"), "",
								"http://cdn.example/ifs/client/payment_icon_share.png", "下水道堵塞、天花板漏水、楼道破旧失修，怎么办？怎么办？上“业主贝贝”分分秒秒召唤修理大神前来搭救，用了确实还不错哦~",
								shareActionListener);
					}
						break;

					case 3: {
						SocialShare.shareToQZone(ServerEnvironment.getWebUrl("/ms/ms_register.html"), "",
								"http://cdn.example/ifs/client/payment_icon_share.png", "下水道堵塞、天花板漏水、楼道破旧失修，怎么办？怎么办？上“业主贝贝”分分秒秒召唤修理大神前来搭救，用了确实还不错哦~",
								shareActionListener);
					}
						break;
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				}
			});
			// Dismissing the sheet ends the screen with RESULT_OK, so closing it without choosing
			// also finishes.
			shareDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					setResult(RESULT_OK);
					finish();
				}
			});
			shareDialog.show();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	/**
	 * All three callbacks set RESULT_OK and finish, so the share outcome never changes what the
	 * caller receives.
	 */
	private PlatformActionListener shareActionListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
			if (UserInfo.getInstance().isLogin()) {
				// Points are requested only for a logged-in user, and the result is handled in
				// onRequestSuccess under "CSScoChangePoints".
				PaymentApi.changePoints("TC005011", "004", "", FixCommentActivity.this);
			}
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			setResult(RESULT_OK);
			finish();
			LogUtil.error("SHARE SDK", "fail  " + t.getMessage());
		}

		@Override
		public void onCancel(Platform plat, int action) {
			setResult(RESULT_OK);
			finish();
			LogUtil.info("SHARE SDK", "cancel  ");

		}
	};

	@Override
	public void finish() {
		// The animation is applied after super.finish so that every exit path slides out downward.
		super.finish();
		overridePendingTransition(R.anim.activity_no_anim,R.anim.dialog_bottom_out);
	}

}
