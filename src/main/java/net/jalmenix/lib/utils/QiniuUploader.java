/*
 * Uploads a local file to Qiniu cloud storage through one shared UploadManager and hands the
 * completion result to the caller's callback.
 */
package net.jalmenix.lib.utils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

public class QiniuUploader {

    private static final UploadManager uploader = new UploadManager();

    public interface UploadCallback {
        void onComplete(String key, ResponseInfo info, JSONObject response);
    }

    public static void uploadFile(String filePath, String token, String fileKey,
            final UploadCallback callback) {
        // The manager takes the key before the token, the reverse of this method's parameters; the
        // callback is invoked without a null check, so it must be non-null.
        uploader.put(filePath, fileKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                callback.onComplete(key, info, response);
            }
        }, null);
    }
}
