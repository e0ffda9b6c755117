/*
 * Holds a received gift's image URL, name, picked attribute value, give count and price, all
 * strings that start empty, so an unset field reads as empty text rather than null.
 */
package net.jalmenix.payment.main.charge;

/**
 * 已领取的赠品: filled by BeanUtil from the goodsList of MSGetRechargeFreeGoods.
 */
public class GoodsGetSuccessBean {

    private String goodsUrl_S = "";
    private String goodsName = "";
    /**
     * A single value string, unlike GoodsBean, which holds whole GoodsAttr objects.
     */
    private String attrValue = "";
    private String personalGiveNum = "";
    private String strikePrice = "";

    public String getGoodsUrl_S() {
        return goodsUrl_S;
    }

    public void setGoodsUrl_S(String goodsUrl_S) {
        this.goodsUrl_S = goodsUrl_S;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getPersonalGiveNum() {
        return personalGiveNum;
    }

    public void setPersonalGiveNum(String personalGiveNum) {
        this.personalGiveNum = personalGiveNum;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }
}
