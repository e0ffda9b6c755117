/*
 * Hosts a single chat screen that is described by a URI in its launching intent. On creation it
 * connects the IM client and reads the target id, title and conversation type from that URI. It
 * sets the title and, for type value 1, asks the server for the peer's name and portrait. Replies
 * arrive in onRequestSuccess: a user-info reply refreshes the IM user cache for the saved
 * targetId, and an IM-number reply saves a new token and reconnects. Leaving by back or the
 * top-bar icon always finishes this screen and starts the main screen first if it has no instance.
 */
package net.jalmenix.payment.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Locale;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;

public class ConversationActivity extends BizBaseActivity {
	/**
	 * Set in initView and returned by getInstance, so that other screens can finish this activity.
	 */
	private static ConversationActivity instance;
	/**
	 * Saved by loadConversation so that a later user-info reply is stored under this chat's
	 * target.
	 */
	private String targetId;

	@Override
	protected void initView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.conversation);
		instance = this;
		Intent intent = getIntent();

		ImManager.connectRongIM();

		// A link counts as coming from a push when the scheme is rong and a push query parameter
		// is present.
		if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")
				&& intent.getData().getQueryParameter("push") != null) {
			loadConversation(intent);
		} else if (intent != null) {
			if (null != RongIM.getInstance() && RongIM.getInstance().getRongIMClient() != null) {
				loadConversation(intent);
			} else {
				loadConversation(intent);
			}
		}

		getTopBar().setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitToMain();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void exitToMain() {
		if (MainActivity.getInstance() == null) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	private void loadConversation(Intent intent) {

		targetId = intent.getData().getQueryParameter("targetId");

		String title = intent.getData().getQueryParameter("title");

		if (StringUtils.isInvalidText(title))
			title = "会话";

		// The last path segment is upper-cased with the default locale and looked up in
		// ConversationType. For example, a segment "private" becomes PRIVATE. A segment that
		// matches no constant makes valueOf throw.
		int type = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault())).getValue();

		// The profile query is sent only for type value 1 and a usable targetId. Otherwise the
		// screen just shows the title.
		if (!StringUtils.isInvalidText(targetId) && 1 == type) {
			PaymentApi.queryUserImInfo("", "2", targetId, this);
		}

		getTopBar().setTitle(title);

	}

	@Override
	public void onRequestSuccess(ApiRequest request, YWResponseData data) {
		super.onRequestSuccess(request, data);

		// Replies are told apart by service code. Any other code is left to the superclass.
		if ("STSQueryImNo".equals(request.getServiceCode())) {
			String rToken = getValueFromMap(data.getResponseBody(), "rToken");
			// A token is saved and the client reconnected only when the reply holds a usable
			// rToken.
			if (!StringUtils.isInvalidText(rToken)) {
				UserInfo.getInstance().saveRongToken(rToken);
				ImManager.connectRongIM();
			}

		} else if ("STSQueryUserIMInfo".equals(request.getServiceCode())) {

			Map<String, Object> body = data.getResponseBody();
			if (!StringUtils.isEmpty2(body)) {
				String userName = StringUtils.getMapValue(body, "name");
				String portraitUri = StringUtils.getMapValue(body, "portraitUri");
				// The cache entry uses targetId from loadConversation rather than an id from the
				// reply.
				RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(targetId, userName, Uri.parse(portraitUri)));
			}
		}
	}

	@Override
	public void onBackPressed() {
		exitToMain();
	}

	public static ConversationActivity getInstance() {
		return instance;
	}

	// --------------------------接口-----------------------------

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every message sent to this handler, whatever its content, triggers the IM-number
			// request with "0" and is reported as handled.
			PaymentApi.queryImNo("0", ConversationActivity.this);
			return true;
		}
	});
}
