/*
 * Runs the app's voice calling end to end under Robolectric, against AppHarness's server, with the
 * app's services bound by hand and screens built from the intents the app starts. Each test logs
 * in first, then opens screens through openChat, nextScreen or incomingScreen. Call signals flow
 * both ways: signal sends the peer's signals, next and nextCall read the app's, and TalkEnd joins
 * the call room for the peer. Screens and sockets are recorded as they are made, so tearDown can
 * end them together with the bound services and the audio shadows.
 */
package com.tellara.keepchat.ui2.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.call.ConvSingleCallActivity;
import com.tellara.keepchat.ui.info.conv.call.floating2.FloatingCallService;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleAdapter;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.util.floating.FloatingMagnetView;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.prefs.PrefsStore;
import app.storage.ChatCacheManager;
import app.util.Md5Utils;

import json.GsonHelper;

import server.ChatServer;

import testing.AppHarness;
/**
 * A one-to-one voice call placed from the chat, an incoming call rung and answered,
 * ended and logged in the chat, the phone-call pause, the minimised call window, the older call
 * screen and the call-log upload. The other user is a chat socket and a call-room socket sending
 * what its app would send; the microphone and speaker are Robolectric's AudioRecord/AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkingJobsTest {
    /**
     * Typed as is on the login screen, while setUp registers each user with the key
     * Md5Utils.makeKey derives from the account and this value.
     */
    private static final String PASSWORD = "secret1";

    private Application app;
    private ChatService chatService;
    /**
     * Bound in login() just before the main screen is built; tearDown destroys it only when it was
     * set.
     */
    private TalkingService talking;
    /**
     * Only the older call screen's test binds it.
     */
    private FloatingCallService legacy;
    private AppHarness.Account me;
    private AppHarness.Account peer;
    /**
     * Every controller built through shown(), so that controller() can find an activity's
     * controller and tearDown can end what is still alive.
     */
    private final List<ActivityController<?>> screens = new CopyOnWriteArrayList<>();
    private final List<WebSocketClient> sockets = new CopyOnWriteArrayList<>();
    /**
     * Each buffer the app writes to an AudioTrack. The audio thread appends while the test thread
     * streams over the list, so it is a copy-on-write list.
     */
    private final List<byte[]> played = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so that tearDown removes this same listener instance.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.add(data);

    @Before
    public void setUp() {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        AppHarness.freshEventBus();
        app = RuntimeEnvironment.getApplication();
        // ChatService is created and its binder registered before anything binds it, so the login
        // and main screens connect to this instance.
        chatService = bound(ChatService.class);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The microphone: a 20 ms frame of a steady level each read, as a device delivers it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero bytes instead of throwing.
                    return 0;
                }
                // Fills only the requested slice: offset 0 with size 640 sets bytes 0 to 639 to 7,
                // and the whole requested size is reported as read.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                return sizeInBytes;
            }
        });
        ShadowAudioTrack.addAudioDataListener(speaker);
        // The device's sounds (ringtone, ringback): each plays as a 30 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A working network, as a device reports one.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are set on the active network, so code that asks ConnectivityManager
        // about it sees internet and validated.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), caps);
        String account = AppHarness.unique("t");
        me = AppHarness.register(account, Md5Utils.makeKey(account, PASSWORD));
        String other = AppHarness.unique("u");
        peer = AppHarness.register(other, Md5Utils.makeKey(other, PASSWORD));
        // flag_validtype 0 is the stored value the privacy test links to verification being off.
        // With it set for me, the peer's 3103 call is expected to leave a friend row, which
        // login() waits for.
        AppHarness.api("apicode", 4102, "token", me.token, "flag_validtype", 0);
        AppHarness.api("apicode", 3103, "type", "android", "token", peer.token, "target_uid", me.uid,
                "is_story_close", 0, "is_story_nolook", 0);
    }

    @After
    public void tearDown() {
        for (WebSocketClient socket : sockets) {
            socket.close();
        }
        // The app's singletons (event bus, floating window) outlive a test: end what this one made.
        for (ActivityController<?> screen : screens) {
            // Only screens that are not yet destroyed are taken down, each through pause, stop and
            // destroy in lifecycle order.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        if (talking != null) {
            talking.onDestroy();
        }
        if (legacy != null) {
            legacy.onDestroy();
        }
        // chatService is always bound in setUp, so it is destroyed without a null check.
        chatService.onDestroy();
        ShadowAudioTrack.removeAudioDataListener(speaker);
        // The audio shadows are static, so the listener and source are removed to keep later tests
        // off this test's played list and microphone.
        ShadowAudioRecord.clearSource();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void callFromTheChatIsAnsweredTalkedAndHungUp() throws Exception {
        login();
        AppHarness.Peer b = closing(new AppHarness.Peer(peer));
        ConvSingleActivity chat = openChat();
        TalkingActivity screen = startCallFrom(chat);
        assertEquals(app.getString(R.string.sxw_key_74), text(screen, R.id.txv_state));
        assertEquals(app.getString(R.string.sxw_key_233), text(screen, R.id.txv_hang_up));
        // next() drops any other frames it reads on the way. The first 2003 frame is the invite;
        // it carries talkCode 1 and the room id used from here on.
        JsonObject invite = next(b, 2003).getAsJsonObject("msg");
        assertEquals(1, invite.get("talkCode").getAsInt());
        String rid = invite.get("rid").getAsString();
        b.send("apicode", 2020, "msgId", msgId(), "chatType", 1, "to", String.valueOf(me.uid), "time", now());
        AppHarness.waitFor("ringing shown", () -> text(screen, R.id.txv_state).equals(app.getString(R.string.sxw_key_350)));

        TalkEnd room = answer(b, rid);
        // The app's microphone audio must reach the room. poll returns null after 5 s, which makes
        // this line fail with a NullPointerException.
        assertTrue(room.frames.poll(5, TimeUnit.SECONDS).length > 0);
        room.send(new byte[]{1, 2, 3, 4});
        // The bytes {1,2,3,4} come back as a 4-byte buffer ending in 4. Microphone frames are
        // filled with 7, so they can never match.
        AppHarness.waitFor("peer's voice played", () -> played.stream().anyMatch(d -> d.length == 4 && d[3] == 4));
        // Once the call is answered, the state shows an elapsed time such as 0:01 instead of a
        // label.
        AppHarness.waitFor("call time shown", () -> text(screen, R.id.txv_state).matches("\\d+:\\d+.*"));
        // Lets at least a second of talk pass before the hang-up.
        Thread.sleep(1000);
        screen.findViewById(R.id.txv_hang_up).performClick();
        // nextCall skips repeated invites, so the first other call signal must be the hang-up,
        // code 4.
        assertEquals(4, nextCall(b).get("talkCode").getAsInt());
        AppHarness.waitFor("call screen closed", screen::isFinishing);
        // Matches a time line that ends in a length such as ",1s". callRow returns an empty string
        // until the row exists, so the wait keeps polling.
        AppHarness.waitFor("call logged with its length", () -> callRow(chat, rid).matches(".*,\\d+s"));
    }

    @Test
    public void incomingCallRingsAndIsAnswered() throws Exception {
        login();
        AppHarness.Peer a = closing(new AppHarness.Peer(peer));
        String rid = msgId();
        // talkCode 1 from the peer starts an incoming call, and the call screen the service opens
        // is picked up by incomingScreen.
        signal(a, rid, 1, null);
        TalkingActivity screen = incomingScreen();
        assertEquals(app.getString(R.string.sxw_key_73), text(screen, R.id.txv_state));
        assertEquals(app.getString(R.string.call_decline), text(screen, R.id.txv_hang_up));
        // Waits for the app's 2019 frame to the peer and discards anything read before it.
        next(a, 2019);
        // The service's ring must loop until the call is answered or ended.
        assertTrue(talking.ringPlayer.isLooping());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txv_answer).getVisibility());

        screen.findViewById(R.id.txv_answer).performClick();
        JsonObject accepted = nextCall(a);
        assertEquals(3, accepted.get("talkCode").getAsInt());
        assertEquals(rid, accepted.get("rid").getAsString());
        assertFalse(talking.ringPlayer.isLooping());
        // The peer joins the room at the address the app put in its accept, not at one fetched
        // from the server as answer() does.
        TalkEnd room = closing(new TalkEnd(accepted.get("address").getAsString(), peer.token, rid));
        assertTrue(room.frames.poll(5, TimeUnit.SECONDS).length > 0);
        Thread.sleep(1000);
        // The peer ends the call with code 4, and the screen must close on its own.
        signal(a, rid, 4, null);
        AppHarness.waitFor("call screen closed", screen::isFinishing);
        // The chat opens only after the call has ended, and its list must already hold the call's
        // row with a length.
        ConvSingleActivity chat = openChat();
        AppHarness.waitFor("call logged with its length", () -> callRow(chat, rid).matches(".*,\\d+s"));
    }

    @Test
    public void aPhoneCallEndsTheVoiceCall() throws Exception {
        login();
        AppHarness.Peer b = closing(new AppHarness.Peer(peer));
        TalkingActivity screen = startCallFrom(openChat());
        String rid = next(b, 2003).getAsJsonObject("msg").get("rid").getAsString();
        TalkEnd room = answer(b, rid);
        assertNotNull(room.frames.poll(5, TimeUnit.SECONDS));
        // The call state goes off-hook, as it does when a phone call is taken. The app must end
        // the voice call itself by sending code 4.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(4, nextCall(b).get("talkCode").getAsInt());
        AppHarness.waitFor("reason shown", () -> remindText(screen).equals(app.getString(R.string.talking_key_6)));
        // The call's stored row is read through db(), and its extdata JSON must record talkCode
        // 12.
        assertEquals(12, new JSONObject(db(() -> dao().getConvContentForMsgId(rid)).getExtdata()).getInt("talkCode"));
    }

    @Test
    public void minimisedCallShowsTheFloatingWindowWhichReopensTheCall() throws Exception {
        login();
        AppHarness.Peer b = closing(new AppHarness.Peer(peer));
        ConvSingleActivity chat = openChat();
        TalkingActivity screen = startCallFrom(chat);
        TalkEnd room = answer(b, next(b, 2003).getAsJsonObject("msg").get("rid").getAsString());
        assertNotNull(room.frames.poll(5, TimeUnit.SECONDS));
        // The back arrow leaves the call running. The lifecycle steps below stand in for Android
        // moving the two screens.
        screen.findViewById(R.id.txv_head_back).performClick();
        // The call screen goes to the back and the chat shows again.
        controller(screen).pause().stop();
        controller(chat).pause().resume();
        TextView timer = chat.findViewById(R.id.txv_zoom_out_call);
        // The timer is looked up in the chat's window, inside the FloatingMagnetView that tap()
        // climbs to.
        AppHarness.waitFor("call time in the floating window", () -> timer != null && timer.getText().toString().matches("\\d+:\\d+.*"));
        tap(timer);
        // peek leaves the intent queued, so the wait can look again on each poll.
        AppHarness.waitFor("call screen reopened", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(TalkingActivity.class.getName());
        });
    }

    @Test
    public void theCallLogIsUploadedWhenAnAnsweredCallEnds() throws Exception {
        login();
        AppHarness.Peer a = closing(new AppHarness.Peer(peer));
        String rid = msgId();
        signal(a, rid, 1, null);
        incomingScreen().findViewById(R.id.txv_answer).performClick();
        JsonObject accepted = nextCall(a);
        TalkEnd room = closing(new TalkEnd(accepted.get("address").getAsString(), peer.token, rid));
        assertNotNull(room.frames.poll(5, TimeUnit.SECONDS));
        signal(a, rid, 4, null);
        // feedback() takes a fresh copy of the server's stored uploads on every poll; the one
        // containing the rid is this call's log.
        AppHarness.waitFor("call log uploaded", () -> feedback().stream().anyMatch(f -> f.contains(rid)));
        JsonObject upload = JsonParser.parseString(feedback().stream().filter(f -> f.contains(rid)).findFirst().get()).getAsJsonObject();
        assertEquals("Android_talking", upload.get("type").getAsString());
        JSONObject log = new JSONObject(upload.get("text").getAsString());
        assertEquals(rid, log.getString("rid"));
        assertEquals(String.valueOf(peer.uid), log.getString("callUid"));
        assertEquals(String.valueOf(me.uid), log.getString("beCalledUid"));
        // Equal start and end values pass as well.
        assertTrue(log.getLong("endTime") >= log.getLong("startTime"));
    }

    @Test
    public void theOlderCallScreenAnswersAndHangsUp() throws Exception {
        login();
        // Bound before the screen is built, so the screen's binding reaches this instance and its
        // ringtonePlayer can be checked.
        legacy = bound(FloatingCallService.class);
        AppHarness.Peer a = closing(new AppHarness.Peer(peer));
        String rid = msgId();
        // Opened as FloatingCallService's call listener would open it: nothing in the app does.
        Intent intent = new Intent(app, ConvSingleCallActivity.class)
                .putExtra("friendId", String.valueOf(peer.uid)).putExtra("rid", rid);
        ConvSingleCallActivity screen = shown(Robolectric.buildActivity(ConvSingleCallActivity.class, intent));
        AppHarness.waitFor("incoming call shown", () -> screen.binding.imvAnswer.getVisibility() == View.VISIBLE
                && legacy.ringtonePlayer.isLooping());
        // Answering on the older screen must also send code 3 with the same rid.
        screen.binding.imvAnswer.performClick();
        JsonObject accepted = nextCall(a);
        assertEquals(3, accepted.get("talkCode").getAsInt());
        assertEquals(rid, accepted.get("rid").getAsString());
        AppHarness.waitFor("call time shown", () -> screen.binding.txvState.getText().toString().matches("\\d+:\\d+.*"));
        screen.binding.imvHangUp.performClick();
        assertEquals(4, nextCall(a).get("talkCode").getAsInt());
        AppHarness.waitFor("call screen closed", screen::isFinishing);
    }

    // ------------------------------------------------------------------ error paths

    @Test
    public void rejectingAnIncomingCallTellsTheCaller() throws Exception {
        login();
        AppHarness.Peer a = closing(new AppHarness.Peer(peer));
        String rid = msgId();
        signal(a, rid, 1, null);
        TalkingActivity screen = incomingScreen();
        // On an incoming call the hang-up button declines: the app must send code 4 with the same
        // rid and stop the ring.
        screen.findViewById(R.id.txv_hang_up).performClick();
        JsonObject rejected = nextCall(a);
        assertEquals(4, rejected.get("talkCode").getAsInt());
        assertEquals(rid, rejected.get("rid").getAsString());
        AppHarness.waitFor("call screen closed", screen::isFinishing);
        assertFalse(talking.ringPlayer.isLooping());
        ConvSingleActivity chat = openChat();
        // callText reads the row's text view, not its time line.
        AppHarness.waitFor("declined call logged", () -> callText(chat, rid).equals(app.getString(R.string.sxw_key_230)));
    }

    @Test
    public void aCallerHangingUpBeforeTheAnswerStopsTheRingAndLeavesAMissedCall() throws Exception {
        login();
        AppHarness.Peer a = closing(new AppHarness.Peer(peer));
        String rid = msgId();
        signal(a, rid, 1, null);
        TalkingActivity screen = incomingScreen();
        assertTrue(talking.ringPlayer.isLooping());
        // The caller's code 4 arrives before any answer.
        signal(a, rid, 4, null);
        AppHarness.waitFor("call screen closed", screen::isFinishing);
        assertFalse(talking.ringPlayer.isLooping());
        ConvSingleActivity chat = openChat();
        AppHarness.waitFor("missed call logged", () -> callText(chat, rid).equals(app.getString(R.string.sxw_key_7)));
    }

    @Test
    public void aCallToAnOfflineUserRingsOnUntilCancelled() throws Exception {
        login();
        // No peer socket is open yet, so the peer is offline while the call is placed.
        ConvSingleActivity chat = openChat();
        TalkingActivity screen = startCallFrom(chat);
        // Keeps the call going for 2.5 s so the app sends its invites while the peer is away.
        Thread.sleep(2500);
        screen.findViewById(R.id.txv_hang_up).performClick();
        AppHarness.waitFor("call screen closed", screen::isFinishing);
        // The invites wait on the server; the peer gets them and the cancel once online.
        AppHarness.Peer b = closing(new AppHarness.Peer(peer));
        JsonObject first = next(b, 2003);
        // The invite that waited on the server arrives flagged offline 1.
        assertEquals(1, first.get("offline").getAsInt());
        String rid = first.getAsJsonObject("msg").get("rid").getAsString();
        // Repeated invites are skipped, so this is the cancel sent by the hang-up.
        JsonObject cancel = nextCall(b);
        assertEquals(4, cancel.get("talkCode").getAsInt());
        assertEquals(rid, cancel.get("rid").getAsString());
        AppHarness.waitFor("cancelled call logged", () -> callText(chat, rid).equals(app.getString(R.string.sxw_key_6)));
    }

    // ------------------------------------------------------------------ steps

    /** Logs in through the login screen; the call service is created when the main screen binds it. */
    private MainActivity login() {
        IMLoginActivity login = shown(Robolectric.buildActivity(IMLoginActivity.class));
        login.binding.edtAccount.setText(me.account);
        login.binding.edtPassword.setText(PASSWORD);
        login.binding.btnLogin.performClick();
        AppHarness.waitFor("main screen", () -> {
            // Each poll runs 200 ms of main-looper time, so the login callbacks get the chance to
            // start the main screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        // Takes the intent peeked above, so it is not seen again.
        Intent next = shadowOf(login).getNextStartedActivity();
        // Bound before MainActivity is built, because the main screen binds TalkingService while
        // it is set up.
        talking = bound(TalkingService.class);
        MainActivity main = shown(Robolectric.buildActivity(MainActivity.class, next));
        AppHarness.waitFor("chat socket", () -> chatService.chatManager != null && chatService.chatManager.isConnected());
        AppHarness.waitFor("friend and call server known", () ->
                db(() -> dao().mGetConvFriendForUid(String.valueOf(me.uid), String.valueOf(peer.uid))) != null
                        && !PrefsStore.getStringValue(17, "").isEmpty());
        // Drops the intents started during login, so nextScreen and the floating-window test see
        // only what the test's own steps start.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The one-to-one chat with the peer, opened as the app's own notifications open it. */
    private ConvSingleActivity openChat() {
        ConvBean conv = new ConvBean();
        conv.setUid(String.valueOf(me.uid));
        conv.setChatType(1);
        conv.setConvId(String.valueOf(peer.uid));
        // The conversation goes in the data extra as JSON. chatType 1 with convId set to the
        // peer's uid names the one-to-one chat.
        Intent intent = new Intent(app, ConvSingleActivity.class).putExtra("data", GsonHelper.toJson2(conv, false));
        return shown(Robolectric.buildActivity(ConvSingleActivity.class, intent));
    }

    /** Chat's "+" panel, then its voice-call item: the call screen the service opens. */
    private TalkingActivity startCallFrom(ConvSingleActivity chat) {
        chat.findViewById(R.id.txv_right_more).performClick();
        RecyclerView annex = chat.findViewById(R.id.recycler_view_annex);
        AppHarness.waitFor("call item", () -> {
            // RecyclerView makes item views only during layout, so the chat is measured and laid
            // out at 720 by 1280 on every poll.
            layout(chat);
            RecyclerView.ViewHolder first = annex.findViewHolderForAdapterPosition(0);
            return first != null && ((TextView) first.itemView.findViewById(R.id.txv_name)).getText()
                    .toString().equals(app.getString(R.string.details_key_7));
        });
        // The first item, checked above to show the voice-call label, is clicked on its view_item.
        annex.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_item).performClick();
        TalkingActivity screen = nextScreen(TalkingActivity.class);
        AppHarness.waitFor("friend shown", () -> text(screen, R.id.txv_name).length() > 0);
        return screen;
    }

    /** The peer accepts (talk code 3 with the call server's address) and joins the call room. */
    private TalkEnd answer(AppHarness.Peer b, String rid) throws Exception {
        // The peer fetches the call server's address with its own token, as its app would before
        // accepting.
        String address = AppHarness.api("apicode", 3001, "token", peer.token).get("talkServerAddress").getAsString();
        signal(b, rid, 3, address);
        return closing(new TalkEnd(address, peer.token, rid));
    }

    /** The call screen the service opens for an incoming call, once it shows the caller. */
    private TalkingActivity incomingScreen() {
        TalkingActivity screen = nextScreen(TalkingActivity.class);
        AppHarness.waitFor("caller shown", () -> text(screen, R.id.txv_name).length() > 0);
        return screen;
    }

    private ActivityController<?> controller(Activity activity) {
        // Finds only activities built through shown(); for any other activity, get() throws
        // NoSuchElementException.
        return screens.stream().filter(c -> c.get() == activity).findFirst().get();
    }

    private <T extends Activity> T nextScreen(Class<T> type) {
        // peek leaves a non-matching intent queued and the wait goes on. Once the intent matches,
        // getNextStartedActivity takes it.
        AppHarness.waitFor(type.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return shown(Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()));
    }

    /** Creates one of the app's services and hands its binder to whoever binds it, as Android does. */
    private <T extends Service> T bound(Class<T> type) {
        // setupService runs onCreate. The binder from onBind is then registered, so a later
        // bindService with this intent connects to this instance.
        T service = Robolectric.setupService(type);
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), service.onBind(intent));
        return service;
    }

    private <T extends Activity> T shown(ActivityController<T> screen) {
        // Recorded before setup runs, so tearDown also reaches a screen whose setup failed
        // partway.
        screens.add(screen);
        return screen.setup().get();
    }

    private <T extends WebSocketClient> T closing(T socket) {
        sockets.add(socket);
        return socket;
    }

    /** A call signal from the peer, as its app sends one. */
    private void signal(AppHarness.Peer socket, String rid, int talkCode, String address) {
        JsonObject msg = new JsonObject();
        // type 9 is the type nextCall filters on and callRowViews looks for among the chat's rows.
        msg.addProperty("type", 9);
        msg.addProperty("terminalType", 2);
        msg.addProperty("fromUserName", peer.account);
        msg.addProperty("talkCode", talkCode);
        msg.addProperty("rid", rid);
        // Only the accept, code 3, passes an address. Other codes pass null, and the field is left
        // out.
        if (address != null) {
            msg.addProperty("address", address);
        }
        // Sent as a 2001 frame from the peer's uid to mine, with a fresh msgId. The call's own id
        // travels in msg.rid.
        socket.send("apicode", 2001, "msgId", msgId(), "chatType", 1, "from", String.valueOf(peer.uid),
                "to", String.valueOf(me.uid), "time", now(), "msg", msg);
    }

    /** The peer's next frame with this apicode, the app working meanwhile. */
    private static JsonObject next(AppHarness.Peer socket, int apicode) {
        // A one-slot array lets the lambda hand back the frame it found.
        JsonObject[] got = new JsonObject[1];
        AppHarness.waitFor("frame " + apicode, () -> {
            // Drains the queue on each poll. Frames with other apicodes are thrown away, so a
            // later next() call for them will not see them.
            for (JsonObject f = socket.frames.poll(); f != null; f = socket.frames.poll()) {
                if (f.get("apicode").getAsInt() == apicode) {
                    got[0] = f;
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    /** The next call signal the app sends, skipping repeated invites. */
    private static JsonObject nextCall(AppHarness.Peer socket) {
        while (true) {
            JsonObject msg = next(socket, 2003).getAsJsonObject("msg");
            // Non-call messages and code 1 invites are dropped, and next() is asked again. For
            // example, the sequence invite, invite, 4 returns the 4.
            if (msg.get("type").getAsInt() == 9 && msg.get("talkCode").getAsInt() != 1) {
                return msg;
            }
        }
    }

    private static String msgId() {
        // nanoTime makes each id differ from the others made in a run; the fixed letters around it
        // never change.
        return "abcdefgh_" + System.nanoTime() + "_ijklmnop";
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static KeepChatDao dao() {
        return ChatCacheManager.getInstance().getChatDao();
    }

    /** A database read off the main thread, as the app makes them. */
    private static <T> T db(Callable<T> read) {
        // Runs the read on a new thread and blocks until it ends. Any failure, including one
        // thrown by the read, comes back wrapped in IllegalStateException.
        FutureTask<T> task = new FutureTask<>(read);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The chat's row for this call as bound: its time line (with the call's length) and its text. */
    private static TextView[] callRowViews(ConvSingleActivity chat, String rid) {
        RecyclerView list = chat.binding.recyclerView;
        ConvSingleAdapter adapter = (ConvSingleAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ConvContent row = adapter.getItem(i);
            // Call rows are type 9 and carry the call's rid as their msgId.
            if (row.getType() == 9 && rid.equals(row.getMsgId())) {
                // A fresh holder is created and bound for the matching position, so the text is
                // what the adapter would show even when the row is off screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                ConvSingleAdapter.CallHolder call = (ConvSingleAdapter.CallHolder) holder;
                return new TextView[]{call.nextTimeView, call.callContent};
            }
        }
        // null while the row is not in the adapter yet; callRow and callText turn this into an
        // empty string.
        return null;
    }

    private static String callRow(ConvSingleActivity chat, String rid) {
        TextView[] row = callRowViews(chat, rid);
        return row == null ? "" : row[0].getText().toString();
    }

    private static String callText(ConvSingleActivity chat, String rid) {
        TextView[] row = callRowViews(chat, rid);
        return row == null ? "" : row[1].getText().toString();
    }

    private static String remindText(Activity screen) {
        RemindDialog dialog = (RemindDialog) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(RemindDialog.class.getName());
        // Returns an empty string both while the dialog is absent and before its binding is set,
        // so waits keep polling.
        return dialog == null || dialog.binding == null ? "" : dialog.binding.contentText.getText().toString();
    }

    /** A quick tap on a view of the floating window, as a finger gives it. */
    private static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        View window = view;
        // Adds each view's left and top up to the floating window. A 100 by 40 view at (10, 20)
        // inside a parent at (5, 5) gives x = 50 + 10 + 5 = 65 and y = 20 + 20 + 5 = 45. The view
        // must sit inside a FloatingMagnetView.
        while (!(window instanceof FloatingMagnetView)) {
            x += window.getLeft();
            y += window.getTop();
            window = (View) window.getParent();
        }
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 10 ms apart, so the floating window gets a tap rather
        // than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main-looper work the tap posted, such as starting the call screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<String> feedback() {
        try {
            // Reads the server's private feedback list by reflection.
            Field f = ChatServer.class.getDeclaredField("feedback");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            // Copies the list while holding the server object's monitor; the caller can then
            // search the copy freely.
            synchronized (AppHarness.chatServer()) {
                for (Object o : (List<Object>) f.get(AppHarness.chatServer())) {
                    out.add(o.toString());
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The peer's end of the call room: every binary frame it gets. */
    static final class TalkEnd extends WebSocketClient {
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();

        TalkEnd(String address, String token, String rid) throws Exception {
            // The room URL carries type=2, the peer's token and the call's rid as query
            // parameters.
            super(new URI(address + "?type=2&token=" + token + "&rid=" + rid));
            // connectBlocking waits up to 5 s and returns false rather than throwing on a timeout.
            // A failed join therefore shows up later as an empty frames queue.
            connectBlocking(5, TimeUnit.SECONDS);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        /**
         * Text frames are ignored; only binary frames are queued.
         */
        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Copies the remaining bytes into an array of their exact length: a 4-byte payload
            // gives a byte[4].
            byte[] frame = new byte[bytes.remaining()];
            bytes.get(frame);
            frames.add(frame);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
