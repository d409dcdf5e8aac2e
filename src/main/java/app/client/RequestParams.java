/*
 * Builds the common request parameter map. It layers channel, extra, device, app, OS and screen
 * fields onto BaseParams, whose add and put helpers fill the inherited params map that buildParams
 * returns.
 */
package app.client;

import android.content.Context;

import java.util.Map;

import app.base.AppInfo;
import app.base.BaseParams;
import app.base.DeviceInfo;

public class RequestParams extends BaseParams {
    public RequestParams(Context context) {
        super(context);
    }

    public Map<String, String> buildParams() {
        addChannel(channel);
        addExtra(extra);
        // notFirst is passed through to DeviceInfo.getInstance, which supplies the ids, model,
        // versions, network type and screen used below.
        DeviceInfo info = DeviceInfo.getInstance(notFirst);
        addDeviceIds(info.getDeviceId(), info.getMacAddress(), info.getAndroidId());
        addAppId(AppInfo.getAppId());
        addModel(info.getModel());
        addOsVersion(info.getOsVersion());
        // The version key is set to "v1" on every build.
        setVersion("v1");
        addAppVersion(info.getAppVersion());
        addNetworkType(info.getNetworkType());
        setOsType();
        setScreen(info.getScreen());
        return params;
    }

    public void setVersion(String version) {
        putParam("version", version);
    }
    public void setOsType() {
        putParam("osType", "Android");
    }
    public void setScreen(String version) {
        putParam("screen", version);
    }

    /**
     * Returns this so a channel can be chained in before buildParams, which reads the channel
     * field when it runs.
     */
    public RequestParams setChannel(String channel) {
        super.channel = channel;
        return this;
    }
}
