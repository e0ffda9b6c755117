/*
 * Runs as a started, not bound, service that takes a list of stored file keys from its start
 * intent, asks the server through PaymentApi to delete them, and stops itself once that request
 * succeeds or fails. Nothing is kept between starts; each onStartCommand handles only its own
 * intent.
 */
package net.jalmenix.payment.main.electric;

import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalmenix.base.BaseService;
import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.callback.AsyncCallback;
import net.jalmenix.lib.asynchttp.bean.YWResponseData;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.payment.http.PaymentApi;

public class DeleteImagesService extends BaseService {

    // 日志tag
    public static final String TAG = DeleteImagesService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    /**
     * The keys arrive under the extra "fileList" and must be a List; an empty list stops the
     * service at once without any request. stopSelf is called on that empty path and from the two
     * result callbacks, not when the intent is null or the extra is missing or of another type.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(TAG, "onStartCommand");
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("fileList");
            if (serializable instanceof List) {
                ArrayList keys = (ArrayList) serializable;
                if (StringUtils.isEmpty2(serializable)) {
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }
                LogUtil.info(TAG, "delete images: " + keys.toString());
                // The request runs asynchronously, so onStartCommand returns before the deletion
                // finishes and stopping happens later from the callbacks.
                PaymentApi.deleteQiniuFiles(keys, new AsyncCallback() {
                    @Override
                    public void onRequestStart(ApiRequest request) {

                    }

                    @Override
                    public boolean interceptResponse(ApiRequest request, YWResponseData result) {
                        // Returning false leaves error handling to the default path; the service
                        // is stopped only from onRequestSuccess or onRequestFailure.
                        return false;
                    }

                    @Override
                    public void onRequestSuccess(ApiRequest request, YWResponseData result) {
                        stopSelf();
                    }

                    @Override
                    public void onRequestFailure(ApiRequest request) {
                        stopSelf();
                    }

                    @Override
                    public void onRetry(ApiRequest request) {

                    }
                });
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestory");
        super.onDestroy();
    }
}
