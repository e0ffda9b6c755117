package net.jalmenix.lib.asynchttp.callback;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;

/**
 * Callback of one business request sent through HttpRequestUtil.sendRequest.
 */
public interface AsyncCallback {

    /**
     * The request has started (main thread).
     */
    void onRequestStart(ApiRequest request);

    /**
     * A reply arrived and was not intercepted; also called with cached data (isCashData true)
     * for requests that use the cache.
     */
    void onRequestSuccess(ApiRequest request, YWResponseData responseData);

    /**
     * The request failed: no reply, an unreadable reply, or the request was refused.
     */
    void onRequestFailure(ApiRequest request);

    /**
     * Called first with every fresh reply; returning true stops onRequestSuccess for it.
     */
    boolean interceptResponse(ApiRequest request, YWResponseData responseData);

    /**
     * The user asked to send the request again (the retry view).
     */
    void onRetry(ApiRequest request);
}
