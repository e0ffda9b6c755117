/*
 * Lets the user pick a community in the city passed as the "city" extra, loading it page by page
 * from CSQueryCommList with the search box text as a filter. loadData sends each request, and
 * onRequestSuccess rebuilds commutyList, which CommutySortAdapter draws from the same list object.
 * Tapping a row either returns a PayAddressModule at once (LIST_CHOOSE_ONLY_COMMUNITY) or opens
 * BanListActivity with request code 19, optionally after a BSQueryPayControlRule check on the
 * chosen community. onActivityResult then passes the building screen's result back to the caller.
 * pageNum only moves forward to the page number carried by a successful response.
 */
package net.jalmenix.payment.main.address;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.dialog.BaseDialogManager;
import net.jalmenix.lib.dialog.DialogClickListener;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWEditText;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.classnames.ClassNameConstants;
import net.jalmenix.payment.data.CommutyBean;
import net.jalmenix.payment.http.PaymentApi;
import net.jalmenix.payment.main.relate.RelateAddActivity;

public class ChooseCommutyActivity extends BizBaseActivity {

    private PullToRefreshListView communityListView;

    private PayCity city;
    protected CommutySortAdapter adapter;

    /**
     * Shared with the adapter. It is refilled on every successful list response and cleared when
     * page 1 arrives.
     */
    protected List<CommutyBean> commutyList = new ArrayList<CommutyBean>();

    private YWEditText searchEditText;

    /**
     * Read from the intent. When true, a row tap finishes with the community alone instead of
     * opening the building list.
     */
    boolean onlyCommunity = false;

    /**
     * When true, a tapped community must first pass the pay-control query before its buildings
     * open.
     */
    private boolean needSupportReplacePay;

    /**
     * Last page confirmed by the server. loadData changes it only for the length of the request
     * call, and onRequestSuccess sets it from the request's pageNum parameter.
     */
    int pageNum = 1;

    /**
     * Kept between selectCommuty and the BSQueryPayControlRule response, which reads it to open
     * the building list.
     */
    private CommutyBean selectedCommuty;

    @Override
    protected void initView() {
        setContentView(R.layout.choose_commuty_list_layout);
        setupTitleBar();
        onlyCommunity = getIntent().getBooleanExtra("LIST_CHOOSE_ONLY_COMMUNITY", false);
        needSupportReplacePay = getIntent().getBooleanExtra("IS_NEED_SUPPORT_REPLACE_PAY", false);
        searchEditText = (YWEditText) findView(R.id.et_search);
        searchEditText.addTextChangedListener(searchWatcher);
        initListView();
    }

