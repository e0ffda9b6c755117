/*
 * A chat fragment that keeps the input extension view found in onCreateView and hides it for two
 * fixed target ids once the conversation URI has been applied.
 */
package net.jalmenix.payment.im;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.fragment.ConversationFragment;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.payment.R;

public class MyConversationFragment extends ConversationFragment {

	View rcExtensionView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// initFragment uses this reference, so it depends on onCreateView having run first.
		rcExtensionView = v.findViewById(R.id.rc_extension);
		return v;
	}

	@Override
	protected void initFragment(Uri uri) {
		super.initFragment(uri);

		// The URI must carry a targetId; without one, the equals call below fails.
		String targetId = uri.getQueryParameter("targetId");

		LogUtil.debug("initFragment", "targetId ============  " + targetId);

		//隐藏指定客服会话的输入框拓展功能
		if (targetId.equals("618cc8b5075dcf3f9e26a110accc52f9") || targetId.equals("effcd971598858cef3ecc3805a3716bc")) {
			rcExtensionView.setVisibility(View.GONE);
		}

	}

}
