// Stand-in for the app's backend (see BccServer): one reply, written as the app reads it (every scalar a string).
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reply {
    static final String OK = "IICIPBCC00000";
    static final String BAD_REQUEST = "EICIPBCC00001";
    static final String UNKNOWN_SERVICE = "EICIPBCC00002";
    static final String LOGIN_FAILED = "EICIPBCC00003";
    static final String SMS_CODE_WRONG = "EICIPBCC00004";
    static final String ALREADY_EXISTS = "EICIPBCC00005";
    static final String NOT_FOUND = "EICIPBCC00006";

    private final boolean ok;
    private final String returnCode;
    private final String returnDesc;
    private final Map<String, Object> body = new LinkedHashMap<>();
    private String accessToken;

    private Reply(boolean ok, String returnCode, String returnDesc) {
        this.ok = ok;
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
    }

    static Reply ok() {
        return new Reply(true, OK, "交易成功");
    }

    static Reply ok(String returnDesc) {
        return new Reply(true, OK, returnDesc);
    }

    static Reply fail(String returnCode, String returnDesc) {
        return new Reply(false, returnCode, returnDesc);
    }

    Reply put(String key, Object value) {
        body.put(key, value);
        return this;
    }

    Reply putAll(Map<String, Object> values) {
        body.putAll(values);
        return this;
    }

    /** The session token, sent in the responseHeader (USLogin, USRegister). */
    Reply token(String token) {
        accessToken = token;
        return this;
    }

    Map<String, Object> toJson(String serviceCode) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("returnStatus", ok ? "1" : "0");
        header.put("returnCode", returnCode);
        header.put("returnDesc", returnDesc);
        header.put("serviceCode", serviceCode);
        if (accessToken != null) {
            header.put("accessToken", accessToken);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("responseHeader", header);
        response.put("responseBody", strings(body));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("response", response);
        return root;
    }

    /** A copy in which every scalar is a string (callers cast values to String). */
    static Object strings(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), strings(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(strings(o));
            }
            return out;
        }
        return value == null ? "" : value.toString();
    }
}
