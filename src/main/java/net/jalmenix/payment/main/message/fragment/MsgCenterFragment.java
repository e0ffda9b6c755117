/*
 * Loads the message centre list page by page from the DMSInfoGetMessage service and shows it in
 * the inherited pull-to-refresh list. requestData sends a request for the next or first page but
 * leaves pageNum unchanged. The success callback then sets pageNum from the page the request asked
 * for. On page 1 it replaces the messages, otherwise it appends them. Opening a message loads its
 * bulletin page in a web view and marks it read in the preference file the adapter reads.
 */
package net.jalmenix.payment.main.message.fragment;

import android.view.View;

import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.HttpTask;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.config.UrlConfig;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.BeanUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizApplication;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.base.EmptyViewHelper;
import net.jalmenix.payment.data.MessageBean;
import net.jalmenix.payment.data.UserInfo;
import net.jalmenix.payment.http.MessageApi;
import net.jalmenix.payment.main.MainActivity;

public class MsgCenterFragment extends MsgBaseFragment {

    @Override
    protected void onBusinessResult(String resultCode, String resultMessage,
            HttpTask asyncHttpRequest, YWResponseData responseData) {
        super.onBusinessResult(resultCode, resultMessage, asyncHttpRequest, responseData);
        // After the parent handles a business result, the load-more footer is set to its failure
        // state.
        listView.setOnLoadMoreFailure();
    }

    @Override
    public void onRequestSuccess(HttpTask asyncHttpRequest, YWResponseData responseData) {

        super.onRequestSuccess(asyncHttpRequest, responseData);
        Map<String, Object> body = responseData.getResponseBody();

        // Only responses for this service code change the list.
        if ("DMSInfoGetMessage".equals(asyncHttpRequest.getServiceCode())) {
            Map<String, Object> requestBody = asyncHttpRequest.getParams();
            // pageNum comes from the request's own parameters. For example, a load-more request
            // for page 4 sets pageNum to 4 only once its response arrives.
            pageNum = StringUtils.toInt(getObjectParam(requestBody, "pageNum"));
            listView.onRefreshComplete();
            // Page 1 clears the old messages first. Other pages append to them.
            if (pageNum == 1) {
                messages.clear();
            }
            List<Map<String, Object>> msgList = (List<Map<String, Object>>) body
                    .get("msgList");
            if (!StringUtils.isEmpty2(msgList)) {

                for (Map<String, Object> map : msgList) {
                    MessageBean message = new MessageBean();
                    BeanUtil.populateBean(map, message);
                    messages.add(message);
                }
            }
            // Only page 1 reports the raw msgList to MainActivity, and msgList may be null here.
            if (pageNum == 1 && MainActivity.getInstance() != null) {
                MainActivity.getInstance().onMessageListLoaded(msgList);
            }
            // The adapter and the empty view are created once, on the first successful response.
            // Later responses only reuse them.
            if (adapter == null) {
                adapter = new MsgListAdapter(getActivity(), messages);
                listView.setAdapter(adapter);
                if (getActivity() != null) {
                    View emptyView = EmptyViewHelper.createEmptyViewWithTextRes(getActivity(),
                            R.drawable.nothing_list, R.string.no_message);
                    listView.setEmptyView(emptyView);
                }
            }
            adapter.changeData(messages);
            String lastPage = (String) body.get("isLastPage");
            // When isLastPage parses as true, o() is called; otherwise n().
            if (StringUtils.parseBoolean(lastPage)) {
                listView.o();

            } else {
                listView.n();
            }

        }
    }

    @Override
    protected void onMessageClick(MessageBean message) {
        String msgNO = message.getMsg_no();
        // For example, msg_no "A1" gives the bulletin URL with "?msgno=A1" appended.
        String msgUrl = UrlConfig.getFullUrl("/AppPage/app/bulletin.html") + "?msgno=" + msgNO;
        // Type "0" opens with one title and type "1" with another. Any other type opens nothing,
        // yet the message is still saved as read under its msg_no.
        if ("0".equals(message.getMsg_type())) {
            ((BizBaseActivity) getActivity()).openWebViewFull(msgUrl, "系统消息", "", false);
        } else if ("1".equals(message.getMsg_type())) {
            //小区公告
            ((BizBaseActivity) getActivity()).openWebViewFull(msgUrl, "小区公告", "", false);
        }
        //设置已读
        SharedPreferencesUtil.saveValueTOFile(BizApplication.getApp(), msgNO, true,
                "message_read_file");
    }

    @Override
    public void requestData(boolean isUpRefresh) {
        // With pageNum 3, load-more sends page 4 and refresh sends page 1. Either way pageNum
        // returns to 3 until the response sets it.
        int loadedPage = pageNum;
        if (isUpRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        String clistType = "1";
        // clistType ends as "0" when the user is logged out or has an empty clists string.
        // Otherwise it is "".
        if (UserInfo.getInstance().isLogin()) {

            if ("".equals(UserInfo.getInstance().getClistsStr())) {
                clistType = "0";
            } else {
                clistType = "";
            }
        } else {
            clistType = "0";
        }
        MessageApi.getMessageList(UserInfo.getInstance().getClistsStr(),
                clistType, "" + pageNum, this);
        // kept at the last loaded page; set from the request's page number once the response arrives
        pageNum = loadedPage;
    }

    @Override
    public void handleRequestState(HttpTask asyncHttpRequest) {
        super.handleRequestState(asyncHttpRequest);
        // This runs after the parent's handling, so the load-more footer is set to failure on
        // every request state.
        listView.setOnLoadMoreFailure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume lets the title colours pick up messages marked read while another
        // screen was open.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
