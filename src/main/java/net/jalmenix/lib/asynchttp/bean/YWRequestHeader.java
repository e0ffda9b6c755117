/*
 * Serializable bean of request header values. Most getters return the stored field. Four of them
 * work differently: the OS version, app version, device id and access token getters read live
 * values from DeviceUtils or SharedPreferences through the BaseApplication instance on every call,
 * so a serializer that goes through getters sees those values rather than the fields. companyID,
 * accessToken, cid, transCode and companyName start as empty strings and deviceOs starts as
 * "ANDROID"; the other fields stay null until set.
 */
package net.jalmenix.lib.asynchttp.bean;

import java.io.Serializable;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.DeviceUtils;

public class YWRequestHeader implements Serializable {

	private String companyID = "";

	private String deviceOs = "ANDROID";

	private String deviceOsVersion;

	private String accessToken = "";

	private String serviceCode;

	private String productId;
	private String interfaceVersion;
	private String conversationId;
	private String softTerminalId;

	private String softTerminalVersion;

	private String deviceId;
	
	
	private String cid ="" ;

	private String transCode="";
	private String companyName = "";

	/**
	 * Ignores the deviceOsVersion field and returns DeviceUtils.getOsVersion() on each call.
	 */
	public String getDeviceOsVersion() {
        return DeviceUtils.getOsVersion();
	}

	public void setDeviceOsVersion(String deviceOsVersion) {
		this.deviceOsVersion = deviceOsVersion;
	}

	public String getDeviceOs() {
		return deviceOs;
	}

	public void setDeviceOs(String deviceOs) {
		this.deviceOs = deviceOs;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getInterfaceVersion() {
		return interfaceVersion;
	}

	public void setInterfaceVersion(String interfaceVersion) {
		this.interfaceVersion = interfaceVersion;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getSoftTerminalId() {
		return softTerminalId;
	}

	public void setSoftTerminalId(String softTerminalId) {
		this.softTerminalId = softTerminalId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	/**
	 * Returns the app version name from DeviceUtils for the application context, not the
	 * softTerminalVersion field.
	 */
	public String getSoftTerminalVersion() {
		return DeviceUtils.getAppVersionName(BaseApplication.getApplication());
	}

	public void setSoftTerminalVersion(String softTerminalVersion) {
		this.softTerminalVersion = softTerminalVersion;
	}

	/**
	 * Returns DeviceUtils.getUniqueId for the application context, not the deviceId field.
	 */
	public String getDeviceId() {
		return  DeviceUtils.getUniqueId(BaseApplication.getApplication());
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;

	}


	/**
	 * Reads the "accessToken" key from SharedPreferences on each call and returns "" when the key
	 * is absent; the accessToken field is not consulted.
	 */
	public String getAccessToken() {
		return SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
					"accessToken",
					"");
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

}
