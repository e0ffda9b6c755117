// Stand-in for the app's backend (see BccServer): the codes the splash screen sends (update check, device report).
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.BccServer.Access;

final class StartHandlers {
    private final ServerState state;

    private StartHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        StartHandlers h = new StartHandlers(server.state);
        server.handle("BCCCheckUpdate", Access.OPEN, h::checkUpdate);
        server.handle("USDeviceInfoUpdate", Access.OPEN, h::deviceInfoUpdate);
    }

    /**
     * sign -> isSign "1" (left out when no sign is sent); when an update is offered and its version is above the
     * caller's softTerminalVersion: newVersion, updateInstruction, downUrl, forceUpdate "1"|"0".
     */
    private Reply checkUpdate(Call call) {
        Reply reply = Reply.ok();
        if (!call.str("sign").isEmpty()) {
            reply.put("isSign", "1");
        }
        Map<String, Object> update = ServerState.map(state.root.get("update"));
        String newVersion = ServerState.s(update.get("newVersion"));
        if (state.updateMode != BccServer.UpdateMode.NONE && compareVersions(newVersion, call.headerStr("softTerminalVersion")) > 0) {
            reply.put("newVersion", newVersion)
                    .put("updateInstruction", update.get("updateInstruction"))
                    .put("downUrl", state.url(update.get("downUrl")))
                    .put("forceUpdate", state.updateMode == BccServer.UpdateMode.FORCED ? "1" : "0");
        }
        return reply;
    }

    /** Keeps the latest report per deviceId: header device fields, body deviceFac/deviceType/Operator/ip, the user if any. */
    private Reply deviceInfoUpdate(Call call) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("deviceId", call.headerStr("deviceId"));
        report.put("deviceOs", call.headerStr("deviceOs"));
        report.put("deviceOsVersion", call.headerStr("deviceOsVersion"));
        report.put("softTerminalVersion", call.headerStr("softTerminalVersion"));
        report.put("deviceFac", call.str("deviceFac"));
        report.put("deviceType", call.str("deviceType"));
        report.put("Operator", call.str("Operator"));
        report.put("ip", call.str("ip"));
        report.put("mobile", call.user == null ? "" : call.user.get("mobile"));
        state.devices.removeIf(d -> d.get("deviceId").equals(report.get("deviceId")));
        state.devices.add(report);
        return Reply.ok();
    }

    /** "2.0.0" vs "1.0" -> positive; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
