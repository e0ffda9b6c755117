/*
 * Tracks which transaction codes are enabled per house and builds the requests that ask for that
 * status. The static builders turn house records into maps of pcid, cid and transCode, or into one
 * concatenated string. A status map is stored on the shared instance through setTransResultList.
 * The key helpers and menu checks rebuild keys as transCode plus pcid plus cid and look those keys
 * up in that map.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.StringUtils;

public class TransCodesInfo implements Serializable {

    /**
     * Maps a key built by buildKey to a status string. setTransResultList replaces the whole map,
     * and nothing here edits it in place.
     */
    private Map<String, String> data = new HashMap<>();

    private static TransCodesInfo instance;

    private TransCodesInfo() {
    }

    public static TransCodesInfo getInstance() {
        if (instance == null) {
            synchronized (TransCodesInfo.class) {
                if (instance == null) {
                    instance = new TransCodesInfo();
                }
            }
        }
        return instance;
    }

    public boolean isTranCodeEnable(String transCode) {
        String status = StringUtils.getMapString(data, transCode);
        // Only the exact value "1" counts as enabled. Calling equals on the literal means a null
        // status yields false instead of throwing.
        return "1".equals(status);
    }


    /**
     * A null argument resets the field to a fresh empty map, so later lookups still have a map to
     * read. Otherwise the caller's map itself is kept, so the caller's later changes show through.
     */
    public void setTransResultList(Map<String, String> dataDict) {
        if (dataDict == null) {
            data = new HashMap<>();
        } else {
            data = dataDict;
        }

    }

    /**
     * Whatever StringUtils.isEmpty2 treats as empty counts as no match.
     */
    private static boolean containsCode(List<String> codes, String code) {
        if (StringUtils.isEmpty2(codes)) {
            return false;
        }

        for (String existing : codes) {
            if (existing.equals(code)) {
                return true;
            }
        }

        return false;
    }


    public static List<Map<String, String>> getDepositAndFixHouseRequest() {
        List<PayAddressModule> list = PayAddressUtils.getDepositPayAddressList();
        List<Map<String, String>> returnList = new ArrayList<>();

        List<String> houseStrList = new ArrayList<>();
        Map<String, String> reqMap = null;
        if (!StringUtils.isEmpty2(list)) {
            String houseStr = "";
            for (PayAddressModule house : list) {
                // The dedupe key puts the literal text "transCode" in front of pcid and cid, so
                // houses sharing pcid and cid yield one pair of requests. A null pcid or cid
                // concatenates as "null". Example: three houses, two of which share pcid "12" and
                // cid "34", give four maps.
                houseStr = "transCode" + house.getPcid() + house.getCid();

                if (!TransCodesInfo.containsCode(houseStrList, houseStr)) {
                    houseStrList.add(houseStr);

                    reqMap = new HashMap<>();
                    reqMap.put("pcid", house.getPcid());
                    reqMap.put("cid", house.getCid());
                    reqMap.put("transCode", "TC019000");
                    returnList.add(reqMap);

                    // 维修代收款
                    reqMap = new HashMap<>();
                    reqMap.put("pcid", house.getPcid());
                    reqMap.put("cid", house.getCid());
                    reqMap.put("transCode", "TC019004");
                    returnList.add(reqMap);
                }
            }
        }
        return returnList;
    }

    /**
     * Builds the same two requests for a single house without any deduplication. It returns an
     * empty list when isEmpty2 flags the house.
     */
    public static List<Map<String, String>> getDepositAndFixHouseRequest(PayAddressModule house) {
        List<Map<String, String>> returnList = new ArrayList<>();

        Map<String, String> reqMap;

        if (!StringUtils.isEmpty2(house)) {

            reqMap = new HashMap<>();
            reqMap.put("pcid", house.getPcid());
            reqMap.put("cid", house.getCid());
            reqMap.put("transCode", "TC019000");
            returnList.add(reqMap);


            reqMap = new HashMap<>();
            reqMap.put("pcid", house.getPcid());
            reqMap.put("cid", house.getCid());
            reqMap.put("transCode", "TC019004");
            returnList.add(reqMap);
        }


        return returnList;
    }

    /**
     * Like the single-house overload above, but it emits only the TC019000 request.
     */
    public static List<Map<String, String>> getOnlyDepositHouseRequest(PayAddressModule house) {
        List<Map<String, String>> returnList = new ArrayList<>();

        Map<String, String> reqMap;

        if (!StringUtils.isEmpty2(house)) {

            reqMap = new HashMap<>();
            reqMap.put("pcid", house.getPcid());
            reqMap.put("cid", house.getCid());
            reqMap.put("transCode", "TC019000");
            returnList.add(reqMap);
        }


        return returnList;
    }


    public static String getTranscodeRequestStr() {
        List<Map<String, String>> list = TransCodesInfo.getDepositAndFixHouseRequest();
        StringBuffer data = new StringBuffer();
        if (!StringUtils.isEmpty2(list)) {
            Map<String, String> temp;
            // Appends pcid, cid and transCode of each request in list order with no separator.
            // Example: one house with pcid "12" and cid "34" gives "1234TC0190001234TC019004". A
            // missing map value is appended as "null".
            for (int i = 0; i < list.size(); i++) {
                temp = list.get(i);
                data.append(temp.get("pcid"));
                data.append(temp.get("cid"));
                data.append(temp.get("transCode"));
            }
        }

        return data.toString();
    }


    /**
     * Parts rejected by StringUtils.isInvalidText are skipped, not replaced, and the rest are
     * joined in the order transCode, pcid, cid. Example: ("TC019000", "12", "34") gives
     * "TC0190001234", the form in which the status map is queried.
     */
    private static String buildKey(String transeCode, String pcid, String cid) {
        String key = "";
        if (!StringUtils.isInvalidText(transeCode)) {
            key += transeCode;
        }

        if (!StringUtils.isInvalidText(pcid)) {
            key += pcid;
        }

        if (!StringUtils.isInvalidText(cid)) {
            key += cid;
        }

        return key;
    }


    /**
     * 房祥预交KEY
     */
    public static String getDepositHouseKey(PayAddressModule house) {
        String result = "";
        if (house != null) {
            result = buildKey("TC019000", house.getPcid(), house.getCid());
        }

        return result;
    }


    /**
     * 维修代收款KEY
     */
    public static String getWeixiuHouseKey(PayAddressModule house) {
        String result = "";
        if (house != null) {
            result = buildKey("TC019004", house.getPcid(), house.getCid());
        }

        return result;
    }

    /**
     * Walks UserInfo's address list and returns true at the first house whose TC019004 key is
     * enabled. An empty list gives false.
     */
    public boolean isWeixiuMenuShow() {
        List<PayAddressModule> list = UserInfo.getInstance().getPayAddressList();
        PayAddressModule payAddressModule;
        String transCode;

        if (!StringUtils.isEmpty2(list)) {
            for (int i = 0; i < list.size(); i++) {
                payAddressModule = list.get(i);
                transCode = getWeixiuHouseKey(payAddressModule);
                if (isTranCodeEnable(transCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * TC019005 业务的房屋KEY
     */
    public static String getCaifurenshengHouseKey(PayAddressModule house){
        String result = "";
        if (house != null) {
            result = buildKey("TC019005", house.getPcid(), house.getCid());
        }

        return result;
    }

    /**
     * Same check as isWeixiuMenuShow, but for the TC019005 key.
     */
    public boolean isCaifurenshengMenuShow(){
        List<PayAddressModule> list = UserInfo.getInstance().getPayAddressList();
        PayAddressModule payAddressModule;
        String transCode;

        if (!StringUtils.isEmpty2(list)) {
            for (int i = 0; i < list.size(); i++) {
                payAddressModule = list.get(i);
                transCode = getCaifurenshengHouseKey(payAddressModule);
                if (isTranCodeEnable(transCode)) {
                    return true;
                }
            }
        }

        return false;
    }
}
