/*
 * Caches the business data dictionary and the charge-name lookup for the whole process, turning
 * codes into display names and building key/value arrays for pickers. getInstance creates the
 * single instance and, on later calls, reloads dictMap from a saved file whenever it is null.
 * setDictMap also rebuilds chargeNameMap from JSON stored in SharedPreferences under
 * "CSQueryChargeNo". Lookups read dictMap and fall back to the dictionary bundled in assets while
 * dictMap is empty. On a charge-name miss, getChargeName flags MainActivity as not loaded and
 * sends a throttled queryChargeNo request, whose callback saves the response and rebuilds the map.
 */
package net.jalmenix.payment.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.asynchttp.callback.AsyncCallback;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.FileUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.MainActivity;
import net.jalmenix.payment.main.onekeypay.entity.CycleBean;

/**
 * 功能描述：业务中用到的数据字典
 */
public class DictInfo implements Serializable {

    /**
     * Created lazily by getInstance; its dictMap starts out null.
     */
    private static DictInfo instance = null;
    /**
     * Maps a dictionary type name to a list of entries, each a map read through its "key", "value"
     * and, for filtering, "type" strings; lookups cast its values to that list form.
     */
    private Map<String, Object> dictMap;
    /**
     * Rebuilt by setDictMap and reSetChargeNameMap, and lazily by getChargeName; it stays null
     * when loading fails.
     */
    private Map<String, String> chargeNameMap;//收费费用名称map，key为chargeNo，value为费用名称

    private DictInfo() {

    }

    /**
     * The first call only constructs the instance and leaves dictMap null. The file reload happens
     * on a later call, which is also when a still-null dictMap is retried.
     */
    public static DictInfo getInstance() {
        if (instance == null) {
            synchronized (DictInfo.class) {
                instance = new DictInfo();
            }
        } else if (instance.getDictMap() == null) {
            // dictMap为空时从文件重新加载
            Map<String, Object> dictMap = FileUtil.loadDictMap(BizApplication.getApp());
            // A null result leaves dictMap null, so lookups keep using the asset dictionary.
            // setDictMap is used rather than a plain field write so chargeNameMap is rebuilt along
            // with the dictionary.
            if (dictMap != null) {
                instance.setDictMap(dictMap);
            }
        }
        return instance;
    }

    public Map<String, Object> getDictMap() {
        return dictMap;
    }

    /**
     * Every dictionary replacement also re-reads the charge names from preferences. Passing null
     * clears dictMap, so the next getInstance call reloads it from the file.
     */
    public void setDictMap(Map<String, Object> dictMap) {
        this.dictMap = dictMap;
        this.chargeNameMap = loadChargeNameMap();
    }

    /**
     * 根据数据字典的实体类型获取列表数据
     *
     * @param type 类型
     */
    public List<Map<String, String>> getListDataMapFromType(String type) {
        // dictMap为空时读取本地字典
        if (StringUtils.isEmpty2(dictMap)) {
            // While dictMap stays empty, the asset file is read and parsed again on each call;
            // nothing from it is kept.
            String jsonStr = FileUtil.readAssetDict();
            Map map = (Map) JsonUtil.parseJson(jsonStr);
            if (map == null) {
                return new ArrayList<>();
            }
            // A type missing from the dictionary yields null, both here and from dictMap below.
            // Callers must therefore handle null as well as an empty list.
            return (List<Map<String, String>>) map.get(type);
        }
        return (List<Map<String, String>>) dictMap.get(type);
    }

