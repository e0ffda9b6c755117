/*
 * A custom IM message that carries a card with title, content, name, date, type, mobile and
 * designId, plus optional sender user info. It has two forms. encode and the byte-array
 * constructor convert it to and from UTF-8 JSON. writeToParcel and the Parcel constructor pass it
 * between components. Each pair must keep the same keys, and for the parcel the same field order.
 * obtain builds an outgoing message and shortens long content. The tag flags mark it as counted
 * and persisted.
 */
package net.jalmenix.payment.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 自定义消息类
 */
@MessageTag(value = "JALMENIX:design", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DesignMessage extends MessageContent {

	/**
	 * Each field starts as an empty string. obtain and the setters store whatever they are given,
	 * including null.
	 */
	private String title = "";
	private String content = "";
	private String name = "";
	private String date = "";
	private String type = "";
	private String mobile = "";
	private String designId = "";

	public DesignMessage() {
	}

	/**
	 * Keys are read in a fixed order, and the first missing one throws and ends parsing. For
	 * example, JSON without "date" sets title, content and name, while date, type, designId and
	 * mobile stay empty. The "user" key is optional and is read only when present.
	 */
	public DesignMessage(byte[] data) {
		try {
			String jsonStr = new String(data, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			setTitle(jsonObj.getString("title"));
			setContent(jsonObj.getString("content"));
			setName(jsonObj.getString("name"));
			setDate(jsonObj.getString("date"));
			setType(jsonObj.getString("type"));
			setDesignId(jsonObj.getString("designId"));
			setMobile(jsonObj.getString("mobile"));
			if (jsonObj.has("user"))
				setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

		} catch (JSONException e) {
			LogUtil.logException(e);
		} catch (UnsupportedEncodingException e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * Content is cut to its first 50 characters. An 80-character text keeps characters 0 to 49, a
	 * 50-character text is unchanged, and null or invalid text becomes empty. The other arguments
	 * are stored unchecked.
	 */
	public static DesignMessage obtain(String title, String content, String name, String date, String type, String mobile, String designId) {
		DesignMessage model = new DesignMessage();
		model.title = title;
		if (!StringUtils.isInvalidText(content)) {
			if (content.length() >= 50)
				content = content.substring(0, 50);
		} else {
			content = "";
		}
		model.content = content;
		model.name = name;
		model.date = date;
		model.type = type;
		model.mobile = mobile;
		model.designId = designId;

		return model;
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<DesignMessage> CREATOR = new Parcelable.Creator<DesignMessage>() {

		@Override
		public DesignMessage createFromParcel(Parcel source) {
			return new DesignMessage(source);
		}

		@Override
		public DesignMessage[] newArray(int size) {
			return new DesignMessage[size];
		}
	};

	/**
	 * Fields are read in exactly the order that writeToParcel writes them. Reordering one side
	 * without the other would put values into the wrong fields.
	 */
	public DesignMessage(Parcel in) {
		setTitle(ParcelUtils.readFromParcel(in));
		setContent(ParcelUtils.readFromParcel(in));
		setName(ParcelUtils.readFromParcel(in));
		setDate(ParcelUtils.readFromParcel(in));
		setType(ParcelUtils.readFromParcel(in));
		setMobile(ParcelUtils.readFromParcel(in));
		setDesignId(ParcelUtils.readFromParcel(in));
		setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeToParcel(dest, title);
		ParcelUtils.writeToParcel(dest, content);
		ParcelUtils.writeToParcel(dest, name);
		ParcelUtils.writeToParcel(dest, date);
		ParcelUtils.writeToParcel(dest, type);
		ParcelUtils.writeToParcel(dest, mobile);
		ParcelUtils.writeToParcel(dest, designId);
		ParcelUtils.writeToParcel(dest, getUserInfo());
	}

	@Override
	public byte[] encode() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("title", title);
			jsonObj.put("content", content);
			jsonObj.put("name", name);
			jsonObj.put("date", date);
			jsonObj.put("type", type);
			jsonObj.put("mobile", mobile);
			jsonObj.put("designId", designId);

			// The user key is written only when sender info exists, matching the has("user") check
			// in the byte-array constructor.
			if (getJSONUserInfo() != null) {
				jsonObj.putOpt("user", getJSONUserInfo());
			}
		} catch (JSONException e) {
			// A JSON error is logged, and the partly filled object is still encoded below.
			LogUtil.logException(e);
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.logException(e);
		}

		// Reached only if UTF-8 encoding fails; every Java platform must support UTF-8.
		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesignId() {
		return designId;
	}

	public void setDesignId(String designId) {
		this.designId = designId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "DesignMessage{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", name='" + name + '\'' +
				", date='" + date + '\'' +
				", type='" + type + '\'' +
				", mobile='" + mobile + '\'' +
				", designId='" + designId + '\'' +
				'}';
	}
}
