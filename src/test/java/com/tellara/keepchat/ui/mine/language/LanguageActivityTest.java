/*
 * Checks that choosing Japanese on the language screen is stored and applied when the app next
 * starts. The test opens the screen from the Me tab, finds the Japanese row by its code, scrolls
 * it into view and clicks it, then reads the stored language. It then reloads the language the way
 * application start does, builds a new main screen, and checks its locale, its Me tab label and
 * the Me screen's texts. tearDown sets English back so the choice does not carry into other tests
 * that share the application.
 */
package com.tellara.keepchat.ui.mine.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.prefs.PrefsStore;
import app.util2.LanguageManager;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so later tests always start in English.
        LanguageManager.getInstance().setLanguage(RuntimeEnvironment.getApplication(), "en");
    }

    @Test
    public void chosenLanguageIsKeptAndAppliedAtTheNextStart() {
        String name = AppHarness.unique("l");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        MineLogin.mine(main).binding.txvLanguage.performClick();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The loop has no bound except finding the "ja" code, so the adapter's list must contain
        // Japanese.
        int japanese = 0;
        while (!language.adapter.getItem(japanese).getCode().equals("ja")) {
            japanese++;
        }
        RecyclerView rows = language.binding.recyclerView;
        rows.scrollToPosition(japanese);
        // A final copy of the index, because the lambda below can only capture effectively final
        // locals.
        int position = japanese;
        // Each poll advances the main looper by 20 ms so the scroll gets laid out, until the row
        // at that position has a view holder.
        AppHarness.waitFor("row shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        ((LanguageAdapter.LanguageViewHolder) rows.findViewHolderForAdapterPosition(japanese)).binding.bgView.performClick();
        assertEquals("ja", PrefsStore.getAppLanguage(language, ""));

        // The next start reads the kept choice, as BasicApplication.onCreate does.
        LanguageManager.getInstance().loadLanguage(RuntimeEnvironment.getApplication());
        MainActivity next = MineLogin.main(name).get();
        assertEquals("ja", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // language_key_6 now resolves through the Japanese resources, so the Me screen's language
        // text must match that string-table entry as well as the literal below.
        assertEquals(next.getString(R.string.language_key_6), MineLogin.mine(next).binding.txvLanguageMsg.getText().toString());
        // Its tabs and the Me screen speak Japanese.
        android.widget.TextView meTab = next.binding.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.txv_tab_name);
        // Tab 3 holds the Me tab, and its custom view carries the label read here; the literals
        // are the expected Japanese texts.
        assertEquals("マイページ", meTab.getText().toString());
        assertEquals("言語", MineLogin.mine(next).binding.txvLanguage.getText().toString());
        assertEquals("日本語", MineLogin.mine(next).binding.txvLanguageMsg.getText().toString());
    }
}