    /**
     * 根据类型以及用途筛选数据
     *
     * @param type     字段名称
     * @param typeName 字段名称
     */
    private List<Map<String, String>> filterListByType(String type, String typeName) {
        // dictMap为空时读取本地字典
        if (StringUtils.isEmpty2(dictMap)) {
            // Uses the same asset fallback as getListDataMapFromType, but every miss (unparsed
            // JSON, unknown type, no match) returns an empty list rather than null.
            String jsonStr = FileUtil.readAssetDict();
            Map map = (Map) JsonUtil.parseJson(jsonStr);
            List<Map<String, String>> list = new ArrayList<>();
            if (map == null) {
                return list;
            }
            List<Map<String, String>> sourceList = (List<Map<String, String>>) map.get(type);
            if (sourceList == null) {
                return list;
            }
            for (Map<String, String> resultMap : sourceList) {
                // Keeps entries whose "type" string equals typeName exactly. For example, typeName
                // "02" keeps an entry typed "02" and drops one typed "2".
                if (StringUtils.getMapString(resultMap, "type").equals(typeName)) {
                    list.add(resultMap);
                }
            }
            return list;
        }
        // With dictMap loaded, the same filter runs over dictMap's list for the type.
        List<Map<String, String>> sourceList = (List<Map<String, String>>) dictMap.get(type);
        List<Map<String, String>> list = new ArrayList<>();
        if (sourceList == null) {
            return list;
        }
        for (Map<String, String> map : sourceList) {
            if (StringUtils.getMapString(map, "type").equals(typeName)) {
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 根据数据库中的类型以及码值获取名称
     *
     * @param type 类型
     * @param code 码值
     */
    public String getName(String type, String code) {
        // 处理 平台确认中为05
        if ("devicePayStatus".equals(type) && "05".equals(code)) {
            return "平台确认中";
        }
        // Every other code is looked up in the type's list. The first entry whose "key" equals
        // code supplies the returned "value", so with duplicate keys the earliest entry wins.
        List<Map<String, String>> dataList = getListDataMapFromType(type);
        if (StringUtils.isEmpty2(dataList)) {
            // An empty string, never null, is returned for an unknown type or code.
            return "";
        }
        for (Map<String, String> map : dataList) {
            // Entries with an invalid key are skipped before equals is called on that key.
            if (StringUtils.isInvalidText(map.get("key"))) {
                continue;
            }
            if (map.get("key").equals(code)) {
                return map.get("value");
            }
        }
        return "";
    }

    /**
     * 获取数据字典list中的value组成String数组
     */
    public String[] getNameArray(List<Map<String, String>> dataList) {
        // The output keeps the list's order and length. Index i here therefore lines up with index
        // i of getCodeArray over the same list, and an entry without "value" gives a null element.
        if (StringUtils.isEmpty2(dataList)) {
            return new String[0];
        }
        String[] names = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            names[i] = dataList.get(i).get("value");
        }
        return names;
    }

    /**
     * 获取收费费用的名称
     */
    public String getChargeName(String chargeNo) {
        // 当chargeNo为空的时候，没有请求的必要了
        if (StringUtils.isInvalidText(chargeNo)) {
            return "";
        }

        // The map is loaded here when it was never set or the last load left it empty.
        if (StringUtils.isEmpty2(chargeNameMap)) {
            chargeNameMap = loadChargeNameMap();
        }
        String chargeName = "";
        chargeName = StringUtils.getMapString(chargeNameMap, chargeNo);

        // 处理收费名称本地没有的情况
        if (StringUtils.isInvalidText(chargeName)) {
            // 请求结果回来之前标记费用名称未加载
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().setChargeLoaded(false);
            }

            // 距上次请求超过配置的间隔才重新请求
            long noWorkingDurationKey = SharedPreferencesUtil.getLongValue(BizApplication.getApp(), "CSQueryChargeNo_REQUEST_TIME", 0);
            LogUtil.info("http", "lastTime = " + noWorkingDurationKey + "System.currentTimeMillis() - lastTime " + (System.currentTimeMillis() - noWorkingDurationKey));
            // The interval comes from AppConfig key "chargeNo", defaulting to 20 * 1000 ms. For
            // example, if the last request was stored at T, a miss at T + 15000 sends nothing
            // while one at T + 25000 sends. With no stored time the default 0 is used, so the
            // first miss requests.
            if (System.currentTimeMillis() - noWorkingDurationKey > AppConfig.getInstance().getTimeValue("chargeNo", 20 * 1000)) {
                // Because the time is saved before sending, misses within the interval send
                // nothing, whether the request is still pending or has failed.
                SharedPreferencesUtil.saveValue(BizApplication.getApp(), "CSQueryChargeNo_REQUEST_TIME", System.currentTimeMillis());

                //请求费用名称列表
                PaymentApi.queryChargeNo(new AsyncCallback() {
                    // The response is stored and the map rebuilt before MainActivity is flagged as
                    // loaded, so code reacting to the flag finds the new names.
                    @Override
                    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
                        // 保存数据
                        saveChargeNames(responseData);
                        // 费用名称请求回来之后标记为已加载
                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().setChargeLoaded(true);
                        }
                    }

                    @Override
                    public void onRequestStart(ApiRequest apiRequest) {

                    }

                    @Override
                    public void onRetry(ApiRequest apiRequest) {

                    }

                    @Override
                    public boolean interceptResponse(ApiRequest apiRequest, YWResponseData responseData) {
                        return false;
                    }

                    // Failure leaves the loaded flag false and the request time saved; the next
                    // miss after the interval requests again.
                    @Override
                    public void onRequestFailure(ApiRequest apiRequest) {

                    }
                });

            }
        }
        // On a miss this value is returned at once. The request runs asynchronously, so the
        // fetched name reaches only calls made after its callback has rebuilt chargeNameMap.
        return chargeName;
    }

    // 重新加载chargeNameMap
    public void reSetChargeNameMap() {
        // Called from saveChargeNames after new names are stored; a failed load leaves the map
        // null until the next reload.
        chargeNameMap = loadChargeNameMap();
    }

    // 保存缴费名称列表
    public void saveChargeNames(YWResponseData responseData) {
        // The whole response body is written back as JSON, so its top-level keys become the
        // chargeNo keys that loadChargeNameMap looks up. An empty body keeps the previously stored
        // names.
        Map<String, Object> dataMap = responseData.getResponseBody();
        if (StringUtils.isEmpty2(dataMap)) {
            return;
        }
        try {
            String chargeNameJson = JsonUtil.toJson(dataMap);
            SharedPreferencesUtil.saveValue(BizApplication.getApp(), "CSQueryChargeNo", chargeNameJson);
            // Going through getInstance also reloads dictMap from file if it is null at this
            // point.
            getInstance().reSetChargeNameMap();
        } catch (Exception e) {
            // Serialization or preference errors are logged and leave the previous names in place.
            LogUtil.logException(e);
        }
    }

    // 加载费用名称列表
    private Map<String, String> loadChargeNameMap() {
        // Reads the JSON stored by saveChargeNames, with "" as the default when nothing is saved.
        // A parse exception is logged and null is returned.
        Map<String, String> chargeNameMap = null;
        try {
            String chargeNameJson = SharedPreferencesUtil.getStringValue(BizApplication.getApp(), "CSQueryChargeNo", "");
            chargeNameMap = JsonUtil.parseJson(chargeNameJson);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return chargeNameMap;
    }

    /**
     * 根据数据字典的实体和类型获取对应的名称
     */
    public String[] getNameArray(String type, String typeName) {
        // Filters the same way as getCodeArray(type, typeName), so names[i] and codes[i] come from
        // the same entry.
        List<Map<String, String>> dataList = filterListByType(type, typeName);
        return getNameArray(dataList);
    }

    /**
     * 获取数据字典list中的key组成String数组
     */
    public String[] getCodeArray(List<Map<String, String>> dataList) {
        if (StringUtils.isEmpty2(dataList)) {
            return new String[0];
        }
        String[] names = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            names[i] = dataList.get(i).get("key");
        }
        return names;
    }

    /**
     * 根据类型来获取对应的码值
     */
    public List<String> getCodeList(String type) {
        // A new list is built on each call; an empty or missing type gives an empty list rather
        // than null.
        List<Map<String, String>> dataList = getListDataMapFromType(type);
        return extractCodeList(dataList);
    }

    /**
     * 取数据字典中的key组成的List
     */
    private List<String> extractCodeList(List<Map<String, String>> dataList) {
        if (StringUtils.isEmpty2(dataList)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            list.add(dataList.get(i).get("key"));
        }
        return list;
    }

    /**
     * 根据类型来获取对应的名称
     */
    public List<String> getNameList(String type) {
        List<Map<String, String>> dataList = getListDataMapFromType(type);
        return extractNameList(dataList);
    }

    /**
     * 获取数据字典中的value组成的List
     */
    private List<String> extractNameList(List<Map<String, String>> dataList) {
        if (StringUtils.isEmpty2(dataList)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            list.add(dataList.get(i).get("value"));
        }
        return list;
    }

    /**
     * 获取周期列表
     */
    public String[] getCycleList(List<CycleBean> dataList) {
        // Appends "个月" to each CycleBean's cycle, in list order. For example, cycles "3" and "12"
        // give {"3个月", "12个月"}.
        if (StringUtils.isEmpty2(dataList)) {
            return new String[0];
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            String cycle = dataList.get(i).getCycle();
            list.add(cycle + "个月");
        }
        return getList(list);
    }

    /**
     * 将字符串list转为String数组
     */
    public String[] getList(List<String> dataList) {
        // Copies elements in order into a new array; empty input gives a zero-length array, not
        // null.
        if (StringUtils.isEmpty2(dataList)) {
            return new String[0];
        }
        String[] names = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            names[i] = dataList.get(i);
        }
        return names;
    }

    /**
     * 根据数据字典的实体和类型获取对应的码值
     */
    public String[] getCodeArray(String type, String typeName) {
        List<Map<String, String>> dataList = filterListByType(type, typeName);
        return getCodeArray(dataList);
    }


    /**
     * 根据数据字典的实体获取对应的码值
     */
    public String[] getCodeArray(String type) {
        // The unfiltered variant: it covers every entry of the type, in dictionary order.
        List<Map<String, String>> dataList = getListDataMapFromType(type);
        return getCodeArray(dataList);
    }

    /**
     * 根据数据字典的实体类型获取对应中文数组
     */
    public String[] getNameArray(String type) {
        List<Map<String, String>> dataList = getListDataMapFromType(type);
        return getNameArray(dataList);
    }

}
