/*
 * Reads the EXIF orientation tag and maps its rotation values to degrees. The size query uses this
 * to swap width and height. The save methods decode the image, turn it and write a new JPEG under
 * a unique name in the cache pictures directory.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import app.util2.StorageDirs;

/**
 * Applies the EXIF orientation of photos, so that width, height and pixels are as shown.
 */
public class ImageRotator {

    /**
     * {width, height} as displayed: swapped when the EXIF orientation turns the image by 90 or 270.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: outWidth and outHeight are read without loading pixels, and an
        // undecodable file leaves them at -1.
        BitmapFactory.decodeFile(path, options);
        int degrees = readDegrees(path);
        if (degrees == 90 || degrees == 270) {
            // Example: a 4000x3000 photo tagged 90 returns {3000, 4000}.
            return new int[]{options.outHeight, options.outWidth};
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns path itself when the photo needs no turning, else the path of an upright JPEG copy
     * in the cache pictures directory.
     */
    public static String fixOrientationAndSave(String path, Context context) throws IOException {
        int degrees = readDegrees(path);
        if (degrees == 0) {
            // No copy is made, so the caller gets back the same path.
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return save(rotate(bitmap, degrees), context);
    }

    /**
     * Turns the bitmap clockwise by degrees and saves it as JPEG; returns the new file's path.
     */
    public static String rotateAndSave(int degrees, Bitmap bitmap, Context context) throws IOException {
        // Unlike fixOrientationAndSave, degrees 0 still writes a new file, at JPEG quality 90.
        return save(degrees == 0 ? bitmap : rotate(bitmap, degrees), context);
    }

    private static int readDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also map to 0, so they are left unchanged.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read is treated as upright.
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the resampled pixels; for 90 and 270 the result has width and height
        // swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String save(Bitmap bitmap, Context context) throws IOException {
        // The time plus four random letters keeps two saves made in the same millisecond apart.
        File file = new File(StorageDirs.getCachePicturesDir(context, true),
                "rotate_" + DateUtils.currentTimeMillis() + "_" + RandomStrings.randomLowerString(4) + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
