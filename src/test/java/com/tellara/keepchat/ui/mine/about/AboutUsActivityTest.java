/*
 * Tests the about screen reached from the Me tab: the user agreement link, the version the server
 * reports, and the update check against the server's versionNum, versionName and apkUrl. setUp
 * logs in a fresh account, taps txvAboutUs and keeps an AboutUsActivity that is constructed but
 * not set up. Each test first sets the server's version fields and then calls open, so the
 * screen's first version request sees them. tearDown resets those fields on the ChatServer
 * instance.
 */
package com.tellara.keepchat.ui.mine.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.download.UpdateService;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.tellara.keepchat.ui2.own.update.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ServerUrls;
import app.util.ApkInstallHelper;
import server.ChatServer;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private ChatServer server;
    private AboutUsActivity about;

    @Before
    public void setUp() {
        server = AppHarness.chatServer();
        String name = AppHarness.unique("a");
        MineLogin.register(name);
        MainActivity main = MineLogin.main(name).get();
        MineLogin.mine(main).binding.txvAboutUs.performClick();
        // get() without setup only constructs the activity; what this keeps is the intent, which
        // open reuses.
        about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).get();
    }

    @After
    public void tearDown() {
        server.versionNum = 0;
        server.versionName = "";
        server.apkUrl = "";
    }

    private void open() {
        // A new instance set up after the test has changed the server fields, so its version
        // request sees them.
        about = Robolectric.buildActivity(AboutUsActivity.class, about.getIntent()).setup().get();
    }

    @Test
    public void agreementAndUpdateCheckWithTheServersNewerVersion() {
        int installed = ApkInstallHelper.getVersionCode(RuntimeEnvironment.getApplication());
        // One above the installed code, e.g. installed 12 gives 13, so the server offers a newer
        // build.
        server.versionNum = installed + 1;
        server.versionName = "9.9.9";
        // An APK URL on the local server; the download intent must carry it unchanged.
        server.apkUrl = AppHarness.server() + "file/app.apk";
        open();
        about.binding.txvUserAgreement.performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerUrls.getInstance().getAgreementUrl(), web.getStringExtra("url"));
        // The version line shows the server's versionName once the check has answered.
        AppHarness.waitFor("version", () -> "9.9.9".equals(about.binding.txvVersionMsg.getText().toString()));

        about.binding.txvVersionUpdate.performClick();
        UpdateDialog[] dialog = new UpdateDialog[1];
        // Waits until both the dialog fragment and its view exist, so its button can be tapped.
        AppHarness.waitFor("update dialog", () -> (dialog[0] = (UpdateDialog) about.getSupportFragmentManager()
                .findFragmentByTag(UpdateDialog.class.getName())) != null && dialog[0].getView() != null);
        dialog[0].getView().findViewById(R.id.btn_update_now).performClick();
        Intent download;
        // Skips other recorded service starts until UpdateService's; this assumes its start is
        // already queued.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(download.getComponent().getClassName()));
        assertEquals(server.apkUrl, download.getStringExtra("download_apk_url"));
    }

    @Test
    public void sameVersionOnTheServerIsReportedUpToDate() {
        // Equal version codes mean the server has nothing newer.
        server.versionNum = ApkInstallHelper.getVersionCode(RuntimeEnvironment.getApplication());
        server.versionName = "1.0";
        open();
        AppHarness.waitFor("version", () -> "1.0".equals(about.binding.txvVersionMsg.getText().toString()));
        about.binding.txvVersionUpdate.performClick();
        // Here the answer comes in a RemindDialog instead of UpdateDialog.
        RemindDialog[] tip = new RemindDialog[1];
        AppHarness.waitFor("up to date", () -> (tip[0] = (RemindDialog) about.getSupportFragmentManager()
                .findFragmentByTag(RemindDialog.class.getName())) != null && tip[0].binding != null);
        assertEquals(about.getString(R.string.sxw_key_22), tip[0].binding.contentText.getText().toString());
    }
}
