/*
 * Sends encrypted JSON API calls, plain GET downloads and resumable file downloads through one
 * shared AsyncHttpClient. sendRequest builds a response handler and refuses calls during a forced
 * update, except the two exempt services. Otherwise it serializes and encrypts the body on the
 * client's thread pool, then posts back to the main thread to start the POST. The handler decrypts
 * the reply and drops it if the stored access token changed in the meantime. It reports to the
 * callback only while its Activity or fragment is alive, and stores raw replies of cache-enabled
 * requests, which onStart replays before the network answer arrives. Lazily filled static tables
 * give service versions and the cache and exclusion sets.
 */
package net.jalmenix.lib.asynchttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.BaseConfig;
import net.jalmenix.base.BaseFragment;
import net.jalmenix.lib.R;
import net.jalmenix.lib.asynchttp.bean.JsonRequest;
import net.jalmenix.lib.asynchttp.bean.YWRequestBody;
import net.jalmenix.lib.asynchttp.bean.YWRequestHeader;
import net.jalmenix.lib.asynchttp.bean.YWResponse;
import net.jalmenix.lib.asynchttp.callback.AsyncCallback;
import net.jalmenix.lib.asynchttp.callback.RequestCallback;
import net.jalmenix.lib.asynchttp.util.CryptoUtil;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.config.UpdateState;
import net.jalmenix.lib.db.dao.DatabaseHelper;
import net.jalmenix.lib.db.entity.HttpCashData;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpProtocolParams;

public class HttpRequestUtil {

    /**
     * One client is shared by every call. Its timeout is reset from config before each request, so
     * the latest configured value always applies.
     */
    private static AsyncHttpClient httpClient;
    /**
     * Bound to the main looper, so a request whose body was prepared on a pool thread is started
     * back on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws even if reached by reflection, so no instance ever exists and all state is static.
     */
    private HttpRequestUtil() {
        throw new IllegalStateException("Utility class");
    }

    static {
        // The client is built once, at class load, before any request method can run.
        httpClient = createHttpClient();
    }

