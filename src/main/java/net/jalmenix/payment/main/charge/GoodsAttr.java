/*
 * Plain holder for one attribute option of a gift: its ids, give count and price as strings, a
 * chosen flag, and the Attr values it carries. The string fields start empty rather than null.
 */
package net.jalmenix.payment.main.charge;

import java.util.List;

/**
 * 赠品属性 (size, colour...): filled by BeanUtil from the server's goodsAttr entries.
 */
public class GoodsAttr {

    private String attrId = "";
    private String mrggiId = "";
    private String personalGiveNum = "";//每人赠送数量
    private String strikePrice = "";
    /**
     * Starts false; nothing in this class links it to GoodsBean.currentGoodsAttr.
     */
    private boolean choosen;
    /**
     * Null until set, unlike the string fields.
     */
    private List<Attr> attrList;

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getMrggiId() {
        return mrggiId;
    }

    public void setMrggiId(String mrggiId) {
        this.mrggiId = mrggiId;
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

    public boolean isChoosen() {
        return choosen;
    }

    public void setChoosen(boolean choosen) {
        this.choosen = choosen;
    }

    public List<Attr> getAttrList() {
        return attrList;
    }

    public void setAttrList(List<Attr> attrList) {
        this.attrList = attrList;
    }

    /**
     * One value of the attribute (the server's attr entries).
     */
    public static class Attr {

        /**
         * Starts empty, so getValue returns null only if it was set to null.
         */
        private String value = "";

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
