/*
 * Resolves the server addresses the app talks to. The base URL comes from an in-memory override
 * set by setBaseUrl, falling back to AppConfig, and the API and static page URLs append paths to
 * it. savePollingUrl clears stored server entries from preferences when the configured polling
 * address changes.
 */
package app.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.storage.AppPreferences;
import app.util2.AppConfig;
import app.prefs.PrefsStore;

public class ServerUrls {

    public static volatile ServerUrls instance;

    public String baseUrl;

    public static ServerUrls getInstance() {
        if (instance == null) {
            synchronized (ServerUrls.class) {
                if (instance == null) {
                    instance = new ServerUrls();
                }
            }
        }
        return instance;
    }

    public String getApiUrl() {
        // This is plain concatenation, so the base URL must end with a slash for "api" to form its
        // own path segment.
        return getBaseUrl() + "api";
    }

    public String getBaseUrl() {
        // An empty or null override counts as unset, so setBaseUrl("") restores the AppConfig
        // value.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }

        return AppConfig.getInstance().getBaseUrl();
    }

    // 隐私政策
    public String getPrivacyPolicyUrl() {
        return getBaseUrl() + "static/html/privacy_policy.html";
    }

    // 服务协议
    public String getAgreementUrl() {
        return getBaseUrl() + "static/html/agreement.html";
    }

    public void savePollingUrl() {
        SharedPreferences preferences = AppPreferences.getInstance().getPreferences();
        String oldUrl = preferences.getString("polling_url", "");
        // 轮询地址发生变化，删除旧服务器地址
        if (!TextUtils.equals(oldUrl, AppConfig.getInstance().getUpdateUrl())) {
            SharedPreferences.Editor editor = preferences.edit();
            // On first run the stored polling URL is empty, so nothing is removed and only the new
            // address is recorded. The removals happen only when a different address was stored
            // before.
            if (!TextUtils.isEmpty(oldUrl)) {
                editor.remove("base_api_url");
                editor.remove(PrefsStore.keyName(3));
            }
            editor.putString("polling_url", AppConfig.getInstance().getUpdateUrl()).apply();
            editor.commit();
        }

    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    // 下载地址
    public static String getDownloadUrl() {
        return "https://www.messenger.example/download.html";

    }

    /**
     * Types 2 to 5 each select a fixed address, and any other value, including 0 and 1, gets the
     * default host. Type 5 points to a text file rather than a site root.
     */
    public String getServerUrl(int type) {

        String url;
        switch (type) {
            case 2:
                url = "https://im.messenger-alt.example/";
                break;
            case 3:
                url = "https://im.host-two.example/";
                break;
            case 4:
                url = "https://un.load.com/";
                break;
            case 5:
                url = "https://storage.example/lines.txt";
                break;
            default:
                url = "https://messenger.host-one.example/";
                break;
        }

        return url;
    }


}
