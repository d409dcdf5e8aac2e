/*
 * Checks the settings screen's cache line. After login, a 4096-byte file is written into the app's
 * cache directory. The screen must first show a size in KB, and tapping clear must bring the shown
 * size to 0B and delete the file. The settings screen is built from the intent that the mine tab's
 * setting row starts when clicked.
 */
package com.tellara.keepchat.ui2.own.setting;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        String name = AppHarness.unique("c");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        File cached = new File(main.getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[4096]);

        MineLogin.mine(main).binding.txvSetting.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting on the suffix alone keeps the check independent of how the screen rounds the
        // size.
        AppHarness.waitFor("cache size", () -> settings.binding.txvCacheNum.getText().toString().endsWith("KB"));

        settings.binding.txvClearCache.performClick();
        AppHarness.waitFor("cache cleared", () -> settings.binding.txvCacheNum.getText().toString().equals("0B"));
        assertFalse(cached.exists());
    }
}
