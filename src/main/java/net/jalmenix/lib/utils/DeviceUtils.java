/*
 * Reads device, app and network details from Android system services, Build fields, PackageManager
 * and the Java network interface list. Each method stands alone except getUniqueId, which joins
 * the results of getDeviceId and getWifiMacAddress. Most methods turn a caught failure into a
 * default value such as "", null or a string of zeros instead of throwing.
 */
package net.jalmenix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import net.jalmenix.lib.log.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * device utilities
 */
public class DeviceUtils {

    /**
     * 获取唯一稳定标识
     */
    public static String getUniqueId(Context context) {
        // The two parts are joined with "_", so when no MAC can be read the second half is the
        // twelve-zero placeholder.
        return getDeviceId(context) + "_" + getWifiMacAddress(context);
    }

    /**
     * 获取Device ID
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String device = null;
        try {
            // A SecurityException is logged and handled like a null result: the ANDROID_ID secure
            // setting is used instead.
            device = telephonyManager.getDeviceId();
        }
        catch (SecurityException e) {
            LogUtil.logException(e);
        }
        if (device == null) {
            device = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        return device;
    }

    /**
     * 获取wifi的MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        // Stays twelve zeros when the Wi-Fi service, the connection info or the MAC is missing, or
        // when any exception occurs. Otherwise the colons are removed.
        String macAddress = "000000000000";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                macAddress = wifiInfo.getMacAddress().replace(":", "");
            }
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return macAddress;
    }

    /**
     * 获取制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取IP地址 逐个循环getNetworkInterfaces().、getInetAddresses()，找到 !inetAddress.isLoopbackAddress()
     */
    public static String getLocalIpAddress() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                // 得到每一个网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Returns the first non-loopback IPv4 address in enumeration order, skipping
                    // IPv6. With several active interfaces, the result depends on that order. ""
                    // means none was found or a SocketException occurred.
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        if (ip.getHostAddress() == null) {
                            return "";
                        }
                        else {
                            return ip.getHostAddress();
                        }
                    }
                }
            }
        }
        catch (SocketException ex) {
        }
        return ipaddress;
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }

        return "";
    }

    /**
     * 获取运营商
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator code is mapped in two steps. Four known codes become the digits 0 to 3,
        // and the digits then pick a carrier name, with 0 and 1 sharing one name. An empty code
        // and any unknown code both end as "".
        String imsi = telephonyManager.getSimOperator();
        if (imsi.length() > 0) {
            switch (imsi) {
                case "46000":
                    imsi = "0";
                    break;
                case "46001":
                    imsi = "2";
                    break;
                case "46002":
                    imsi = "1";
                    break;
                case "46003":
                    imsi = "3";
                    break;
                default:
                    imsi = "-1";
                    break;
            }
            if ("0".equals(imsi) || "1".equals(imsi))
                imsi = "中国移动";
            else if ("2".equals(imsi))
                imsi = "中国联通";
            else if ("3".equals(imsi))
                imsi = "中国电信";
            else
                imsi = "";
        }
        return imsi;
    }

    /**
     * 获取app版本号
     */
    public static String getAppVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            // Reads the versionName of the app's own package. Any failure gives "".
            String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            return versionName;
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";

    }

    /**
     * 获取当前网络类型
     */
    public static String getNetworkType(Activity context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only a connected active network counts. Wi-Fi gives "WIFI", while other non-mobile types
        // fall through to "".
        NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Listed subtypes map to "2G", "3G" or "4G". An unlisted subtype gives "3G" when
                // its name is TD-SCDMA, WCDMA or CDMA2000, ignoring case, and otherwise the raw
                // subtype name.
                String netMode = "3G";
                String netSubtypeName = mobNetInfo.getSubtypeName();
                switch (mobNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netMode = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netMode = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netMode = "4G";
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (netSubtypeName.equalsIgnoreCase("TD-SCDMA")
                                || netSubtypeName.equalsIgnoreCase("WCDMA")
                                || netSubtypeName.equalsIgnoreCase("CDMA2000")) {
                            netMode = "3G";
                        }
                        else {
                            netMode = netSubtypeName;
                        }
                        break;
                }
                return netMode;
            }
        }

        return "";
    }

    /**
     * 获得Application的Name  获取ApplicationInfo
     */
    public static String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            // The label is read for the calling app's own package and cast to String.
            pm = context.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e) {
        }
        return pm != null ? (String) pm.getApplicationLabel(ai) : "";
    }

    public static String getPackageSignature(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Hashes the text of the first signature's toString() with Md5Util.md5Hex, ignoring
            // any further signatures. An unknown package gives null.
            Signature sig = packageInfo.signatures[0];
            String signStr = sig.toString();
            String md5 = null;
            md5 = Md5Util.md5Hex(signStr);
            return md5;
        }
        catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException(e);
        }

        return null;
    }
}
