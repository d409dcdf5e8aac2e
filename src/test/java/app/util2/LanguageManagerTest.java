/*
 * Checks that LanguageManager stores the chosen language under preference id 4, applies it to the
 * app's resources and to the JVM default locale, and reads it back from storage into a new
 * context. setUp initialises AppPreferences before any test touches PrefsStore. tearDown restores
 * the default locale, because setLanguage changes it.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import app.prefs.PrefsStore;
import app.storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageManagerTest {

    private Locale saved;
    private Application app;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so the PrefsStore reads and writes in each test come after this
        // init.
        AppPreferences.getInstance().init(app);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void chosenLanguageIsSavedUnderId4AndApplied() {
        // One call updates four places: the stored value, the resources configuration, the default
        // locale and getLanguage2.
        LanguageManager.getInstance().setLanguage(app, "ru");
        assertEquals("ru", PrefsStore.getStringValue(4, ""));
        assertEquals("ru", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", LanguageManager.getInstance().getLanguage2());
    }

    @Test
    public void savedTraditionalChineseIsLoadedIntoANewContext() {
        // "zh-TW" carries a region. getLanguage2 returns the full tag, getLanguage returns only
        // "zh", the applied context gets Locale.TRADITIONAL_CHINESE, and getLanguageSetting maps
        // it to "zh-CHT".
        PrefsStore.putAppLanguage(app, "zh-TW");
        LanguageManager manager = LanguageManager.getInstance().loadLanguage(app);
        assertEquals("zh-TW", manager.getLanguage2());
        assertEquals("zh", manager.getLanguage());
        Context context = manager.applyLanguageContext(app);
        assertEquals(Locale.TRADITIONAL_CHINESE, context.getResources().getConfiguration().locale);
        assertEquals("zh-CHT", manager.getLanguageSetting());
    }

    @Test
    public void withNothingSavedTheSystemLanguageIsUsed() {
        // An empty stored value counts as no choice, so loadLanguage falls back to the system
        // language, which is English under this test setup.
        PrefsStore.putAppLanguage(app, "");
        assertEquals("en", LanguageManager.getInstance().loadLanguage(app).getLanguage2());
    }
}
