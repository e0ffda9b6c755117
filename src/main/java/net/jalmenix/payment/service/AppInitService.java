/*
 * Runs as a foreground service that downloads a remote app configuration, verifies it and installs
 * it as the AppConfig instance. onStartCommand starts the download. On success, parseConfig runs
 * on an io thread to read, decrypt and check the file against a key derived from the package name.
 * The resulting config reaches the main thread, where AppConfig.setInstance and then checkIpChange
 * run. The service stops itself when the download fails or once the parse pipeline ends, whatever
 * its outcome.
 */
package net.jalmenix.payment.service;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import net.jalmenix.base.BaseService;
import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.asynchttp.IPChangeService;
import net.jalmenix.lib.asynchttp.util.CryptoUtil;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.utils.FileDownloader;
import net.jalmenix.lib.utils.FileUtil;
import net.jalmenix.lib.utils.Md5Util;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.base.AppConfig;
import net.jalmenix.payment.base.BaseObserver;
import net.jalmenix.payment.base.BizApplication;

public class AppInitService extends BaseService {

    public static final String TAG = AppInitService.class.getSimpleName();

    /**
     * Installed versionName, or "1.0.0" when the lookup fails; it is set in onCreate, before any
     * onStartCommand, so parseConfig can copy it onto the config.
     */
    private String appVersion;

    @Override
    public void onCreate() {
        LogUtil.info(TAG, "onCreate");
        super.onCreate();
        // Enters the foreground before any work starts; onDestroy pairs this with
        // stopForeground(true).
        startForegroundCompat(this, 16720435);
        try {
            BizApplication bizApplication = BizApplication.getInstance();
            PackageInfo info = bizApplication.getPackageManager().getPackageInfo(bizApplication.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "1.0.0";
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(TAG, "onStartCommand");
        // Every start command launches a fresh download, even if an earlier one is still running.
        downloadConfig();
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadConfig() {
        // The key is computed here and captured by the callback, which passes it to parseConfig
        // after the download.
        final String key = getPackageKey();
        FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                applyDownloadedConfig(file, key);
            }

            @Override
            public void onError() {
                stopSelf();
                LogUtil.error(TAG, "appConfig下载失败");
            }

            @Override
            public void onProgress(long progress, long max) {
            }
        });
        String url;
        // ServerEnvironment.environment picks one of two download hosts by comparison with "UAT".
        if (ServerEnvironment.environment.equals("UAT")){
            url = "http://res.appcdn.example/appconfig/android/yzbbconfig.json";
        }else {
            url = "http://ressit.appcdn.example/appconfig/android/yzbbconfig.json";
        }
        // The timestamp query makes each URL unique, so caches between the app and the server do
        // not return an older copy.
        url = url + "?v=" + System.currentTimeMillis();
        LogUtil.info(TAG,"配置文件下载地址："+url);
        fileDownloader.download(this, url);
    }

    private void applyDownloadedConfig(final File file, final String key) {
        LogUtil.info(TAG, "新的config文件下载成功");
        // Parsing runs on the io scheduler and the result is observed on the main thread.
        // doFinally stops the service after completion or error alike.
        Observable.fromCallable(() -> parseConfig(file, key))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> finishService())
                .subscribe(new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onConfigReceived((AppConfig) o);
            }

