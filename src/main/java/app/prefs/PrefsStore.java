/*
 * Reads and writes values in the shared preferences from AppPreferences, naming each entry by a
 * numeric id that keyName turns into a string key. Missing keys return the given default, and the
 * language accessors always use id 4.
 */
package app.prefs;

import android.content.Context;

import app.storage.AppPreferences;

public class PrefsStore {
    public static int getIntValue(int i, int i2) {
        return AppPreferences.getInstance().getPreferences().getInt(keyName(i), i2);
    }

    public static String getAppLanguage(Context context, String str) {
        return AppPreferences.getInstance().getPreferences().getString(keyName(4), str);
    }

    public static String getStringValue(int i, String str) {
        return AppPreferences.getInstance().getPreferences().getString(keyName(i), str);
    }

    public static void putIntValue(int i, int i2) {
        // commit writes synchronously on the calling thread and its boolean result is ignored, so
        // a failed write goes unnoticed here.
        AppPreferences.getInstance().getPreferences().edit().putInt(keyName(i), i2).commit();
    }

    public static void putAppLanguage(Context context, String str) {
        AppPreferences.getInstance().getPreferences().edit().putString(keyName(4), str).commit();
    }

    public static void putStringValue(int i, String str) {
        AppPreferences.getInstance().getPreferences().edit().putString(keyName(i), str).commit();
    }

    // Maps a numeric preference id to its storage key; unknown ids give "".
    public static String keyName(int i) {
        // Traced examples: 3 gives "keepChat_user_token", 7 gives "user_token_refresh_time", 17
        // gives "web_data" and 19 gives "data_config". Ids 2, 6, 9 and 14 to 16 fall through to
        // the default, so all unknown ids read and write the same single entry.
        if (i == 1) {
            return "keepChat_user_info";
        }
        if (i != 3) {
            if (i == 4) {
                return "keepChat_app_language";
            }
            if (i == 5) {
                return "keepChat_user_uid";
            }
            if (i != 7) {
                if (i == 8) {
                    return "is_first_login";
                }
                if (i != 17) {
                    if (i != 19) {
                        switch (i) {
                            case 10:
                                return "read_privacy";
                            case 11:
                                return "chat_draft";
                            case 12:
                                return "im_login_data";
                            case 13:
                                return "urora_push";
                            default:
                                return "";
                        }
                    }
                    return "data_config";
                }
                return "web_data";
            }
            return "user_token_refresh_time";
        }
        return "keepChat_user_token";
    }
}
