/*
 * Pairs a ViewPager with a row of dot indicators, both inflated from one layout. setAdapter gives
 * the pager its adapter, builds one dot per adapter page, and registers this view as the pager's
 * page-change listener. Each page selection then moves the highlighted dot and forwards the event
 * to the listener set through setOnPageChangeListener. The dots exist only after setAdapter, so it
 * must come first.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.jalmenix.lib.R;

public class ViewPageWithIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    /**
     * Read once in setAdapter. The dots are rebuilt only by another setAdapter call.
     */
    private int mRealPageCount;

    private ViewGroup group;

    private ImageView[] tips;

    /**
     * Outside listener that receives every page event after this view has updated its dots. While
     * it is null, events stop here.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    ViewPagerScheduler vps;

    /**
     * This constructor calls initView, like the other constructors, so the pager and the dot group
     * are ready before setAdapter.
     */
    public ViewPageWithIndicator(Context context) {
        super(context);
        initView();
    }

    public ViewPageWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewPageWithIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.viewpager_with_indicator, this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        group = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * Rebuilds the dot row from scratch. removeAllViews drops the dots of any earlier adapter,
     * then one ImageView is added per page, with page 0 highlighted. For example, with a 10px dot
     * and a 5px margin, each dot takes 20px per side. A count of 0 just empties the row.
     */
    private void initIndicator() {

        tips = new ImageView[mRealPageCount];
        int size = getResources().getDimensionPixelSize(R.dimen.guide_point_wh);
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_five);

        group.removeAllViews();

        for (int i = 0; i < tips.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            ImageView imageView = new ImageView(getContext());
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.guid_point_current);
            } else {
                tips[i].setBackgroundResource(R.drawable.guid_point_other);
            }
            tips[i].setLayoutParams(layoutParams);
            // The params object is held by reference, so margins set after setLayoutParams still
            // apply at layout time.
            layoutParams.setMargins(margin, margin, margin, margin);
            group.addView(imageView);
        }
    }

    /**
     * Exactly one dot matches when selectedIndex is in 0..length-1. An index outside that range
     * leaves every dot normal. It reads tips, so it must not run before setAdapter.
     */
    private void setIndicatorImageBackground(int selectedIndex) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectedIndex) {
                tips[i].setBackgroundResource(R.drawable.guid_point_current);
            } else {
                tips[i].setBackgroundResource(R.drawable.guid_point_other);
            }
        }
    }

    /**
     * The count is read after the pager has the adapter and before initIndicator sizes the dot
     * array. The listener is registered last, so no page event can reach the dots before they
     * exist.
     */
    public void setAdapter(PagerAdapter adapter, int pageNumber) {

        viewPager.setAdapter(adapter);
        mRealPageCount = adapter.getCount();
        initIndicator();

        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 设置 adapter 并保存其 ViewPagerScheduler，可通过 getVps() 获取
     *
     * @param adapter
     */
    public void setAdapter(LoopViewPagerAdapter adapter) {

        viewPager.setAdapter(adapter);
        mRealPageCount = adapter.getCount();
        initIndicator();
        viewPager.setOnPageChangeListener(this);
        vps = adapter.getVps();
    }

    public ViewPagerScheduler getVps() {
        return vps;
    }

    /**
     * Only stores the outside listener. This view stays the pager's real listener, so the dots
     * keep updating whatever is set here.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {

        mOnPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (null != mOnPageChangeListener) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (null != mOnPageChangeListener) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The dots are updated before the outside listener runs, so it sees the new highlight.
     */
    @Override
    public void onPageSelected(int position) {

        setIndicatorImageBackground(position);

        if (null != mOnPageChangeListener) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
