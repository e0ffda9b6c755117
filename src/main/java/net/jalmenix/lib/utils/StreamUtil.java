/*
 * Reads an input stream fully into a byte array in 100-byte chunks, then closes the stream.
 */
package net.jalmenix.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.jalmenix.lib.log.LogUtil;

public class StreamUtil {

    /**
     * @方法说明: 读取流到bytearray
     */
    static byte[] readStreamToBytes(InputStream in) {
        ByteArrayOutputStream bis = new ByteArrayOutputStream();
        int len = 100;
        byte[] buf = new byte[len];
        try {
            // Stops on any read of 0 or less, not only -1; after an IOException, the bytes read so
            // far are returned.
            while ((len = in.read(buf, 0, 100)) > 0) {
                bis.write(buf, 0, len);
            }
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        finally {
            try {
                // The caller's stream is closed here, whether the read succeeded or failed.
                in.close();
                bis.close();
            } catch (IOException e) {
                LogUtil.logException(e);
            }
        }
        return bis.toByteArray();
    }
}
