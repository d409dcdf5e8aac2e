/*
 * Checks that AppConfig reports the values from the shipped setting, and that a system property
 * replaces the base URL, which ServerUrls then uses to build the API address. Both are reached
 * through getInstance, so values set in one test can still be present in the next.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.ServerUrls;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @After
    public void tearDown() {
        // Clearing the property after every test keeps the override away from the test that
        // expects the shipped base URL.
        System.clearProperty("app_config.base_url");
    }

    @Test
    public void valuesComeFromTheShippedSetting() {
        AppConfig config = AppConfig.getInstance();
        config.initChannel(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8080/", config.getBaseUrl());
        assertEquals("http://127.0.0.1:8080/lines.txt", config.getUpdateUrl());
        assertEquals("official", config.getChannel());
        assertEquals("", config.getPushAppSecret());
    }

    @Test
    public void systemPropertyOverridesTheBaseUrlTheApiUsesWhenNothingElseIsSet() {
        System.setProperty("app_config.base_url", "http://127.0.0.1:9999/");
        // Passing null clears any base URL set directly on ServerUrls, so it falls back to
        // AppConfig's value. The API address is that base with "api" appended.
        ServerUrls.getInstance().setBaseUrl(null);
        assertEquals("http://127.0.0.1:9999/", AppConfig.getInstance().getBaseUrl());
        assertEquals("http://127.0.0.1:9999/api", ServerUrls.getInstance().getApiUrl());
    }
}
