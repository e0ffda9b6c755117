/*
 * A single Runnable on a main-looper Handler advances the pager and posts itself again, forming
 * one repeating chain. restart replaces any pending post with a fresh one, and stop removes it.
 */
package net.jalmenix.lib.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns a pager to its next page at a fixed interval, going back to the first page after the
 * last. Runs on the main thread until stop().
 */
public class ViewPagerScheduler {

    private static final long INTERVAL_MS = 3000;

    private final ViewPager viewPager;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int count;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // Example: with count 3, page 2 moves to (2 + 1) % 3 = 0. With count 0 (the
                // default) or 1, nothing moves, but the timer keeps running.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public ViewPagerScheduler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Number of pages to cycle through.
     */
    public void updateCount(int count) {
        this.count = count;
    }

    /**
     * Starts the timer again from a full interval.
     */
    public void restart() {
        stop();
        handler.postDelayed(next, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(next);
    }
}
