// Stand-in for the app's backend (see BccServer): the finance REST service of the home screen's offset card
// (FinanceClient: POST http://api.payment.example/openapi/..., plain JSON, reached through the JVM's http proxy).
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class FinanceHandlers {
    private final ServerState state;

    FinanceHandlers(ServerState state) {
        this.state = state;
    }

    /**
     * path, query (SignInterceptor's common parameters, token among them), body -> {code, msg, data}: code "200" on
     * success, "401" when the token is not a live session, "404" for an unknown path.
     */
    Map<String, Object> answer(String path, Map<String, String> query, Map<String, Object> body) {
        if (!path.endsWith("/communityfinance/getInvestableBillList")) {
            return reply("404", "unknown path " + path, null);
        }
        if (state.userForToken(ServerState.s(query.get("token"))) == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        return reply("200", "success", investableBill(ServerState.s(body.get("projectCode")), ServerState.s(body.get("roomCode"))));
    }

    /** projectCode (community), roomCode (house) -> investableMonths, canOffsetAmount; none for the room -> 0, 0. */
    private Map<String, Object> investableBill(String projectCode, String roomCode) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("investableMonths", 0);
        data.put("canOffsetAmount", 0.0);
        for (Map<String, Object> bill : state.list("investableBills")) {
            if (projectCode.equals(bill.get("projectCode")) && roomCode.equals(bill.get("roomCode"))) {
                data.put("investableMonths", Integer.parseInt(ServerState.s(bill.get("investableMonths"))));
                data.put("canOffsetAmount", Double.parseDouble(ServerState.s(bill.get("canOffsetAmount"))));
            }
        }
        return data;
    }

    private static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        return out;
    }
}
