/*
 * Serializable holder for one reward task: its action type, point reward, name, cycle and per-unit
 * figures, and a detail URL. Every field is a string with no initializer, so each getter returns
 * null until its setter runs, and nothing here checks or converts the values.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;

public class TaskBean implements Serializable {

    /**
     * paction_type = 1 ,表示是签到 需要跳转，并且有point
     * paction_type = 2 ,表示是活动 需要跳转，并且有point
     * paction_type = 3 ,表示是使用卡券 需要跳转，没有point
     * paction_type = 4 ,表示是每月使用com商圈  半年使用 商户入驻 不需要跳转 ，也没有有point
     * 其它看detail_url
     */

    private String pactionType;
    /**
     * Kept as a string, so a caller must parse it before using it as a number.
     */
    private String point;// 小币
    private String name;

    private String cycleRange;
    private String rewardTimes;
    private String unitAmount;
    private String unitPoint;
    /**
     * The accessors keep the underscore, so the JavaBeans property name is detail_url, unlike the
     * camel-case names of the other fields.
     */
    private String detail_url;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPactionType() {
        return pactionType;
    }

    public void setPactionType(String pactionType) {
        this.pactionType = pactionType;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCycleRange() {
        return cycleRange;
    }

    public void setCycleRange(String cycleRange) {
        this.cycleRange = cycleRange;
    }

    public String getRewardTimes() {
        return rewardTimes;
    }

    public void setRewardTimes(String rewardTimes) {
        this.rewardTimes = rewardTimes;
    }

    public String getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(String unitAmount) {
        this.unitAmount = unitAmount;
    }

    public String getUnitPoint() {
        return unitPoint;
    }

    public void setUnitPoint(String unitPoint) {
        this.unitPoint = unitPoint;
    }
}
