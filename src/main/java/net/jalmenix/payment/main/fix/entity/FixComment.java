/*
 * Carries one customer evaluation of a repair order as ten string fields, each read and written
 * through a plain getter and setter pair with no checks or conversion. Every field starts as an
 * empty string, so a new instance returns "" rather than null until a setter stores null
 * explicitly. Because every field is a String, an instance can be serialized whole.
 */
package net.jalmenix.payment.main.fix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field changes it and previously serialized instances no longer read back.
 */
public class FixComment implements Serializable {
    /**
     * Ties the evaluation to its repair order; nothing here checks that it has been set.
     */
    private String repairNo = ""; // 维修订单号
    private String attitude = ""; // 服务态度
    private String isArrivalOnTime = ""; // 到达是否准时
    private String commentDegree = ""; // 不满意程度
    private String serviceSpeed = ""; // 服务速度
    private String isHaveComment = ""; // 是否有意见
    private String quality = ""; // 维修质量
    private String commentRemark = ""; // 备注
    /**
     * Shares its name and meaning with the field of the same name on RepairBean, as does
     * repairType below.
     */
    private String repairSubType = ""; // 物品编码
    private String repairType = ""; // 维修工种编码

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getAttitude() {
        return attitude;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public String getIsArrivalOnTime() {
        return isArrivalOnTime;
    }

    public void setIsArrivalOnTime(String isArrivalOnTime) {
        this.isArrivalOnTime = isArrivalOnTime;
    }

    public String getCommentDegree() {
        return commentDegree;
    }

    public void setCommentDegree(String commentDegree) {
        this.commentDegree = commentDegree;
    }

    public String getServiceSpeed() {
        return serviceSpeed;
    }

    public void setServiceSpeed(String serviceSpeed) {
        this.serviceSpeed = serviceSpeed;
    }

    public String getIsHaveComment() {
        return isHaveComment;
    }

    public void setIsHaveComment(String isHaveComment) {
        this.isHaveComment = isHaveComment;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public String getRepairSubType() {
        return repairSubType;
    }

    public void setRepairSubType(String repairSubType) {
        this.repairSubType = repairSubType;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }
}
