/*
 * Serializable data holder for one payment record: amounts, account period, serial number, house
 * and parking details, channel, operator and a list of cost detail entries. It has no logic. Each
 * getter returns its field as stored and each setter overwrites it, so any parsing, rounding or
 * checking of the values happens in the callers. All amounts are strings, so callers must parse
 * them before doing arithmetic and must decide how to treat an empty or null value.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the list held in bean. That list and its elements must
 * therefore be serializable at that moment, or writing fails with NotSerializableException.
 */
public class PayMentBean implements Serializable {
    /**
     * This field and the next five have no initializer, so their getters return null until they
     * are set.
     */
    private String cycle; // 交易账期
    private String discountAmount; // 优惠
    private String totalAmount; // 交易金额
    private String transNo; // 流水号
    private String licensePlate; // 车牌号
    private String floorNo;
    /**
     * Each field from here through companyId starts as an empty string, so an untouched bean
     * yields "" rather than null. The setters do not check their argument, so passing null still
     * stores null.
     */
    private String payChannel = "";//缴费渠道
    private String advanceAmount = "";//预存款
    private String offSetSource = "";//预存款来源
    private String companyName = "";//所属单位
    private String chargeMark = "";//抹零处理
    private String revokeReason = "";//冲正原因
    private String totalPenalty = "";//滞纳金
    private String terminalId = "";//终端Id
    private String plotName = "";//小区名称
    private String chargeType = "";//缴费方式 chargeType(缴费方式） 0:APP 1:POS
    private String roomNo = "";//房号
    private String operatorName = "";//操作员
    private String payAmount = "";//实际支付金额
    private String chargeName = "";//内容名称
    private String companyId = "";//众包：收取的企业id
    /**
     * From chargeNo on, the fields start as null again, and this includes the bean list.
     */
    private String chargeNo; // 收费编号
    private String payType; // 缴费类型 缴费类型 01：抄表缴费 02：账单明细缴费 03：应缴缴费 04：自由选择缴费
    private String payStatus;
    private String payDate;
    private String garageType; // 车位类型
    private String houseId;
    /**
     * villageName and plotName are independent fields, and nothing keeps them in step. villageName
     * starts null while plotName starts as "".
     */
    private String villageName; // 小区名
    private String ownerName; // 业主姓名
    /**
     * This field is separate from operatorName, and neither setter touches the other.
     */
    private String operator; // 费用转移受理人
    /**
     * paymentChannel is a field separate from payChannel, so setting one leaves the other
     * unchanged. This one defaults to null while payChannel defaults to "".
     */
    private String paymentChannel;
    private String paymengtName;
    private List<CostDetailedBean> bean; // 费用详情


    /**
     * payAmount and totalAmount are kept apart. Nothing here derives either one from the other or
     * from discountAmount, so the caller sets each one.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getGarageType() {
        return garageType;
    }

    public void setGarageType(String garageType) {
        this.garageType = garageType;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * The accessor names follow the field spelling, so JavaBeans introspection derives the
     * property name paymengtName from them. Renaming the field or these methods changes that
     * property name.
     */
    public String getPaymengtName() {
        return paymengtName;
    }

    public void setPaymengtName(String paymengtName) {
        this.paymengtName = paymengtName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getChargeNo() {
        return chargeNo;
    }

    public void setChargeNo(String chargeNo) {
        this.chargeNo = chargeNo;
    }

    public List<CostDetailedBean> getBean() {
        return bean;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are visible through
     * getBean. A null argument is accepted.
     */
    public void setBean(List<CostDetailedBean> bean) {
        this.bean = bean;
    }

    public String getPlotName() {
        return plotName;
    }

    public void setPlotName(String plotName) {
        this.plotName = plotName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public String getOffSetSource() {
        return offSetSource;
    }

    public void setOffSetSource(String offSetSource) {
        this.offSetSource = offSetSource;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getChargeMark() {
        return chargeMark;
    }

    public void setChargeMark(String chargeMark) {
        this.chargeMark = chargeMark;
    }

    public String getRevokeReason() {
        return revokeReason;
    }

    public void setRevokeReason(String revokeReason) {
        this.revokeReason = revokeReason;
    }

    public String getTotalPenalty() {
        return totalPenalty;
    }

    public void setTotalPenalty(String totalPenalty) {
        this.totalPenalty = totalPenalty;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
