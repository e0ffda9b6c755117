/*
 * Tells whether the device can find its location, which is true when either the GPS or the network
 * location provider is enabled, and logs each state.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.location.LocationManager;

import net.jalmenix.lib.log.LogUtil;

/**
 * 定位的设置
 */

public class LocationUtil {
    private static final String TAG = LocationUtil.class.getSimpleName();

    private LocationUtil() {

    }

    public static final boolean isLocationEnabled(Context pContext) {
        /** 定位服务是否可用(可以用做GPS在不在) */
        LocationManager locationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Logged at error level whatever the result; the network provider is queried even when GPS
        // is already on.
        LogUtil.error(TAG, "gps: " + gps);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogUtil.error(TAG, "netWork:" + network);
        return gps || network;
    }

}
