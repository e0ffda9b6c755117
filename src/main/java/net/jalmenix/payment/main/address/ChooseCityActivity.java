/*
 * Shows a city picker with a header for the device's located city and a list of cities grouped by
 * first letter, plus a side bar that jumps to a letter group. On start it requests the city list
 * from the server and loads all City rows from the local dictionary database. The server response
 * fills the grouped list, while the local rows are used to match a located name and to look up a
 * city id. Location starts once from onResume after permission and location checks, and its
 * outcome is written into the header. Tapping a grid cell or the located city returns a PayCity to
 * the caller.
 */
package net.jalmenix.payment.main.address;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.db.dao.YWDictDBHelper;
import net.jalmenix.lib.db.entity.City;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.GridViewInScrollView;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.lib.widget.sortlistview.SideBar;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.http.PaymentApi;

/**
 * 选择城市（公共）
 */
public class ChooseCityActivity extends BizBaseActivity {

    /**
     * The header text also acts as state: it holds the locating text, the failure text or a
     * located city name, and the click handler branches on which one is shown.
     */
    protected YWTextView currentCityText;// 当前城市
    protected View               locationCityView;// 定位城市视图
    /**
     * All City rows from the local dictionary database; stays null if that query throws, which
     * fillCityCode checks before use.
     */
    protected List<City>         cities;// 所有城市
    private ListView             listView;
    private SideBar              sideBar;

    private Handler              handler;
    /**
     * These two strings are compared against the header text with equals, so changing either one
     * changes the click logic as well as what is shown.
     */
    private String locatingText = "正在定位..."; // 正在定位
    private String locateFailedText = "定位失败"; // 定位失败
    /**
     * Set on the first onResume, so later resumes of the same instance do not start another
     * location request.
     */
    private boolean locationRequested;//防止onResume时重复定位
    /**
     * Groups in the same order as the list rows, so an index here is also a ListView position;
     * replaced on each server response.
     */
    private List<LetterCity>     letterCities = new ArrayList<LetterCity>();
    private ListCityAdapter listCityAdapter;
    /**
     * Kept so that onDestroy can remove the listener if the screen closes while a location request
     * is still pending.
     */
    private TencentLocationListener locationListener;

    @Override
    protected void initView() {
        setContentView(R.layout.pay_address_layout);
        // The response to this request is handled in onRequestSuccess, which builds and shows the
        // grouped list.
        PaymentApi.queryCityList(ChooseCityActivity.this);
        initTitleBar();
        initViews();


        try {
            cities = YWDictDBHelper.getInstance(ChooseCityActivity.this).getDao(City.class).queryForAll();
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // locateCurrentCity posts its lookup and header update through this handler, so it must
        // exist before a location fix arrives.
        handler = new Handler();
        bindListeners();
    }

    private void initViews() {
        currentCityText = (YWTextView) findView(R.id.tvCurrentCity);
        // Starting on the locating text means a tap before a fix arrives neither relocates nor
        // confirms.
        currentCityText.setText(locatingText);
        locationCityView = findView(R.id.locationCityView);

        listView = (ListView) findView(R.id.lv_listview);
        sideBar = (SideBar) findView(R.id.sideBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 动态权限申请
        String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

        // Each refusal path shows the failure text, and that text is what makes a later tap on the
        // header retry the location request.
        if (!locationRequested) {
            locationRequested = true;
            checkPermissions(new PermissionCallback() {

                @Override
                public void onPermissionGranted() {
                    checkLocation(new LocationCallback() {

                        @Override
                        public void onLocationEnabled() {
                            locateCurrentCity();
                        }

                        @Override
                        public void onLocationDisabled() {
                            currentCityText.setText(locateFailedText);
                        }

                    });
                }

                @Override
                public void onPermissionDenied() {
                    currentCityText.setText(locateFailedText);
                }
            }, permissions);
        }
    }

    private void bindListeners() {

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Compares each group's firstLetter with the touched letter, ignoring case, and
                // scrolls to the matching row; the index works as a list position because each
                // LetterCity is one row.
                for (int i = 0; i < letterCities.size(); i++) {
                    if (letterCities.get(i).getFirstLetter().equalsIgnoreCase(s)) {
                        listView.setSelection(i);
                    }
                }
            }
        });

        currentCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

