/*
 * Holds the wallet data shared between screens in a lazily created singleton. It keeps
 * sub-accounts, account summaries, tickets and fund type lists parsed from server reply maps.
 * WalletActivity calls loadAccounts and then buildTypeNames on each account reply. It then reads
 * the sums, the interest check and the sub-account list. Getters return the stored lists
 * themselves, so callers see later reloads and clear(). computeAuthFlags is a static helper that
 * uses none of this state.
 */
package net.jalmenix.payment.main.wallet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.DecimalUtils;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.data.DictInfo;
import net.jalmenix.payment.main.pay.ticket.Ticket;
import net.jalmenix.payment.main.wallet.bean.AccountSummaryBean;
import net.jalmenix.payment.main.wallet.bean.BankQueryBean;
import net.jalmenix.payment.main.wallet.bean.SubAccount;

/**
 * 钱包模块数据管理类
 */
public class WalletManager {

    /**
     * Created on first getInstance call and kept for the rest of the process.
     */
    private static WalletManager instance;

    private List<AccountSummaryBean> accountSummaries = new ArrayList<>();
    private static List<SubAccount> subAccountList = new ArrayList<>();
    private List<Ticket> tickets = new ArrayList<>();
    private List<BankQueryBean> bankQueries = new ArrayList<>();

    /**
     * Set by WalletActivity when a row is tapped; clear() leaves it as it is.
     */
    private SubAccount currentAccount;   //记录点击的是那个账户

    /**
     * Parallel lists: index i of names holds the dictionary name for code i. Both stay null until
     * buildTypeNames or a getter creates them.
     */
    private ArrayList<String> fundTypeNames, fundTypeCodes; //用于记录当前资产的名字

    private WalletManager() {
    }

