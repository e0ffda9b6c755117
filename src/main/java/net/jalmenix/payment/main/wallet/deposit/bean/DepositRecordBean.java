/*
 * Serializable record of one deposit recharge. Amounts, statuses, codes and dates are stored as
 * strings, and contract files as a list of the nested FileListBean. Accessors only store and
 * return values, with no parsing or validation. Every string field starts as an empty string,
 * while fileList starts as null, so callers need a null check only for the list.
 */
package net.jalmenix.payment.main.wallet.deposit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization reaches fileList too, which is why FileListBean also implements Serializable; the
 * list object itself must be a serializable List for writing to succeed.
 */
public class DepositRecordBean implements Serializable {
    private String rechargeTime = "";       //充值时间
    private String rechargeStatus = "";     //充值状态
    private String remark = "";             //备注
    private String orgNo = "";              //机构
    private String rechargeAmount = "";     //充值金额
    /**
     * drawStatus and donationAmount carry no comment; like the others, they are strings that start
     * empty.
     */
    private String drawStatus = "";
    private String donationAmount = "";
    private String alreadyAccrual = "";        //已产生收益
    private String waitAccrual = "";        //待收收益
    /**
     * Stored as a code string rather than a boolean; no value is checked here.
     */
    private String isExpire = "";        //是否到期
    private String payNo = "";               //支付编号
    private String subAccountNo = "";           //子账户ID
    /**
     * Held as free text; nothing in this class enforces the one-time versus tiered choice.
     */
    private String storageType = "";           //计息方式：一次、阶梯
    private String expireDate = "";           //到期日期

    private String isAdvanceFlag = "";           //是否预存 00 非预存 01 预存
    private String rechargeNo = ""; //充值编号
    private String subAccountType = ""; //子账户类型
    /**
     * Only 02 and 04 are listed; any other code is stored as given.
     */
    private String payType = ""; //现金 02，储值卡 04
    private String transChannel = ""; //充值渠道：CMB.一网通
    private String storage = ""; // 05总额
    private String rate = "";                  //利率值 年化利率

    /**
     * No initializer, unlike the string fields, so getFileList returns null until setFileList
     * runs.
     */
    private List<FileListBean> fileList; //合同

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public String getRechargeStatus() {
        return rechargeStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getDrawStatus() {
        return drawStatus;
    }

    public void setDrawStatus(String drawStatus) {
        this.drawStatus = drawStatus;
    }

    public String getDonationAmount() {
        return donationAmount;
    }

    public void setDonationAmount(String donationAmount) {
        this.donationAmount = donationAmount;
    }

    public String getAlreadyAccrual() {
        return alreadyAccrual;
    }

    public void setAlreadyAccrual(String alreadyAccrual) {
        this.alreadyAccrual = alreadyAccrual;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public String getWaitAccrual() {
        return waitAccrual;
    }

    public void setWaitAccrual(String waitAccrual) {
        this.waitAccrual = waitAccrual;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getSubAccountNo() {
        return subAccountNo;
    }

    public void setSubAccountNo(String subAccountNo) {
        this.subAccountNo = subAccountNo;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getIsAdvanceFlag() {
        return isAdvanceFlag;
    }

    public void setIsAdvanceFlag(String isAdvanceFlag) {
        this.isAdvanceFlag = isAdvanceFlag;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public String getSubAccountType() {
        return subAccountType;
    }

    public void setSubAccountType(String subAccountType) {
        this.subAccountType = subAccountType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTransChannel() {
        return transChannel;
    }

    public void setTransChannel(String transChannel) {
        this.transChannel = transChannel;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getFileList.
     */
    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    /**
     * Static nested, so each instance stands alone, without a reference to an enclosing
     * DepositRecordBean, and can be serialized by itself.
     */
    public static class FileListBean implements Serializable {
        /**
         * Name, description and URL start as empty strings, like the outer fields.
         */
        private String fileName = "";
        private String fileDes = "";
        private String fileUrl = "";

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileDes() {
            return fileDes;
        }

        public void setFileDes(String fileDes) {
            this.fileDes = fileDes;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
