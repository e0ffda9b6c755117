// Stand-in for the app's backend (see BccServer): the door keys of the user's houses (DMSIsSupportEG) and the record of
// each door the app opened (DMSSaveAccessRecord).
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.BccServer.Access;

final class DoorHandlers {
    private final ServerState state;

    private DoorHandlers(ServerState state) {
        this.state = state;
    }

    static void register(BccServer server) {
        DoorHandlers h = new DoorHandlers(server.state);
        server.handle("DMSIsSupportEG", Access.USER, h::doorKeys);
        server.handle("DMSSaveAccessRecord", Access.USER, h::saveAccessRecord);
    }

    /**
     * houseList (the houses the app sends) -> accessList: the keys (Bluetooth lock or QR code) of the doors serving those
     * of the user's houses, a door with no building (or unit) serving its whole community (or building); each key carries
     * the house it opens for.
     */
    private Reply doorKeys(Call call) {
        List<String> sent = new ArrayList<>();
        for (Map<String, Object> house : call.maps("houseList")) {
            sent.add(ServerState.s(house.get("hid")));
        }
        List<Map<String, Object>> access = new ArrayList<>();
        for (Map<String, Object> house : state.addresses(call.user)) {
            if (!sent.contains(ServerState.s(house.get("hid")))) {
                continue;
            }
            for (Map<String, Object> door : state.list("doorKeys")) {
                String ban = ServerState.s(door.get("belongBuildingNum"));
                String unit = ServerState.s(door.get("belongBuildingUnit"));
                if (door.get("cid").equals(house.get("cid")) && (ban.isEmpty() || ban.equals(house.get("banNo")))
                        && (unit.isEmpty() || unit.equals(house.get("unitNo")))) {
                    Map<String, Object> key = new LinkedHashMap<>(door);
                    key.put("hid", house.get("hid"));
                    key.put("houseNum", house.get("houseInfo"));
                    access.add(key);
                }
            }
        }
        return Reply.ok().put("accessList", access);
    }

    /**
     * deviceNo, accessAddress, cName, openTime, custName, cid -> the opening kept in the user's accessRecords, when the
     * device is a door of that community.
     */
    private Reply saveAccessRecord(Call call) {
        Map<String, Object> door = state.find("doorKeys", "deviceNo", call.str("deviceNo"));
        if (door == null || !call.str("cid").equals(door.get("cid"))) {
            return Reply.fail(Reply.NOT_FOUND, "门禁设备不存在");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        for (String key : new String[] {"deviceNo", "accessAddress", "cName", "openTime", "custName", "cid"}) {
            record.put(key, call.str(key));
        }
        List<Object> records = call.user.get("accessRecords") instanceof List
                ? (List<Object>) call.user.get("accessRecords") : new ArrayList<>();
        records.add(record);
        call.user.put("accessRecords", records);
        return Reply.ok();
    }
}
