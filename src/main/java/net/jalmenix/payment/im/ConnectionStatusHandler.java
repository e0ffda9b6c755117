/*
 * Receives connection-state changes from the IM client and logs each one under the same tag. Only
 * the kicked-offline state does more: if a user is logged in, their stored data is cleared and the
 * login screen is started as a fresh task.
 */
package net.jalmenix.payment.im;

import android.content.Intent;

import io.rong.imlib.RongIMClient;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.main.login.LoginActivity;

/**
 * 连接状态监听器
 */
public class ConnectionStatusHandler implements RongIMClient.ConnectionStatusListener {

	@Override
	public void onChanged(ConnectionStatus connectionStatus) {

		switch (connectionStatus) {

			case CONNECTED://连接成功。
				LogUtil.error("NetworkConnectChangedReceiver==", "链接成功");
				break;
			case DISCONNECTED://断开连接。
				LogUtil.error("NetworkConnectChangedReceiver==", "断开连接");
				break;
			case CONNECTING://连接中。
				LogUtil.error("NetworkConnectChangedReceiver==", "连接中");
				break;
			case NETWORK_UNAVAILABLE://网络不可用。
				LogUtil.error("NetworkConnectChangedReceiver==", "网络不可用");
				break;
			case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本地设备会被踢掉线
				LogUtil.error("NetworkConnectChangedReceiver==", "KICKED_OFFLINE_BY_OTHER_CLIENT");
				// With no logged-in user, the kicked-offline state is only logged.
				if (UserInfo.getInstance().isLogin()) {
					UserInfo.getInstance().clearAllData();
					Intent intent = new Intent(BizApplication.getApp(), LoginActivity.class);
					// CLEAR_TASK together with NEW_TASK removes the activities of the existing
					// task, so the login screen is left as its only entry. NEW_TASK is also
					// required because the start comes from the application context rather than an
					// activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					BizApplication.getApp().startActivity(intent);
				}
				break;
			case TOKEN_INCORRECT://Token不正确
				LogUtil.error("NetworkConnectChangedReceiver==", "TOKEN_INCORRECT");
				break;

			case SERVER_INVALID:
				LogUtil.error("NetworkConnectChangedReceiver==", "SERVER_INVALID");
				break;
			default:
				break;
		}
	}
}
