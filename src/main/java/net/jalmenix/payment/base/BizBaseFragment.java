/*
 * Base fragment for API-driven pages. As the request callback, it drives the host activity's
 * loading indicator, retry prompt and response interception. It also reports page start and end to
 * MobclickAgent and supplies a page title for screen tracking. Every loading call casts the host
 * to BizBaseActivity, so these fragments assume that host type. The empty-view setters look up
 * views by id inside rootView.
 */
package net.jalmenix.payment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.jalmenix.base.BaseFragment;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.HttpRequestUtil;
import net.jalmenix.lib.asynchttp.callback.AsyncCallback;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BizBaseFragment extends BaseFragment implements AsyncCallback,ScreenAutoTracker {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        AppConfig.isActivityAvailable(getClass().getSimpleName(), getActivity());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestStart(ApiRequest request) {
        // Silent-success requests never show the spinner, and every later hideLoading call in this
        // class skips them for the same reason.
        if (!request.isSilentSuccess() && getActivity() != null) {
            ((BizBaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void onRequestFailure(ApiRequest request) {
        // A silent-error request shows a retry prompt for the same request object instead of only
        // hiding loading. Its loading indicator is left to the retry flow.
        if (request.isSilentError()) {
            if (getActivity() != null) {
                ((BizBaseActivity) getActivity()).showRetry(request);
            }
        } else if (getActivity() != null && !request.isSilentSuccess()) {
            ((BizBaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onRetry(ApiRequest request) {
        // A retry resends the unchanged ApiRequest through HttpRequestUtil, so onRequestStart runs
        // again and shows loading again.
        HttpRequestUtil.sendRequest(request);
    }

    @Override
    public boolean interceptResponse(ApiRequest request, YWResponseData responseData) {
        // A detached or finishing host must not be touched, so the response is reported as not
        // intercepted.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        Map<String, Object> currentHead = responseData.getResponseHeader();
        String returnStatus = (String) currentHead.get("returnStatus");
        String returnDesc = (String) currentHead.get("returnDesc");
        String returnCode = (String) currentHead.get("returnCode");

        // A returnStatus of "0" in the response header marks a business error. onBusinessError
        // runs, but the checks below still decide interception. A missing header key yields null,
        // which never equals "0".
        if ("0".equals(returnStatus)) {
            onBusinessError(returnCode, returnDesc, request, responseData);
        }

        // A subclass whose isResponseConsumed returns true claims the response here. Otherwise the
        // host BizBaseActivity decides, and any other host type leaves the response unintercepted.
        if (isResponseConsumed()) {
            return true;
        }

        if (getActivity() instanceof BizBaseActivity) {
            return ((BizBaseActivity) getActivity()).interceptResponse(request, responseData);
        }
        return false;
    }

    /**
     * By default a business error only hides the loading indicator. An override that skips super
     * leaves a non-silent spinner showing.
     */
    protected void onBusinessError(String returnCode,String returnDesc, ApiRequest parsedRequest, YWResponseData responseData){
        if (!parsedRequest.isSilentSuccess() && getActivity() != null) {
            ((BizBaseActivity) getActivity()).hideLoading();
        }
    }

    protected boolean isResponseConsumed(){
        return false;
    }

    @Override
    public void onRequestSuccess(ApiRequest request, YWResponseData responseData) {
        if (getActivity() != null && !request.isSilentSuccess()) {
            ((BizBaseActivity) getActivity()).hideLoading();
        }
    }


    /**
     * Each empty-state setter finds its view by id inside rootView. It is a no-op when the layout
     * has no such id.
     */
    public void setEmptyImage(int res) {
        View picView = rootView.findViewById(R.id.imgView);
        if (picView != null) {
            picView.setBackgroundResource(res);
        }
    }

    public void setEmptyHint(String emptyHint) {
        YWTextView tvHint = (YWTextView) rootView.findViewById(R.id.tvHint);
        if (tvHint != null) {
            tvHint.setText(emptyHint);
        }
    }

    public void setEmptyVisibility(int visible) {
        View v_empty = rootView.findViewById(R.id.emptyView);
        if (v_empty != null) {
            v_empty.setVisibility(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end both use the concrete subclass name, so each subclass is tracked as its
        // own page. The two calls stay paired through onResume and onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    /**
     * The title comes from PageTitles for this instance.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        if (getPageTitle() != null) {
            properties.put("$title", getPageTitle());
        }
        // An empty object becomes null. For example, when getPageTitle returns null, nothing is
        // put, so length is 0 and null is returned.
        return properties.length() == 0 ? null : properties;
    }

    public String getPageTitle() {
        return PageTitles.getPageTitle(this);
    }


}
