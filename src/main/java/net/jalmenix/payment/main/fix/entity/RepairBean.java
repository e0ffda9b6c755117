/*
 * Holds the details of one repair order: the submitter, the dispatcher who assigned it, the
 * assigned repair worker, its status, amount, cancellation data and two lists of image URLs. Every
 * field is a String or a List of Strings with a plain getter and setter, and none of them validate
 * or convert values. String fields default to "" and the two lists to empty ArrayLists, so a fresh
 * bean yields no nulls until a setter stores one. Status, amount and the yes/no flags are kept as
 * text, so callers compare or parse them themselves.
 */
package net.jalmenix.payment.main.fix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization works because String and ArrayList are serializable; if a setter stores a List
 * implementation that is not, serializing the bean throws NotSerializableException.
 */
public class RepairBean implements Serializable {
    private String repairNo = "";             // 维修订单号
    private String ownerName = "";            // 公司员工姓名
    private String personnelPhotoUrl = "";    // 指派维修人员头像URL
    private String repairRemark = "";         // 维修描述
    private String ownerMobile = "";          // 维修单提交人电话
    private String submitDate = "";           // 报修时间
    private String distributerMobile = "";    // 派工管理员电话
    /**
     * The getter hands out this same list object, so adding to what getDescriptionImages returns
     * changes the bean directly.
     */
    private List<String> descriptionImages = new ArrayList<>();  // 描述图片
    /**
     * Kept apart from the description images; like that list, the getter exposes the live list
     * rather than a copy.
     */
    private List<String> voucherUrls = new ArrayList<>();        // 凭证图片
    private String personnelMobile = "";      // 指派维修人员电话
    private String repairSubType = "";        // 物品编码
    private String ownerAddress = "";         // 维修地址
    private String repairStatus = "";         // 维修状态
    /**
     * Held as text, so any arithmetic on the amount needs parsing first, and the caller must
     * handle the empty default.
     */
    private String repairAmount = "";         // 维修金额
    private String personnelName = "";        // 指派维修人员姓名
    private String distributerName = "";      // 派工管理员姓名
    private String repairType = "";           // 工种编号
    /**
     * A yes/no flag stored as a string; its encoding is whatever the code that fills the bean
     * uses.
     */
    private String isEvaluate = "";           // 是否评价
    private String cancelReason = "";         // 取消原因
    private String cancelRemark = "";         // 取消备注
    private String headUrl = "";              // 派工管理员头像
    private String isOpen = "";					//是否开锁

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPersonnelPhotoUrl() {
        return personnelPhotoUrl;
    }

    public void setPersonnelPhotoUrl(String personnelPhotoUrl) {
        this.personnelPhotoUrl = personnelPhotoUrl;
    }

    public String getRepairRemark() {
        return repairRemark;
    }

    public void setRepairRemark(String repairRemark) {
        this.repairRemark = repairRemark;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getDistributerMobile() {
        return distributerMobile;
    }

    public void setDistributerMobile(String distributerMobile) {
        this.distributerMobile = distributerMobile;
    }

    public String getPersonnelMobile() {
        return personnelMobile;
    }

    public void setPersonnelMobile(String personnelMobile) {
        this.personnelMobile = personnelMobile;
    }

    public String getRepairSubType() {
        return repairSubType;
    }

    public void setRepairSubType(String repairSubType) {
        this.repairSubType = repairSubType;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public String getRepairStatus() {
        return repairStatus;
    }

    public void setRepairStatus(String repairStatus) {
        this.repairStatus = repairStatus;
    }

    public String getRepairAmount() {
        return repairAmount;
    }

    public void setRepairAmount(String repairAmount) {
        this.repairAmount = repairAmount;
    }

    public String getPersonnelName() {
        return personnelName;
    }

    public void setPersonnelName(String personnelName) {
        this.personnelName = personnelName;
    }

    public List<String> getDescriptionImages() {
        return descriptionImages;
    }

    /**
     * Stores the caller's list reference rather than copying its items, so later changes to that
     * list show up here; passing null makes the getter return null.
     */
    public void setDescriptionImages(List<String> descriptionImages) {
        this.descriptionImages = descriptionImages;
    }

    public String getDistributerName() {
        return distributerName;
    }

    public void setDistributerName(String distributerName) {
        this.distributerName = distributerName;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public List<String> getVoucherUrls() {
        return voucherUrls;
    }

    /**
     * Works like setDescriptionImages: it keeps the caller's list object, null included.
     */
    public void setVoucherUrls(List<String> voucherUrls) {
        this.voucherUrls = voucherUrls;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