    /**
     * The instance is created lazily, and the check is repeated inside the lock so two threads
     * cannot both create one.
     */
    public static WalletManager getInstance() {
        if (instance == null) {
            synchronized (WalletManager.class) {
                if (instance == null) {
                    instance = new WalletManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds each sub-account's lastIncome with DecimalUtils.add2 and skips invalid text. For
     * example, "1.20", "" and "0.30" add only 1.20 and 0.30. No accounts gives 0.
     */
    public double sumLastIncome() {
        double sumLastIncomeValue = 0d;
        if (!StringUtils.isEmpty2(subAccountList)) {
            for (SubAccount sa : subAccountList) {
                String lastIncome = sa.getLastIncome();
                if (!StringUtils.isInvalidText(lastIncome)) {
                    sumLastIncomeValue = DecimalUtils.add2(sumLastIncomeValue,
                            StringUtils.toDouble(lastIncome));
                }
            }
        }
        return sumLastIncomeValue;
    }

    /**
     * Same pattern as sumLastIncome, over interestAmount.
     */
    public double sumInterestAmount() {
        double interestAmountSum = 0d;
        if (!StringUtils.isEmpty2(subAccountList)) {
            for (SubAccount sa : subAccountList) {
                String interestAmount = sa.getInterestAmount();
                if (!StringUtils.isInvalidText(interestAmount)) {
                    interestAmountSum = DecimalUtils.add2(interestAmountSum,
                            StringUtils.toDouble(interestAmount));
                }
            }
        }
        return interestAmountSum;
    }

    public double sumCurrentBalance() {
        double currentBalanceSum = 0d;
        if (!StringUtils.isEmpty2(subAccountList)) {
            for (SubAccount sa : subAccountList) {
                String currentBalance = sa.getCurrentBlance();
                if (!StringUtils.isInvalidText(currentBalance)) {
                    currentBalanceSum = DecimalUtils.add2(currentBalanceSum,
                            StringUtils.toDouble(currentBalance));
                }
            }
        }
        // The total passes through add2 once more, so even an empty list returns add2's result
        // rather than the raw zero.
        currentBalanceSum = DecimalUtils.add2(0, currentBalanceSum);
        return currentBalanceSum;
    }

    /**
     * Clears both lists first, so each reply replaces the data instead of appending. Each
     * top-level map becomes a summary, and its nested subAccountList maps become SubAccount beans.
     * Each bean is added both to that summary and to the flat list, so the flat list follows
     * account order and then sub-account order.
     */
    public void loadAccounts(List<Map<String, Object>> maps) {
        accountSummaries.clear();
        subAccountList.clear();
        if (!StringUtils.isEmpty2(maps)) {
            AccountSummaryBean accountSummaryBean;
            List<SubAccount> subAccounts;
            SubAccount subAccount;
            List<Map<String, Object>> subAccountsMap;
            for (Map<String, Object> map : maps) {
                accountSummaryBean = new AccountSummaryBean();
                accountSummaryBean.setTotalBalance((String) map.get("accountStatus"));
                accountSummaryBean.setTotalIncome((String) map.get("accountType"));
                accountSummaryBean.setTotalFreeze((String) map.get("currentAmount"));
                accountSummaryBean.setUpdateTime((String) map.get("openDate"));
                // Reset on each pass, so an account without sub-accounts stores null rather than
                // the previous account's list.
                subAccounts = null;
                subAccountsMap = (List<Map<String, Object>>) map.get("subAccountList");
                if (!StringUtils.isEmpty2(subAccountsMap)) {
                    subAccounts = new ArrayList<>();
                    for (Map<String, Object> subMap : subAccountsMap) {
                        subAccount = new SubAccount();
                        BeanUtil.populateBean(subMap, subAccount);
                        subAccounts.add(subAccount);
                        subAccountList.add(subAccount);
                    }
                }
                accountSummaryBean.setSubAccounts(subAccounts);
                accountSummaries.add(accountSummaryBean);
            }
        }
    }

    /**
     * @desc 加载券
     */
    public void loadTickets(List<Map<String, String>> maps) {
        // Cleared first, so null or empty input leaves no tickets.
        tickets.clear();
        if (!StringUtils.isEmpty2(maps)) {
            Ticket ticket;
            for (Map<String, String> map : maps) {
                ticket = new Ticket();
                BeanUtil.populateBean(map, ticket);
                tickets.add(ticket);
            }
        }
    }


    /**
     * @desc 是否有计息账户
     */
    public boolean hasInterestAccount() {
        // Returns on the first match. A sub-account with interestFlag "1" but an invalid
        // originRate does not count.
        if (!StringUtils.isEmpty2(subAccountList)) {
            for (SubAccount subAccount : subAccountList) {
                if ("1".equals(subAccount.getInterestFlag()) && !StringUtils.isInvalidText(subAccount.getOriginRate())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the distinct type codes in first-seen order, each with its dictionary name. For
     * example, types "2", "3", "2" give codes ["2","3"] and two names.
     */
    public void buildTypeNames() {
        fundTypeNames = new ArrayList<>();
        fundTypeCodes = new ArrayList<>();
        if (!StringUtils.isEmpty2(subAccountList)) {
            String typeCode;
            for (int i = 0; i < subAccountList.size(); i++) {
                typeCode = subAccountList.get(i).getSubAccountType();
                // contains uses equals, so a repeated code, including a repeated null, is recorded
                // once.
                if (!fundTypeCodes.contains(typeCode)) {
                    fundTypeCodes.add(typeCode);
                    fundTypeNames.add(DictInfo.getInstance().getName("subAccountType", typeCode));
                }
            }
        }
    }

    /**
     * Returns the stored list itself, which loadAccounts and clear() empty and refill in place.
     */
    public List<SubAccount> getSubAccounts() {
        return subAccountList;
    }

    public List<BankQueryBean> getBankQueries() {
        return bankQueries;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public SubAccount getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(SubAccount currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * Created on demand, so a call before buildTypeNames gets an empty list instead of null.
     */
    public List<String> getFundTypeNames() {
        if (fundTypeNames == null) {
            fundTypeNames = new ArrayList<>();
        }
        return fundTypeNames;
    }

    public List<String> getFundTypeCodes() {
        if (fundTypeCodes == null) {
            fundTypeCodes = new ArrayList<>();
        }
        return fundTypeCodes;
    }

    public void clear() {
        accountSummaries.clear();
        subAccountList.clear();
        tickets.clear();
        bankQueries.clear();
        // The type lists may still be null before buildTypeNames, hence the guard.
        if (!StringUtils.isEmpty2(fundTypeCodes)) {
            fundTypeCodes.clear();
        }
        if (!StringUtils.isEmpty2(fundTypeNames)) {
            fundTypeNames.clear();
        }
    }

    /**
     * Combines two flags into a bit mask for rows whose accountType equals fundType. accountAuth
     * "01" sets 1 and "02" sets 2. For example, rows "01" and "02" give 3, only "02" gives 2, and
     * none or an empty list gives 0. Rows of other types are ignored.
     */
    public static int computeAuthFlags(List<Map<String, String>> maps, String fundType) {
        if (StringUtils.isEmpty2(maps)) {
            return 0;
        }
        boolean flag01 = false;
        boolean flag02 = false;
        Map<String, String> accountMap;
        for (int i = 0; i < maps.size(); i++) {
            accountMap = maps.get(i);
            // Each row is checked against both values, so one row sets at most one flag. Both
            // flags need separate rows.
            if (fundType.equals(StringUtils.getMapString(accountMap, "accountType")) && "01".equals(StringUtils.getMapString(accountMap, "accountAuth"))) {
                flag01 = true;
            }
            if (fundType.equals(StringUtils.getMapString(accountMap, "accountType")) && "02".equals(StringUtils.getMapString(accountMap, "accountAuth"))) {
                flag02 = true;
            }
        }
        if (flag01 && flag02) {
            return 3;
        } else if (flag01) {
            return 1;
        } else if (flag02) {
            return 2;
        }
        return 0;
    }
}
