/*
 * File helpers for copying streams and files, and for keeping a dictionary file dict.txt in the
 * app's private dict folder and reading it back as a map. initDict and copyToDictDir both set the
 * static dictDir and create the folder and file only when the folder is missing. They then fill
 * the file, initDict from the bundled asset and copyToDictDir from a given file. isDictExists and
 * loadDictMap rebuild the same path from the package name on each call. Errors are logged and
 * become a null result or an early return, except in copyFile, which throws.
 */
package net.jalmenix.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.db.sp.SharedPreferencesUtil;
import net.jalmenix.lib.log.LogUtil;

public class FileUtil {

    /**
     * 根目录
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "cache" + File.separator + "collect";
    /**
     * Holds the dictionary folder most recently set by initDict or copyToDictDir; it is empty
     * until one of them runs.
     */
    private static String dictDir = "";

    /**
     * @param dirpath
     *            路径
     * @param is
     *            文件输入流
     * @return the written file, or null if reading or writing failed
     * @Description 输出流转存文件
     */

    @SuppressWarnings("resource")
    public static File saveStreamToFile(String dirpath, InputStream is) {

        OutputStream out = null;

        // FileOutputStream creates or truncates this file; after a read or write error a partial
        // file is left on disk and null is returned.
        File file = new File(dirpath);
        try {
            out = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1.
            byte[] buff = new byte[4096];
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            LogUtil.logException(e);
            file = null;
        } finally {
            // The input stream given by the caller is closed here as well, after the output
            // stream, so the caller must not reuse it.
            try {
                assert out != null;
                out.close();
                assert is != null;
                is.close();

            } catch (Exception e) {
                LogUtil.logException(e);
            }

        }

        return file;
    }

    private FileUtil() {
    }

    public static void copyFile(File src, File dst) throws IOException {

        // A missing source does nothing: dst is neither created nor changed.
        if (!src.exists()) {
            return;
        }

        // The buffer size is the source length clamped to the range 1 KB to 512 KB. A 300-byte
        // file gets 1024 bytes, a 100000-byte file gets exactly 100000, and a 2 MB file gets
        // 524288.
        byte[] buffer = new byte[MathUtil.clamp((int) src.length(), 1024, 512 * 1024)];

        OutputStream os = null;
        InputStream is = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            int read;
            while ((read = is.read(buffer)) > -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close; errors while opening or copying still reach the caller as IOException.
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.logException(e);
                }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.logException(e);
                }
        }
    }

    private static String readStreamAsString(InputStream in) {
        // Reads with the platform default charset. A "\n" is appended after every line, so the
        // result ends with a newline even if the file did not, and "\r\n" endings become "\n".
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        try {
            String readLine;
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine).append("\n");
            }
        } catch (IOException e) {
            // On a read error, the text gathered so far is returned instead of null.
            LogUtil.error("FileUtil", e.getMessage());
        }
        return sb.toString();

    }

    private static String readFileAsString(File file) {
        InputStream in = null;
        // Stays null when the file cannot be opened; loadDictMap hands that null straight to
        // JsonUtil.fromJson.
        String result = null;

        try {
            try {
                in = new FileInputStream(file);
                result = readStreamAsString(in);
            } catch (FileNotFoundException e) {
                LogUtil.error("FileUtil", e.getMessage());
            }

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        }
        return result;
    }

    public static void copyToDictDir(Context context, File srcFile) {
        try {
            // Overwrites the shared dictDir with the private path for this package before building
            // the target file.
            dictDir = "/data/data/" + context.getPackageName() + "/dict/";
            File newFile = new File(dictDir, "dict.txt");
            // The folder and an empty file are created only when the folder is missing; when the
            // folder already exists, copyFile's FileOutputStream creates or truncates dict.txt
            // itself.
            if (!newFile.getParentFile().exists()) {

                newFile.getParentFile().mkdir();
                // If the file cannot be created, the copy is skipped and only a log entry is left.
                boolean result = newFile.createNewFile();
                if (!result) {
                    LogUtil.error("FileUtil", "newFile.createNewFile() failure");
                    return;
                }
            }
            // copyFile returns without writing when srcFile does not exist, so a freshly created
            // target stays empty.
            copyFile(srcFile, newFile);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    public static boolean isDictExists(Context context) {
        // Rebuilds the same path that copyToDictDir and initDict write to; this local dictDir
        // hides the static field.
        String dictDir = "/data/data/" + context.getPackageName() + "/dict" + File.separator + "dict.txt";
        File oldFile = new File(dictDir);
        return oldFile.exists();
    }

    public static Map<String, Object> loadDictMap(Context context) {

        String dictDir = "/data/data/" + context.getPackageName() + "/dict" + File.separator + "dict.txt";
        File oldFile = new File(dictDir);
        // Returns null both when the file is missing and when parsing throws.
        if (oldFile.exists()) {
            String content = readFileAsString(oldFile);
            try {
                // The whole file must hold one JSON object; its entries come back as whatever
                // value types JsonUtil produces for a Map.
                return JsonUtil.fromJson(content, Map.class);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }

        return null;
    }

    public static String readAssetDict() {
        try {
            InputStream is = BaseApplication.getApplication().getAssets().open("dict.txt");
            // new String decodes with the platform default charset; readStreamToBytes closes the
            // asset stream, and an open failure gives null.
            return new String(StreamUtil.readStreamToBytes(is));
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        return null;
    }

    public static String readChargeDictAsset() {
        try {
            InputStream is = BaseApplication.getApplication().getAssets().open("chargeDict.txt");
            // Works like readAssetDict, but on the chargeDict.txt asset.
            return new String(StreamUtil.readStreamToBytes(is));
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        return null;
    }

    public static void initDict(Context context) {
        dictDir = "/data/data/" + context.getPackageName() + "/dict/";
        File newFile = new File(dictDir, "dict.txt");
        try {
            if (!newFile.getParentFile().exists()) {

                newFile.getParentFile().mkdir();
                boolean result = newFile.createNewFile();
                if (!result) {
                    LogUtil.error("FileUtil", "newFile.createNewFile() failure");
                    return;
                }
            }
            // Copies the bundled dict.txt asset over the private copy; dictDir already ends in a
            // separator, and File collapses the doubled one.
            FileUtil.saveStreamToFile(dictDir + File.separator + "dict.txt", context.getAssets().open("dict.txt"));
            // Stores the version under "Dict_Version_NEW" as the dotted literal with its dots
            // removed, so the digits "950" go to StringUtils.toInt; this runs whatever
            // saveStreamToFile returned.
            SharedPreferencesUtil.saveValue(context, "Dict_Version_NEW",
                    StringUtils.toInt("9.5.0".replaceAll("\\.", "")));
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }
}
