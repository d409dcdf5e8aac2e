/*
 * Keeps app settings in the default SharedPreferences behind a lazily created singleton: a base
 * API URL and a boolean flag. init must run before any getter or setter, because each of them
 * reads the preferences field that init assigns, and that field is null until then.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * 描述 ：App 的自定义 preferences
 */
public class AppPreferences {
    public static AppPreferences instance;
    private static final String KEY_BASE_API_URL = "base_api_url";
    private static final String Two_UseCase = "Two_UseCase";
    public SharedPreferences preferences;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setTwoUseCase(){
        getPreferences().edit().putBoolean(Two_UseCase, true).apply();
    }

    public boolean isTwoUseCase(){
       return getPreferences().getBoolean(Two_UseCase, false);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getBaseApiUrl() {
        //配置默认值
        return getPreferences().getString(KEY_BASE_API_URL, "https://un.load.com/");
    }

    public void setBaseApiUrl(String url) {
        // commit writes synchronously, unlike the apply used for the flag, so the new URL is
        // already persisted when this returns.
        getPreferences().edit().putString(KEY_BASE_API_URL, url).commit();
    }

}
