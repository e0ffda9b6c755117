/*
 * Shows the IM conversation list and makes sure that customer-service contacts appear in it. On
 * creation it may request the full customer-service list. When that list arrives, each entry is
 * saved to a local CustomService table. Each entry that has no conversation yet also gets a row
 * written directly into the RCT_CONVERSATION table of the current IM user's storage database. The
 * list fragment is then added again. Every resume reconnects the IM client. Leaving closes any
 * open chat screen and starts the main screen if it has no instance.
 */
package net.jalmenix.payment.im;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.dao.CustomHelper;
import net.jalmenix.lib.db.entity.CustomService;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;

public class ConversationListActivity extends BizBaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.conversationlist);
		getTopBar().setTitle("业主生活顾问");
		getTopBar().setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAndExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// The request is sent only when a client list string is stored and isGetAllCsIm is still
		// false. saveCustomServices sets that flag, so later openings skip the request.
		if (!StringUtils.isInvalidText(UserInfo.getInstance().getClistsStr()) && !UserInfo.getInstance().isGetAllCsIm()) {
			PaymentApi.queryAllCsIm(this);
		}
		showConversationList();
	}

	private void finishAndExit() {
		if (MainActivity.getInstance() == null) {
			startActivity(new Intent(this, MainActivity.class));
		}
		if (ConversationActivity.getInstance() != null) {
			ConversationActivity.getInstance().finish();
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reconnects on every return to this screen, not only on first creation.
		ImManager.connectRongIM();
	}

	/**
	 * 展示会话列表
	 */
	private void showConversationList() {
		ConversationListFragment fragment = new ConversationListFragment();

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")// 设置私聊会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")// 设置公共服务会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")// 设置系统会话非聚合显示
				.build();

		fragment.setUri(uri);

		// Called from initView and again after the service list is saved; each call adds a newly
		// built fragment to the container.
		getSupportFragmentManager().beginTransaction().add(R.id.conversationlist, fragment).commit();
	}

	@Override
	public void onRequestSuccess(ApiRequest request, YWResponseData data) {
		super.onRequestSuccess(request, data);

		if ("STSQueryAllCsIm".equals(request.getServiceCode())) {
			// Any exception while saving is only logged, and the list fragment is not added again
			// in that case.
			try {
				saveCustomServices(data);
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	private void saveCustomServices(YWResponseData data) {
		// The flag is set before any parsing, so an empty or failing reply still stops initView
		// from requesting again.
		UserInfo.getInstance().setGetAllCsIm(true);

		// If csList is absent, datas is null and the whole insert block is skipped. If csList is
		// not a list, the cast throws into the caller's catch.
		List<Map<String, Object>> datas = (List<Map<String, Object>>) data.getResponseBody().get("csList");
		SQLiteDatabase db = null;
		try {
			// The path is built from the environment (UAT selects the other key segment) and the
			// current IM user id. Flag 0 opens the file read-write without creating it. On failure
			// db stays null, and only the local CustomService table is updated.
			db = SQLiteDatabase.openDatabase("/data/data/net.jalmenix.payment/files/"
					+ (ServerEnvironment.environment.equals("UAT") ? "YOUR_RONG_UAT_APP_KEY" : "YOUR_RONG_APP_KEY") + "/"
					+ RongIM.getInstance().getCurrentUserId() + "/storage", null, 0);
		} catch (Exception e) {
			LogUtil.logException(e);
		}

		if (!StringUtils.isEmpty2(datas)) {
			List<CustomService> csList = new ArrayList<CustomService>();
			List<Conversation> conversationList = RongIM.getInstance().getRongIMClient().getConversationList();
			// Target ids of the conversations that already exist; an entry whose rid is in this
			// list gets no new conversation row.
			List<String> csRids = new ArrayList<String>();
			if (conversationList != null) {
				for (int i = 0; i < conversationList.size(); i++) {
					csRids.add(conversationList.get(i).getTargetId());
				}
			}
			//处理数据,存入数据库
			for (Map<String, Object> d : datas) {
				CustomService cs = new CustomService();
				BeanUtil.populateBean(d, cs);
				csList.add(cs);
				ContentValues values = new ContentValues();
				values.put("target_id", cs.getRid());
				values.put("category_id", 1);
				values.put("last_time", System.currentTimeMillis() + "");
				try {
					// A row is inserted only for a valid rid with no existing conversation, and
					// only when the database opened. csRids is not updated inside the loop, so two
					// entries with the same rid in one reply both pass this check.
					if (!StringUtils.isInvalidText(cs.getRid()) && !csRids.contains(cs.getRid()) && db != null) {
						db.insert("RCT_CONVERSATION", null, values);
					}
					// The local table receives an entry only when no row with its target_id
					// exists. Existing rows are left as they are, even if the reply carries newer
					// data.
					CustomService customService = (CustomService) CustomHelper.getHelper(BaseApplication.getApplication()).getDao(CustomService.class)
							.queryBuilder().where().eq("target_id", cs.getRid()).queryForFirst();

					if (customService == null)
						CustomHelper.getHelper(BaseApplication.getApplication()).getDao(CustomService.class).createOrUpdate(cs);

				} catch (Exception e) {
					LogUtil.logException(e);
				}

			}

			if (db != null) {
				db.close();
			}
		}


		// Runs even when the list was empty, so the list view is rebuilt after every successful
		// reply.
		showConversationList();
	}

	@Override
	public void onBackPressed() {
		finishAndExit();
	}
}
