/*
 * Adapts HttpRequestUtil request callbacks to a smaller DownloadCallback with success, error and
 * progress. Each of the two methods starts a request with an anonymous RequestCallback. That
 * callback forwards the file and progress to the listener given at construction, and maps both
 * request errors and HTTP failures to onError. Every forward checks the listener for null first,
 * so a downloader without a listener still runs the request but reports nothing.
 */
package net.jalmenix.lib.utils;

import android.content.Context;

import java.io.File;

import net.jalmenix.lib.asynchttp.ApiRequest;
import net.jalmenix.lib.asynchttp.HttpRequestUtil;
import net.jalmenix.lib.asynchttp.callback.RequestCallback;
import net.jalmenix.lib.log.LogUtil;

import org.apache.http.Header;

public class FileDownloader {

    /**
     * Set only by the constructor and read by every callback; when it is null, results are
     * dropped.
     */
    private DownloadCallback listener;

    public FileDownloader(DownloadCallback listener) {
        this.listener = listener;
    }

    public void download(Context context, String url) {
        HttpRequestUtil.sendGetRequest(context, url, null, new RequestCallback() {
            @Override
            public void onRequestStart(ApiRequest request) {

            }

            @Override
            public void onRequestError(ApiRequest request) {
                LogUtil.info(FileDownloader.class.getSimpleName(), "");
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    public void downloadFile(Context context, String dir, String filename) {
        // Takes a directory and a file name instead of a URL, with "GET" as the method; results
        // are forwarded the same way as in download.
        HttpRequestUtil.downloadFile(context, "GET", dir, filename, new RequestCallback() {
            @Override
            public void onRequestStart(ApiRequest request) {

            }

            @Override
            public void onRequestError(ApiRequest request) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    /**
     * Receives the outcome of either download method; onProgress carries the byte counts exactly
     * as the HTTP layer reports them.
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onError();

        void onProgress(long currentBytes, long totalBytes);
    }
}
