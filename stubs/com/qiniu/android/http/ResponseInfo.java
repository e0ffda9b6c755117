// Stand-in for the Qiniu upload SDK's ResponseInfo (com.qiniu:qiniu-android-sdk): the outcome of
// one upload, built by the UploadManager stand-in.
package com.qiniu.android.http;

public final class ResponseInfo {

    public static final int InvalidToken = -5;
    public static final int InvalidFile = -3;

    public final int statusCode;
    /**
     * Why the upload failed; null on success.
     */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: statusCode:" + statusCode + ", error:" + error + "}";
    }
}
