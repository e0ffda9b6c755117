/*
 * Holds a wallet account summary: total balance, income, frozen amount and balance update time as
 * strings, plus the list of per-account SubAccount entries, all written through setters.
 */
package net.jalmenix.payment.main.wallet.bean;

import java.util.List;

public class AccountSummaryBean {

    private String totalBalance;//总余额
    private String totalIncome;//总收益
    private String totalFreeze;//总冻结
    private String updateTime;//余额更新时间
    /**
     * Per-account details; stays null until setSubAccounts is called.
     */
    private List<SubAccount> subAccounts;

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalFreeze(String totalFreeze) {
        this.totalFreeze = totalFreeze;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSubAccounts(List<SubAccount> subAccounts) {
        this.subAccounts = subAccounts;
    }
}