            public void onConfigReceived(AppConfig appConfig) {
                // BaseObserver's own onNext runs first, then the config is installed.
                super.onNext(appConfig);
                AppConfig.setInstance(appConfig);
                LogUtil.debug(TAG, "新下载的AppConfig 实体类" + JsonUtil.toJson(AppConfig.getInstance()));
                // Must follow setInstance, because checkIpChange reads AppConfig.getInstance().
                checkIpChange();
            }
        });
    }

    /**
     * Reads the file, decrypts it, and splits the JSON map into "key" and "config" strings. The
     * config is accepted only if its key matches. Any exception or a key mismatch is logged and
     * yields null.
     */
    private AppConfig parseConfig(File file, String key) throws Exception {
        try {
            String configStr = readFileToString(file);                              // 配置文件
            LogUtil.debug(TAG, "全文 加密前：" + configStr);

            configStr = CryptoUtil.decrypt(configStr);                    // 解密
            LogUtil.debug(TAG, "全文：" + configStr);

            Map<String, String> configMap = JsonUtil.fromJson(configStr, Map.class);
            String downKey = StringUtils.getMapString(configMap, "key");
            LogUtil.debug(TAG, "获取到的key：" + downKey);

            String downConfig = StringUtils.getMapString(configMap, "config");
            LogUtil.debug(TAG, "获取到的config字段:" + downConfig);

            // 用 config 的 hashCode 与包名生成校验 key，须与下发的 key 一致
            String tempKey = Md5Util.md5(downConfig.hashCode() + key);
            LogUtil.debug(TAG, "Android代码生成的key:" + tempKey);
            // downKey must equal the MD5 exactly; for example, config "abc" has hashCode 96354, so
            // with key "COMEXAMPLEAPP" the hashed input is "96354COMEXAMPLEAPP".
            if (downKey.equals(tempKey)) {
                LogUtil.debug(TAG, "config文件校验成功");
                // Only a file whose key verifies is copied to the app's private appconfig
                // directory.
                saveConfigFile(file);
                AppConfig appConfig = JsonUtil.fromJson(downConfig, AppConfig.class);
                // The installed versionName replaces whatever version the downloaded config
                // carried.
                appConfig.setVersionName(appVersion);
                return appConfig;
            } else {
                LogUtil.debug(TAG, "config文件校验失败");
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return null;
    }

    private void finishService() throws Exception {
        stopSelf();
    }

    public void checkIpChange() {
        // Nothing happens when the list is null or already contains
        // ServerEnvironment.productionUrl. Otherwise the time is saved under IP_CHANGE_TIME and
        // IPChangeService starts.
        String[] ips = AppConfig.getInstance().getIpJalmenix();
        if (ips != null) {
            for (String ip : ips) {
                if (ServerEnvironment.productionUrl.equals(ip)) {
                    return;
                }
            }
            SharedPreferencesUtil.saveValue(this, "IP_CHANGE_TIME", System.currentTimeMillis());
            LogUtil.info(TAG, "现在的ip在七牛文件里面不包含");
            IPChangeService.start(this);
        }
    }

    public void saveConfigFile(File file) {
        // Fixed path under the app's data directory; the parent directory and file are created
        // when the directory is missing.
        String filePath = "/data/data/" + this.getPackageName() + "/appconfig/appconfig.json";
        try {
            File configFile = new File(filePath);
            if (!configFile.getParentFile().exists()) {
                configFile.getParentFile().mkdir();
                configFile.createNewFile();
            }
            FileUtil.copyFile(file, configFile);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Reads the whole file as bytes and decodes them with the platform default charset. Returns ""
     * when reading fails. Both streams are closed in finally whatever the outcome.
     */
    public static String readFileToString(File file) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();

            // Each write copies exactly numBytesRead bytes, so a short last read is not padded; a
            // 7-byte file is read as 3, 3 and 1 bytes.
            byte[] buffer = new byte[3];

            int numBytesRead;
            while ((numBytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, numBytesRead);
            }

            byte[] arr = outputStream.toByteArray();
            String result = new String(arr);
            return result;

        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }

        }

        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification started in onCreate.
        stopForeground(true);
    }

    /**
     * Strips dots and upper-cases the package name; "com.example.app" becomes "COMEXAMPLEAPP".
     */
    private String getPackageKey() {
        String packageName = getPackageName();
        String newPackageName = packageName.replace(".", "");
        newPackageName = newPackageName.toUpperCase();
        return newPackageName;

    }


}
