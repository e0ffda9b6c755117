// Stand-in for the app's backend (see BccServer): what the home screen loads (menus, promotions, IM, messages, accounts,
// transaction switches).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.RongIMClient;

import net.jalmenix.lib.asynchttp.json.JsonUtil;

import stub.server.BccServer.Access;

final class HomeHandlers {
    private static final int DEFAULT_PAGE_SIZE = 10;
    private final ServerState state;

    private HomeHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        HomeHandlers h = new HomeHandlers(server.state);
        server.handle("MSQueryHomePageApps", Access.GUEST, h::homePageApps);
        server.handle("MSPreGetPromotionList", Access.GUEST, h::promotions);
        server.handle("STSQueryImNo", Access.USER, h::imNo);
        server.handle("DMSInfoGetMessage", Access.GUEST, h::messages);
        server.handle("CSGetAccountDetail", Access.GUEST, h::accountDetail);
        server.handle("BCCGetTransactionControl", Access.USER, h::transactionControl);
    }

    /** cid (one or more, comma-separated) -> appList of the apps open to those communities (or to all). */
    private Reply homePageApps(Call call) {
        List<Map<String, Object>> apps = new ArrayList<>();
        for (Map<String, Object> app : state.list("homePageApps")) {
            if (openTo(app, call.csv("cid"))) {
                Map<String, Object> out = withoutCids(app);
                out.put("icon", state.url(app.get("icon")));
                out.put("templetUrl", state.url(app.get("templetUrl")));
                apps.add(out);
            }
        }
        return Reply.ok().put("appList", apps);
    }

    /**
     * promotionId, promotionType, isTop (each only when sent), cid plus the cids of houseList -> promotionList of the
     * promotions running today that are open to those communities (or to all).
     */
    private Reply promotions(Call call) {
        List<String> cids = call.csv("cid");
        for (Map<String, Object> house : call.maps("houseList")) {
            cids.add(ServerState.s(house.get("cid")));
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : state.list("promotions")) {
            if (matches(call, "promotionId", p) && matches(call, "promotionType", p) && matches(call, "isTop", p)
                    && openTo(p, cids) && running(p, today)) {
                Map<String, Object> out = withoutCids(p);
                out.put("imageUrl", state.url(p.get("imageUrl")));
                out.put("templetUrl", state.url(p.get("templetUrl")));
                list.add(out);
            }
        }
        return Reply.ok().put("promotionList", list);
    }

    /**
     * action "1" -> the user's IM number and token; "0" (token refused) -> a fresh token, kept. The advisers' messages
     * to the user (imMessages) go to the IM cloud for that token (which names the user there), once each by uid.
     */
    private Reply imNo(Call call) {
        Map<String, Object> im = ServerState.map(call.user.get("im"));
        if (im.isEmpty()) {
            im.put("imNo", "IM" + call.user.get("mobile"));
            call.user.put("im", im);
        }
        if ("0".equals(call.str("action")) || ServerState.s(im.get("rToken")).isEmpty()) {
            im.put("rToken", "rt-" + UUID.randomUUID().toString().replace("-", ""));
        }
        for (Map<String, Object> m : state.list("imMessages")) {
            if (call.user.get("mobile").equals(m.get("to"))) {
                Map<String, Object> content = new LinkedHashMap<>(ServerState.map(m.get("content")));
                content.put("designId", state.url(content.get("designId")));
                RongIMClient.Cloud.send(ServerState.s(m.get("uid")), ServerState.s(m.get("from")), ServerState.s(im.get("rToken")),
                        ServerState.s(m.get("objectName")), JsonUtil.toJson(content));
            }
        }
        return Reply.ok().put("imNo", im.get("imNo")).put("rToken", im.get("rToken"));
    }

    /**
     * plotId (communities, comma-separated), msg_type, pageNum, pageSize -> msgList (system messages and the notices
     * of those communities, newest first), pageNum, isLastPage "1"|"0".
     */
    private Reply messages(Call call) {
        List<String> plots = call.csv("plotId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : state.list("messages")) {
            boolean reachable = "0".equals(m.get("msg_type")) || plots.contains(ServerState.s(m.get("plotId")));
            if (reachable && matches(call, "msg_type", m)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> ServerState.s(b.get("publish_time")).compareTo(ServerState.s(a.get("publish_time"))));
        int pageNum = call.str("pageNum").isEmpty() ? 1 : Integer.parseInt(call.str("pageNum"));
        int pageSize = call.str("pageSize").isEmpty() ? DEFAULT_PAGE_SIZE : Integer.parseInt(call.str("pageSize"));
        int from = Math.min((pageNum - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        return Reply.ok()
                .put("msgList", found.subList(from, to))
                .put("pageNum", String.valueOf(pageNum))
                .put("isLastPage", to >= found.size() ? "1" : "0");
    }

    /**
     * accountType, subAccountType, houseId, pcid (each only when sent) -> accountList of the session user's accounts,
     * each with the subAccountList entries that match; accounts left with none are dropped when a sub-account filter
     * was sent. A guest (the app asks again right after logging out) has none.
     */
    private Reply accountDetail(Call call) {
        boolean subFilter = !(call.str("subAccountType") + call.str("houseId") + call.str("pcid")).isEmpty();
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Map<String, Object> account : call.user == null ? new ArrayList<Map<String, Object>>() : ServerState.maps(call.user.get("accounts"))) {
            if (!matches(call, "accountType", account)) {
                continue;
            }
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Map<String, Object> sub : ServerState.maps(account.get("subAccountList"))) {
                if (matches(call, "subAccountType", sub) && matches(call, "houseId", sub)
                        && (call.str("pcid").isEmpty() || call.str("pcid").equals(sub.get("orgNo")))) {
                    subs.add(sub);
                }
            }
            if (!subs.isEmpty() || !subFilter) {
                Map<String, Object> out = new LinkedHashMap<>(account);
                out.put("subAccountList", subs);
                accounts.add(out);
            }
        }
        return Reply.ok().put("accountList", accounts);
    }

    /**
     * checkTransList [{transCode, pcid, cid}] -> transResultList {transCode+pcid+cid: "1"|"0"} (the keys of
     * TransCodesInfo); a switch without cid holds for every community of its company.
     */
    private Reply transactionControl(Call call) {
        Map<String, Object> results = new LinkedHashMap<>();
        for (Map<String, Object> check : call.maps("checkTransList")) {
            String transCode = ServerState.s(check.get("transCode"));
            String pcid = ServerState.s(check.get("pcid"));
            String cid = ServerState.s(check.get("cid"));
            String status = "0";
            for (Map<String, Object> rule : state.list("transactionControls")) {
                String ruleCid = ServerState.s(rule.get("cid"));
                if (transCode.equals(rule.get("transCode")) && pcid.equals(rule.get("pcid"))
                        && (ruleCid.isEmpty() || ruleCid.equals(cid))) {
                    status = ServerState.s(rule.get("status"));
                }
            }
            results.put(transCode + pcid + cid, status);
        }
        return Reply.ok().put("transResultList", results);
    }

    // ----------------------------------------------------------------- filters

    /** True when the request leaves the key out or sends the item's value. */
    private static boolean matches(Call call, String key, Map<String, Object> item) {
        return call.str(key).isEmpty() || call.str(key).equals(ServerState.s(item.get(key)));
    }

    /** True when the item names no communities, or one of the given ones. */
    private static boolean openTo(Map<String, Object> item, List<String> cids) {
        List<?> own = item.get("cids") instanceof List ? (List<?>) item.get("cids") : Collections.emptyList();
        if (own.isEmpty()) {
            return true;
        }
        for (Object cid : own) {
            if (cids.contains(ServerState.s(cid))) {
                return true;
            }
        }
        return false;
    }

    /** True when today (yyyyMMdd) is within startDate..endDate, or no dates are set. */
    private static boolean running(Map<String, Object> item, String today) {
        String start = ServerState.s(item.get("startDate"));
        String end = ServerState.s(item.get("endDate"));
        return (start.isEmpty() || start.compareTo(today) <= 0) && (end.isEmpty() || end.compareTo(today) >= 0);
    }

    private static Map<String, Object> withoutCids(Map<String, Object> item) {
        Map<String, Object> out = new LinkedHashMap<>(item);
        out.remove("cids");
        return out;
    }
}
