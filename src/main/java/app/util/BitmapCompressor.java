/*
 * Decodes an image file fully into memory and writes it out as JPEG, lowering the quality in steps
 * of ten until the bytes fit. When asked to keep a PNG source, it writes PNG at full quality
 * instead.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images as JPEG no larger than a size in KB, lowering the quality step by step (down to
 * 10 at most).
 */
public class BitmapCompressor {

    /**
     * Compresses the image file at src into dest. With keepPng a PNG source is written as PNG,
     * unchanged in quality.
     */
    public static void compressFile(String src, String dest, int maxKb, boolean keepPng) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the mime type without allocating pixels; the full decode
        // follows.
        BitmapFactory.decodeFile(src, options);
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        // The PNG branch ignores maxKb.
        if (keepPng && "image/png".equals(options.outMimeType)) {
            try (FileOutputStream out = new FileOutputStream(dest)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return;
        }
        compressToFile(bitmap, dest, maxKb);
    }

    public static void compressToFile(Bitmap bitmap, String path, int maxKb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Example with maxKb 200: quality 100 gives 350 KB, 90 gives 260 KB and 80 gives 190 KB,
        // so 80 is written. If even quality 10 is too big, the result at 10 is written anyway.
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The file is opened only after the last attempt, so it never holds an intermediate
        // result.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bytes.writeTo(out);
        }
    }
}