    /**
     * Used for the top bar's left image. It finishes with result code 1, which the caller can tell
     * apart from the RESULT_CANCELED (0) sent by the right-hand "关闭" text.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(1);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void setupTitleBar() {
        getTopBar().setLeftImageListener(closeClickListener);
        getTopBar().setRightText("关闭");
        getTopBar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Back behaves like the left title image and returns result code 1 rather than
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(1);
        finish();
    }

    private void initListView() {
        communityListView = findViewById(R.id.lv_listview);
        communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Community-only mode builds the address from the row plus the city from the
                // intent. It returns it in this screen's own intent, so the caller gets its
                // original extras back along with the address.
                if (onlyCommunity) {
                    PayAddressModule address = new PayAddressModule();
                    // The list position is one ahead of the adapter index, so list position 1
                    // reads adapter item 0.
                    CommutyBean bean = (CommutyBean) adapter.getItem(position - 1);
                    address.setCid(bean.getCid());
                    address.setCommunityName(bean.getCommunityName());
                    address.setCityId(city.getCityCode());
                    address.setCity(city.getCityName());
                    address.setCountyId(bean.getCountyId());
                    address.setPcid(bean.getPcid());
                    Intent intent = getIntent();
                    intent.putExtra(ClassNameConstants.payAddressModuleClassName, address);
                    setResult(Activity.RESULT_OK, intent);
                    ChooseCommutyActivity.this.finish();
                } else {
                    selectCommuty(position - 1);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Callback a reloads from page 1, and b asks for the page after the current one; both go
        // through loadData.
        communityListView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {

            @Override
            public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadData(true);
            }

            @Override
            public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadData(false);
            }
        });
        // city must be in the intent: its name sets the title here, and its code is sent with
        // every list request and copied into every result.
        city = (PayCity) getIntent().getSerializableExtra("city");
        getTopBar().setTitle(city.getCityName());
        communityListView.setMode(PullToRefreshBase.Mode.REFRESH_AND_LOAD_MORE);
        communityListView.setInitPullState();
    }

    /**
     * Example: with pageNum at 2, a next-page load sends 3 and sets pageNum back to 2; only a
     * successful response moves it to 3, so a failed load retries the same page. A refresh sends 1
     * and leaves pageNum at 0 until the response arrives.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum = pageNum + 1;
        }

        PaymentApi.queryCommList(city.getCityCode(),
                pageNum, searchKey, this);

        // Undo the step so that pageNum keeps tracking the last successful page rather than the
        // one just requested.
        pageNum = pageNum - 1;
    }

    /**
     * position is already an adapter index. With the replace-pay check on, nothing opens here; the
     * BSQueryPayControlRule response decides whether to continue.
     */
    protected void selectCommuty(int position) {
        CommutyBean selected = (CommutyBean) adapter.getItem(position);
        this.selectedCommuty = selected;
        if(needSupportReplacePay){
            PaymentApi.queryPayControlRule(selected.getCid(), this);
        }else{
            // Overwrites the row's server cityId with the code of the city passed in before
            // handing the bean to the building screen.
            selected.setCityId(city.getCityCode());
            Intent intent = new Intent(this,BanListActivity.class);
            intent.putExtra(ClassNameConstants.commutyBeanClassName, selectedCommuty);
            startActivityForResult(intent, 19);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19 is the request code for BanListActivity in both selectCommuty and the pay-control
        // branch. An OK result is forwarded with the chosen address, and a cancel closes this
        // screen too. Any other result code leaves the screen open.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                PayAddressModule address = (PayAddressModule) data.getSerializableExtra(ClassNameConstants.payAddressModuleClassName);
                Intent intent = getIntent();
                intent.putExtra(ClassNameConstants.payAddressModuleClassName, address);
                setResult(RESULT_OK, intent); //回传小区信息
                ChooseCommutyActivity.this.finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                ChooseCommutyActivity.this.finish();
            }
        }
    }

    /**
     * Every exit path, including back and both title buttons, goes through this override and gets
     * the same closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_close_out);
    }

    /**
     * Sent with every list request; the search watcher updates it before each reload.
     */
    private String searchKey = "";

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit restarts from page 1 with the new text, so the earlier pages are dropped
            // when page 1 returns.
            searchKey = searchEditText.getText().toString();
            loadData(true);
        }
    };


    @Override
    public void onRequestSuccess(ApiRequest apiRequest, YWResponseData responseData) {
        super.onRequestSuccess(apiRequest, responseData);
        if ("CSQueryCommList".equals(apiRequest.getServiceCode())) {
            communityListView.onRefreshComplete();

            // The page number comes from the parameters of the request that produced this
            // response, not from the field.
            pageNum = StringUtils.toInt(getValueFromMap(apiRequest.getParams(), "pageNum"));

            // The adapter is created on the first response and keeps the same commutyList
            // reference from then on.
            if (adapter == null) {
                adapter = new CommutySortAdapter(this, commutyList);
                communityListView.setAdapter(adapter);
            }
            List<Map<String, Object>> listData = (List<Map<String, Object>>) responseData.getResponseBody().get("communityList");
            // Page 1 replaces the list; later pages append to it.
            if (pageNum == 1) {
                commutyList.clear();
            }
            if (!StringUtils.isEmpty2(listData)) {
                for (int i = 0; i < listData.size(); i++) {
                    CommutyBean sr = new CommutyBean();
                    Map<String, Object> map = listData.get(i);
                    String cityId = (String) map.get("cityId");
                    String communityName = (String) map.get("communityName");
                    String cid = (String) map.get("cid");

                    // Rows missing cityId, communityName or cid are skipped, so the shown list can
                    // be shorter than the page the server sent.
                    if (StringUtils.isInvalidText(cityId) || StringUtils.isInvalidText(communityName) || StringUtils.isInvalidText(cid)) {
                        continue;
                    }
                    sr.setCityId(cityId);
                    sr.setCountyId((String) map.get("countyId"));
                    sr.setCommunityName(communityName);
                    sr.setCid(cid);
                    sr.setPcid((String) map.get("pcid"));
                    commutyList.add(sr);
                }
            }
            adapter.updateItems(commutyList);
            // An empty result hides the list and shows the empty-state image and text instead.
            // This also happens when every row was skipped.
            if (commutyList.size() == 0) {
                communityListView.setVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
                setImageBackground(R.drawable.nothing_list);
                setHintText("没有搜索到相关小区");
            } else {
                communityListView.setVisibility(View.VISIBLE);
                setEmptyVisibility(View.GONE);
            }

            // Which of the two list calls runs depends on the response's isLastPage flag.
            if (StringUtils.parseBoolean(getValueFromMap(responseData.getResponseBody(), "isLastPage"))) {
                communityListView.o();
            } else {
                communityListView.n();
            }

        } else if ("BSQueryPayControlRule".equals(apiRequest.getServiceCode())){
            // Ignore the rule response if no community has been tapped.
            if(selectedCommuty==null){
                return;
            }
            String otherPayment = getValueFromMap(responseData.getResponseBody(), "isOtherPayment");
            //是否支持他人代缴，0：不支持代缴，弹框提示关联房产
            if("0".equals(otherPayment)){
                // The right button goes through requireLogin and opens RelateAddActivity only once
                // the user is logged in; the left button's handler does nothing.
                BaseDialogManager.getInstance().showCommonDialog(this, "该小区暂不支持他人代缴费，如您是该小区业主，请关联房产！", "取消", "关联房产",
                        new DialogClickListener() {
                            @Override
                            public void rightClickListener() {
                                requireLogin(new LoginCallback() {
                                    @Override
                                    public void onLoggedIn() {
                                        Intent intent = new Intent(ChooseCommutyActivity.this, RelateAddActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void leftClickListener() {
                            }
                        });
            }else {
                // Any value other than "0" continues exactly as selectCommuty does when the check
                // is off.
                selectedCommuty.setCityId(city.getCityCode());
                Intent intent = new Intent(this, BanListActivity.class);
                intent.putExtra(ClassNameConstants.commutyBeanClassName, selectedCommuty);
                startActivityForResult(intent, 19);
            }
        }
    }

    /**
     * Any failed request, whether a list page or the pay-control query, marks the list's load-more
     * state as failed. pageNum stays at the last successful page.
     */
    @Override
    public void onRequestFailure(ApiRequest apiRequest) {
        super.onRequestFailure(apiRequest);
        communityListView.setOnLoadMoreFailure();
    }

    /**
     * Business errors get the same handling as request failures.
     */
    @Override
    protected void onBusinessError(String errCode, String errMsg, ApiRequest apiRequest, YWResponseData responseData) {
        super.onBusinessError(errCode, errMsg, apiRequest, responseData);
        communityListView.setOnLoadMoreFailure();
    }


}
