// Stand-in for the app's backend (see BccServer): the wallet's codes (points, gifts, income, transfers,
// salary, withdrawals, bank cards, property-treasure deposits). Data under the seed's "wallet" key, per user mobile.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.BccServer.Access;

final class WalletHandlers {
    private final ServerState state;

    private WalletHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        WalletHandlers h = new WalletHandlers(server.state);
        // the wallet's own sub-accounts join the users' accounts (CSGetAccountDetail answers them)
        for (Map.Entry<String, Object> e : ServerState.map(server.state.root.get("wallet")).entrySet()) {
            Map<String, Object> user = server.state.user(e.getKey());
            if (user != null && user.get("accounts") instanceof List) {
                ServerState.maps(user.get("accounts")).addAll(ServerState.maps(ServerState.map(e.getValue()).get("accounts")));
            }
        }
        server.handle("CSScoGetPoints", Access.USER, h::points);
        server.handle("MSQueryGoodsList", Access.USER, h::goods);
        server.handle("CSDuibaLogin", Access.USER, h::duibaLogin);
        server.handle("CSQueryIncomeInfo", Access.USER, h::income);
        server.handle("CSQueryAccountAuth", Access.USER, h::accountAuth);
        server.handle("CSInterstSpread", Access.USER, h::interestSpread);
        server.handle("CSQueyTransferDetail", Access.USER, h::transfers);
        server.handle("WRSQueryWageDetail", Access.USER, h::wages);
        server.handle("WRSQueryPresentRecord", Access.USER, h::presentRecords);
        server.handle("USQueryCardList", Access.USER, h::cards);
        server.handle("USBindBankCard", Access.USER, h::bindCard);
        server.handle("WRSExtReserWage", Access.USER, h::withdraw);
        server.handle("CSQueryRechargeRecord", Access.USER, h::deposits);
        server.handle("CSQueryProgress", Access.USER, h::progress);
        server.handle("CSAccrualTrialCycle", Access.USER, h::accrualTrial);
        server.handle("CSQueryPayAccount", Access.USER, h::payAccount);
        server.handle("CSUploadRechangeFile", Access.USER, h::uploadVoucher);
        server.handle("CSQueryRateRule", Access.USER, h::rateRules);
        server.handle("MSQueryRefeList", Access.USER, h::referees);
        server.handle("USQueryCertificationStatus", Access.USER, h::certificationStatus);
        server.handle("USCertification", Access.USER, h::certify);
        server.handle("CSAccountRechargePre", Access.USER, h::rechargePre);
        server.handle("CSQueryPayStatus", Access.USER, h::payStatus);
    }

    // ----------------------------------------------------------------- data of the session user

    private Map<String, Object> data(Call call) {
        Map<String, Object> all = ServerState.map(state.root.get("wallet"));
        String mobile = ServerState.s(call.user.get("mobile"));
        if (!(all.get(mobile) instanceof Map)) {
            all.put(mobile, new LinkedHashMap<String, Object>());
            state.root.put("wallet", all);
        }
        return ServerState.map(all.get(mobile));
    }

    /** The user's list under that key, created (and kept) when missing. */
    private List<Map<String, Object>> list(Call call, String key) {
        Map<String, Object> data = data(call);
        if (!(data.get(key) instanceof List)) {
            data.put(key, new ArrayList<Map<String, Object>>());
        }
        return ServerState.maps(data.get(key));
    }

    private Map<String, Object> subAccount(Call call, String subAccountNo) {
        for (Map<String, Object> account : ServerState.maps(call.user.get("accounts"))) {
            for (Map<String, Object> sub : ServerState.maps(account.get("subAccountList"))) {
                if (subAccountNo.equals(sub.get("subAccountNo"))) {
                    return sub;
                }
            }
        }
        return null;
    }

    // ----------------------------------------------------------------- points, coupons, gifts

    /** pageNum, pageSize -> validCredit (the profile's points) and that page of pointList. */
    private Reply points(Call call) {
        List<Map<String, Object>> page = page(call, list(call, "points"), 10);
        return Reply.ok().put("validCredit", ServerState.map(call.user.get("profile")).get("validCredit"))
                .put("pointList", page).put("isLastPage", lastPage(call, list(call, "points"), 10));
    }

    private Reply goods(Call call) {
        return Reply.ok().put("goodsList", page(call, list(call, "goods"), 10));
    }

    /** -> url of the points mall, logged in as the user. */
    private Reply duibaLogin(Call call) {
        return Reply.ok().put("url", state.baseUrl + "/duiba/autoLogin?uid=" + call.user.get("mobile"));
    }

    // ----------------------------------------------------------------- income, transfers

    /**
     * subAccountNo, accountType (sub-account type), startTime..endTime (yyyyMMdd) -> incomeList (newest first; a
     * seed entry's incomeDay is daysAgo before today), interestAmount (their sum), isLastPage.
     */
    private Reply income(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> seed : list(call, "income")) {
            Map<String, Object> sub = subAccount(call, ServerState.s(seed.get("subAccountNo")));
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(ServerState.s(seed.get("daysAgo"))));
            String incomeDay = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
            if (sub == null || !matches(call.str("subAccountNo"), sub.get("subAccountNo"))
                    || !matches(call.str("accountType"), sub.get("subAccountType")) || !inRange(call, incomeDay)) {
                continue;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("incomeDay", incomeDay);
            out.put("incomeAmount", seed.get("incomeAmount"));
            out.put("accountType", sub.get("subAccountType"));
            out.put("orgName", sub.get("orgName"));
            found.add(out);
            sum = sum.add(new BigDecimal(ServerState.s(seed.get("incomeAmount"))));
        }
        found.sort((a, b) -> ServerState.s(b.get("incomeDay")).compareTo(ServerState.s(a.get("incomeDay"))));
        return Reply.ok().put("interestAmount", sum.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("incomeList", page(call, found, 50)).put("isLastPage", lastPage(call, found, 50));
    }

    /** accountNo, changeType, accountType, startTime..endTime -> recordList (newest first, 20 a page), isLastPage. */
    private Reply transfers(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> t : list(call, "transfers")) {
            if (matches(call.str("accountNo"), t.get("subAccountNo")) && matches(call.str("changeType"), t.get("changeType"))
                    && matches(call.str("accountType"), t.get("subAccountType"))
                    && inRange(call, ServerState.s(t.get("changeTime")).substring(0, 8))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> ServerState.s(b.get("changeTime")).compareTo(ServerState.s(a.get("changeTime"))));
        return Reply.ok().put("recordList", page(call, found, 20)).put("isLastPage", lastPage(call, found, 20));
    }

    // ----------------------------------------------------------------- salary, withdrawals

    /** pcid (the employer) -> salaryList of that employer's payouts, newest first. */
    private Reply wages(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : list(call, "salary")) {
            if (matches(call.str("pcid"), s.get("orgNo"))) {
                found.add(s);
            }
        }
        found.sort((a, b) -> ServerState.s(b.get("salaryDay")).compareTo(ServerState.s(a.get("salaryDay"))));
        return Reply.ok().put("salaryList", found);
    }

    /** accountNo, startTime..endTime -> recordList of the withdrawals from that sub-account, newest first. */
    private Reply presentRecords(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : list(call, "presentRecords")) {
            if (matches(call.str("accountNo"), r.get("accountNo")) && inRange(call, ServerState.s(r.get("applyTime")).substring(0, 8))) {
                found.add(r);
            }
        }
        found.sort((a, b) -> ServerState.s(b.get("applyTime")).compareTo(ServerState.s(a.get("applyTime"))));
        return Reply.ok().put("recordList", page(call, found, 20)).put("isLastPage", lastPage(call, found, 20));
    }

    /** orgId -> authList {accountType, accountAuth "01" pay in | "02" withdraw} the company grants. */
    private Reply accountAuth(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : state.list("accountAuth")) {
            if (call.str("orgId").equals(a.get("orgId"))) {
                out.add(a);
            }
        }
        return Reply.ok().put("authList", out);
    }

    /**
     * cid, subAccountType, pcid, spreadAmount -> a year's interest on that amount: totalRate at the rate of the
     * user's sub-account of that type and community, bankRates at the bank's demand rate.
     */
    private Reply interestSpread(Call call) {
        BigDecimal amount = new BigDecimal(call.str("spreadAmount").isEmpty() ? "0" : call.str("spreadAmount"));
        String rate = "0";
        for (Map<String, Object> account : ServerState.maps(call.user.get("accounts"))) {
            for (Map<String, Object> sub : ServerState.maps(account.get("subAccountList"))) {
                if (call.str("subAccountType").equals(sub.get("subAccountType")) && call.str("cid").equals(sub.get("branchNo"))) {
                    rate = ServerState.s(sub.get("rate"));
                }
            }
        }
        String bankRate = ServerState.s(ServerState.map(state.root.get("walletSettings")).get("bankDemandRate"));
        return Reply.ok().put("totalRate", amount.multiply(new BigDecimal(rate)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("bankRates", amount.multiply(new BigDecimal(bankRate)).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private Reply cards(Call call) {
        return Reply.ok().put("cardList", list(call, "cards"));
    }

    /**
     * cardNo, ownerName, credNo, bankName, branchName -> verifyFlag "0" and msg; the card is kept once (binding it
     * again updates it). A holder other than the user's real name is refused.
     */
    private Reply bindCard(Call call) {
        String cardNo = call.str("cardNo").replace(" ", "");
        if (cardNo.length() < 12 || !call.str("ownerName").equals(ServerState.map(call.user.get("profile")).get("name"))) {
            return Reply.fail(Reply.BAD_REQUEST, "银行卡信息有误");
        }
        Map<String, Object> card = null;
        for (Map<String, Object> c : list(call, "cards")) {
            if (cardNo.equals(c.get("cardNo"))) {
                card = c;
            }
        }
        if (card == null) {
            card = new LinkedHashMap<>();
            card.put("cardNo", cardNo);
            card.put("isSalary", "0");
            list(call, "cards").add(card);
        }
        card.put("bankName", call.str("bankName"));
        card.put("branchName", call.str("branchName"));
        card.put("verifyFlag", "0");
        return Reply.ok().put("verifyFlag", "0").put("msg", "绑定成功");
    }

    /**
     * tokenId (one BCCGetTokenId issued), transferOutAccount (sub-account), transferInAccount (a verified card), cashAmount,
     * rechargeNo (only for a deposit, see withdrawDeposit) ->
     * the balance goes down and a withdrawal record (auditStatus "01") and a transfer (changeType "02") are kept.
     */
    private Reply withdraw(Call call) {
        Map<String, Object> sub = subAccount(call, call.str("transferOutAccount"));
        BigDecimal amount = new BigDecimal(call.str("cashAmount").isEmpty() ? "0" : call.str("cashAmount"));
        // the token BCCGetTokenId (PayHandlers) issued, good for one use
        if (!(call.user.get("payTokens") instanceof List) || !((List<?>) call.user.get("payTokens")).remove(call.str("tokenId"))) {
            return Reply.fail(Reply.BAD_REQUEST, "请勿重复提交");
        }
        boolean cardKnown = false;
        for (Map<String, Object> c : list(call, "cards")) {
            cardKnown |= call.str("transferInAccount").equals(c.get("cardNo")) && "0".equals(c.get("verifyFlag"));
        }
        if (!call.str("rechargeNo").isEmpty()) {
            return withdrawDeposit(call, cardKnown);
        }
        if (sub == null || !cardKnown || amount.signum() <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "提现信息有误");
        }
        BigDecimal balance = new BigDecimal(ServerState.s(sub.get("currentBlance")));
        if (amount.compareTo(balance) > 0) {
            return Reply.fail(Reply.BAD_REQUEST, "提现金额已超出余额");
        }
        sub.put("currentBlance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("accountNo", sub.get("subAccountNo"));
        record.put("applyTime", now);
        record.put("auditStatus", "01");
        record.put("cashAmount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.put("cardNo", call.str("transferInAccount"));
        list(call, "presentRecords").add(record);
        Map<String, Object> transfer = new LinkedHashMap<>();
        transfer.put("subAccountNo", sub.get("subAccountNo"));
        transfer.put("changeTime", now);
        transfer.put("subAccountType", sub.get("subAccountType"));
        transfer.put("companyName", sub.get("orgName"));
        transfer.put("changeReason", "05");
        transfer.put("changeAmount", record.get("cashAmount"));
        transfer.put("changeType", "02");
        list(call, "transfers").add(transfer);
        return Reply.ok("提现申请成功!");
    }

    /** A held deposit (drawStatus "01") paid out to a verified card: it is marked withdrawn ("02") with the amount. */
    private Reply withdrawDeposit(Call call, boolean cardKnown) {
        for (Map<String, Object> d : list(call, "deposits")) {
            if (call.str("rechargeNo").equals(d.get("rechargeNo")) && "01".equals(d.get("drawStatus")) && cardKnown) {
                d.put("drawStatus", "02");
                d.put("drawAmount", call.str("cashAmount"));
                d.put("drawCardNo", call.str("transferInAccount"));
                return Reply.ok("提现申请成功!");
            }
        }
        return Reply.fail(Reply.BAD_REQUEST, "提现信息有误");
    }

    // ----------------------------------------------------------------- property-treasure deposits

    /** rechargeNo, subAccountType, drawStatus, payType (each only when sent) -> recordList, newest first. */
    private Reply deposits(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> d : list(call, "deposits")) {
            if (matches(call.str("rechargeNo"), d.get("rechargeNo")) && matches(call.str("subAccountType"), d.get("subAccountType"))
                    && matches(call.str("drawStatus"), d.get("drawStatus")) && matches(call.str("payType"), d.get("payType"))) {
                found.add(d);
            }
        }
        found.sort((a, b) -> ServerState.s(b.get("rechargeTime")).compareTo(ServerState.s(a.get("rechargeTime"))));
        return Reply.ok().put("recordList", found);
    }

    /** relNum (a rechargeNo) -> checkingList: the approvers of the remittance check. */
    private Reply progress(Call call) {
        return Reply.ok().put("checkingList", state.list("depositApprovers"));
    }

    /**
     * rechargeNo -> what a withdrawal today would pay: interest accrued so far at the record's rate (simple, per
     * day on 365), and whether the term has ended (isExpire "1") with its full interest (expireAmount).
     */
    private Reply accrualTrial(Call call) {
        Map<String, Object> d = null;
        for (Map<String, Object> r : list(call, "deposits")) {
            d = call.str("rechargeNo").equals(r.get("rechargeNo")) ? r : d;
        }
        if (d == null) {
            return Reply.fail(Reply.NOT_FOUND, "记录不存在");
        }
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            long start = day.parse(ServerState.s(d.get("rechargeTime")).substring(0, 8)).getTime();
            long end = day.parse(ServerState.s(d.get("expireDate")).substring(0, 8)).getTime();
            long now = Math.min(System.currentTimeMillis(), end);
            BigDecimal amount = new BigDecimal(ServerState.s(d.get("rechargeAmount")));
            BigDecimal rate = new BigDecimal(ServerState.s(d.get("rate")));
            BigDecimal full = amount.multiply(rate).multiply(BigDecimal.valueOf((end - start) / 86_400_000L))
                    .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
            BigDecimal sofar = amount.multiply(rate).multiply(BigDecimal.valueOf(Math.max(0, now - start) / 86_400_000L))
                    .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
            boolean expired = System.currentTimeMillis() >= end;
            return Reply.ok().put("preAccrualAmount", sofar.toPlainString()).put("expireDate", d.get("expireDate"))
                    .put("expireAmount", full.toPlainString()).put("currentAmount", amount.add(sofar).toPlainString())
                    .put("isExpire", expired ? "1" : "0");
        } catch (java.text.ParseException e) {
            return Reply.fail(Reply.BAD_REQUEST, "日期有误");
        }
    }

    /** -> the payee account for bank transfers: companyName, cardNo, bankName, branchName. */
    private Reply payAccount(Call call) {
        return Reply.ok().putAll(ServerState.map(state.root.get("depositPayAccount")));
    }

    /** rechargeNo, fileUrl (the upload key) -> the voucher is kept on the record (fileList) and the transfer awaits its check ("01"). */
    private Reply uploadVoucher(Call call) {
        for (Map<String, Object> d : list(call, "deposits")) {
            if (call.str("rechargeNo").equals(d.get("rechargeNo"))) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("fileName", call.str("fileUrl"));
                file.put("fileDes", "");
                file.put("fileUrl", state.baseUrl + "/qiniu/" + call.str("fileUrl")); // the upload key -> its URL on the image host
                List<Map<String, Object>> files = new ArrayList<>();
                files.add(file);
                d.put("fileList", files);
                d.put("fileUrl", call.str("fileUrl"));
                d.put("rechargeStatus", "04".equals(d.get("rechargeStatus")) ? "01" : d.get("rechargeStatus"));
                return Reply.ok();
            }
        }
        return Reply.fail(Reply.NOT_FOUND, "记录不存在");
    }

    /** subAccountType -> rateList of the plans for it. */
    private Reply rateRules(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : state.list("depositRateRules")) {
            if (matches(call.str("subAccountType"), r.get("subAccountType"))) {
                out.add(r);
            }
        }
        return Reply.ok().put("rateList", out);
    }

    /** cid -> refeList: the referrers of that community. */
    private Reply referees(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : state.list("depositReferees")) {
            if (matches(call.str("cid"), r.get("cid"))) {
                out.add(r);
            }
        }
        return Reply.ok().put("refeList", out);
    }

    /** name, certNo -> status "0" when they are the user's verified real name, "2" to be verified, "1" refused. */
    private Reply certificationStatus(Call call) {
        Map<String, Object> profile = ServerState.map(call.user.get("profile"));
        boolean same = call.str("name").equals(profile.get("name")) && call.str("certNo").equals(profile.get("certNo"));
        return Reply.ok().put("status", !same ? "1" : "1".equals(profile.get("authRealName")) ? "0" : "2");
    }

    /** name, certNo (an 18-character ID number) -> they become the user's verified real name. */
    private Reply certify(Call call) {
        if (call.str("name").isEmpty() || !call.str("certNo").matches("\\d{17}[\\dXx]")) {
            return Reply.fail(Reply.BAD_REQUEST, "姓名或身份证号有误");
        }
        Map<String, Object> profile = ServerState.map(call.user.get("profile"));
        profile.put("name", call.str("name"));
        profile.put("certNo", call.str("certNo"));
        profile.put("authRealName", "1");
        return Reply.ok();
    }

    /**
     * transAmount, payType ("101" Alipay, "102" WeChat, "001" or "" bank transfer), rateNo (the plan, whose
     * sub-account type the deposit takes: the app sends subAccType blank), remark ->
     * orderNo; the deposit is kept as a record awaiting payment (rechargeStatus "01"; a bank transfer "04", awaiting
     * its voucher), its term from the plan.
     */
    private Reply rechargePre(Call call) {
        Map<String, Object> plan = state.find("depositRateRules", "rateNo", call.str("rateNo"));
        BigDecimal amount = new BigDecimal(call.str("transAmount").isEmpty() ? "0" : call.str("transAmount"));
        if (plan == null || amount.compareTo(new BigDecimal(ServerState.s(plan.get("minAmount")))) < 0) {
            return Reply.fail(Reply.BAD_REQUEST, "充值金额有误");
        }
        Date now = new Date();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, Integer.parseInt(ServerState.s(plan.get("rateLine"))));
        String orderNo = "R" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("rechargeNo", orderNo);
        d.put("rechargeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
        d.put("rechargeStatus", call.str("payType").isEmpty() || "001".equals(call.str("payType")) ? "04" : "01");
        d.put("drawStatus", "00");
        d.put("isExpire", "0");
        d.put("rechargeAmount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        d.put("subAccountType", plan.get("subAccountType"));
        d.put("payType", call.str("payType").isEmpty() ? "001" : call.str("payType"));
        // a plan's term is in months (rateLineType ""), a record's in years (storageType "", as the app reads them)
        d.put("storage", String.valueOf(Integer.parseInt(ServerState.s(plan.get("rateLine"))) / 12));
        d.put("storageType", "");
        d.put("rate", plan.get("rate"));
        d.put("expireDate", new SimpleDateFormat("yyyyMMddHHmmss").format(end.getTime()));
        d.put("remark", call.str("remark"));
        d.put("fileList", new ArrayList<>());
        list(call, "deposits").add(d);
        String channel = "101".equals(d.get("payType")) ? "ALIPAY" : "102".equals(d.get("payType")) ? "WECHAT" : "";
        if (!channel.isEmpty() && PayHandlers.channelPaid(channel)) {
            paid(d);
        }
        return Reply.ok().put("orderNo", orderNo).put("result", channel.isEmpty() ? new LinkedHashMap<String, Object>() : PayHandlers.orderForm(state, orderNo, channel, d.get("rechargeAmount"), "物业宝充值"));
    }

    /** transNo (orderNo) -> paystatus "1" once its channel's stand-in answered paid, else "0" (may pay again). */
    private Reply payStatus(Call call) {
        for (Map<String, Object> d : list(call, "deposits")) {
            if (call.str("transNo").equals(d.get("rechargeNo"))) {
                if ("01".equals(d.get("rechargeStatus")) && PayHandlers.channelPaid("102".equals(d.get("payType")) ? "WECHAT" : "ALIPAY")) {
                    paid(d);
                }
                return Reply.ok().put("paystatus", "02".equals(d.get("rechargeStatus")) ? "1" : "0");
            }
        }
        return Reply.fail(Reply.NOT_FOUND, "订单不存在");
    }

    private static void paid(Map<String, Object> d) {
        d.put("rechargeStatus", "02");
        d.put("drawStatus", "01");
    }

    // ----------------------------------------------------------------- helpers

    private static boolean matches(String sent, Object value) {
        return sent.isEmpty() || sent.equals(ServerState.s(value));
    }

    /** startTime..endTime (yyyyMMdd, each only when sent) hold the day. */
    private static boolean inRange(Call call, String yyyyMMdd) {
        return (call.str("startTime").isEmpty() || call.str("startTime").compareTo(yyyyMMdd) <= 0)
                && (call.str("endTime").isEmpty() || call.str("endTime").compareTo(yyyyMMdd) >= 0);
    }

    private static int pageNum(Call call) {
        return call.str("pageNum").isEmpty() ? 1 : Integer.parseInt(call.str("pageNum"));
    }

    private static int pageSize(Call call, int fallback) {
        return call.str("pageSize").isEmpty() ? fallback : Integer.parseInt(call.str("pageSize"));
    }

    private static List<Map<String, Object>> page(Call call, List<Map<String, Object>> all, int fallback) {
        int size = pageSize(call, fallback);
        int from = Math.min((pageNum(call) - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static String lastPage(Call call, List<Map<String, Object>> all, int fallback) {
        return pageNum(call) * pageSize(call, fallback) >= all.size() ? "1" : "0";
    }
}
