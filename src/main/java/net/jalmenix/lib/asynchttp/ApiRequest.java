/*
 * Plain mutable bean describing one call for HttpRequestUtil.sendRequest: the service code
 * appended to the server URL, the parameter map that is wrapped with the header into the encrypted
 * body, the callback told of start, success and failure, and three flags. The silent flags
 * suppress the failure toasts, and the cache flag makes a successful raw reply be stored and then
 * replayed on the next request with the same code, parameters and username.
 */
package net.jalmenix.lib.asynchttp;

import java.util.Map;

import net.jalmenix.lib.asynchttp.bean.YWRequestHeader;
import net.jalmenix.lib.asynchttp.callback.AsyncCallback;

public class ApiRequest {

    /**
     * Package-private like params and callback. Besides choosing the URL, it forms the cache key
     * together with the params JSON.
     */
    String serviceCode;
    /**
     * 请求内容
     */
    Map<String, Object> params;

    /**
     * 异步请求回调
     */
    AsyncCallback callback;

    /**
     * 请求公共信息
     */
    private YWRequestHeader requestHeader;

    /**
     * 是否进行静默错误处理
     */
    private boolean silentError = false;

    /**
     * 是否进行静默成功处理
     */
    private boolean silentSuccess = false;

    /**
     * 是否进行缓存请求
     */
    private boolean cacheEnabled = false;

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public AsyncCallback getCallback() {
        return callback;
    }

    public void setCallback(AsyncCallback callback) {
        this.callback = callback;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public boolean isSilentError() {
        return silentError;
    }

    public void setSilentError(boolean silentError) {
        this.silentError = silentError;
    }

    public boolean isSilentSuccess() {
        return silentSuccess;
    }

    public void setSilentSuccess(boolean silentSuccess) {
        this.silentSuccess = silentSuccess;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public YWRequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(YWRequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }
}
