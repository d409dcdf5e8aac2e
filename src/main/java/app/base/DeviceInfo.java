/*
 * Collects device and app facts once into plain string fields that request code reads through
 * getters. The shared instance is built from AppInfo.context, so it only has real values after a
 * BaseParams has set that context.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.util.ApkInstallHelper;

/**
 * A snapshot of the device for request parameters, taken from the application context AppInfo
 * holds. getInstance(true) reuses the last snapshot, getInstance(false) takes a new one.
 */
public class DeviceInfo {

    /**
     * Replaced whenever getInstance(false) is called; callers that still hold an older instance
     * keep its old values.
     */
    public static DeviceInfo instance;

    public String androidId = "";
    public String model = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;
    public String appVersion = "";
    public String networkType = "none";
    public String screen = "";

    /**
     * Synchronized so that concurrent callers never build two snapshots at once. With reuse true,
     * a snapshot taken while context was null keeps its defaults.
     */
    public static synchronized DeviceInfo getInstance(boolean reuse) {
        if (!reuse || instance == null) {
            instance = new DeviceInfo(AppInfo.context);
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public DeviceInfo(Context context) {
        if (context == null) {
            // Without a context the field defaults stay: empty ids, version and screen, network
            // "none", and model and OS from Build.
            return;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
        appVersion = ApkInstallHelper.getVersionName(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network the capabilities are null, which leaves "none".
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities != null) {
            // Any transport other than Wi-Fi, such as cellular or ethernet, is reported as
            // "mobile".
            networkType = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi" : "mobile";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width by height in pixels, e.g. "1080x2400".
        screen = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    // The Android id stands for the device id.
    public String getDeviceId() {
        return androidId;
    }

    // Apps cannot read the MAC address since Android 6.
    public String getMacAddress() {
        return "";
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getScreen() {
        return screen;
    }
}
