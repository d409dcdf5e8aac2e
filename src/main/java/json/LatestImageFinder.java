/*
 * Finds the most recently added external image whose add time falls within a given number of
 * seconds of now, and returns a file path. On API 29 it copies the image's content into the app's
 * cache pictures directory and returns the copy's path. On every other API level it returns the
 * path stored in the media DATA column. Null means no matching row, no cursor, or a caught
 * exception.
 */
package json;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import app.util2.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LatestImageFinder {
    /**
     * 获取指定时间内相册的最新图片路径。
     *
     * @param millisecond 可接受的时间范围，单位秒。
     * @return 指定时间内的最新图片路径，不存在或取不到则返回null。
     */
    public static String getLatestImagePath(Context context , int millisecond) {
        // API = 29 使用专为Android 10.0设计的方式，其余使用老方式
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return queryImagePathQ(context , millisecond);
        } else {
            return queryImagePathLegacy(context , millisecond);
        }
    }

    /**
     * 老方法：API != 29 时使用，将直接返回旧文件路径
     *
     * @param millisecond 可接受的时间范围，单位秒。
     * @return 最新图片路径
     */
    public static String queryImagePathLegacy(Context context , int millisecond) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        ContentResolver resolver = context.getContentResolver();
        // The argument is subtracted from the current time in seconds, so it acts as a number of
        // seconds: passing 60 at 1,000,000 s gives a deadline of 999,940 and keeps images added at
        // or after that second.
        long deadline = System.currentTimeMillis()/1000 - millisecond;
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{deadline + ""}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                // Rows are sorted newest first, so the first row is the answer and the loop never
                // runs twice; an empty cursor skips the loop and falls through to null.
                while (cursor.moveToFirst()) {
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    return imagePath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed here even when the loop has returned a path.
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 新方法：API = 29（Android 10.0）时使用，由于拿到的并不是真正的文件，因此会复制出一个新文件并返回其路径
     *
     * @param millisecond 可接受的时间范围，单位秒。
     * @return 最新图片路径
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String queryImagePathQ(Context context , int millisecond) {
        String[] projection = new String[]{
                MediaStore.Images.Media._ID, // 主键
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
        };
        ContentResolver resolver = context.getContentResolver();
        long deadline = System.currentTimeMillis()/1000 - millisecond;
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{deadline + ""}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    String imageName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    InputStream inputStream = resolver.openInputStream(imageUri);
                    // The copy's name is the display name prefixed by a rounded number from 1000
                    // to 2000, which lowers the chance of overwriting an earlier copy with the
                    // same image name.
                    File imageFile = new File(StorageDirs.getCachePicturesDir(context , false) , Math.round((Math.random() + 1) * 1000) + imageName);
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    FileUtils.copy(inputStream, outputStream);
                    outputStream.close();
                    inputStream.close();
                    return imageFile.getAbsolutePath();
                }
            } catch (IOException e) {
                // Only IOException is caught here; the method then returns null once the cursor is
                // closed.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
