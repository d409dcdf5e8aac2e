package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

import app.api.ServerUrls;
import app.prefs.PrefsStore;

/**
 * The app's UI language. Codes are "zh", "zh-TW", "en", "ru", "ja" and "ko"; the chosen code is
 * kept under PrefsStore id 4. With nothing chosen the system language is used when it is one of
 * these, else English.
 */
public class LanguageManager {

    private static final String[] CODES = {"zh", "zh-TW", "en", "ru", "ja", "ko"};

    private static final LanguageManager instance = new LanguageManager();

    private String language;

    public static LanguageManager getInstance() {
        return instance;
    }

    /**
     * Reads the saved code; an empty one follows the system language.
     */
    public LanguageManager loadLanguage(Context context) {
        String code = PrefsStore.getAppLanguage(context, "");
        language = TextUtils.isEmpty(code) ? systemCode() : code;
        return this;
    }

    /**
     * Saves the code and applies it to the context's resources.
     */
    public void setLanguage(Context context, String code) {
        PrefsStore.putAppLanguage(context, code);
        language = code;
        applyLanguage(context);
    }

    /**
     * The chosen code, e.g. "zh-TW".
     */
    public String getLanguage2() {
        if (language == null) {
            language = systemCode();
        }
        return language;
    }

    /**
     * The language part of the chosen code, e.g. "zh" for "zh-TW".
     */
    public String getLanguage() {
        return getLocale().getLanguage();
    }

    private Locale getLocale() {
        String code = getLanguage2();
        if ("zh-TW".equals(code)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("zh".equals(code)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return new Locale(code);
    }

    /**
     * Sets the locale on the context's resources and as the default locale.
     */
    @SuppressWarnings("deprecation")
    public void applyLanguage(Context context) {
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources use the chosen locale, for attachBaseContext.
     */
    public Context applyLanguageContext(Context context) {
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * The translator's code for a language code: "zh" is "zh-CHS", "zh-TW" is "zh-CHT", others
     * (and "auto") are the same.
     */
    public String getLanguageByCode(String code) {
        if ("zh".equals(code)) {
            return "zh-CHS";
        }
        if ("zh-TW".equals(code)) {
            return "zh-CHT";
        }
        return code;
    }

    /**
     * The translator's code for the UI language.
     */
    public String getLanguageSetting() {
        return getLanguageByCode(getLanguage2());
    }

    public String getPrivacyUrl() {
        return ServerUrls.getInstance().getPrivacyPolicyUrl();
    }

    private static String systemCode() {
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(locale.getScript())
                    || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? "zh-TW" : "zh";
        }
        for (String code : CODES) {
            if (code.equals(lang)) {
                return code;
            }
        }
        return "en";
    }
}