                checkPermissions(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        checkLocation(new LocationCallback() {

                            @Override
                            public void onLocationEnabled() {
                                // 定位失败时点击重新定位
                                if (locateFailedText.equals(currentCityText.getText().toString())) {
                                    currentCityText.setText(locatingText);
                                    locateCurrentCity();
                                } else {
                                    // 点击当前城市 直接回到之前的界面
                                    if (!locatingText.equals(currentCityText.getText().toString())) {
                                        confirmSelectedCity();
                                    }
                                }
                            }

                            @Override
                            public void onLocationDisabled() {
                                currentCityText.setText(locateFailedText);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied() {
                        currentCityText.setText(locateFailedText);
                    }
                }, permissions);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 当前城市定位
    public void locateCurrentCity() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // The listener is also stored in locationListener so onDestroy can unregister it; each
        // call to this method replaces the stored one.
        TencentLocationManager.getInstance(this).requestLocationUpdates(request, locationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {

                if (error == TencentLocation.ERROR_OK) {
                    // The lookup and header update are posted to the handler so they run on the
                    // thread that created it, not inside the listener callback.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            String cityName = tencentLocation.getCity();

                            City currentCity = null;
                            try {
                                // Matches the located name against City.name with LIKE and no
                                // added wildcards, so the whole name must match the pattern, and
                                // the first matching row is used; a failing query ends in the
                                // catch, which shows the failure text.
                                currentCity = YWDictDBHelper.getInstance(BaseApplication.getApplication()).getDao(City.class)
                                        .queryBuilder().where().like("name", cityName).queryForFirst();
                                LogUtil.debug("info", "currentCity == " + currentCity.getName() + "  " + currentCity.getCityId());
                                if (!StringUtils.isEmpty2(currentCity)) {
                                    currentCityText.setText(currentCity.getName());
                                }
                            } catch (Exception e) {
                                LogUtil.logException(e);
                                currentCityText.setText(locateFailedText);
                            }
                        }
                    });
                    // Removing the listener after the first fix makes each request one-shot; the
                    // error branch below does the same.
                    TencentLocationManager.getInstance(getSelf()).removeUpdates(this);
                } else {
                    // On error the listener is removed; tapping the failed text starts a new request.
                    TencentLocationManager.getInstance(getSelf()).removeUpdates(this);
                    currentCityText.setText(locateFailedText);
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }
        });
    }


    /**
     * Builds a PayCity from the header text, fills its code from the local cities, and returns it
     * in the payCity extra of the launching intent before finishing.
     */
    protected void confirmSelectedCity() {
        PayCity selectedCity = new PayCity();
        String cityName = currentCityText.getText().toString();
        selectedCity.setCityName(cityName);
        fillCityCode(selectedCity);
        Intent intent = getIntent();
        intent.putExtra("payCity",selectedCity);
        setResult(RESULT_OK, intent);
        ChooseCityActivity.this.finish();
    }

    /**
     * Sets the code from the first local City whose name contains the selected name, then stops.
     * For example, a selected name X with local names XA then XB gives the id of XA. If nothing
     * matches, or cities is null or reported empty by isEmpty2, the code stays unset.
     */
    public void fillCityCode(PayCity selectedCity) {

        if (!StringUtils.isEmpty2(cities)) {
            for (int i = 0; i < cities.size(); i++) {
                String str = cities.get(i).getName();
                if (str.contains(selectedCity.getCityName())) {
                    selectedCity.setCityCode(cities.get(i).getCityId());
                    break;
                }
            }
        }

    }

    private void initTitleBar() {
        // 导航条
        getTopBar().setLeftImage(R.drawable.close_left);
        // backClickListener is a field initializer, so it is already set when this runs during
        // initView.
        getTopBar().setLeftImageListener(backClickListener);
        getTopBar().setTitle(R.string.choose_city);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Default handling of a tapped grid cell: return the city as the payCity extra and close;
     * subclasses override this to continue elsewhere.
     */
    protected void onCitySelected(PayCity area) {
        Intent intent = getIntent();
        intent.putExtra("payCity", area);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected class ListCityAdapter extends YWBaseAdapter<LetterCity>{

        public ListCityAdapter(Context context, List<LetterCity> data) {
            super(context, data);
        }

        @Override
        public View createItemView(Context context, int i) {
            return LayoutInflater.from(context).inflate(R.layout.item_city, null);
        }

        @Override
        public ListCityViewHolder createViewHolder(View layoutView) {
            return new ListCityViewHolder(layoutView);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, LetterCity item) {
            ListCityViewHolder listCityViewHolder = (ListCityViewHolder) holder;
            listCityViewHolder.tvLetter.setText(item.getFirstLetter());
            // A new GridCityAdapter is built on each bind, so a reused row always shows the cities
            // of the group it is currently bound to.
            GridCityAdapter gridCityAdapter = new GridCityAdapter(context, item.getPayCityList());
            listCityViewHolder.gridView.setAdapter(gridCityAdapter);
        }

        protected class ListCityViewHolder extends YWBaseAdapter.BaseViewHolder {
            @BindView(R.id.tv_letter)
            YWTextView tvLetter;
            @BindView(R.id.grid_city)
            GridViewInScrollView gridView;

            public ListCityViewHolder(View layoutView) {
                super(layoutView);
            }
        }
    }

    protected class GridCityAdapter extends YWBaseAdapter<PayCity>{

        public GridCityAdapter(Context context, List<PayCity> data) {
            super(context, data);
        }

        @Override
        public View createItemView(Context context, int i) {
            return LayoutInflater.from(context).inflate(R.layout.item_single_city, null);
        }

        @Override
        public GridCityAdapter.GridViewHolder createViewHolder(View layoutView) {
            return new GridCityAdapter.GridViewHolder(layoutView);
        }

        @Override
        public void bindItemView(int position, BaseViewHolder holder, PayCity item) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            String cityName = item.getCityName();
            gridViewHolder.tvCity.setText(cityName);
            // Names longer than six characters get the x22 dimension and all others get x28; a
            // seven-character name therefore takes x22. Both branches set the size because holders
            // are reused.
            if (cityName.length() > 6) {
                gridViewHolder.tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.x22));
            } else {
                gridViewHolder.tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.x28));
            }

            // The listener captures this item and is replaced on every bind, so a reused cell
            // reports its current city.
            gridViewHolder.tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCitySelected(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        protected class GridViewHolder extends YWBaseAdapter.BaseViewHolder {
            @BindView(R.id.tv_city)
            YWTextView tvCity;

            public GridViewHolder(View layoutView) {
                super(layoutView);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 设置关闭activity的动画
        overridePendingTransition(R.anim.activity_no_anim, R.anim.dialog_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Null until locateCurrentCity has run; removing the listener here stops a pending request
        // from updating the header after the screen is gone.
        if (locationListener != null) {
            TencentLocationManager.getInstance(this).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(ApiRequest request, final YWResponseData responseData){
        super.onRequestSuccess(request, responseData);
        // Expected body: a list under the key list, each entry holding firstLetter and a cityList
        // of entries with cityId and cityName. A missing or empty list gives no groups, and a
        // group without cities gets an empty city list.
        Map<String,Object> map = responseData.getResponseBody();
        if (!StringUtils.isEmpty2(map)){
            List<Map<String, Object>> dataList = (List<Map<String, Object>>) map.get("list");
            List<LetterCity> letterCityList = new ArrayList<>();
            if (!StringUtils.isEmpty2(dataList)){
                for (Map<String, Object> letterCityMap : dataList){
                    LetterCity letterCity = new LetterCity();
                    letterCity.setFirstLetter(getValueFromMap(letterCityMap, "firstLetter"));
                    List<Map<String, Object>> cityList = (List<Map<String, Object>>) letterCityMap.get("cityList");
                    List<PayCity> mycityList = new ArrayList<>();
                    if (!StringUtils.isEmpty2(cityList)){
                        for (Map<String, Object> cityMap : cityList){
                            PayCity payCity = new PayCity();
                            payCity.setCityCode(getValueFromMap(cityMap, "cityId"));
                            payCity.setCityName(getValueFromMap(cityMap, "cityName"));
                            mycityList.add(payCity);
                        }
                    }
                    letterCity.setPayCityList(mycityList);
                    letterCityList.add(letterCity);
                }
            }
            // The first response creates the adapter with no data and attaches it; each response
            // then passes its groups in through changeData.
            if (listCityAdapter == null) {
                // 排序
                Collections.sort(letterCityList, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByLetter((LetterCity) lhs, (LetterCity) rhs);
                    }

                    public int compareByLetter(LetterCity lhs, LetterCity rhs) {
                        return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                    }
                });
                listCityAdapter = new ListCityAdapter(this, null);
                listView.setAdapter(listCityAdapter);
            }
            listCityAdapter.changeData(letterCityList);
            // Pointing letterCities at the same list the adapter shows keeps side-bar indexes
            // equal to list positions.
            letterCities = letterCityList;
        }
    }
}
