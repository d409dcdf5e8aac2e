/*
 * Checks PrefsStore against AppPreferences on Robolectric. Values are stored and read back by
 * numeric id, the app language lands under id 4, every id in use maps to a distinct non-empty key,
 * and a few generated resource ids keep fixed values.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.qyxt.qyxim.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    @Before
    public void setUp() {
        // Initialises the AppPreferences singleton with the Robolectric application before each
        // test.
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesAreKeptPerIdAndLanguageUnderId4() {
        PrefsStore.putStringValue(3, "token-a");
        PrefsStore.putStringValue(5, "uid-7");
        PrefsStore.putIntValue(8, 1);
        // Although the first argument is null, the language is still stored, and it is read back
        // below through id 4.
        PrefsStore.putAppLanguage(null, "en");
        assertEquals("token-a", PrefsStore.getStringValue(3, null));
        assertEquals("uid-7", PrefsStore.getStringValue(5, null));
        assertEquals(1, PrefsStore.getIntValue(8, -1));
        assertEquals("en", PrefsStore.getStringValue(4, null));
        // Id 10 is never written in this test, so the default comes back.
        assertEquals(-1, PrefsStore.getIntValue(10, -1));
    }

    @Test
    public void everyUsedIdHasItsOwnKey() {
        int[] used = {1, 3, 4, 5, 7, 8, 10, 11, 12, 13, 17, 19};
        // Each id is compared only with earlier ones, so every pair is checked once: 12 ids give
        // 66 comparisons.
        for (int i = 0; i < used.length; i++) {
            assertNotEquals("", PrefsStore.keyName(used[i]));
            for (int j = 0; j < i; j++) {
                assertNotEquals(PrefsStore.keyName(used[j]), PrefsStore.keyName(used[i]));
            }
        }
    }

    @Test
    public void resourceIdsKeepTheValuesTheCodeWasBuiltWith() {
        // Fails if the build assigns any of these resources a different id. The last line also
        // checks that the id resolves back to the app_name entry.
        assertEquals(0x7f090072, R.id.btn_add);
        assertEquals(0x7F110052, R.string.app_name);
        assertEquals(2131886493, R.style.StartTheme);
        assertEquals("app_name", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(0x7F110052));
    }
}
