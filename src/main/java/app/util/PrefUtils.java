package app.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Strings in the app's default SharedPreferences.
 */
public class PrefUtils {

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
