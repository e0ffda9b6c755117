/*
 * Shrinks one picture file in two stages: a power-of-two sample size at decode time, then an exact
 * scale so it fits within maxWidth by maxHeight. The result is written as JPEG to destination
 * under fileName, or under the source's name when none is set. The Builder holds the defaults
 * (quality 80, 720 by 1280, the cache directory), and each compressor keeps its settings unchanged
 * after build.
 */
package net.jalmenix.lib.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jalmenix.lib.log.LogUtil;

/**
 * Scales a picture down to fit within a maximum width and height and writes it as JPEG at the
 * given quality into the destination folder.
 */
public class ImageCompressor {

    private final int quality;
    private final int maxWidth;
    private final int maxHeight;
    private final String destination;
    private final String fileName;

    private ImageCompressor(Builder builder) {
        this.quality = builder.quality;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        // The default path ends with a separator; new File(dir, name) in compressToFile joins
        // either form.
        this.destination = builder.destination != null ? builder.destination
            : builder.context.getCacheDir().getAbsolutePath() + File.separator;
        this.fileName = builder.fileName;
    }

    /**
     * Returns the written file. A picture that cannot be decoded is copied unchanged.
     */
    public File compressToFile(File source) {
        File dir = new File(destination);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Without fileName the target keeps the source's name, so compressing twice into the same
        // folder overwrites the earlier output.
        File target = new File(dir, fileName != null ? fileName : source.getName());

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read into outWidth and outHeight; no pixels are
        // allocated.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        // Decoding at the sample size keeps memory low for large pictures before the exact scale.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);

        try {
            // Decoding failed, so the file's bytes are copied as they are, not converted to JPEG.
            if (bitmap == null) {
                copy(source, target);
                return target;
            }
            Bitmap scaled = scaleToFit(bitmap);
            try (OutputStream out = new FileOutputStream(target)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // scaleToFit returns the decoded bitmap itself when no scaling is needed; it is then
            // recycled only once, below.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        } catch (IOException e) {
            LogUtil.logException(e);
        }
        return target;
    }

    /**
     * Largest power of two that keeps both sides at or above the maximum.
     */
    private int sampleSize(int width, int height) {
        // Example: 4000 by 3000 with the default 720 by 1280. Halving once gives 2000 by 1500,
        // still at or above both limits, so sample becomes 2. Halving again gives a height of 750,
        // below 1280, so the loop stops at 2. A size of zero or less, as when the bounds could not
        // be read, keeps 1.
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    private Bitmap scaleToFit(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio decides, so that both sides fit. Continuing the example, 2000 by 1500
        // gives min(0.36, 0.853) = 0.36 and a 720 by 540 result. A picture already within both
        // limits is returned as is.
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (ratio >= 1f) {
            return bitmap;
        }
        // Each side is kept at least 1 pixel for very thin pictures.
        int w = Math.max(1, Math.round(width * ratio));
        int h = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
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

    /**
     * Setters return the builder for chaining; context is used only when no destination is given.
     */
    public static class Builder {
        private final Context context;
        private int quality = 80;
        private int maxWidth = 720;
        private int maxHeight = 1280;
        private String destination;
        private String fileName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder destination(String destination) {
            this.destination = destination;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }
    }
}
