/*
 * Checks, on a worker thread and only when the environment is "UAT", whether another configured
 * server address is reachable, and switches to it. onCreate loads the address list from BaseConfig
 * and puts the service in the foreground. onHandleIntent orders the list with getOrderedIps and
 * probes each address other than the current one with pingHost. The first address that answers
 * becomes ServerEnvironment.productionUrl and is saved to preferences. The state this touches is
 * ServerEnvironment's static URL fields.
 */
package net.jalmenix.lib.asynchttp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.base.BaseConfig;
import net.jalmenix.base.BaseService;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.log.LogUtil;

/**
 * <p/>
 * ip切换服务（自动）
 */
public class IPChangeService extends IntentService {

    private static final String TAG = IPChangeService.class.getSimpleName();
    private        String[] ipAddresses;

    public IPChangeService() {
        super("IPChangeService");
    }

    public static void start(Context context) {
        try {
            BaseService.startServiceCompat(context, new Intent(context, IPChangeService.class));
        } catch (Throwable e) {
            // Start failures are logged and swallowed, so callers never see an exception from
            // here.
            LogUtil.logThrowable(TAG, "start IPChangeService failed", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // foreground notification id
        BaseService.startForegroundCompat(this, 16720436);
        ipAddresses = BaseConfig.getInstance().getIpJalmenix();
        // A missing list becomes empty, so the ordering and probe loops simply do nothing.
        if (ipAddresses == null) ipAddresses = new String[0];
        LogUtil.error(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.error(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.error(TAG, "onHandleIntent");
        LogUtil.info(TAG, "old: " + ServerEnvironment.productionUrl);
        String[] ips = getOrderedIps();
        for (int i = 0; i < ips.length; i++) {
            LogUtil.info(TAG, ips[i]);
        }
        // In any other environment the ordered list is only logged and nothing is switched.
        if ("UAT".equals(ServerEnvironment.environment)) {
            for (String ip : ips) {
                // The address already in use is skipped, so only alternatives are probed.
                if (!ServerEnvironment.productionUrl.equals(ip)) {
                    long startTime = System.currentTimeMillis();
                    String result = pingHost(ip);
                    long timeSpent = System.currentTimeMillis() - startTime;
                    LogUtil.error(TAG, "ip:" + ip + "   result:" + result + "   timeSpent:" + timeSpent + "毫秒");
                    if ("SUCCESS".equals(result)) {
                        ServerEnvironment.productionUrl = ip;
                        // The new address is saved under a preference key so it can be restored
                        // later.
                        SharedPreferencesUtil.saveValue(BaseApplication.getApplication(), "HTTP_UAT_BASE_HTTP_URL",
                                ServerEnvironment.productionUrl);
                        // This must follow the assignment, because initUrls rebuilds hostUrl,
                        // webHostUrl and bccUrl from productionUrl; skipping it would leave them
                        // on the old host.
                        ServerEnvironment.initUrls();
                        LogUtil.info(TAG, "now: " + ServerEnvironment.productionUrl);
                        // Stops at the first reachable address.
                        break;
                    }

                }
            }
        }
    }

    /**
     * Rotates the list so it starts just after the current address and wraps around. For [A, B, C]
     * with B current, the result is [C, A, B]; with C current (the last one), the index wraps to 0
     * and gives [A, B, C]. If the current address is not in the list, the same array object is
     * returned unchanged. If it appears more than once, the last match wins.
     */
    private String[] getOrderedIps() {
        int length = ipAddresses.length;
        String[] ips = new String[length];
        int curIndex = -1;
        for (int i = 0; i < ipAddresses.length; i++) {
            if (ServerEnvironment.productionUrl.equals(ipAddresses[i])) {
                curIndex = i;
            }
        }
        if (curIndex == -1) {
            return ipAddresses;
        } else {
            for (int j = 0; j < length; j++) {
                if (curIndex == (length - 1)) {
                    curIndex = 0;
                } else {
                    curIndex += 1;
                }
                ips[j] = ipAddresses[curIndex];
            }
        }
        return ips;
    }

    public String pingHost(String ip) {
        String result = "";
        try {
            // Removes the scheme so that ping receives a host name rather than a URL.
            ip = ip.replaceAll("http://", "").replaceAll("https://", "");
            // "-c 1" sends a single echo request and "-w 5" sets a five-second deadline.
            String pingCmd = "ping -c 1 -w 5 " + ip;
            Process process = Runtime.getRuntime().exec(pingCmd);

            int status = process.waitFor();

            InputStream is = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder pingResult = new StringBuilder();
            String line = "";
            while ((line = br.readLine()) != null) {
                pingResult.append(line);
            }

            LogUtil.debug(TAG, pingResult.toString());

            // An exit status of 0 means a reply arrived. If an exception occurs instead, "" is
            // returned, which onHandleIntent treats as a failure just like "FAILD".
            return status == 0 ? "SUCCESS" : "FAILD";

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        LogUtil.error(TAG, "destroy");
    }
}
