/*
 * Base click listener that passes a click to onSingleClick only when more than 800 ms have passed
 * since the last click it passed on; each instance keeps its own timestamp.
 */
package net.jalmenix.lib.utils;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;

import net.jalmenix.lib.log.LogUtil;

/**
 * View连续点击间隔控制
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long time = Calendar.getInstance().getTimeInMillis();
        //800毫秒内按钮无效
        if (time - lastClickTime > 800) {
            lastClickTime = time;
            onSingleClick(v);
        } else {
            // A dropped click only logs the elapsed time and leaves the timestamp alone, so the
            // window counts from the last accepted click.
            LogUtil.error("http", "" + (time - lastClickTime));
        }
        // Click tracking runs for every click, whether it was accepted or dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onSingleClick(View v);
}