    /**
     * Installs the socket factory when one is returned, and turns off Expect: 100-continue so a
     * POST sends headers and body together without waiting for an interim 100 response.
     */
    private static AsyncHttpClient createHttpClient() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        SSLSocketFactory factory = createSslSocketFactory();
        // On null, the client's own default factory stays in place.
        if (null != factory) {
            httpClient.setSSLSocketFactory(factory);
        }
        HttpProtocolParams.setUseExpectContinue(httpClient.getHttpClient()
            .getParams(), false);
        return httpClient;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        return SSLSocketFactory.getSocketFactory();
    }

    /**
     * Filled on the first call to getServiceVersion and reused afterwards.
     */
    private static HashMap<String, String> serviceVersions;

    /**
     * Resolves the interface version in three steps: an empty code gives 1.0.0, a listed code
     * gives its listed value, and anything else falls back by prefix. For example, DMSInfoReply
     * gives 2.0.0 from the table, CSQueryPlot gives 1.0.1, an unlisted USQueryCardList gives 2.0.0
     * by the US prefix, and an unlisted MSQueryRefeList gives 1.0.0.
     */
    public static String getServiceVersion(String serviceCode) {

        // 按服务码取接口版本，未登记的服务按前缀取默认版本

        if (StringUtils.isEmpty2(serviceCode)) {
            // Returning before the map lookup means startsWith is never reached with a code that
            // isEmpty2 rejects.
            return "1.0.0";
        }

        if (serviceVersions == null) {
            serviceVersions = new HashMap<>();
            serviceVersions.put("DMSQueryConPhone", "2.0.0");
            serviceVersions.put("DMSInfoVillageComment", "2.0.0");
            serviceVersions.put("DMSInfoReply", "2.0.0");
            serviceVersions.put("DMSInfoGetMessage", "2.0.0");
            serviceVersions.put("DMSInfoGetMessageDetail", "2.0.0");
            serviceVersions.put("DMSIsSupportEG", "2.0.0");
            serviceVersions.put("DMSReplyRepairOrder", "2.0.0");
            serviceVersions.put("DMSQueryRepairReplyRecord", "2.0.0");
            serviceVersions.put("USAuthRealName", "3.0.0");
            serviceVersions.put("USAuthProprietorInfo", "3.0.0");
            serviceVersions.put("USAuthMobile", "3.0.0");
            serviceVersions.put("USAuthMailPre", "3.0.0");
            serviceVersions.put("USUpdatePush", "3.0.0");
            serviceVersions.put("USUserIdentity", "3.0.0");
            serviceVersions.put("USQueryPersonnelList", "3.0.0");
            serviceVersions.put("STSCommQueryInviteRecord", "2.0.0");
            serviceVersions.put("WRSCommDelPraised", "2.0.0");
            serviceVersions.put("WRSCommAddPraised", "2.0.0");
            serviceVersions.put("WRSCommQueryStaffRankList", "2.0.0");

            serviceVersions.put("TBSAccountRecharge", "1.0.1");
            serviceVersions.put("WRSQueryCheckEmployeeList", "1.0.1");
            serviceVersions.put("CSQueryCommList", "1.0.1");
            serviceVersions.put("CSQueryHouseInfo", "1.0.1");
            serviceVersions.put("CSSubCompanyList", "1.0.1");
            // These explicit 1.0.0 entries matter because without them the US prefix rule would
            // give these services 2.0.0.
            serviceVersions.put("USAddHouseAddress", "1.0.0");
            serviceVersions.put("USQueryAddressList", "1.0.0");
            serviceVersions.put("USSetDetaultAddress", "1.0.0");
            serviceVersions.put("USDelHisAddress", "1.0.0");

            serviceVersions.put("QASQueryWOHandler", "1.0.1");

            serviceVersions.put("BSQueryCompanyPayInfo", "2.0.1");
            serviceVersions.put("BSQueryPlotDetail", "2.0.1");
            serviceVersions.put("USQueryEmployeeDetail", "2.0.1");
            serviceVersions.put("CSQueryEmployeeList", "1.0.1");
            serviceVersions.put("CSQueryPlotInfo", "1.0.1");
            serviceVersions.put("CSQueryPlot", "1.0.1");

            serviceVersions.put("WRSLaunchApply", "2.0.0");
            serviceVersions.put("WRSQueryApplyList", "2.0.0");

            serviceVersions.put("DMSQueryRepairEmployeeList", "3.0.0");

        }

        if (serviceVersions.containsKey(serviceCode)) {
            return serviceVersions.get(serviceCode);
        }
        else {

            // Only the two-letter prefixes BS and US are raised to 2.0.0. The test is
            // case-sensitive, so "us..." gets 1.0.0.
            if (serviceCode.startsWith("BS") || serviceCode.startsWith("US")) {
                return "2.0.0";
            }

            return "1.0.0";
        }
    }

    /**
     * Filled on the first call to isCacheService. Lookups are exact, case-sensitive matches, and a
     * code not in the list, including null, gives false.
     */
    private static ArrayList<String> cacheServices;

    /**
     * 绑定需要缓存的服务
     */
    public static boolean isCacheService(String serviceCode) {

        if (cacheServices == null) {
            cacheServices = new ArrayList<>();
            cacheServices.add("DMSRepairQueryRecordList");
            cacheServices.add("CSGetAccountDetail");
            cacheServices.add("USQueryCardList");
            cacheServices.add("CSQueryAccountAuth");
            cacheServices.add("CSQueryIncomeInfo");
            cacheServices.add("CSInterstSpread");
            cacheServices.add("WRSQueryWageDetail");
            cacheServices.add("WRSExtReserWage");
            cacheServices.add("CSQueyTransferDetail");
            cacheServices.add("MSPreGetPromotionList");
        }

        return cacheServices.contains(serviceCode);
    }

    /**
     * Filled lazily like cacheServices. isExcludedService is true only for an exact match with one
     * of the five listed codes.
     */
    private static ArrayList<String> excludedServices;

    /**
     * 绑定需要会话排除的服务，不受会话影响
     */
    public static boolean isExcludedService(String serviceCode) {

        if (excludedServices == null) {
            excludedServices = new ArrayList<>();
            excludedServices.add("MSPayQueryPreInfoList");
            excludedServices.add("MSQueryRechargeRule");
            excludedServices.add("CSSubCompanyList");
            excludedServices.add("CSQueryServiceRateConfigList");
            excludedServices.add("MSQueryRefeList");
        }

        return excludedServices.contains(serviceCode);
    }

    /**
     * The access token is read now, before anything runs asynchronously, so that the reply can be
     * compared with the session that sent it. The request is then either refused by the
     * forced-update gate or handed to the thread pool. This method always returns before any
     * network work happens.
     */
    public static void sendRequest(ApiRequest apiRequest) {

        final String serviceCode = apiRequest.getServiceCode();
        final AsyncCallback callback = apiRequest.getCallback();
        // The service code is appended directly to the base URL with no separator added here, so
        // bccUrl must already end where the code belongs.
        final String url = ServerEnvironment.bccUrl + serviceCode;

        // 判断请求前和请求后的会话是否改变，改变了不处理
        final String accessToken = SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
            "accessToken",
            "");
        // The handler captures the token snapshot, the request and the callback. parseResponse
        // turns the raw body into the YWResponse that onSuccess receives as its last argument.
        AbortableResponseHandler responseHandler = new AbortableResponseHandler() {

            @Override
            protected Object parseResponse(String responseBody, boolean isFailure) throws Throwable {
                // Delegates to decryptResponse, so onSuccess gets a parsed YWResponse instead of
                // raw text.
                return decryptResponse(responseBody, isFailure);
            }

            @Override
            public void onStart() {
                // The callback hears of the start first. Any stored reply is then delivered as a
                // success marked as cache data, ahead of the live result.
                if (isContextValid(callback)) {
                    callback.onRequestStart(apiRequest);
                    loadCachedResponse(apiRequest);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                // parseResponse returns only a YWResponse or null, so this cast cannot fail. A
                // null result is caught by checkResponseError.
                handleResponse(rawJsonResponse, (YWResponse)response);
            }

            private void handleResponse(String rawJsonResponse, YWResponse responseObject) {
                // 判断请求前和请求后的会话是否改变，改变了不处理
                String nowToken = SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
                    "accessToken",
                    "");
                // If the user logged out or switched accounts between send and reply, for example
                // token A at send and B now, the reply is dropped with no success or failure
                // callback. TextUtils.equals treats two nulls as equal.
                if (!TextUtils.equals(nowToken, accessToken)) {
                    LogUtil.debug("Http", "request invalid,code=" + serviceCode);
                    return;
                }

                // An aborted handler is dropped just as silently, after the token check.
                if (isAborted()) {
                    return;
                }

                try {
                    // An empty reply counts as a failure. The callback is told, and nothing is
                    // cached.
                    if (checkResponseError(responseObject)) {
                        if (isContextValid(callback)) {
                            callback.onRequestFailure(apiRequest);
                        }
                        return;
                    }

                    // 回调成功
                    if (isContextValid(callback)
                        && !callback.interceptResponse(apiRequest, responseObject.getResponse())) {
                        callback.onRequestSuccess(apiRequest, responseObject.getResponse());
                    }

                    // Caching happens only after the callback has run, and only for cache-enabled
                    // requests. Its own errors are caught inside, so they never reach the catch
                    // below.
                    cacheResponse(rawJsonResponse, apiRequest, serviceCode, url);

                }
                catch (Exception e) {
                    // This catch also covers exceptions thrown by the callback's own success code.
                    // In that case onRequestFailure can follow a partly run success.
                    LogUtil.error("Http", url + " 返回 数据解析异常");
                    LogUtil.logException(e);
                    if (isContextValid(callback)) {
                        callback.onRequestFailure(apiRequest);
                        if (!apiRequest.isSilentSuccess() && !apiRequest.isSilentError()) {
                            ToastUtil.getInstance()
                                .toastInCenter(BaseApplication.getApplication(),
                                    BaseApplication.getApplication()
                                        .getString(R.string.http_failure));
                        }
                    }
                }

            }

            // Returns true when isEmpty2 treats the parsed response as empty. In that case it also
            // triggers the throttled IP check and, unless either silent flag is set, shows the
            // generic failure toast.
            boolean checkResponseError(YWResponse responseObject) {
                if (StringUtils.isEmpty2(responseObject)) {
                    checkIpChange();

                    if (isContextValid(callback)
                        && (!apiRequest.isSilentSuccess() && !apiRequest.isSilentError())) {
                        ToastUtil.getInstance()
                            .toastInCenter(BaseApplication.getApplication(),
                                BaseApplication.getApplication()
                                    .getString(R.string.http_failure));
                    }
                    return true;
                }
                return false;
            }

            // Covers transport and HTTP-status failures. The IP check runs even when the
            // callback's screen is gone, while the failure callback and the fixed toast run only
            // for a live context.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object response) {
                LogUtil.info("Http", serviceCode + "   StatusCode = " + statusCode + "   response=" + content);
                checkIpChange();
                if (isContextValid(callback)) {
                    callback.onRequestFailure(apiRequest);
                    // Either silent flag suppresses the toast, but the failure callback still
                    // runs.
                    if (!apiRequest.isSilentSuccess() && !apiRequest.isSilentError())
                        ToastUtil.getInstance()
                            .toastInCenter(BaseApplication.getApplication(), "服务器火星旅游中");
                }
            }

            // The whole body is decrypted as one string, then parsed into YWResponse. isFailure is
            // not consulted, so failure bodies go through the same path.
            protected YWResponse decryptResponse(String response, boolean isFailure) throws Throwable {
                // 解密
                String decrypt = CryptoUtil.decrypt(response);
                LogUtil.info("Http", url + " 解密后 : \n response=" + decrypt);
                YWResponse responseObject = JsonUtil.fromJson(decrypt, YWResponse.class);
                return responseObject;
            }
        };

        // 检查版本更新
        if (UpdateState.getInstance()
            .isForceUpdate()) {

            // 更新检测放行
            if (!"BCCCheckUpdate".equals(apiRequest.getServiceCode())
                && !"BCCGetIpConfig".equals(apiRequest.getServiceCode())) {
                // During a forced update, every service except the check-update and IP-config
                // calls stops here, before any body is built. Only silentSuccess suppresses the
                // failure callback; silentError alone does not.
                LogUtil.error("Http", "版本强制更新拦截请求 " + apiRequest.getServiceCode());
                if (isContextValid(callback) && !apiRequest.isSilentSuccess()) {
                    callback.onRequestFailure(apiRequest);
                }
                // Returning here means the handler is never started, so no cached reply is
                // replayed either.
                return;
            }
        }

        // 启动线程执行异步请求
        httpClient.getThreadPool()
            .execute(() -> postRequest(callback, apiRequest, serviceCode, url, responseHandler));

    }

    /**
     * 执行异步请求
     */
    private static void postRequest(AsyncCallback callback, ApiRequest apiRequest, String serviceCode, String url,
        AbortableResponseHandler responseHandler) {

        // Runs on a pool thread. The context is checked again because the screen may have finished
        // since sendRequest queued this work.
        if (!isContextValid(callback)) {
            return;
        }

        HttpEntity entity = null;
        // The envelope nests as JsonRequest -> request (YWRequestBody) -> requestHeader plus
        // requestBody, with the caller's params map as the body.
        JsonRequest request = new JsonRequest();
        YWRequestBody requestBody = new YWRequestBody();
        YWRequestHeader requestHeader = apiRequest.getRequestHeader();
        requestBody.setRequestHeader(requestHeader);
        request.setRequest(requestBody);
        requestBody.setRequestBody(apiRequest.getParams());

        // The entire envelope JSON is encrypted, and the encrypted string alone becomes the POST
        // body.
        String encrypt = CryptoUtil.encrypt(JsonUtil.toJson(request));
        LogUtil.error("Http", "serviceCode: " + serviceCode + "---encryptRequest: " + encrypt);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run in practice.
            entity = new StringEntity(encrypt, "utf-8");
        }
        catch (UnsupportedCharsetException | UnsupportedEncodingException e) {
            LogUtil.logException(e);
        }

        LogUtil.info("Http", url + "  : \n request  = " + JsonUtil.toJson(request));

        // A separate final copy is needed because entity is reassigned above, so the lambda cannot
        // capture it directly.
        HttpEntity finalEntity = entity;
        // The request itself is started from the main thread once the body is ready.
        mainHandler.post(() -> sendPost(callback, url, finalEntity, responseHandler));
    }

    /**
     * 切换到主线程发起请求
     */
    private static void sendPost(AsyncCallback callback, String url, HttpEntity entity,
        AbortableResponseHandler responseHandler) {
        // This is the third context check, because time passes while the post waits in the main
        // queue.
        if (!isContextValid(callback)) {
            return;
        }
        // API calls always go out as POST with an application/json entity.
        executeEntityRequest("POST", url, entity, responseHandler);
    }

    /**
     * 执行缓存数据
     */
    private static void cacheResponse(String rawJsonResponse, ApiRequest apiRequest, String serviceCode, String url) {
        // The row is keyed on the username, stored in the accessToken column, plus the service
        // code followed by the params JSON. For example, CSGetAccountDetail with params {"id":1}
        // is stored under that username and CSGetAccountDetail{"id":1}.
        if (apiRequest.isCacheEnabled()) {
            // 缓存数据 更新
            try {
                String paramsJson = JsonUtil.toJson(apiRequest.getParams());
                String username = getUsername();

                // The first matching row is reused and overwritten, so repeated successes for the
                // same key do not add new rows.
                HttpCashData cashData = (HttpCashData)DatabaseHelper.getHelper(BaseApplication.getApplication())
                    .getDao(HttpCashData.class)
                    .queryBuilder()
                    .where()
                    .eq("accessToken", username)
                    .and()
                    .eq("requestJson", apiRequest.getServiceCode() + paramsJson)
                    .queryForFirst();

                if (cashData != null) {
                    cashData.setAccessToken(username);
                    cashData.setRequestJson(serviceCode + paramsJson);
                    // The raw body is stored still encrypted, which is why loadCachedResponse
                    // decrypts it again before use.
                    cashData.setResponseJson(rawJsonResponse);

                    DatabaseHelper.getHelper(BaseApplication.getApplication())
                        .getDao(HttpCashData.class)
                        .update(cashData);
                }
                else {
                    HttpCashData newCashData = new HttpCashData();
                    newCashData.setAccessToken(username);
                    newCashData.setRequestJson(serviceCode + paramsJson);
                    newCashData.setResponseJson(rawJsonResponse);

                    DatabaseHelper.getHelper(BaseApplication.getApplication())
                        .getDao(HttpCashData.class)
                        .create(newCashData);
                }

            }
            catch (Exception exception) {
                // A cache failure is only logged. The callback has already received its result.
                LogUtil.error("Http", url + " 执行缓存异常" + exception);
            }
        }
    }

    /**
     * Throttled trigger for IPChangeService. With the default 90000 ms, a failure at 60 s after
     * the last check does nothing, while one at 100 s records the time and starts the service. The
     * first check ever always fires, because the stored default is 0.
     */
    private static void checkIpChange() {
        // 超过配置的间隔时间才检查IP
        long lastCheckTime = SharedPreferencesUtil.getLongValue(BaseApplication.getApplication(),
            "IP_CHANGE_TIME",
            0);
        long now = System.currentTimeMillis();
        if ((now - lastCheckTime) > BaseConfig.getInstance().getTimeValue("ipChange", 90000)) {
            // The time is saved before the service starts, so a burst of failures inside the
            // window starts it only once.
            SharedPreferencesUtil.saveValue(BaseApplication.getApplication(),
                "IP_CHANGE_TIME",
                now);
            IPChangeService.start(BaseApplication.getApplication());
        }
    }

    /**
     * The callback counts as invalid when isEmpty2 rejects it, when it is a finishing Activity, or
     * when it is a BaseFragment with no Activity or a finishing one. Any other callback object
     * counts as valid.
     */
    private static boolean isContextValid(AsyncCallback callback) {
        if (StringUtils.isEmpty2(callback)) {
            return false;
        }
        else if (callback instanceof Activity && ((Activity)callback).isFinishing()) {
            return false;
        }
        else if (callback instanceof BaseFragment) {
            Activity activity = ((BaseFragment)callback).getActivity();
            if (activity == null) {
                return false;
            }
            else
                if (activity.isFinishing()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取缓存数据
     */
    private static void loadCachedResponse(ApiRequest apiRequest) {

        // Only cache-enabled requests look anything up.
        if (!apiRequest.isCacheEnabled()) {
            return;
        }

        // When no username is stored, "0000" is used, so all cached replies from logged-out use
        // share one owner key.
        String username = getUsername();

        try {
            AsyncCallback callback = apiRequest.getCallback();

            String paramsJson = JsonUtil.toJson(apiRequest.getParams());
            HttpCashData cashData = (HttpCashData)DatabaseHelper.getHelper(BaseApplication.getApplication())
                .getDao(HttpCashData.class)
                .queryBuilder()
                .where()
                .eq("accessToken", username)
                .and()
                .eq("requestJson", apiRequest.getServiceCode() + paramsJson)
                .queryForFirst();

            // No stored reply simply means no early callback.
            if (cashData == null) {
                return;
            }

            // 执行缓存数据
            String cacheRaw = cashData.getResponseJson();

            // Only a null check here, because onStart already checked the context before calling
            // this method.
            if (callback != null) {

                String decrypt = CryptoUtil.decrypt(cacheRaw);

                LogUtil.debug("Http", "缓存数据 response = " + decrypt);
                YWResponse responseObject = JsonUtil.fromJson(decrypt, YWResponse.class);
                // A reply whose inner response is null is skipped. Otherwise it is flagged as
                // cache data so the callback can tell it apart from the live result that follows.
                if (responseObject.getResponse() != null) {
                    responseObject.getResponse()
                        .setIsCashData(true);
                    callback.onRequestSuccess(apiRequest, responseObject.getResponse());
                }
            }

        }
        catch (Exception e) {
            // Decrypt, parse or database errors are logged only. The live request continues
            // unaffected.
            LogUtil.logException(e);
        }

    }

    /**
     * The "000" default differs from the empty default that sendRequest uses for its session
     * comparison, so the two reads are not interchangeable.
     */
    public static String getAccessToken() {
        return SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
            "accessToken",
            "000");
    }

    /**
     * The username is the cache owner key used by both cacheResponse and loadCachedResponse.
     */
    public static String getUsername() {
        return SharedPreferencesUtil.getStringValue(BaseApplication.getApplication(),
            "username",
            "0000");
    }

    /**
     * The response body is written to a file that the library's FileAsyncHttpResponseHandler
     * creates, and the callback receives that File.
     */
    public static void sendGetRequest(Context context, String url, RequestParams params, final RequestCallback callback) {
        requestWithHandler(context, "GET", url, params, callback);
    }

    private static void requestWithHandler(Context context, String method, String url, RequestParams params,
        final RequestCallback callback) {

        // The callback is called without a null check, so a non-null RequestCallback is required.
        FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onStart() {
                LogUtil.debug("Http", "asyncRequestFile onStart");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                LogUtil.info("Http", "StatusCode = " + statusCode + throwable.getMessage());
                callback.onFailure(statusCode, headers, throwable, file);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {

                if (file != null) {
                    Log.i("Http", url + file.getAbsolutePath());
                }

                callback.onSuccess(statusCode, headers, file);

            }
        };

        executeRequest(method, url, params, handler);
    }

    /**
     * The file goes under the app's private files directory, and the returned
     * handler lets the caller follow or cancel the download.
     */
    public static FileAsyncHttpResponseHandler downloadFile(Context context, String method, final String url, String fileName,
        final RequestCallback callback) {

        // The file name is joined under getFilesDir as is, so the same name always maps to the
        // same file.
        String path = context.getFilesDir() + File.separator + fileName;
        File file = new File(path);

        // A range handler on an existing file asks the server only for the bytes after its current
        // length and appends them, so a partial download can resume.
        RangeFileAsyncHttpResponseHandler asyncRequestFile = new RangeFileAsyncHttpResponseHandler(file) {

            @Override
            public void onStart() {
                LogUtil.debug("Http", "FileAsyncHttpResponseHandler onStart");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

                Log.i("Http", "bytesWritten =" + bytesWritten + "totalSize=" + totalSize);
                callback.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                LogUtil.info("Http", "StatusCode = " + statusCode + throwable.getMessage());
                callback.onFailure(statusCode, headers, throwable, file);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {

                if (file != null) {
                    Log.i("Http", url + file.getAbsolutePath());
                }
                callback.onSuccess(statusCode, headers, file);

            }
        };

        // No parameters are sent. Only "POST" and "GET" start a transfer.
        executeRequest(method, url, (RequestParams)null, asyncRequestFile);

        // The handler is returned even if the method string matched neither verb, in which case it
        // never receives a callback.
        return asyncRequestFile;
    }

    private static void executeRequest(String method, String url, RequestParams params,
        com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // The timeout comes from config in milliseconds, defaulting to 15000, and is narrowed to
        // int for the client.
        httpClient.setTimeout((int)(BaseConfig.getInstance()
            .getTimeValue("netTimeOut", 15 * 1000)));
        // Any method string other than "POST" or "GET" sends nothing, and no handler callback ever
        // fires.
        if ("POST".equals(method)) {
            httpClient.post(url, params, responseHandler);
        }
        else
            if ("GET".equals(method)) {
            httpClient.get(url, params, responseHandler);
        }
    }

    private static void executeEntityRequest(String method, String url, HttpEntity entity,
        com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        httpClient.setTimeout((int)(BaseConfig.getInstance()
            .getTimeValue("netTimeOut", 15 * 1000)));
        if ("POST".equals(method)) {
            // The application context is passed rather than an Activity, so the request is not
            // tied to any screen.
            httpClient.post(BaseApplication.getApplication(),
                url,
                entity,
                "application/json",
                responseHandler);
        }
        else
            if ("GET".equals(method)) {
            // sendPost always passes "POST", so this branch runs only if another caller chooses
            // GET.
            httpClient.get(BaseApplication.getApplication(),
                url,
                entity,
                "application/json",
                responseHandler);
        }
    }

}
