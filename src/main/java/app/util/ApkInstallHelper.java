/*
 * Reads this app's version from the package manager and manages one update apk at a fixed path. It
 * checks whether the downloaded file is new enough and hands it to the system installer as a
 * content uri from the app's FileProvider.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util2.StorageDirs;

/**
 * The app's version, and the update apk: it is downloaded to getPendingApkPath and installed
 * through the FileProvider.
 */
public class ApkInstallHelper {

    /**
     * One fixed name, so there is only ever one pending apk path.
     */
    private static final String APK_NAME = "update.apk";

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "" so that callers need not handle the checked exception.
            return "";
        }
    }

    /**
     * The int versionCode field is deprecated, hence the suppression; on failure 0 is returned.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The device as the login call reports it, e.g. "Google Pixel 7".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPendingApkPath(Context context) {
        return new File(StorageDirs.getFilesDownloadsDir(context, false), APK_NAME).getAbsolutePath();
    }

    /**
     * True when the downloaded apk exists and its version code is at least versionNum.
     */
    @SuppressWarnings("deprecation")
    public static boolean isPendingApkAtLeast(Context context, int versionNum) {
        String path = getPendingApkPath(context);
        if (!new File(path).exists()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        // getPackageArchiveInfo gives null for a file it cannot parse, such as a partly written
        // apk, and that counts as not new enough. Example: a file with code 42 and a versionNum of
        // 42 gives true.
        return info != null && info.versionCode >= versionNum;
    }

    /**
     * Installs the downloaded apk; false when there is none.
     */
    public static boolean installPendingApk(Context context) {
        String path = getPendingApkPath(context);
        if (!new File(path).exists()) {
            return false;
        }
        // Returns true once the installer has been started, not once installation has finished.
        installApkPath(context, path);
        return true;
    }

    public static void installApkPath(Context context, String path) {
        // The file must lie under a path the provider shares, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, FileOpener.AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
