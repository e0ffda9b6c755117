/*
 * Abstract JSON response handler that adds an aborted flag, false unless changed, readable through
 * isAborted.
 */
package net.jalmenix.lib.asynchttp;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

/**
 * 判断请求是否结束
 */

public abstract class AbortableResponseHandler extends BaseJsonHttpResponseHandler {

    private boolean aborted = false;

    public boolean isAborted() {
        return aborted;
    }
}
