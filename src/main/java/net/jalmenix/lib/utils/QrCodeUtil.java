/*
 * Renders text as a black-on-white QR code bitmap.
 */
package net.jalmenix.lib.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQrBitmap(String content) throws WriterException {
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // UTF-8 makes non-ASCII content encode as UTF-8 bytes, and a margin of 0 leaves no blank
        // border around the code.
        hst.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400, hst);
        // Sizes the pixel array from the matrix itself, so the bitmap matches whatever dimensions
        // encode returned.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // matrix.get takes x and then y, so j is the column and i is the row. The index
                // i*w+j is row-major, as setPixels expects with stride w; for example, row 2,
                // column 5 at width 400 lands at 805.
                if (matrix.get(j, i)) {
                    pixels[i * w + j] = 0xff000000;
                } else {
                    pixels[i * w + j] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
