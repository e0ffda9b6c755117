/*
 * Renders DesignMessage items in the chat list and decides what a tap on them does. newView
 * inflates the card layout and keeps a view holder in the view's tag. bindView reads that holder
 * to fill in the text, hide empty parts and choose a left or right bubble. The one-line preview is
 * built from the message type. A tap on a message with a designId opens a web page or the payment
 * screen, depending on the type; long presses do nothing. Each overridden callback forwards to a
 * public helper with the same arguments.
 */
package net.jalmenix.payment.im;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.data.FragmentDate;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.main.WebViewLoadActivity;
import net.jalmenix.payment.main.paycenter.CommonChargeFragment;
import net.jalmenix.payment.main.paycenter.PayCenterActivity;

/**
 * 设计界面提供类
 */
@ProviderTag(messageContent = DesignMessage.class, showPortrait = true, showProgress = true)
public class DesignMessageProvider extends IContainerItemProvider.MessageProvider<DesignMessage> {

	@Override
	public void bindView(View v, int position, DesignMessage content, UIMessage message) {
		bindDesignMessage(v, position, content, message);
	}

	@Override
	public Spannable getContentSummary(DesignMessage content) {
		return buildSummary(content);
	}

	@Override
	public void onItemClick(View view, int position, DesignMessage content, UIMessage message) {
		handleItemClick(view, position, content, message);
	}

	@Override
	public void onItemLongClick(View view, int position, DesignMessage content, UIMessage message) {
		handleItemLongClick(view, position, content, message);
	}

	public void bindDesignMessage(View view, int position, DesignMessage content, UIMessage message) {

		// Reads back the holder stored by newView, so every view passed here must have been
		// created by newView.
		DesignMessageViewHolder holer = (DesignMessageViewHolder) view.getTag();
		holer.titleView.setText(content.getTitle());
		holer.contentView.setText(content.getContent());
		holer.nameView.setText(content.getName());
		holer.dateView.setText(content.getDate());

		// Each text view is hidden when its trimmed text is invalid and shown otherwise. Both
		// branches always run, so a reused view never keeps the visibility of a previous message.
		if (!StringUtils.isInvalidText(content.getTitle().trim()))
			holer.titleView.setVisibility(View.VISIBLE);
		else
			holer.titleView.setVisibility(View.GONE);

		if (!StringUtils.isInvalidText(content.getContent().trim()))
			holer.contentView.setVisibility(View.VISIBLE);
		else
			holer.contentView.setVisibility(View.GONE);

		if (!StringUtils.isInvalidText(content.getName().trim()))
			holer.nameView.setVisibility(View.VISIBLE);
		else
			holer.nameView.setVisibility(View.GONE);

		// The date decides checkStatusView's visibility; dateView itself is never toggled.
		if (!StringUtils.isInvalidText(content.getDate().trim()))
			holer.checkStatusView.setVisibility(View.VISIBLE);
		else
			holer.checkStatusView.setVisibility(View.GONE);

		// Sent messages get the right-hand bubble and received messages the left-hand one.
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {
			((DesignMessageViewHolder) view.getTag()).bubbleLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
		} else {
			((DesignMessageViewHolder) view.getTag()).bubbleLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
		}

		LogUtil.error("DesignMessageProvider", content.toString());
	}

	public Spannable buildSummary(DesignMessage message) {

		String conversationStr = "";

		// For example, with name "A" and title "T": type "01" gives "A的T", types "06" and "07"
		// give "T", and any other type such as "13" gives "T A".
		if ("01".equals(message.getType())) {
			conversationStr = message.getName() + "的" + message.getTitle();
		} else if ("06".equals(message.getType()) || "07".equals(message.getType())) {
			conversationStr = message.getTitle();
		} else {
			conversationStr = message.getTitle() + " " + message.getName();
		}

		return new SpannableString(conversationStr);
	}

	public void handleItemClick(View view, int position, DesignMessage content, UIMessage message) {

		// A tap does nothing without a designId. For the web types it is the page URL, and for
		// type 13 it is the key passed to getHousIdPayAddress.
		if (!StringUtils.isInvalidText(content.getDesignId())) {

			// Types 06 and 07 open the page with the blue style set to true, and 18 with it set to
			// false. Any other type is ignored.
			if ("06".equals(content.getType())) {
				openWebView(content, true);
			} else if ("07".equals(content.getType())) {
				openWebView(content, true);
			} else if ("13".equals(content.getType())) {  //缴费
				PayAddressModule payAddress = UserInfo.getInstance().getHousIdPayAddress(content.getDesignId());
				// When no pay address matches the designId, the tap does nothing.
				if (payAddress != null) {
					CommonChargeFragment fragment = new CommonChargeFragment();
					fragment.updatePayAddress(payAddress);
					fragment.setFragmentTag("缴费");
					// The fragment is handed over through the FragmentDate singleton, so it must
					// be stored there before PayCenterActivity starts.
					FragmentDate.getInstance().setFragment(fragment);
					Intent intent = new Intent(BizApplication.getApp(), PayCenterActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					BizApplication.getInstance().startActivity(intent);
				}
			} else if ("18".equals(content.getType())) {
				openWebView(content, false);
			}
		}
	}

	private void openWebView(DesignMessage content, boolean bankStyle) {
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		Intent webViewIntent = new Intent(BizApplication.getApp(), WebViewLoadActivity.class);
		webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		webViewIntent.putExtra("webviewStyle_blue", bankStyle);
		webViewIntent.putExtra("webviewUrl", content.getDesignId());
		BizApplication.getInstance().startActivity(webViewIntent);
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		// The view is inflated without being attached, because the list adds it to the group
		// itself.
		View view = LayoutInflater.from(context).inflate(R.layout.message_design, group, false);
		DesignMessageViewHolder holder = new DesignMessageViewHolder(view);
		view.setTag(holder);
		return view;
	}

	public void handleItemLongClick(View view, int position, DesignMessage content, UIMessage message) {
		//不响应长按事件 复写不处理
	}

	/**
	 * Holds the child views found once per inflated view, so that binding needs no further
	 * lookups.
	 */
	private class DesignMessageViewHolder {
		LinearLayout bubbleLayout;
		YWTextView titleView;
		YWTextView contentView;
		YWTextView nameView;
		YWTextView dateView;
		LinearLayout checkStatusView;

		public DesignMessageViewHolder(View v) {
			bubbleLayout = (LinearLayout) v.findViewById(R.id.ll_design_message);
			titleView = (YWTextView) v.findViewById(R.id.tv_title);
			contentView = (YWTextView) v.findViewById(R.id.tv_content);
			nameView = (YWTextView) v.findViewById(R.id.tv_name);
			dateView = (YWTextView) v.findViewById(R.id.tv_date);
			checkStatusView = (LinearLayout) v.findViewById(R.id.llCheckStatusView);
		}
	}
}
