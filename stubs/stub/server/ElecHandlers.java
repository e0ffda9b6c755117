// Stand-in for the app's backend (see BccServer): electric-bike charging (charging sites, piles and ports, start a
// charge, charging orders), the charging account's top-up with free gifts, and removal of abandoned photo uploads.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.BccServer.Access;

public final class ElecHandlers {
    private final ServerState state;
    private int serial;

    private ElecHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        ElecHandlers h = new ElecHandlers(server.state);
        server.handle("TBSQueryDeviceList", Access.USER, h::devices);
        server.handle("TBSPlatStartCharging", Access.USER, h::startCharging);
        server.handle("TBSPlatQueryChargingList", Access.USER, h::orders);
        server.handle("CSDeleteQiNiuFile", Access.USER, h::deleteFiles);
        server.handle("MSQueryRechargeRule", Access.USER, h::rechargeRules);
        server.handle("MSQueryGoodsDetail", Access.USER, h::goodsDetail);
        server.handle("TBSAccountRecharge", Access.USER, h::recharge);
        server.handle("TBSQueryPaystatus", Access.USER, h::payStatus);
        server.handle("MSGetRechargeFreeGoods", Access.USER, h::freeGoods);
    }

    /** For tests: a top-level list of the server's live data (e.g. chargingOrders, deletedUploads). */
    public static List<Map<String, Object>> data(BccServer server, String key) {
        synchronized (server.state) {
            return new ArrayList<>(server.state.list(key));
        }
    }

    /**
     * cid only -> deviceList of the charging sites {address, addressId, num = piles}; cid + addressId -> the piles
     * there {deviceCode, deviceId, num = free ports}; + deviceId -> that pile with partList [{partCode, status}].
     */
    private Reply devices(Call call) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (call.str("addressId").isEmpty()) {
            for (Map<String, Object> site : state.list("chargerSites")) {
                if (call.str("cid").equals(site.get("cid"))) {
                    Map<String, Object> s = new LinkedHashMap<>(site);
                    s.put("num", String.valueOf(piles(site.get("addressId")).size()));
                    out.add(s);
                }
            }
        } else {
            for (Map<String, Object> pile : piles(call.str("addressId"))) {
                if (call.str("deviceId").isEmpty() || call.str("deviceId").equals(pile.get("deviceId"))) {
                    Map<String, Object> p = new LinkedHashMap<>(pile);
                    List<Map<String, Object>> ports = ServerState.maps(pile.get("partList"));
                    p.put("num", String.valueOf(ports.stream().filter(x -> "01".equals(x.get("status"))).count()));
                    if (call.str("deviceId").isEmpty()) {
                        p.remove("partList");
                    }
                    out.add(p);
                }
            }
        }
        return Reply.ok().put("deviceList", out);
    }

    private List<Map<String, Object>> piles(Object addressId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pile : state.list("chargerPiles")) {
            if (ServerState.s(addressId).equals(pile.get("addressId"))) {
                out.add(pile);
            }
        }
        return out;
    }

    /**
     * deviceCode, partCode, maxAmount, maxHours, flag -> a user who never charged and sends flag "1": firstFlag "0"
     * with the remark; a charging balance under the limit: firstFlag "1" with limitAmount; else the port is taken,
     * a running order kept, status "1" and orderNo. An unknown pile/port or a busy port is refused.
     */
    private Reply startCharging(Call call) {
        Map<String, Object> pile = state.find("chargerPiles", "deviceCode", call.str("deviceCode"));
        Map<String, Object> port = null;
        for (Map<String, Object> p : ServerState.maps(pile == null ? null : pile.get("partList"))) {
            port = call.str("partCode").equals(p.get("partCode")) ? p : port;
        }
        if (port == null) {
            return Reply.fail(Reply.NOT_FOUND, "充电桩编号或插孔号有误");
        }
        if (!"01".equals(port.get("status"))) {
            return Reply.fail(Reply.ALREADY_EXISTS, "该插孔正在使用中");
        }
        Map<String, Object> settings = ServerState.map(state.root.get("elecSettings"));
        if ("1".equals(call.str("flag")) && !"1".equals(call.user.get("elecCharged"))) {
            return Reply.ok().put("firstFlag", "0").put("remark", settings.get("firstChargeRemark"));
        }
        Map<String, Object> account = elecAccount(call.user);
        BigDecimal limit = money(settings.get("limitAmount"));
        if (account == null || money(account.get("currentBlance")).compareTo(limit) < 0) {
            return Reply.ok().put("firstFlag", "1").put("limitAmount", text(limit));
        }
        Map<String, Object> site = state.find("chargerSites", "addressId", ServerState.s(pile.get("addressId")));
        Map<String, Object> plot = state.find("communities", "cid", ServerState.s(site.get("cid")));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", "EC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++serial));
        order.put("mobile", call.user.get("mobile"));
        order.put("cName", plot.get("communityName"));
        order.put("address", site.get("address"));
        order.put("deviceCode", pile.get("deviceCode"));
        order.put("portCode", port.get("partCode"));
        order.put("startTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        order.put("type", !call.str("maxAmount").isEmpty() ? "2" : !call.str("maxHours").isEmpty() ? "3" : "1");
        order.put("status", "1");
        order.put("maxAmount", call.str("maxAmount"));
        order.put("maxHours", call.str("maxHours"));
        for (String key : new String[] {"minute", "power", "amount", "eleAmount"}) {
            order.put(key, "0");
        }
        state.list("chargingOrders").add(0, order);
        port.put("status", "02");
        call.user.put("elecCharged", "1");
        return Reply.ok().put("status", "1").put("orderNo", order.get("orderNo"));
    }

    /** orderNo, status, pageNum, pageSize -> orderList of the user's orders (newest first), isLastPage "1"|"0". */
    private Reply orders(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : state.list("chargingOrders")) {
            progress(o, call.user);
            if (call.user.get("mobile").equals(o.get("mobile")) && (call.str("orderNo").isEmpty() || call.str("orderNo").equals(o.get("orderNo")))
                    && (call.str("status").isEmpty() || call.str("status").equals(o.get("status")))) {
                found.add(o);
            }
        }
        int page = call.str("pageNum").isEmpty() ? 1 : Integer.parseInt(call.str("pageNum"));
        int size = call.str("pageSize").isEmpty() ? 10 : Integer.parseInt(call.str("pageSize"));
        int from = Math.min((page - 1) * size, found.size());
        int to = Math.min(from + size, found.size());
        return Reply.ok().put("orderList", found.subList(from, to)).put("isLastPage", to >= found.size() ? "1" : "0");
    }

    /**
     * A running order's charge so far (minute, power, amount, eleAmount) from its start time and the hourly rates of
     * elecSettings; once it reaches its hours (by time), its amount (by amount) or a full battery (automatic) it ends:
     * status "2", the port free again and the amount taken from the charging account.
     */
    private void progress(Map<String, Object> order, Map<String, Object> user) {
        if (!"1".equals(order.get("status"))) {
            return;
        }
        Map<String, Object> settings = ServerState.map(state.root.get("elecSettings"));
        BigDecimal perHour = money(settings.get("powerPerHour")).multiply(money(settings.get("elePrice"))).add(money(settings.get("servicePerHour")));
        long limit = "3".equals(order.get("type")) ? Long.parseLong(ServerState.s(order.get("maxHours"))) * 60
                : "2".equals(order.get("type")) ? money(order.get("maxAmount")).multiply(BigDecimal.valueOf(60)).divide(perHour, 0, RoundingMode.UP).longValue()
                : Long.parseLong(ServerState.s(settings.get("fullHours"))) * 60;
        long minutes;
        try {
            minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(ServerState.s(order.get("startTime"))).getTime()) / 60000;
        } catch (java.text.ParseException e) {
            return;
        }
        BigDecimal hours = BigDecimal.valueOf(Math.min(minutes, limit)).divide(BigDecimal.valueOf(60), 6, RoundingMode.HALF_UP);
        BigDecimal power = money(settings.get("powerPerHour")).multiply(hours);
        BigDecimal eleAmount = power.multiply(money(settings.get("elePrice")));
        BigDecimal amount = eleAmount.add(money(settings.get("servicePerHour")).multiply(hours)).setScale(2, RoundingMode.HALF_UP);
        order.put("minute", String.valueOf(Math.min(minutes, limit)));
        order.put("power", text(power));
        order.put("eleAmount", text(eleAmount));
        order.put("amount", "2".equals(order.get("type")) ? amount.min(money(order.get("maxAmount"))).toPlainString() : text(amount));
        if (minutes >= limit) {
            order.put("status", "2");
            Map<String, Object> pile = state.find("chargerPiles", "deviceCode", ServerState.s(order.get("deviceCode")));
            for (Map<String, Object> port : ServerState.maps(pile == null ? null : pile.get("partList"))) {
                if (ServerState.s(order.get("portCode")).equals(port.get("partCode"))) {
                    port.put("status", "01");
                }
            }
            Map<String, Object> account = elecAccount(user);
            if (account != null) {
                account.put("currentBlance", text(money(account.get("currentBlance")).subtract(money(order.get("amount")))));
            }
        }
    }

    /** fileList (upload keys) -> kept as deleted. */
    private Reply deleteFiles(Call call) {
        List<Map<String, Object>> deleted = state.list("deletedUploads");
        if (call.body.get("fileList") instanceof List) {
            for (Object key : (List<?>) call.body.get("fileList")) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("key", ServerState.s(key));
                d.put("mobile", call.user.get("mobile"));
                deleted.add(d);
            }
        }
        state.root.put("deletedUploads", deleted);
        return Reply.ok();
    }

    /** accountType, subAccountType -> rechargeList {amount, maxNum, msg, goodsList[]} of the charging account. */
    private Reply rechargeRules(Call call) {
        return Reply.ok().put("rechargeList", state.list("rechargeRules"));
    }

    /** goodsId -> the gift's goodsName, goodsUrl_S, strikePrice and goodsAttr. */
    private Reply goodsDetail(Call call) {
        Map<String, Object> goods = goods(call.str("goodsId"));
        return goods == null ? Reply.fail(Reply.NOT_FOUND, "赠品不存在") : Reply.ok().putAll(goods);
    }

    private Map<String, Object> goods(String goodsId) {
        for (Map<String, Object> rule : state.list("rechargeRules")) {
            for (Map<String, Object> g : ServerState.maps(rule.get("goodsList"))) {
                if (goodsId.equals(g.get("goodsId"))) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * tokenId, amount, paymentType (WECHAT|ALIPAY) -> result {out_trade_no + the channel's order fields}; a payment
     * the channel answers paid adds the amount to the charging account.
     */
    private Reply recharge(Call call) {
        BigDecimal amount = money(call.str("amount"));
        if (amount.signum() <= 0) {
            return Reply.fail(Reply.BAD_REQUEST, "充值金额有误");
        }
        Map<String, Object> account = elecAccount(call.user);
        if (account == null) { // the first top-up opens the charging account
            account = new LinkedHashMap<>();
            account.put("subAccountType", "10");
            account.put("subAccountNo", "S10" + call.user.get("mobile"));
            account.put("accountName", "电动车充电账户");
            account.put("currentBlance", "0.00");
            List<Map<String, Object>> subs = new ArrayList<>();
            subs.add(account);
            Map<String, Object> main = new LinkedHashMap<>();
            main.put("accountType", "0");
            main.put("accountStatus", "1");
            main.put("currentAmount", "0.00");
            main.put("subAccountList", subs);
            List<Map<String, Object>> accounts = ServerState.maps(call.user.get("accounts"));
            accounts.add(main);
            call.user.put("accounts", accounts);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("out_trade_no", "TR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++serial));
        order.put("mobile", call.user.get("mobile"));
        order.put("amount", text(amount));
        boolean paid = PayHandlers.channelPaid(call.str("paymentType"));
        order.put("paystatus", paid ? "1" : "0");
        state.list("elecRecharges").add(order);
        state.root.put("elecRecharges", state.list("elecRecharges"));
        if (paid) {
            account.put("currentBlance", text(money(account.get("currentBlance")).add(amount)));
        }
        Map<String, Object> result = PayHandlers.orderForm(state, ServerState.s(order.get("out_trade_no")), call.str("paymentType"),
                text(amount), "充电账户充值");
        result.put("total_fee", text(amount));
        return Reply.ok().put("result", result);
    }

    /** transNo (out_trade_no) -> paystatus "1" paid, "0" not paid. */
    private Reply payStatus(Call call) {
        Map<String, Object> order = state.find("elecRecharges", "out_trade_no", call.str("transNo"));
        return order == null ? Reply.fail(Reply.NOT_FOUND, "订单不存在") : Reply.ok().put("paystatus", order.get("paystatus"));
    }

    /**
     * goodsList [{goodsId, ...}], transNo (a paid top-up), address, communityName, cid -> status "1", goodsList of
     * the gifts handed out (kept with the top-up), msg.
     */
    private Reply freeGoods(Call call) {
        Map<String, Object> order = state.find("elecRecharges", "out_trade_no", call.str("transNo"));
        if (order == null || !"1".equals(order.get("paystatus"))) {
            return Reply.ok().put("status", "0").put("msg", "充值未完成，赠品领取失败");
        }
        List<Map<String, Object>> given = new ArrayList<>();
        for (Map<String, Object> want : call.maps("goodsList")) {
            Map<String, Object> g = goods(ServerState.s(want.get("goodsId")));
            if (g != null) {
                Map<String, Object> out = new LinkedHashMap<>(g);
                out.remove("goodsAttr");
                String attrValue = "";
                for (Map<String, Object> attr : ServerState.maps(g.get("goodsAttr"))) {
                    if (ServerState.s(want.get("attrId")).equals(attr.get("attrId"))) {
                        attrValue = ServerState.s(ServerState.maps(attr.get("attr")).isEmpty() ? "" : ServerState.maps(attr.get("attr")).get(0).get("value"));
                    }
                }
                out.put("attrValue", attrValue);
                out.put("personalGiveNum", "1");
                given.add(out);
            }
        }
        order.put("goodsList", given);
        order.put("deliverTo", call.str("communityName") + call.str("address"));
        return Reply.ok().put("status", "1").put("goodsList", given).put("msg", "赠品请到" + call.str("communityName") + "小区服务中心领取");
    }

    private static Map<String, Object> elecAccount(Map<String, Object> user) {
        for (Map<String, Object> account : ServerState.maps(user.get("accounts"))) {
            for (Map<String, Object> sub : ServerState.maps(account.get("subAccountList"))) {
                if ("10".equals(sub.get("subAccountType"))) {
                    return sub;
                }
            }
        }
        return null;
    }

    private static BigDecimal money(Object value) {
        String s = ServerState.s(value).trim();
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
