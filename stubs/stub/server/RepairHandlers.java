// Stand-in for the app's backend (see BccServer): repairs and consultations (submit, order lists, cancel, rate, confirm
// finished, replies) and the Qiniu upload token the photos go up with.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.server.BccServer.Access;

final class RepairHandlers {
    private final ServerState state;

    private RepairHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        RepairHandlers h = new RepairHandlers(server.state);
        server.handle("CSGetQiNiuUpToken", Access.USER, h::upToken);
        server.handle("DMSRepairSubmit", Access.USER, h::submit);
        server.handle("DMSRepairQueryRecordList", Access.USER, h::records);
        server.handle("DMSRepairOrderCancel", Access.USER, h::cancel);
        server.handle("DMSRepairComment", Access.USER, h::comment);
        server.handle("DMSRepairFixFinished", Access.USER, h::finished);
        server.handle("DMSRepairQueryCommentDetail", Access.USER, h::commentDetail);
        server.handle("DMSQueryRepairReplyRecord", Access.USER, h::replies);
        server.handle("DMSReplyRepairOrder", Access.USER, h::reply);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** -> upToken, good for the Qiniu stand-in. */
    private Reply upToken(Call call) {
        return Reply.ok().put("upToken", "up-" + UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * tokenId (one of BCCGetTokenId's), owner, address, plot, house, type, subtype (not for R003), remark, photo keys
     * (comma-separated, kept as keys), isOpen -> a new order in status "01" (waiting).
     */
    private Reply submit(Call call) {
        if (call.str("repairRemark").trim().isEmpty() || call.str("repairType").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "请填写报修描述和类型");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("repairNo", "R" + now() + state.list("repairs").size());
        for (String key : new String[] {"ownerName", "ownerMobile", "repairRemark", "ownerAddress", "plotId", "houseId",
                "repairType", "repairSubType", "isOpen"}) {
            order.put(key, call.str(key));
        }
        order.put("custMobile", call.user.get("mobile"));
        order.put("submitDate", now());
        order.put("repairStatus", "01");
        order.put("isEvaluate", "0");
        order.put("descriptionImages", new ArrayList<>(call.csv("descriptionImages")));
        order.put("voucherUrls", new ArrayList<String>());
        List<Map<String, Object>> repairs = state.list("repairs");
        repairs.add(0, order);
        state.root.put("repairs", repairs);
        return Reply.ok("报修提交成功");
    }

    /**
     * isOpen "0": the user's own orders; "1": the public orders of the communities in plotId that others made.
     * repairStatus "00" or empty = any, repairType, pageNum, pageSize -> repairList (photo keys as URLs), isLastPage.
     */
    private Reply records(Call call) {
        boolean others = "1".equals(call.str("isOpen"));
        String status = call.str("repairStatus");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : state.list("repairs")) {
            boolean mine = ServerState.s(order.get("custMobile")).equals(call.user.get("mobile"));
            boolean shown = others ? !mine && "1".equals(order.get("isOpen")) && call.csv("plotId").contains(ServerState.s(order.get("plotId"))) : mine;
            if (shown && (status.isEmpty() || "00".equals(status) || status.equals(order.get("repairStatus")))
                    && (call.str("repairType").isEmpty() || call.str("repairType").equals(order.get("repairType")))) {
                Map<String, Object> copy = new LinkedHashMap<>(order);
                copy.put("descriptionImages", urls(order.get("descriptionImages")));
                copy.put("voucherUrls", urls(order.get("voucherUrls")));
                found.add(copy);
            }
        }
        int pageNum = call.str("pageNum").isEmpty() ? 1 : Integer.parseInt(call.str("pageNum"));
        int pageSize = call.str("pageSize").isEmpty() ? 10 : Integer.parseInt(call.str("pageSize"));
        int from = Math.min((Math.max(pageNum, 1) - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        return Reply.ok().put("repairList", found.subList(from, to)).put("isLastPage", to >= found.size() ? "1" : "0");
    }

    /** The photos' upload keys (as the Qiniu stand-in answered them) -> their URLs on the image host. */
    private List<String> urls(Object keys) {
        List<String> out = new ArrayList<>();
        if (keys instanceof List) {
            for (Object key : (List<?>) keys) {
                out.add(state.baseUrl + "/qiniu/" + key);
            }
        }
        return out;
    }

    /** The user's own order by repairNo, or null. */
    private Map<String, Object> own(Call call) {
        Map<String, Object> order = state.find("repairs", "repairNo", call.str("repairNo"));
        return order != null && ServerState.s(order.get("custMobile")).equals(call.user.get("mobile")) ? order : null;
    }

    /** repairNo, cancelReason, remark -> a waiting ("01") order is cancelled ("05"). */
    private Reply cancel(Call call) {
        Map<String, Object> order = own(call);
        if (order == null) {
            return Reply.fail(Reply.NOT_FOUND, "订单不存在");
        }
        if (!"01".equals(order.get("repairStatus")) || call.str("cancelReason").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "该订单不能取消");
        }
        order.put("repairStatus", "05");
        order.put("cancelReason", call.str("cancelReason"));
        order.put("cancelRemark", call.str("remark"));
        return Reply.ok("订单已取消");
    }

    /** repairNo, repairAmount -> an order being repaired ("02"/"03") is finished ("04"), not yet rated. */
    private Reply finished(Call call) {
        Map<String, Object> order = own(call);
        if (order == null) {
            return Reply.fail(Reply.NOT_FOUND, "订单不存在");
        }
        if (!"02".equals(order.get("repairStatus")) && !"03".equals(order.get("repairStatus"))) {
            return Reply.fail(Reply.BAD_REQUEST, "该订单不能确认完成");
        }
        order.put("repairStatus", "04");
        order.put("repairAmount", call.str("repairAmount"));
        return Reply.ok("已确认完成");
    }

    /** repairNo, the ratings and remark -> kept on a finished ("04") order, which is then rated. */
    private Reply comment(Call call) {
        Map<String, Object> order = own(call);
        if (order == null || !"04".equals(order.get("repairStatus")) || !"0".equals(order.get("isEvaluate"))) {
            return Reply.fail(Reply.BAD_REQUEST, "该订单不能评价");
        }
        Map<String, Object> rating = new LinkedHashMap<>();
        for (String key : new String[] {"attitude", "serviceSpeed", "quality", "isArrivalOnTime", "commentDegree", "commentRemark"}) {
            rating.put(key, call.str(key));
        }
        order.put("comment", rating);
        order.put("isEvaluate", "1");
        return Reply.ok("评价成功");
    }

    /** repairNo -> the rating given (empty values when none). */
    private Reply commentDetail(Call call) {
        Map<String, Object> order = state.find("repairs", "repairNo", call.str("repairNo"));
        Map<String, Object> rating = order == null ? new LinkedHashMap<>() : ServerState.map(order.get("comment"));
        Reply reply = Reply.ok();
        for (String key : new String[] {"attitude", "serviceSpeed", "quality", "isArrivalOnTime", "commentDegree", "commentRemark"}) {
            reply.put(key, ServerState.s(rating.get(key)));
        }
        return reply;
    }

    /** repairNo, pageNum, pageSize -> replyList (oldest first), isLastPage. */
    private Reply replies(Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : state.list("repairReplies")) {
            if (call.str("repairNo").equals(r.get("repairNo"))) {
                found.add(r);
            }
        }
        int pageNum = call.str("pageNum").isEmpty() ? 1 : Integer.parseInt(call.str("pageNum"));
        int pageSize = call.str("pageSize").isEmpty() ? 20 : Integer.parseInt(call.str("pageSize"));
        int from = Math.min((Math.max(pageNum, 1) - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        return Reply.ok().put("replyList", found.subList(from, to)).put("isLastPage", to >= found.size() ? "1" : "0");
    }

    /** repairNo, replyInfo, replyName -> a reply kept on the order. */
    private Reply reply(Call call) {
        if (state.find("repairs", "repairNo", call.str("repairNo")) == null || call.str("replyInfo").trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "回复内容不能为空");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("repairNo", call.str("repairNo"));
        r.put("replyName", call.str("replyName"));
        r.put("replyInfo", call.str("replyInfo"));
        r.put("replyTime", now());
        List<Map<String, Object>> all = state.list("repairReplies");
        all.add(r);
        state.root.put("repairReplies", all);
        return Reply.ok("回复成功");
    }
}
