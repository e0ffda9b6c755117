/*
 * Carries one gift as GoodsAdapter shows it. Its strings default to empty, and it holds two pieces
 * of selection state, the chosen flag and the chosen attribute, which the adapter changes in place
 * on the shared bean.
 */
package net.jalmenix.payment.main.charge;

import java.util.List;

/**
 * 充值赠品: filled by BeanUtil from the goodsList entries of a recharge rule.
 */
public class GoodsBean {

    private String goodsId = "";
    private String goodsType = "";//赠品类型, "2" 需要收货地址
    private String mrggiId = "";
    private String goodsName = "";
    private String goodsUrl_S = "";//图片
    private String strikePrice = "";
    /**
     * Set and cleared by GoodsAdapter.toggleGoods. The number of true flags across a list is held
     * to ChargeDataHolder's limit when choosing.
     */
    private boolean choosen;
    private GoodsAttr currentGoodsAttr;//选中的属性
    /**
     * When StringUtils.isEmpty2 finds this empty, a tap chooses the gift directly; otherwise the
     * tap opens the detail page and the flag is left unchanged.
     */
    private List<GoodsAttr> goodsAttrs;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getMrggiId() {
        return mrggiId;
    }

    public void setMrggiId(String mrggiId) {
        this.mrggiId = mrggiId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsUrl_S() {
        return goodsUrl_S;
    }

    public void setGoodsUrl_S(String goodsUrl_S) {
        this.goodsUrl_S = goodsUrl_S;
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

    public GoodsAttr getCurrentGoodsAttr() {
        return currentGoodsAttr;
    }

    public void setCurrentGoodsAttr(GoodsAttr currentGoodsAttr) {
        this.currentGoodsAttr = currentGoodsAttr;
    }

    public List<GoodsAttr> getGoodsAttrs() {
        return goodsAttrs;
    }

    public void setGoodsAttrs(List<GoodsAttr> goodsAttrs) {
        this.goodsAttrs = goodsAttrs;
    }
}
