/*
 * Hosts the pay center screen. It sets up the window and a taller top bar, then takes the fragment
 * held in FragmentDate, which must be a CommonChargeFragment, and adds it. The fragment's
 * ChargeStateListener drives the top bar's right text. When pre-pay is allowed, tapping that text
 * opens a BillPerPayFragment for the address held in ChargeDataManager; otherwise the text is
 * hidden.
 */
package net.jalmenix.payment.main.paycenter;

import android.view.View;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;
import net.jalmenix.payment.data.FragmentDate;
import net.jalmenix.payment.main.onekeypay.BillPerPayFragment;

/**
 * 缴费中心父窗器,
 */
public class PayCenterActivity extends BizBaseActivity {


    @Override
    protected void initView() {
        // In pan mode, the window pans to keep the focused field visible instead of resizing when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.contain_fragment_layout);
        setTitleBarHeight(R.dimen.y238);
        // Runs after setContentView, because the fragment is added into the R.id.fragment
        // container of this layout.
        initFragment();
    }

    /**
     * 设置标题栏高度
     */
    private void setTitleBarHeight(int dimenRes) {
        View topBarView = getTopBar().getView();
        // Converts the dimension resource to pixels and requests a layout pass so the new height
        // takes effect.
        topBarView.getLayoutParams().height = getResources().getDimensionPixelSize(dimenRes);
        topBarView.requestLayout();
    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {
        CommonChargeFragment baseFragment = (CommonChargeFragment) FragmentDate.getInstance().getFragment();
        // The listener is set before addFragment, so state changes the fragment reports while
        // setting up its views reach the top bar.
        baseFragment.setChargeStateListener(new CommonChargeFragment.ChargeStateListener() {
            @Override
            public void onStateChanged(boolean canPrepay) {
                if (canPrepay) {
                    getTopBar().setRightText("");
                    getTopBar().setRightTextListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BillPerPayFragment fragment = new BillPerPayFragment();
                            fragment.setPayAddress(ChargeDataManager.getInstance().getAddress());
                            showFragment(fragment, "");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    getTopBar().setRightTextVisibility(View.GONE);
                }
            }
        });
        // The title and the back action are set only when the fragment carries a valid tag, and
        // that tag is used as the title.
        if (!StringUtils.isInvalidText(baseFragment.getFragmentTag())) {
            getTopBar().setTitle(baseFragment.getFragmentTag());
            getTopBar().setLeftImageListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        addFragment(R.id.fragment, baseFragment);
    }
}
