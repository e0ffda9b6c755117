// Stand-in for the app's backend (see BccServer): one decoded request as a handler sees it.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
    final String code;
    final Map<String, Object> header;
    final Map<String, Object> body;
    /** the requestHeader's accessToken, "" when none */
    final String token;
    /** the user of a live session, or null */
    Map<String, Object> user;

    Call(String code, Map<String, Object> header, Map<String, Object> body) {
        this.code = code;
        this.header = header;
        this.body = body;
        this.token = ServerState.s(header.get("accessToken"));
    }

    /** A body value as text, "" when absent. */
    String str(String key) {
        return ServerState.s(body.get(key));
    }

    String headerStr(String key) {
        return ServerState.s(header.get(key));
    }

    /** A body list of objects (e.g. houseList, checkTransList), empty when absent. */
    List<Map<String, Object>> maps(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (body.get(key) instanceof List) {
            for (Object o : (List<?>) body.get(key)) {
                out.add(ServerState.map(o));
            }
        }
        return out;
    }

    /** A comma-separated body value as a list ("C1,C2" -> [C1, C2]), empty when absent. */
    List<String> csv(String key) {
        List<String> out = new ArrayList<>();
        for (String part : str(key).split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
