package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App-owned directories, created when missing. internal true uses the app's private storage
 * (filesDir/cacheDir); false the app-specific external storage, or the private storage when no
 * external storage is mounted.
 */
public class StorageDirs {

    public static String getFilesPicturesDir(Context context, boolean internal) {
        return filesDir(context, Environment.DIRECTORY_PICTURES, internal);
    }

    public static String getFilesMusicDir(Context context, boolean internal) {
        return filesDir(context, Environment.DIRECTORY_MUSIC, internal);
    }

    public static String getFilesMoviesDir(Context context, boolean internal) {
        return filesDir(context, Environment.DIRECTORY_MOVIES, internal);
    }

    public static String getFilesDownloadsDir(Context context, boolean internal) {
        return filesDir(context, Environment.DIRECTORY_DOWNLOADS, internal);
    }

    public static String getCachePicturesDir(Context context, boolean internal) {
        File base = internal ? null : context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return ensure(new File(base, Environment.DIRECTORY_PICTURES));
    }

    private static String filesDir(Context context, String type, boolean internal) {
        File dir = internal ? null : context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        return ensure(dir);
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
