/*
 * Serves each page as the stored view itself: instantiateItem adds views[position] to the pager
 * and returns it as the page key, and isViewFromObject matches by identity. The scheduler is only
 * held here for callers, and the adapter itself never calls it.
 */
package net.jalmenix.lib.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter over a fixed set of banner views; the ViewPagerScheduler it carries turns the
 * pages one after another and starts again at the first after the last.
 */
public class LoopViewPagerAdapter extends PagerAdapter {

    private final View[] views;

    private ViewPagerScheduler vps;

    public LoopViewPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        // A view can have only one parent, so this relies on destroyItem having removed it before
        // the page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ViewPagerScheduler getVps() {
        return vps;
    }

    public void setVps(ViewPagerScheduler vps) {
        this.vps = vps;
    }
}
