/*
 * Turns city selection into the first step of a house address flow: a tapped or located city opens
 * the community chooser instead of returning to the caller. When that chooser returns OK, its
 * PayAddressModule is recorded in the address cache and passed back to this screen's caller. A
 * cancel from the chooser cancels this screen too, and the back button finishes with a cancel
 * result.
 */
package net.jalmenix.payment.main.address;

import android.content.Intent;

import net.jalmenix.lib.bean.AddressBean;
import net.jalmenix.lib.bean.AddressCache;
import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.classnames.ClassNameConstants;

/**
 * 房屋选择城市
 */
public class ChooseCityForCommuntiyActivity extends ChooseCityActivity {

    private PayCity selectedCity;

    @Override
    protected void onCitySelected(PayCity area) {
        selectedCity = area;
        initViews();
    }

    /**
     * This is private, so it does not override the parent's private initViews, which the parent's
     * initView still calls. It opens the community chooser with the chosen city and copies both
     * flags from the incoming intent, defaulting each to false.
     */
    private void initViews() {
        Intent intent = new Intent(this, ChooseCommutyActivity.class);
        intent.putExtra("city", selectedCity);
        intent.putExtra("LIST_CHOOSE_ONLY_COMMUNITY",getIntent().getBooleanExtra("LIST_CHOOSE_ONLY_COMMUNITY", false));
        //IS_NEED_SUPPORT_REPLACE_PAY
        intent.putExtra("IS_NEED_SUPPORT_REPLACE_PAY",getIntent().getBooleanExtra("IS_NEED_SUPPORT_REPLACE_PAY", false));

        // Request code 74 must match the checks in onActivityResult.
        startActivityForResult(intent, 74);
    }

    @Override
    protected void confirmSelectedCity() {
        selectedCity = new PayCity();
        String cityName = currentCityText.getText().toString();
        selectedCity.setCityName(cityName);

        // This uses the same first-substring match as fillCityCode, but the chooser opens only
        // when a matching city is found; otherwise the tap has no effect.
        if (!StringUtils.isEmpty2(cities)) {
            for (int i = 0; i < cities.size(); i++) {
                String str = cities.get(i).getName();
                if (str.contains(cityName)) {
                    selectedCity.setCityCode(cities.get(i).getCityId());
                    initViews();
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 74) {
                PayAddressModule payAddressModule = (PayAddressModule) intent
                        .getSerializableExtra(ClassNameConstants.payAddressModuleClassName);
                AddressBean addressBean = new AddressBean();
                // Only the ids from getPcid, getCid and getHid and the company name are copied
                // into the cache entry.
                addressBean.setCompanyId(payAddressModule.getPcid());
                addressBean.setCompanyName(payAddressModule.getCompanyName());
                addressBean.setPloatId(payAddressModule.getCid());
                addressBean.setHouseId(payAddressModule.getHid());
                AddressCache.getInstance().add(addressBean);
                AddressCache.getInstance().deduplicate();
                Intent result = getIntent();
                result.putExtra(ClassNameConstants.payAddressModuleClassName, payAddressModule);
                setResult(RESULT_OK, result);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 74 ) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // 设置关闭activity的动画
        overridePendingTransition(R.anim.activity_no_anim, R.anim.dialog_bottom_out);
    }
}
