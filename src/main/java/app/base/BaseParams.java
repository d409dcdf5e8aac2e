/*
 * Collects request parameters in insertion order and skips nulls. On construction it publishes the
 * application context to AppInfo, which lets DeviceInfo and AppInfo.getAppId read it.
 */
package app.base;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common request parameters (RequestParams fills them): a map of names to values, each add* puts
 * one or more entries; a null value is left out.
 */
public class BaseParams {

    public final Context context;
    /**
     * LinkedHashMap keeps the order of first insertion; putting an existing key again replaces its
     * value but keeps its place.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public String channel;
    public String extra;
    /** False until the device snapshot has been taken once; later builds reuse it. */
    public boolean notFirst;

    public BaseParams(Context context) {
        this.context = context.getApplicationContext();
        // Static and overwritten by every new BaseParams; each one stores the same application
        // context.
        AppInfo.context = this.context;
    }

    public void putParam(String key, String value) {
        // A null value leaves any earlier entry under the key in place.
        if (value != null) {
            params.put(key, value);
        }
    }

    public void addChannel(String channel) {
        putParam("channel", channel);
    }

    public void addExtra(String extra) {
        putParam("extra", extra);
    }

    public void addDeviceIds(String deviceId, String macAddress, String androidId) {
        putParam("deviceId", deviceId);
        putParam("mac", macAddress);
        putParam("androidId", androidId);
        // Set even when all three ids were null and nothing was added.
        notFirst = true;
    }

    public void addAppId(String appId) {
        putParam("appId", appId);
    }

    public void addModel(String model) {
        putParam("model", model);
    }

    public void addOsVersion(String osVersion) {
        putParam("osVersion", osVersion);
    }

    public void addAppVersion(String appVersion) {
        putParam("appVersion", appVersion);
    }

    public void addNetworkType(String networkType) {
        putParam("networkType", networkType);
    }
}
