/*
 * Keeps the signed-in user's door access list as one JSON string in shared preferences and answers
 * questions about it. saveDoorList writes the "accessList" array from a server response.
 * loadDoorList parses that string back into OpenDoorBean objects, and the query methods either
 * call it or repeat its parsing, so every call reads the last save afresh with no in-memory copy.
 * The preferences key "USER_INFO_DOOR_DATE_KEY" is the only shared state.
 */
package net.jalmenix.payment.main.door;

import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.main.door.bean.OpenDoorBean;

public class DoorInfoCache {
    private static DoorInfoCache instance;

    private DoorInfoCache() {
    }

    public static DoorInfoCache getInstance() {
        if (instance == null)
            instance = new DoorInfoCache();
        return instance;
    }

    /**
     * 保存用户的门禁信息
     */
    public void saveDoorList(YWResponseData result) {
        // If the body has no "accessList" entry, the cast yields null and nothing is written, so
        // the previously stored list stays in place. An empty list is still saved and later loads
        // as no doors.
        List jsonarray = (List) result.getResponseBody().get("accessList");

        if (null != jsonarray) {

            String accessJosnString = JsonUtil.toJson(jsonarray);

            SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "USER_INFO_DOOR_DATE_KEY", accessJosnString);
        }
    }

    /**
     * 读取用户的门禁列表
     */
    public List<OpenDoorBean> loadDoorList() {
        // Never returns null: a stored string rejected by isInvalidText (the default is "") and an
        // empty parsed array both yield this empty list. Each array element is a map whose entries
        // BeanUtil copies onto a fresh OpenDoorBean, keeping stored order.
        List<OpenDoorBean> doorlist = new ArrayList<OpenDoorBean>();

        String loginStr = SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(), "USER_INFO_DOOR_DATE_KEY", "");
        if (StringUtils.isInvalidText(loginStr)) {

            return doorlist;
        }
        List dooList = JsonUtil.fromJson(loginStr, List.class);

        if (StringUtils.isEmpty2(dooList))
            return doorlist;

        for (int i = 0; i < dooList.size(); i++) {
            OpenDoorBean model = new OpenDoorBean();
            BeanUtil.populateBean((Map) dooList.get(i), model);
            doorlist.add(model);
        }

        return doorlist;
    }

    public List<OpenDoorBean> loadQrCodeDoors() {
        List<OpenDoorBean> doorlist = new ArrayList<OpenDoorBean>();

        String loginStr = SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(), "USER_INFO_DOOR_DATE_KEY", "");
        if (StringUtils.isInvalidText(loginStr)) {

            return doorlist;
        }
        List dooList = JsonUtil.fromJson(loginStr, List.class);

        if (StringUtils.isEmpty2(dooList))
            return doorlist;

        for (int i = 0; i < dooList.size(); i++) {
            OpenDoorBean model = new OpenDoorBean();
            BeanUtil.populateBean((Map) dooList.get(i), model);

            // Same parsing as loadDoorList, but keeps only doors whose keyType is exactly "QRCODE"
            // (case-sensitive).
            if ("QRCODE".equals(model.getKeyType())) {
                doorlist.add(model);
            }
        }

        return doorlist;
    }

    /**
     * 如果钥匙都是二维码的钥匙
     */
    public boolean hasOnlyQrCodeKeys() {
        // False for no doors. With one door it is true only for a QR key. With several, every key
        // must be QRCODE and every password must equal the first one's: passwords "A","A" give
        // true, "A","B" give false, because ishave is cleared on a mismatch and never set back.
        List<OpenDoorBean> doorlist = loadDoorList();

        if (StringUtils.isEmpty2(doorlist)) {
            return false;
        }

        if (doorlist.size() == 1) {
            if ("QRCODE".equals(doorlist.get(0).getKeyType())) {
                return true;
            }
            return false;
        }

        for (OpenDoorBean item : doorlist) {
            if (!"QRCODE".equals(item.getKeyType())) {
                return false;
            }
        }

        boolean ishave = true;
        String pass = doorlist.get(0).getPassword();
        for (int i = 0; i < doorlist.size(); i++) {
            if (!pass.equals(doorlist.get(i).getPassword())) {
                ishave = false;
            }
        }
        if (ishave) {
            return true;
        }
        return false;
    }

    /**
     * 判断有没有相关的设备
     */
    public boolean hasDevice(String deviceNo) {
        List<OpenDoorBean> doorlist = loadDoorList();

        if (StringUtils.isEmpty2(doorlist))
            return false;

        for (OpenDoorBean item : doorlist) {

            if (item.getDeviceNo().equals(deviceNo)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 是否存在蓝牙钥匙
     */
    public boolean hasBluetoothKey() {

        List<OpenDoorBean> doorlist = loadDoorList();
        if (StringUtils.isEmpty2(doorlist))
            return false;

        for (OpenDoorBean item : doorlist) {

            if ("BLUETOOTH".equals(item.getKeyType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据设备编号 查找密码
     */
    public String getPasswordByDeviceNo(String deviceNo) {
        List<OpenDoorBean> doorlist = loadDoorList();

        // When no door is stored or none matches deviceNo, this fixed fallback is returned instead
        // of null.
        if (StringUtils.isEmpty2(doorlist))
            return "12345678";

        for (OpenDoorBean item : doorlist) {

            if (item.getDeviceNo().equals(deviceNo)) {
                return item.getPassword();
            }
        }
        return "12345678";
    }

    public OpenDoorBean findByDevice(LEDevice device) {
        // Returns null when no door's deviceNo equals the device id, including when nothing is
        // stored; loadDoorList gives an empty list then, so the loop simply does not run.
        List<OpenDoorBean> openDoorBeanList = loadDoorList();
        for (OpenDoorBean item : openDoorBeanList) {
            if (item.getDeviceNo().equals(device.getDeviceId())) {
                return item;
            }
        }
        return null;
    }
}
