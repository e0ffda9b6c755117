/*
 * Shows repair orders in two swipeable pages, the user's own orders and other people's orders,
 * kept in step with a two-item segmented control above them. initView reads the launch extras and
 * builds the pager. The pager's adapter creates one FixListFragment per page and records each one
 * in myFragment or otherFragment. Changes in the control and in the pager each move the other.
 * selectPage and onActivityResult later switch the page and ask the recorded fragments to reload.
 */
package net.jalmenix.payment.main.fix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import net.jalmenix.lib.db.entity.PayAddressModule;
import net.jalmenix.lib.widget.slidinglayout.CacheFragmentStatePagerAdapter;
import net.jalmenix.payment.R;
import net.jalmenix.payment.base.BizBaseActivity;

import org.mitre.ascv.SegmentedControlView;

public class FixHistListActivity extends BizBaseActivity {

    private SegmentedControlView segmentedView;
    private ViewPager pager;
    private PayAddressModule address;
    /**
     * Read from the "isOpen" intent extra in initView; false when the extra is absent.
     */
    boolean isOpen = false;
    /**
     * Set by HistPagerAdapter.createItem for position 0, and otherFragment for position 1; each
     * stays null until the pager has created that page.
     */
    private FixListFragment myFragment;
    private FixListFragment otherFragment;

    @Override
    protected void initView() {
        // 弹出键盘时，布局自动上移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        setContentView(R.layout.fix_commen_parent_layout);
        initTitleBar();

        // Passed to both list fragments as a query argument; null when the launching intent has no
        // "pay_address" extra.
        address = (PayAddressModule) getIntent().getSerializableExtra("pay_address");
        HistPagerAdapter pagerAdapter = new HistPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        segmentedView = (SegmentedControlView) findView(R.id.segment);
        // The same labels serve as item values and display texts, so the text delivered on
        // selection maps back to index 0 or 1, which is also the pager page.
        final String[] titles = new String[] {"我的订单", "他人订单"};
        segmentedView.setItems(titles, titles);
        segmentedView.setOnSelectionChangedListener(new SegmentedControlView.OnSelectionChangedListener() {
            @Override
            public void newSelection(String selectedItem, String text) {
                pager.setCurrentItem(segmentedView.getSelectedPosition(titles, text));
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the control in step with swipes; swiping to page 1 selects the second
                // label.
                segmentedView.setDefaultSelection(index);
            }
        });
    }

    // 切换到指定页，并刷新两个订单列表
    public void selectPage(int index) {
        // Both lists reload whichever page is shown, so this requires both pages to have been
        // created already, since the fields are null until then.
        pager.setCurrentItem(index);
        segmentedView.setDefaultSelection(index);
        myFragment.loadData(true);
        otherFragment.loadData(true);
    }

    private void initTitleBar() {
        getTopBar().setLineGone();
        getTopBar().setTitle("订单中心");
        getTopBar().setLeftImageListener(backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private class HistPagerAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * Gives both the page count (2) and the page titles, so createItem normally sees only
         * positions 0 and 1.
         */
        private final String[] titles = {"我的订单", "他人订单"};

        public HistPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Both pages query with the same "00" code and address and differ only in the boolean
         * flag, false for own orders and true for others'. Each creation logs its own analytics
         * event and stores the fragment so the activity can reload it. Any other position gets an
         * unconfigured fragment.
         */
        @Override
        protected Fragment createItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0: // 我的订单
                    FixListFragment orderList1 = new FixListFragment();
                    orderList1.setQueryArgs("00", false, address);
                    MobclickAgent.onEvent(getSelf(), "Repair_00000004");
                    fragment = orderList1;
                    myFragment = orderList1;
                    break;
                case 1: // 他人订单
                    FixListFragment orderList2 = new FixListFragment();
                    orderList2.setQueryArgs("00", true, address);
                    MobclickAgent.onEvent(getSelf(), "Repair_00000005");
                    fragment = orderList2;
                    otherFragment = orderList2;
                    break;
                default:
                    fragment = new FixListFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result switches pages or reloads; a cancelled result leaves everything as it
        // is.
        if (resultCode == Activity.RESULT_OK) {

            // Request code 10 always returns to the own-orders page. Request code 1 returns there
            // only when "deal_result_code" is 10, 11 or 12; a missing value reads as 0 and keeps
            // the current page.
            if (requestCode == 10) {
                pager.setCurrentItem(0);
                segmentedView.setDefaultSelection(0); // 切换至我的订单
            } else if (requestCode == 1){
                int offLine = data.getIntExtra("deal_result_code", 0);
                if (10 == offLine || 11 == offLine || 12 == offLine) {
                    pager.setCurrentItem(0);
                    segmentedView.setDefaultSelection(0); // 切换至我的订单
                }
            }
            // Only reloads fragments this adapter has created; restored pages may not be set yet.
            if (myFragment != null) {
                myFragment.loadData(true);
            }
            if (otherFragment != null) {
                otherFragment.loadData(true);
            }
        }
    }

}
