// Stand-in for the Qiniu upload SDK's UploadManager (remote storage on the vendor's hosts, not
// reachable here): put() keeps the file in the app's files dir under qiniu/<key> and answers the
// key, with the file's Qiniu etag as "hash", through the completion handler on the main thread.
// Like the SDK, an empty token or an unreadable file ends in a failed ResponseInfo.
package com.qiniu.android.storage;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {

    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "qiniu-upload");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    public void put(final String filePath, final String key, final String token,
            final UpCompletionHandler complete, final UploadOptions options) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(filePath, key, token, complete);
            }
        });
    }

    private void upload(String filePath, String key, String token, final UpCompletionHandler complete) {
        String finalKey = key;
        ResponseInfo info;
        JSONObject response = null;
        File source = filePath == null ? null : new File(filePath);
        // An empty file passes these checks and gets a success answer here, whereas the SDK
        // refuses it with a zero-size error; a null handler only fails once the answer is posted,
        // where the SDK rejects it before uploading.
        if (token == null || token.length() == 0) {
            info = new ResponseInfo(ResponseInfo.InvalidToken, "invalid token");
        } else if (source == null || !source.isFile()) {
            info = new ResponseInfo(ResponseInfo.InvalidFile, "file not found: " + filePath);
        } else {
            try {
                String hash = etag(source);
                if (finalKey == null) {
                    finalKey = hash;
                }
                File target = new File(new File(application().getFilesDir(), "qiniu"), finalKey);
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                copy(source, target);
                response = new JSONObject();
                response.put("key", finalKey);
                response.put("hash", hash);
                info = new ResponseInfo(200, null);
            } catch (Exception e) {
                info = new ResponseInfo(ResponseInfo.InvalidFile, String.valueOf(e.getMessage()));
            }
        }
        final String answeredKey = finalKey;
        final ResponseInfo answeredInfo = info;
        final JSONObject answeredResponse = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                complete.complete(answeredKey, answeredInfo, answeredResponse);
            }
        });
    }

    private static Application application() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }

    /**
     * Qiniu's etag: URL-safe Base64 of 0x16 + SHA-1 of the content for files up to 4 MB, else of
     * 0x96 + SHA-1 of the SHA-1s of each 4 MB block.
     */
    private static String etag(File file) throws Exception {
        byte[] buffer = new byte[BLOCK_SIZE];
        MessageDigest all = MessageDigest.getInstance("SHA-1");
        int blocks = 0;
        byte[] single = null;
        try (InputStream in = new FileInputStream(file)) {
            while (true) {
                int filled = 0;
                int n;
                while (filled < BLOCK_SIZE && (n = in.read(buffer, filled, BLOCK_SIZE - filled)) != -1) {
                    filled += n;
                }
                if (filled == 0 && blocks > 0) {
                    break;
                }
                MessageDigest block = MessageDigest.getInstance("SHA-1");
                block.update(buffer, 0, filled);
                single = block.digest();
                all.update(single);
                blocks++;
                if (filled < BLOCK_SIZE) {
                    break;
                }
            }
        }
        byte[] sha = blocks > 1 ? all.digest() : single;
        byte[] out = new byte[sha.length + 1];
        out[0] = (byte) (blocks > 1 ? 0x96 : 0x16);
        System.arraycopy(sha, 0, out, 1, sha.length);
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
