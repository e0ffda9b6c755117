/*
 * Pairs a ViewPager with a row of dot indicators, both inflated from one layout, with replaceable
 * dot drawables. setAdapter hands the adapter to the pager, builds one dot per page, and registers
 * this view as the pager's listener. Each selection then recolours the dots with the current icon
 * pair and forwards the event to the listener set through setOnPageChangeListener. Unlike the
 * plain indicator view, the first highlighted dot follows the pager's current item, and the dot
 * row is exposed for layout changes.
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

public class ViewPageWithIndicatorInCenter extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private int mRealPageCount;

    private ViewGroup group;

    private ImageView[] tips;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    ViewPagerScheduler vps;

    /**
     * Default normal and selected dot drawables, which setIndicatorResource replaces.
     */
    private int normalIcon = R.drawable.guid_point_other;
    private int currentIcon = R.drawable.guid_point_current;

    /**
     * initView is called here too, so the fields are set.
     */
    public ViewPageWithIndicatorInCenter(Context context) {
        super(context);
        initView();
    }

    public ViewPageWithIndicatorInCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewPageWithIndicatorInCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.viewpager_with_indicator_center, this);
        viewPager = (ViewPager) findViewById(R.id.vp);
        group = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * Exposes the dot row, for example to move or hide it. Its children are replaced whenever
     * setAdapter runs.
     */
    public ViewGroup getIndicatorView() {
        return group;
    }

    /**
     * The highlighted dot follows viewPager.getCurrentItem() rather than page 0. Example: with 4
     * pages and the pager on item 2, the dots come out normal, normal, current, normal. A count of
     * 0 just empties the row.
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
            if (i == viewPager.getCurrentItem()) {
                tips[i].setBackgroundResource(currentIcon);
            } else {
                tips[i].setBackgroundResource(normalIcon);
            }
            tips[i].setLayoutParams(layoutParams);
            // The params object is held by reference, so these margins still apply after
            // setLayoutParams.
            layoutParams.setMargins(margin, margin, margin, margin);
            group.addView(imageView);
        }
    }

    /**
     * Only stores the ids. Existing dots keep their old drawables until the next page selection or
     * setAdapter redraws them, so call this before setAdapter for a consistent first row.
     */
    public void setIndicatorResource(int normalIcon, int currentIcon) {
        this.normalIcon = normalIcon;
        this.currentIcon = currentIcon;
    }

    /**
     * Reads tips, so it needs a prior setAdapter. An index outside 0..length-1 leaves every dot in
     * the normal state.
     */
    private void setIndicatorImageBackground(int selectedIndex) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectedIndex) {
                tips[i].setBackgroundResource(currentIcon);
            } else {
                tips[i].setBackgroundResource(normalIcon);
            }
        }
    }

    /**
     * The count is read after the pager has the adapter, so initIndicator sees both the new count
     * and the current item. The listener is registered last, so no selection reaches the dots
     * before they exist.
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
     * Only stores the outside listener; this view stays registered on the pager.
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
     * Recolours the dots with currentIcon and normalIcon as they are now, so icons changed by
     * setIndicatorResource show from the next selection. The outside listener runs after the dots
     * are updated.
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
