/*
 * Drives the start screen against the harness's live server through several paths: the first-run
 * consent dialogs and guide, picking a server, the update offer and download, and logging a
 * remembered account in again. launch builds the screen as a tap on the home-screen icon would.
 * consentGiven pre-stores what the first-run dialogs would leave, so later tests skip them.
 * fragment finds a shown dialog or page after idling the main looper, and nextScreen waits for
 * whichever activity start comes next. The update test changes fields of the shared chat server
 * and puts them back in a finally block.
 */
package com.tellara.keepchat.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.base.BasicApplication;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.ui2.own.update.ForceUpdateActivity;
import com.tellara.keepchat.ui2.own.update.UpdateDialog;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsStore;
import app.storage.AppPreferences;
import app.util.ApkInstallHelper;
import app.util.Md5Utils;
import app.util2.ActivityStack;
import server.ChatServer;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startServer() {
        // Before the application is created, so the app reads the server's address.
        AppHarness.server();
    }

    @Before
    public void setUp() {
        AppHarness.freshViewModelFactory();
    }

    private static StartActivity launch() {
        // The MAIN action with the LAUNCHER category matches a start from the home screen, and
        // setup() takes the activity through create, start and resume before it is returned.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /** What the consent and push dialogs and the guide store once done (agree, push refused). */
    private static void consentGiven() {
        // Keys 10 and 8 get 1 and key 13 gets 0. The first-start test below expects keys 10 and 13
        // to read 1 after both dialogs are agreed, and key 8 to read 1 after the guide's last
        // button.
        PrefsStore.putIntValue(10, 1);
        PrefsStore.putIntValue(13, 0);
        PrefsStore.putIntValue(8, 1);
    }

    private static Intent nextScreen() {
        // A one-element array holds the result because the lambda may only capture effectively
        // final locals. getNextStartedActivity removes the intent it returns, so successive calls
        // yield successive starts and no start is seen twice.
        Intent[] next = new Intent[1];
        AppHarness.waitFor("the next screen", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(StartActivity start, Class<T> type) {
        // Idling the main looper first lets pending fragment transactions commit, so a dialog
        // shown by a posted call is in the list. Only the activity's own fragment manager is
        // searched and the first instance of the type wins; if none is found, the test fails with
        // the type's name.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : start.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void firstStartAsksConsentAndPushThenGuidesToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BasicApplication);
        StartActivity start = launch();
        assertSame(start, ActivityStack.getInstance().getActivityByClass(StartActivity.class));
        // Hidden until the app decides to show the guide.
        start.binding.viewPager.setVisibility(View.GONE);

        // The pager was forced out of sight just above, so the VISIBLE check after both dialogs
        // proves the app showed it. Agreeing to the privacy dialog brings up the second dialog,
        // and each is found only after fragment() idles the looper.
        fragment(start, StartPrivacyDialog.class).binding.txvAgree.performClick();
        fragment(start, LocationDialog.class).binding.txvAgree.performClick();

        assertEquals(1, PrefsStore.getIntValue(10, 0));
        assertEquals(1, PrefsStore.getIntValue(13, -1));
        // The guide pages, not the login screen, follow on a first start.
        assertEquals(View.VISIBLE, start.binding.viewPager.getVisibility());
        assertEquals(3, start.binding.viewPager.getAdapter().getItemCount());

        // This jumps without animation to index 2, the last of the three pages counted above, so
        // its fragment is in place for the login-experience button.
        start.binding.viewPager.setCurrentItem(2, false);
        fragment(start, Start3stFragment.class).binding.btnLoginExperience.performClick();

        assertEquals(1, PrefsStore.getIntValue(8, -1));
        assertEquals(IMLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void workingServerIsPickedFromTheList() {
        consentGiven();
        launch();
        // The stored address answers nothing on a first start; the list names the server.
        AppHarness.waitFor("a working server", () -> AppHarness.server().equals(AppPreferences.getInstance().getBaseApiUrl()));
    }

    @Test
    public void newerVersionIsDownloaded() {
        ChatServer server = AppHarness.chatServer();
        // A raised version number makes the server offer an update, which the start screen shows
        // as the dialog found below by its class-name tag. The APK link points at a file the
        // harness server serves.
        server.versionNum = 1000;
        server.apkUrl = AppHarness.server() + "static/html/update.apk";
        try {
            consentGiven();
            StartActivity start = launch();
            AppHarness.waitFor("the update dialog", () -> start.getSupportFragmentManager()
                    .findFragmentByTag(UpdateDialog.class.getName()) != null);
            fragment(start, UpdateDialog.class).requireView().findViewById(R.id.btn_update_now).performClick();

            Intent intent = nextScreen();
            assertEquals(ForceUpdateActivity.class.getName(), intent.getComponent().getClassName());
            // The chat service every other screen binds, created as the system would.
            ChatService chat = Robolectric.setupService(ChatService.class);
            // Robolectric answers any bindService for this component with the binder from onBind,
            // so the update screen gets a working chat service.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), ChatService.class), chat.onBind(null));
            ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
            String done = update.getString(R.string.download_key_9);
            TextView status = update.findViewById(R.id.txv_status);
            // contentEquals compares against the CharSequence the TextView holds. The wait ends
            // once the status reads the app's finished-download text.
            AppHarness.waitFor("the download", () -> done.contentEquals(status.getText()));

            File apk = new File(ApkInstallHelper.getPendingApkPath(update));
            assertTrue(apk.length() > 0);
            // The downloaded file is handed to the installer.
            Intent install = nextScreen();
            // Other screens may be started between the update screen and the installer, so starts
            // are skipped until one carries ACTION_VIEW.
            while (!Intent.ACTION_VIEW.equals(install.getAction())) {
                install = nextScreen();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // These run even when an assertion fails, so later tests see the chat server with a
            // zero version and an empty APK link.
            server.versionNum = 0;
            server.apkUrl = "";
        }
    }

    @Test
    public void rememberedAccountIsLoggedInAgainAtStart() {
        String name = AppHarness.unique("again");
        // The harness registers the account and logs it in outside the app, keeping that session's
        // token in the returned Account. The app is then launched with consent already stored.
        AppHarness.Account session = AppHarness.login(AppHarness.register(name, Md5Utils.makeKey(name, "secret123")));
        consentGiven();
        launch();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        String token = PrefsStore.getStringValue(3, "");
        // A kept token that differs from the harness's own shows the start screen logged in by
        // itself. The server's answer to the new token names the same account.
        assertNotEquals(session.token, token);
        assertEquals(name, AppHarness.api("apicode", 4101, "token", token)
                .getAsJsonObject("data").get("account").getAsString());
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePrivacyPolicy() {
        StartActivity start = launch();
        StartPrivacyDialog consent = fragment(start, StartPrivacyDialog.class);
        android.text.Spanned text = (android.text.Spanned) consent.binding.txvEnd.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // getSpans makes no promise about order, so the links are sorted by where each starts in
        // the text.
        java.util.Arrays.sort(links, java.util.Comparator.comparingInt(text::getSpanStart));
        // The first 《…》 in the text is the user agreement, the second the privacy policy.
        links[0].onClick(consent.binding.txvEnd);
        assertEquals(app.api.ServerUrls.getInstance().getAgreementUrl(), nextScreen().getStringExtra("url"));
        // One second of main-looper time passes between the two clicks, so the second click is not
        // made at the same instant as the first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        links[1].onClick(consent.binding.txvEnd);
        assertEquals(app.api.ServerUrls.getInstance().getPrivacyPolicyUrl(), nextScreen().getStringExtra("url"));
    }
}
