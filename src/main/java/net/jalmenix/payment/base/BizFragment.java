/*
 * Base fragment that serves as its own HTTP callback and drives the host activity's loading, retry
 * and response handling. Request state changes show or hide the loading indicator, failures ask
 * the activity for a retry, and a response whose header returnStatus is "0" goes to
 * onBusinessResult. Unless a subclass opts out through shouldSkipDefaultHandling, the response is
 * then offered to the activity's interceptResponse. The loading and retry calls are skipped for
 * silent tasks and when no activity is attached, and page start and end are reported to Umeng
 * analytics on resume and pause.
 */
package net.jalmenix.payment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.jalmenix.base.BaseFragment;
import net.jalmenix.lib.asynchttp.HttpTask;
import net.jalmenix.lib.asynchttp.RequestManager;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.asynchttp.callback.HttpCallback;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public abstract class BizFragment extends BaseFragment implements HttpCallback {

    /**
     * A layout without the imgView id is left unchanged instead of throwing.
     */
    public void setImgViewBackground(int background){
        View imgView = rootView.findViewById(R.id.imgView);
        if(imgView != null){
            imgView.setBackgroundResource(background);
        }
    }

    /*
     * Called when the response header reports returnStatus "0".
     */
    protected void onBusinessResult(String returnCode, String returnDesc, HttpTask task, YWResponseData result) {
        // Silent tasks never showed the loading indicator, so there is nothing to hide, and the
        // activity check covers callbacks that arrive after the fragment has detached.
        if (!task.isSilentSuccess() && getActivity() != null) {
            ((BizBaseActivity) getActivity()).hideLoading();
        }
    }

    /*
     * @see net.jalmenix.lib.asynchttp.callback.HttpCallback#onRequestFailed(net.jalmenix.lib.asynchttp.HttpTask)
     */
    @Override
    public void onRequestFailed(HttpTask task) {
        // The failed task itself is handed over so the activity can run it again; silent tasks
        // fail with no UI at all.
        if (!task.isSilentSuccess() && getActivity() != null) {
            ((BizBaseActivity) getActivity()).showRetry(task);
        }
    }

    /*
     * @see net.jalmenix.lib.asynchttp.callback.HttpCallback#onRequestSuccess(net.jalmenix.lib.asynchttp.HttpTask, net.jalmenix.lib.asynchttp.bean.YWResponseData)
     */
    @Override
    public void onRequestSuccess(HttpTask task, YWResponseData result) {
        if (getActivity() != null && !task.isSilentSuccess()) {
            ((BizBaseActivity) getActivity()).hideLoading();
        }
    }

    public void setEmptyViewVisibility(int viewVisibility) {
        View emptyView = rootView.findViewById(R.id.emptyView);
        if(emptyView != null){
            emptyView.setVisibility(viewVisibility);
        }
    }

    public void setHintText(String text) {
        YWTextView tvHint = (YWTextView) rootView.findViewById(R.id.tvHint);
        if(tvHint != null){
            tvHint.setText(text);
        }
    }

    /*
     * @see net.jalmenix.lib.asynchttp.callback.HttpCallback#handleRequestState(net.jalmenix.lib.asynchttp.HttpTask)
     */
    @Override
    public void handleRequestState(HttpTask task) {
        // The loading indicator is shown and hidden only for non-silent tasks.
        if (task.isStarting()) {
            if (getActivity() != null && !task.isSilentSuccess()) {
                ((BizBaseActivity) getActivity()).showLoading();
            }
        } else {
            if (getActivity() != null && !task.isSilentSuccess()) {
                ((BizBaseActivity) getActivity()).hideLoading();
            }
        }
    }

    /*
     * @see net.jalmenix.lib.asynchttp.callback.HttpCallback#handleResponse(net.jalmenix.lib.asynchttp.HttpTask, net.jalmenix.lib.asynchttp.bean.YWResponseData)
     */
    @Override
    public boolean handleResponse(HttpTask task, YWResponseData resData) {
        // A detached or finishing activity gets no handling, and false is returned.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Map<String, Object> responseHeader = resData.getResponseHeader();
            // A missing key gives null, which fails the "0" test below; a non-String value would
            // throw ClassCastException at these casts.
            String returnStatus = (String) responseHeader.get("returnStatus");
            String returnDesc = (String) responseHeader.get("returnDesc");
            String returnCode = (String) responseHeader.get("returnCode");
            // Putting the literal first makes a null status count as not "0". A status of "0"
            // calls onBusinessResult and then still goes on to the skip check below.
            if ("0".equals(returnStatus)) {
                onBusinessResult(returnCode, returnDesc, task, resData);
            }
            // This runs after onBusinessResult, so a subclass that skips default handling still
            // gets its business callback, and returning true reports the response as handled.
            if (shouldSkipDefaultHandling()) {
                return true;
            }
            // A host that is not a BizBaseActivity falls through to false.
            if (getActivity() instanceof BizBaseActivity) {
                return ((BizBaseActivity) getActivity()).interceptResponse(task, resData);
            }
        }
        return false;
    }

    /*
     * @see net.jalmenix.lib.asynchttp.callback.HttpCallback#cancelRequest(net.jalmenix.lib.asynchttp.HttpTask)
     */
    @Override
    public void cancelRequest(HttpTask task) {
        RequestManager.cancel(task);
    }

    /*
     * Return true to skip the activity's default response handling.
     */
    protected boolean shouldSkipDefaultHandling() {
        return false;
    }

    /* 
     * @see net.jalmenix.base.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result is discarded, and the concrete subclass's simple name is passed rather than
        // BizFragment.
        AppConfig.isActivityAvailable(getClass().getSimpleName(), getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /* 
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Using the subclass's simple name gives each screen its own page, and the end call pairs
        // with the start in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /* 
     * @see net.jalmenix.base.BaseFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

}
