/*
 * Decides whether exactly one of Wi-Fi and mobile data is connected, using the NetworkInfo that
 * ConnectivityManager gives for each type.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 判断wifi和数据网络单一通道
     */
    public static boolean isSingleNetworkConnected(Context context) {
        boolean ret = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState;
        if (wifiNetwork != null) {
            wifiState = wifiNetwork.getState();
        } else {
            wifiState = null;
        }

        NetworkInfo mobileNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState;
        if (mobileNetwork != null) {
            mobileState = mobileNetwork.getState();
        } else {
            mobileState = null;
        }

        // Returns true only when both network types exist and exactly one is CONNECTED. Wi-Fi
        // CONNECTED with mobile DISCONNECTED gives true, and both CONNECTED or neither gives
        // false. A device with no mobile NetworkInfo always gives false, even when Wi-Fi is up.
        if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            ret = true;
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED == wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            ret = true;
        }
        return ret;
    }
}
