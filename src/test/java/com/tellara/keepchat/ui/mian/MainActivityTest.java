/*
 * These tests follow a user from login through the main screen against the harness server and its
 * chat socket. setUp registers two fresh accounts, me and peer, with hashed passwords and turns
 * message reminders on. Each test then logs me in, either through AppHarness.login and a direct
 * MainActivity start in login() or through the login screen in signIn(), and waits until the chat
 * service's socket is connected. Peer traffic goes over a separate AppHarness.Peer socket in
 * sendText, and database reads go through db() on the DB pool. The mainController field is shared
 * by login, signIn and the tests, which pause and resume it to move the app between background and
 * foreground.
 */
package com.tellara.keepchat.ui.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui.info.InfoFragment;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui2.im.dialog.RecoverRemind2Dialog;
import com.tellara.keepchat.ui2.im.main.ImFindFragment;
import com.tellara.keepchat.ui2.im.main.ImFindViewModel;
import com.tellara.keepchat.ui2.login.IMLoginActivity;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.ServerUrls;
import app.prefs.PrefsStore;
import app.storage.ChatCacheManager;
import app.util.Md5Utils;
import cn.jpush.android.api.JPushInterface;
import server.ChatServer;
import testing.AppHarness;

/**
 * From the login: the main tabs and their badges, the server config and push alias,
 * the chat socket, a message from another account arriving, notified and listed, a friend request,
 * the conversation list's pin/mute/delete, the discover tab, history recovery on a new device;
 * then a dropped socket and a token ended by a login elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same password is hashed with Md5Utils.makeKey at registration and typed as plain text
     * into the login screen by signIn.
     */
    private static final String PASSWORD = "secret1";
    /** Room refuses the main thread; the test reads the database from this one. */
    private static final ExecutorService DB = Executors.newCachedThreadPool();

    /**
     * Taken from AppHarness.device(). Its chatManager is polled to see whether the socket is up.
     */
    private ChatService chatService;
    /**
     * Replaced by login() with the account that AppHarness.login returns.
     */
    private AppHarness.Account me;
    private AppHarness.Account peer;

    @Before
    public void setUp() {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        AppHarness.freshEventBus();
        chatService = AppHarness.device();
        // Message reminders on (key 13), as after StartActivity's push question.
        PrefsStore.putIntValue(13, 1);
        // Unique names keep each test's accounts apart on the shared server.
        String account = AppHarness.unique("m");
        me = AppHarness.register(account, Md5Utils.makeKey(account, PASSWORD));
        String other = AppHarness.unique("p");
        peer = AppHarness.register(other, Md5Utils.makeKey(other, PASSWORD));
    }

    /** Makes me and peer friends on the server (no verification asked), before the app logs in. */
    private void befriend() {
        // Both calls go straight to the server with each account's token, so this must run before
        // login() to be in place when the app starts.
        AppHarness.api("apicode", 4102, "token", me.token, "flag_validtype", 0);
        JsonObject r = AppHarness.api("apicode", 3103, "type", "android", "token", peer.token, "target_uid", me.uid,
                "is_story_close", 0, "is_story_nolook", 0);
        // The reply code is compared as the string "1".
        assertEquals("1", r.get("code").getAsString());
    }

    private ActivityController<MainActivity> mainController;

    /** Logs the app in (AppHarness.login) and opens the main screen as IMLoginActivity does. */
    private MainActivity login() {
        me = AppHarness.login(me);
        // The explicit intent carries no extras.
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // chatManager can still be null while the service sets itself up, so the condition checks
        // for null before asking whether it is connected.
        AppHarness.waitFor("chat socket", () -> chatService.chatManager != null && chatService.chatManager.isConnected());
        return mainController.get();
    }

    /** Signs in on the login screen, as a user does on a new device, and follows it to the main screen. */
    private MainActivity signIn() {
        ActivityController<IMLoginActivity> controller = Robolectric.buildActivity(IMLoginActivity.class).setup();
        IMLoginActivity login = controller.get();
        login.binding.edtAccount.setText(me.account);
        login.binding.edtPassword.setText(PASSWORD);
        login.binding.btnLogin.performClick();
        AppHarness.waitFor("main screen", () -> {
            // Each poll advances the main looper by a second, so delayed work in the login flow
            // gets to run before the next started activity is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        // MainActivity is built from the intent the login screen actually started, with whatever
        // extras it carries, and the login screen is destroyed afterwards.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        controller.pause().stop().destroy();
        AppHarness.waitFor("chat socket", () -> chatService.chatManager != null && chatService.chatManager.isConnected());
        return mainController.get();
    }

    private static String badge(MainActivity main, int tab) {
        TextView count = main.binding.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.txv_news_count);
        // A hidden count reads as "", so a tab with no badge never equals "1" or any count.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static InfoFragment infoFragment(MainActivity main) {
        // The first attached InfoFragment, or null when there is none.
        return (InfoFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InfoFragment).findFirst().orElse(null);
    }

    private static RecyclerView list(MainActivity main) {
        return infoFragment(main).binding.recyclerView;
    }

    private static KeepChatDao dao() {
        return ChatCacheManager.getInstance().getChatDao();
    }

    private void sendText(String msgId, String text) {
        AppHarness.Peer socket = null;
        try {
            socket = new AppHarness.Peer(peer);
            JsonObject msg = new JsonObject();
            msg.addProperty("type", 1);
            msg.addProperty("content", text);
            msg.addProperty("fromUserName", peer.account);
            // The message JSON is sent as peer to me, with a fresh time stamp.
            socket.send("apicode", 2001, "msgId", msgId, "chatType", 1, "from", String.valueOf(peer.uid),
                    "to", String.valueOf(me.uid), "time", System.currentTimeMillis(), "msg", msg);
            // Waiting for the 2002 reply before closing means the server has taken the message
            // when sendText returns.
            socket.next(2002);
        } catch (Exception e) {
            // Any failure is rethrown as an AssertionError, so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        } finally {
            if (socket != null) socket.close();
        }
    }

    private static <T> T db(Callable<T> query) {
        try {
            // The call blocks the test thread until the query has run on the pool, and wraps a
            // thrown ExecutionException as an AssertionError.
            return DB.submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ConvRecord peerRecord() {
        // The single-chat record key is "<my uid>&<peer uid>".
        return db(() -> dao().getConvRecordForCrId(me.uid + "&" + peer.uid));
    }

    @Test
    public void afterLoginShowsTabsLoadsConfigAndSetsPushAlias() {
        MainActivity main = login();
        assertEquals(4, main.binding.tabLayout.getTabCount());
        TextView first = main.binding.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.txv_tab_name);
        assertEquals(main.getString(R.string.message_key_1), first.getText().toString());
        // 3001 and 5003 kept for the other screens (keys 17 and 19).
        AppHarness.waitFor("server config", () -> !PrefsStore.getStringValue(19, "").isEmpty());
        // Only key 19 is waited for. Key 17 is checked right after it, so it must be stored no
        // later than key 19.
        assertFalse(PrefsStore.getStringValue(17, "").isEmpty());
        // The alias goes to the push SDK as prefix + uid.
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // If the alias extra is missing, String.valueOf gives "null", which does not end with the
        // uid, so that broadcast does not match.
        assertTrue(sent.stream().anyMatch(i -> JPushInterface.ACTION_RECEIVE_MESSAGE.equals(i.getAction())
                && String.valueOf(i.getStringExtra("alias")).endsWith(String.valueOf(me.uid))));
    }

    @Test
    public void messageFromAFriendIsStoredCountedNotifiedAndListed() {
        befriend();
        MainActivity main = login();
        // In the background a message is notified; back in front it is listed and counted.
        mainController.pause().stop();
        sendText("m1_" + System.nanoTime(), "hello there");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHarness.waitFor("notified", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Both the record and its last message are already stored while the screen is stopped.
        assertEquals("hello there", db(() -> dao().getConvContentForMsgId(peerRecord().getLastConvContentMsgId())).getContent());
        mainController.start().resume();
        AppHarness.waitFor("message listed", () -> {
            List<ConvRecord> shown = ((InfoFragment.RecordAdapter) list(main).getAdapter()).records;
            return shown.size() == 1 && "hello there".equals(shown.get(0).getLastContent());
        });
        RecyclerView rows = list(main);
        // Measuring and laying out the list makes the layout manager create row views. Otherwise
        // findViewByPosition has no view to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("hello there", ((TextView) row.findViewById(R.id.txv_content)).getText().toString());
        // The expected count comes from the summary's getPageSize, so both badges are compared
        // with the same value rather than a fixed number.
        String unread = String.valueOf(main.mainViewModel.getSummaryLive().getValue().getPageSize());
        assertEquals(unread, badge(main, 0));
        // The launcher's icon badge gets the count too.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((x, y) -> y).orElseThrow();
        // A missing extra reads as -1, which no count string equals.
        assertEquals(unread, String.valueOf(last.getIntExtra("badge_count", -1)));
        // The row opens the chat with that friend.
        row.findViewById(R.id.cl_content).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ConvSingleActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void friendRequestRaisesTheContactsBadge() {
        MainActivity main = login();
        mainController.pause().stop();
        // Unlike befriend(), me's 4102 call is not made here, and the test expects one pending
        // application to be stored on the device.
        AppHarness.api("apicode", 3103, "type", "android", "token", peer.token, "target_uid", me.uid,
                "verify_info", "hi", "is_story_close", 0, "is_story_nolook", 0);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHarness.waitFor("notified", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(1, (int) db(() -> dao().getApplyFriends(String.valueOf(me.uid), String.valueOf(me.uid), 0, 0).size()));
        mainController.start().resume();
        // Tab 1 must show the count "1".
        AppHarness.waitFor("contacts badge", () -> "1".equals(badge(main, 1)));
    }

    @Test
    public void pinMuteAndDeleteChangeTheListAndPersist() {
        befriend();
        MainActivity main = login();
        String first = "m2_" + System.nanoTime();
        sendText(first, "first");
        // The friend's reply notice and "first" each store their row and then write the whole
        // conversation record, in either order; the pin waits until a has stored both, so the
        // later write doesn't put is_top back to 0.
        String notice = me.uid + "&" + peer.uid + "_1_101";
        AppHarness.waitFor("notice and first stored", () -> db(() -> dao().getConvContentForMsgId(notice) != null
                && dao().getConvContentForMsgId(first) != null));
        AppHarness.waitFor("row", () -> list(main).getAdapter().getItemCount() == 1);
        RecyclerView rows = list(main);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // The pin is done through the row's top action, and the next wait checks both the stored
        // record and the adapter's copy.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.txv_im_top).performClick();
        AppHarness.waitFor("pinned", () -> peerRecord().getIs_top() == 1
                && ((InfoFragment.RecordAdapter) list(main).getAdapter()).records.get(0).getIs_top() == 1);
        // After each change the list is laid out again, so findViewByPosition returns the rebound
        // row and not a stale view.
        rows.layout(0, 0, 1000, 1000);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.txv_remind).performClick();
        // Muting is checked on the friend record, not on the ConvRecord.
        AppHarness.waitFor("muted", () -> db(() -> dao().mGetConvFriendForUid(String.valueOf(me.uid), String.valueOf(peer.uid))).getIs_not_remind() == 1);
        rows.layout(0, 0, 1000, 1000);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.txv_del_conv).performClick();
        // A delete must remove both the stored record and the list row.
        AppHarness.waitFor("deleted", () -> peerRecord() == null && list(main).getAdapter().getItemCount() == 0);
    }

    @Test
    public void discoverTabLoadsTheServersPage() {
        MainActivity main = login();
        // The second argument false makes the pager jump straight to tab 2 without a scroll
        // animation.
        main.binding.viewPager2.setCurrentItem(2, false);
        ImFindFragment find = (ImFindFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImFindFragment).findFirst().orElse(null);
        assertNotNull(find);
        AppHarness.waitFor("page", () -> shadowOf(find.binding.webView).getLastLoadedUrl() != null);
        // The web view loads the discover page, whose path ends in "static/html/discover.html".
        assertTrue(shadowOf(find.binding.webView).getLastLoadedUrl().endsWith("static/html/discover.html"));
    }

    @Test
    public void discoverTabSaysSoWhenTheServerCantBeReached() throws IOException {
        // The app is logged in without opening the main screen, so the base URL can be changed
        // before MainActivity makes its first request.
        me = AppHarness.login(me);
        int closedPort;
        // Binding port 0 gives a free port, and closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String baseUrl = ServerUrls.getInstance().baseUrl;
        // ServerUrls is a shared singleton, so the old base URL is put back in the finally block
        // for the tests that follow.
        ServerUrls.getInstance().setBaseUrl("http://127.0.0.1:" + closedPort + "/");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            ImFindFragment find = (ImFindFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ImFindFragment).findFirst().orElse(null);
            ImFindViewModel viewModel = new ViewModelProvider(find).get(ImFindViewModel.class);
            AppHarness.waitFor("the error", () -> viewModel.getErrorMessage().getValue() != null);
            // The error must also show as a toast with the sxw_key_4 text.
            assertTrue(ShadowToast.showedToast(main.getString(R.string.sxw_key_4)));
        } finally {
            ServerUrls.getInstance().setBaseUrl(baseUrl);
        }
    }

    @Test
    public void droppedSocketReconnectsAndStillReceives() {
        befriend();
        login();
        // The server's end goes away without a close handshake, as when the network drops.
        try {
            // The server's connections are reached through its private "sockets" field.
            Field f = ChatServer.class.getDeclaredField("sockets");
            f.setAccessible(true);
            for (WebSocket w : ((WebSocketServer) f.get(AppHarness.chatServer())).getConnections()) {
                // 1006 is the WebSocket close code for an abnormal closure, and closeConnection
                // drops the link without sending a close frame.
                w.closeConnection(1006, "dropped");
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Waiting first for the disconnect keeps the reconnect wait from passing on the old
        // connection.
        AppHarness.waitFor("drop seen", () -> !chatService.chatManager.isConnected());
        AppHarness.waitFor("reconnected", () -> chatService.chatManager.isConnected());
        sendText("m3_" + System.nanoTime(), "after drop");
        // The message must arrive over the new connection and become the record's last content.
        AppHarness.waitFor("message", () -> peerRecord() != null && "after drop".equals(peerRecord().getLastContent()));
    }

    @Test
    public void loginElsewhereEndsTheSessionAndOpensLogin() {
        login();
        // A new login of the same account ends this token; the server pushes 2009.
        AppHarness.api("apicode", 1001, "type", "android", "login_method", 2, "account", me.account,
                "password", me.passwordHash, "device_type", "test", "app_version", "1");
        AppHarness.waitFor("login screen", () -> {
            // Every activity started on the application is drained in turn until the login screen
            // turns up. Any other intents taken along the way are consumed.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && IMLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        // The value stored under key 3 is emptied when the session ends.
        assertEquals("", PrefsStore.getStringValue(3, ""));
    }

    @Test
    public void recoveryOnANewDeviceBringsBackTheServersHistory() throws Exception {
        befriend();
        // Received and acknowledged on another device before this one logs in.
        AppHarness.Peer before = new AppHarness.Peer(me);
        String msgId = "r1_" + System.nanoTime();
        sendText(msgId, "from before");
        // The 2003 delivery is acknowledged with 2004 and its msgId, so the message counts as
        // received there.
        before.send("apicode", 2004, "msgId", before.next(2003).get("msgId").getAsString(), "message", "SUCCESS");
        // The pause gives the acknowledgement time to reach the server before the socket closes.
        Thread.sleep(200);
        before.close();
        MainActivity main = signIn();
        // The first login on this device offers recovery with the friends to pick from.
        AppHarness.waitFor("offer", () -> main.getSupportFragmentManager().findFragmentByTag(RecoverRemind2Dialog.class.getName()) != null);
        RecoverRemind2Dialog offer = (RecoverRemind2Dialog) main.getSupportFragmentManager().findFragmentByTag(RecoverRemind2Dialog.class.getName());
        AppHarness.waitFor("friends", () -> offer.binding.replayButton.isEnabled());
        offer.binding.replayButton.performClick();
        // The friend picker is started for a result, so its intent is taken from the
        // started-for-result list.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ForwardToFriendActivity.class.getName(), pick.intent.getComponent().getClassName());
        ForwardToFriendActivity forward = Robolectric.buildActivity(ForwardToFriendActivity.class, pick.intent).setup().get();
        AppHarness.waitFor("choices", () -> forward.binding.recyclerView.getAdapter().getItemCount() > 1);
        forward.binding.recyclerView.measure(0, 0);
        // A 2000-pixel-high layout makes room for all the choice rows.
        forward.binding.recyclerView.layout(0, 0, 1000, 2000);
        // Row 0 is the "all" entry.
        forward.binding.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.view_item).performClick();
        forward.binding.headBinding.rightText.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        // The picker's result is handed back to the main screen by hand, as the real activity
        // result would be.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(forward).getResultIntent());
        AppHarness.waitFor("history stored", () -> db(() -> dao().getConvContentForMsgId(msgId)) != null);
        assertEquals("from before", db(() -> dao().getConvContentForMsgId(msgId)).getContent());
        // The recovered conversation must end up as the one listed record.
        AppHarness.waitFor("listed", () -> ((InfoFragment.RecordAdapter) list(main).getAdapter()).records.size() == 1);
    }
}
