/*
 * Serializable record for one sub-account, with every field kept as a string that defaults to
 * empty. Most getters return the stored text unchanged. The balance getters and the rate getter
 * format it for display through StringUtils, while getOriginRate gives the raw rate string back.
 */
package net.jalmenix.payment.main.wallet.bean;

import java.io.Serializable;

import net.jalmenix.lib.utils.StringUtils;

public class SubAccount  implements Serializable
{
    private String currentBlance = "";
    private String lastIncome = "";
    private String accountName = "";
    private String rate = "";
    private String subAccountNo = "";
    private String freezeAmount = "";
    private String interestFlag = "";
    private String interestAmount = "";
    private String subAccountType = "";
    private String branchNo = "";
    private String orgNo = "";
    private String orgName = "";

    public String getCurrentBlance()
    {
        // Formats the stored balance with formatTwoDecimals on each read; setCurrentBlance stores
        // the text unformatted.
        return StringUtils.formatTwoDecimals(currentBlance);
    }

    public void setCurrentBlance(String currentBlance)
    {
        this.currentBlance = currentBlance;
    }

    public String getLastIncome()
    {
        return lastIncome;
    }

    public void setLastIncome(String lastIncome)
    {
        this.lastIncome = lastIncome;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    /**
     * Treats the stored rate as a fraction and returns percentage text: invalid text gives
     * "0.00%"; otherwise, for example, "0.035" is parsed, multiplied by 100 to about 3.5, passed
     * through toRoundedDouble and suffixed with "%".
     */
    public String getRate()
    {
        if (StringUtils.isInvalidText(rate)) return "0.00%";

        double tmpRate = StringUtils.toDouble(rate);
        tmpRate = tmpRate * 100;

        // The + "" turns the double into text first, since toRoundedDouble is called with a string
        // here.
        return StringUtils.toRoundedDouble(tmpRate + "") + "%";
    }

    /**
     * Returns the rate exactly as set, for callers that need the unscaled value rather than the
     * percentage text.
     */
    public String getOriginRate() {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getSubAccountNo()
    {
        return subAccountNo;
    }

    public void setSubAccountNo(String subAccountNo)
    {
        this.subAccountNo = subAccountNo;
    }

    public String getFreezeAmount()
    {
        return freezeAmount;
    }

    public void setFreezeAmount(String freezeAmount)
    {
        this.freezeAmount = freezeAmount;
    }

    public String getInterestFlag()
    {
        return interestFlag;
    }

    public void setInterestFlag(String interestFlag)
    {
        this.interestFlag = interestFlag;
    }

    public String getInterestAmount()
    {
        return interestAmount;
    }

    public void setInterestAmount(String interestAmount)
    {
        this.interestAmount = interestAmount;
    }

    public String getSubAccountType()
    {
        return subAccountType;
    }

    public void setSubAccountType(String subAccountType)
    {
        this.subAccountType = subAccountType;
    }

    public String getBranchNo()
    {
        return branchNo;
    }

    public void setBranchNo(String branchNo)
    {
        this.branchNo = branchNo;
    }

    public String getOrgNo()
    {
        return orgNo;
    }

    public void setOrgNo(String orgNo)
    {
        this.orgNo = orgNo;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    /**
     * Matches getCurrentBlance except when the field is null: the + "" then passes the text "null"
     * to formatTwoDecimals.
     */
    public String getBlance() {
        return StringUtils.formatTwoDecimals(currentBlance + "");
    }
}
