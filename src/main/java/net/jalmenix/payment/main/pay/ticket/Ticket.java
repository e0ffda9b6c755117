package net.jalmenix.payment.main.pay.ticket;

import java.io.Serializable;

import net.jalmenix.lib.utils.StringUtils;

public class Ticket implements Serializable {

    private String discountAmt;//折扣金额
    private String ticketType;//优惠券类型
    private String amt;
    private String loseTime;
    private String effectDays;//有效天数
    private String effectTime;
    private String isShare;
    private String providerCode;//机构code
    private String providerLogo;//机构logo
    private String providerName;
    private String providerPhone;//机构电话
    private String isPresent;//转赠标志
    private String useType;
    private String conditions;//使用条件
    private String ticketAmt;//优惠券金额
    private String userTicketCode;
    private String useLowerLimit;
    private String useLowerLimit2Placeholder;
    private String limitNum;
    private String useStatus;// 1:已使用
    private String ticketUsedDesc;
    private String preferenceDesc;
    private String ticketColor;

    private String ticketName;
    private String ticketCode;

    /**
     * @return the ticketCode
     */
    public String getTicketCode() {
        return ticketCode;
    }

    /**
     * @param ticketCode the ticketCode to set
     */
    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    /**
     * @return the ticketName
     */
    public String getTicketName() {
        return ticketName;
    }

    /**
     * @param ticketName the ticketName to set
     */
    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    /**
     * @return the ticketType
     */
    public String getTicketType() {
        return ticketType;
    }

    /**
     * @return the formatted amt
     */
    public String getDiscountAmount() {
        return StringUtils.formatTwoDecimals(getAmt());
    }

    /**
     * @param ticketType the ticketType to set
     */
    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * @return the discountAmt
     */
    public String getDiscountAmt() {
        return discountAmt;
    }

    /**
     * @param discountAmt the discountAmt to set
     */
    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    /**
     * @return the preferenceDesc
     */
    public String getPreferenceDesc() {
        return preferenceDesc;
    }

    /**
     * @param preferenceDesc the preferenceDesc to set
     */
    public void setPreferenceDesc(String preferenceDesc) {
        this.preferenceDesc = preferenceDesc;
    }

    /**
     * @return the ticketColor
     */
    public String getTicketColor() {
        return ticketColor;
    }

    /**
     * @param ticketColor the ticketColor to set
     */
    public void setTicketColor(String ticketColor) {
        this.ticketColor = ticketColor;
    }

    /**
     * @return the ticketUsedDesc
     */
    public String getTicketUsedDesc() {
        return ticketUsedDesc;
    }

    /**
     * @param ticketUsedDesc the ticketUsedDesc to set
     */
    public void setTicketUsedDesc(String ticketUsedDesc) {
        this.ticketUsedDesc = ticketUsedDesc;
    }

    /**
     * @return the effectTime
     */
    public String getEffectTime() {
        return effectTime;
    }

    /**
     * @param effectTime the effectTime to set
     */
    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    /**
     * @return the loseTime
     */
    public String getLoseTime() {
        return loseTime;
    }

    /**
     * @param loseTime the loseTime to set
     */
    public void setLoseTime(String loseTime) {
        this.loseTime = loseTime;
    }

    /**
     * @return the effectDays
     */
    public String getEffectDays() {
        return effectDays;
    }

    /**
     * @param effectDays the effectDays to set
     */
    public void setEffectDays(String effectDays) {
        this.effectDays = effectDays;
    }

    /**
     * @return the providerCode
     */
    public String getProviderCode() {
        return providerCode;
    }

    /**
     * @param providerCode the providerCode to set
     */
    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    /**
     * @return the providerLogo
     */
    public String getProviderLogo() {
        return providerLogo;
    }

    /**
     * @param providerLogo the providerLogo to set
     */
    public void setProviderLogo(String providerLogo) {
        this.providerLogo = providerLogo;
    }

    /**
     * @return the providerName
     */
    public String getProviderName() {
        return providerName;
    }

    /**
     * @param providerName the providerName to set
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * @return the providerPhone
     */
    public String getProviderPhone() {
        return providerPhone;
    }

    /**
     * @param providerPhone the providerPhone to set
     */
    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    /**
     * @return the conditions
     */
    public String getConditions() {
        return conditions;
    }

    /**
     * @param conditions the conditions to set
     */
    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    /**
     * @return the useStatus
     */
    public String getUseStatus() {
        return useStatus;
    }

    /**
     * @param useStatus the useStatus to set
     */
    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    /**
     * @return the isShare
     */
    public String getIsShare() {
        return isShare;
    }

    /**
     * @param isShare the isShare to set
     */
    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    /**
     * @return the isPresent
     */
    public String getIsPresent() {
        return isPresent;
    }

    /**
     * @param isPresent the isPresent to set
     */
    public void setIsPresent(String isPresent) {
        this.isPresent = isPresent;
    }

    /**
     * @return the limitNum
     */
    public String getLimitNum() {
        return limitNum;
    }

    /**
     * @param limitNum the limitNum to set
     */
    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * @return the ticketAmt
     */
    public String getTicketAmt() {
        return ticketAmt;
    }

    /**
     * @param ticketAmt the ticketAmt to set
     */
    public void setTicketAmt(String ticketAmt) {
        this.ticketAmt = ticketAmt;
    }

    /**
     * @return the amt
     */
    public String getAmt() {
        return amt;
    }

    /**
     * @param amt the amt to set
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * @return the useLowerLimit
     */
    public String getUseLowerLimit() {
        return useLowerLimit;
    }

    /**
     * @param useLowerLimit the useLowerLimit to set
     */
    public void setUseLowerLimit(String useLowerLimit) {
        this.useLowerLimit = useLowerLimit;
    }

    /**
     * @return the useType
     */
    public String getUseType() {
        return useType;
    }

    /**
     * @param useType the useType to set
     */
    public void setUseType(String useType) {
        this.useType = useType;
    }

    /**
     * @return the userTicketCode
     */
    public String getUserTicketCode() {
        return userTicketCode;
    }

    /**
     * @param userTicketCode the userTicketCode to set
     */
    public void setUserTicketCode(String userTicketCode) {
        this.userTicketCode = userTicketCode;
    }


}
