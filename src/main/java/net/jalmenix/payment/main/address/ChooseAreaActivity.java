/*
 * Runs a three-step picker that goes from province to city to area in one ListView, swapping
 * adapters as level changes. A tap at level 0 or 1 stores the choice and loads the next list
 * through the City or Area lookup. A tap at level 2 returns the province, city and area to the
 * caller with RESULT_OK. Back steps up one level and leaves the screen only from the province
 * list.
 */
package net.jalmenix.payment.main.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.db.entity.Area;
import net.jalmenix.lib.db.entity.City;
import net.jalmenix.lib.db.entity.Province;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.main.address.adapter.AreaAdapter;
import net.jalmenix.payment.main.address.adapter.CityAdapter;
import net.jalmenix.payment.main.address.adapter.ProvinceAdapter;

public class ChooseAreaActivity extends BizBaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    private List<Province> provinces;
    private List<City> cities;
    private List<Area> areas;
    private Province selectedProvince;
    /**
     * Overwritten by the next tap at that level; going back does not clear it.
     */
    private City selectedCity;
    // 0: province, 1: city, 2: area
    private int level = 0;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each branch reads the list for the current level before it raises level, so position
            // indexes the list that was shown when the user tapped.
            if (level == 0) {
                level = 1;
                selectedProvince = provinces.get(position);
                cities = City.getCityList(selectedProvince.getProId());
            }
            else if (level == 1) {
                level = 2;
                selectedCity = cities.get(position);
                areas = Area.getAreas(selectedCity.getCityId());
            }
            else if (level == 2) {
                Area area = areas.get(position);
                Intent data = new Intent();
                data.putExtra("province",selectedProvince);
                data.putExtra("city",selectedCity);
                data.putExtra("area",area);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            // At level 2 this still rebinds the area list after finish has been requested.
            showLevel(level);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.area_choose_activity);
        getTopBar().setTitle("选择地区");
        getTopBar().setLeftImageListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        provinces = Province.getProvinces();

        // With no provinces, neither an adapter nor the click listener is set, so the list stays
        // empty and inert.
        if (StringUtils.isEmpty2(provinces)) {
            return;
        }

        showLevel(level);
        listView.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void onBackPressed() {
        // Deeper levels only step up and redisplay the cities or provinces already loaded, without
        // querying again.
        if (level == 0) {
            super.onBackPressed();
        }
        else if (level == 1) {
            level = 0;
            showLevel(level);
        }
        else if (level == 2) {
            level = 1;
            showLevel(level);
        }
    }

    /**
     * Builds a fresh adapter from the stored list for the level; any other level value would set a
     * null adapter.
     */
    private void showLevel(int level) {
        YWBaseAdapter adapter = null;
        if (level == 0) {
            adapter = new ProvinceAdapter(ChooseAreaActivity.this, provinces);
        }
        else if (level == 1) {
            adapter = new CityAdapter(ChooseAreaActivity.this, cities);
        }
        else if (level == 2) {
            adapter = new AreaAdapter(ChooseAreaActivity.this, areas);
        }
        listView.setAdapter(adapter);
    }
}
