/*
 * Serializable bean for one bank card, filled from a card-list map. The string fields start as ""
 * and choose starts false, so no card is marked until setChoose(true) is called.
 */
package net.jalmenix.payment.main.wallet.bean;

import java.io.Serializable;

/**
 * One bank card of the USQueryCardList reply (cardList): verifyFlag "0" verified, "1" failed,
 * "2" not yet verified; choose marks the card picked in a list.
 */
public class BankQueryBean implements Serializable {

    /**
     * Starts as "", which matches none of the three flag codes until the bean is filled.
     */
    private String verifyFlag = "";
    private String bankName = "";
    private String branchName = "";
    private String cardNo = "";
    private boolean choose;

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
