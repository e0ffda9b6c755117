/*
 * Shows a share sheet with three share icons and a cancel button. Each of the three icons forwards
 * its own clicked view to the one shared View.OnClickListener, which can tell them apart by the
 * view's id. It then closes the dialog and sends the click to the analytics tracker. Cancel only
 * dismisses and tracks, without reaching the listener.
 */
package net.jalmenix.lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.c.a.e.a.b;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.R;
import net.jalmenix.lib.widget.YWButton;

class QrDoorShareDialog extends b {
	
	private View.OnClickListener onClickListener;

	QrDoorShareDialog(Context context, View.OnClickListener onClickListener) {
		super(context);
		this.onClickListener = onClickListener;
		this.setCancel(true);
	}

	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_code_layout, null);
		ImageView weChatImgView = (ImageView) view.findViewById(R.id.iv_weichat_share);
		ImageView qqImgView = (ImageView) view.findViewById(R.id.iv_qq_share);
		ImageView shortMessageImgView = (ImageView) view.findViewById(R.id.short_message);
		YWButton ywButton = (YWButton) view.findViewById(R.id.btn_cancel);
		// Cancel never calls onClickListener; it only closes the dialog and records the click.
		ywButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		weChatImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null){
					// The listener gets the tapped ImageView itself, so the listener can tell the
					// share targets apart by the view it receives.
					onClickListener.onClick(v);
				}
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		qqImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null){
					onClickListener.onClick(v);
				}
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		shortMessageImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null){
					onClickListener.onClick(v);
				}
				// Dismissal follows the callback, so the listener runs while the sheet is still
				// open.
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return view;
	}

	@Override
	public boolean setUiBeforShow() {
		return false;
	}
}
