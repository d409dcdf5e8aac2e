package app.util2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Build settings shipped with the app in app_config.properties: server base URL, update URL,
 * channel and push keys. A system property "app_config.<key>" overrides the shipped value.
 */
public class AppConfig {

    private static final String FILE = "app_config.properties";

    private static volatile AppConfig instance;

    private final Properties values = new Properties();

    private String channel;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private AppConfig() {
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(FILE)) {
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String get(String key) {
        return System.getProperty("app_config." + key, values.getProperty(key, ""));
    }

    /**
     * Reads the distribution channel; getChannel returns null before this runs.
     */
    public void initChannel(Context context) {
        channel = get("channel");
    }

    public String getChannel() {
        return channel;
    }

    public String getBaseUrl() {
        return get("base_url");
    }

    public String getUpdateUrl() {
        return get("update_url");
    }

    public String getPushAppKey() {
        return get("push_app_key");
    }

    public String getPushAppSecret() {
        return get("push_app_secret");
    }
}
