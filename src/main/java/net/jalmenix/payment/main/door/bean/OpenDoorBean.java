/*
 * Holds one door-opening record as a flat set of string properties, with a getter and setter for
 * each field and no other logic. It implements Serializable, so a whole instance can travel in an
 * Intent extra or a Bundle, and every field starts as the empty string, so a freshly built bean
 * returns "" rather than null from each getter.
 */
package net.jalmenix.payment.main.door.bean;

import java.io.Serializable;

public class OpenDoorBean implements Serializable {

	/**
	 * Each field defaults to "" so a bean that was never filled reads as empty strings, but the
	 * setters store whatever they are given, including null, so a getter can still return null
	 * after a set.
	 */
	private String accessMark = "";
	private String fid = "";
	private String belongBuildingUnit = "";
	private String hid = "";
	private String gateExp = "";
	private String belongBuildingArea = "";
	private String gatePwd = "";
	private String password = "";
	private String cid = "";
	private String fName = "";
	private String belongBuildingNum = "";
	private String keyType = "";
	/**
	 * timeStart and timeEnd are plain strings; nothing here parses them or checks their order, so
	 * any range check has to happen where they are read.
	 */
	private String timeStart = "";
	private String timeEnd = "";
	private String deviceNo = "";
	private String houseNum = "";
	private String fMark = "";
	private String gateFlashcode = "";
	private String accessType = "";
	private String cname = "";
	private String scanStatus = "";

	public String getAccessMark() {
		return accessMark;
	}

	public void setAccessMark(String accessMark) {
		this.accessMark = accessMark;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getBelongBuildingUnit() {
		return belongBuildingUnit;
	}

	public void setBelongBuildingUnit(String belongBuildingUnit) {
		this.belongBuildingUnit = belongBuildingUnit;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getGateExp() {
		return gateExp;
	}

	public void setGateExp(String gateExp) {
		this.gateExp = gateExp;
	}

	public String getBelongBuildingArea() {
		return belongBuildingArea;
	}

	public void setBelongBuildingArea(String belongBuildingArea) {
		this.belongBuildingArea = belongBuildingArea;
	}

	public String getGatePwd() {
		return gatePwd;
	}

	public void setGatePwd(String gatePwd) {
		this.gatePwd = gatePwd;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * The accessor keeps the lowercase f (getfName, not getFName); under JavaBeans naming this
	 * yields the property name fName, whereas getFName would yield FName, so renaming changes the
	 * name that property-based tools see.
	 */
	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public String getBelongBuildingNum() {
		return belongBuildingNum;
	}

	public void setBelongBuildingNum(String belongBuildingNum) {
		this.belongBuildingNum = belongBuildingNum;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	/**
	 * Uses the same lowercase-f accessor naming as getfName, with the same effect on the derived
	 * property name fMark.
	 */
	public String getfMark() {
		return fMark;
	}

	public void setfMark(String fMark) {
		this.fMark = fMark;
	}

	public String getGateFlashcode() {
		return gateFlashcode;
	}

	public void setGateFlashcode(String gateFlashcode) {
		this.gateFlashcode = gateFlashcode;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getScanStatus() {
		return scanStatus;
	}

	public void setScanStatus(String scanStatus) {
		this.scanStatus = scanStatus;
	}

}
