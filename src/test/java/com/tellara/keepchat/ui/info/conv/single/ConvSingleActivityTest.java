/*
 * Exercises the one-to-one chat screen end to end under Robolectric, against the server AppHarness
 * starts. Account a runs the app, while b (and in some tests c) act through AppHarness.Peer
 * sockets that record the frames they receive and send frames of their own. setUp registers and
 * befriends a and b; each test then calls start(a), which logs in and waits for the chat socket,
 * and then openChat, which returns once the friend is loaded. Results are checked in peer frames,
 * in chat.adapter.items and in the app's database, always by polling with AppHarness.waitFor.
 * Every controller made with launch is kept in started and ended in reverse order after the test.
 */
package com.tellara.keepchat.ui.info.conv.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.start.StartActivity;
import com.tellara.keepchat.ui2.talking.TalkingService;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import json.GsonHelper;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ConvSingleActivityTest {

    /**
     * a runs the app in every test; b is the friend whose chat is opened.
     */
    private AppHarness.Account a;
    private AppHarness.Account b;
    /**
     * Taken from AppHarness.device(); its chatManager is polled to tell whether the app's chat
     * socket is up.
     */
    private ChatService chatService;
    /** Everything a test starts, ended after it so no screen or service outlives its test. */
    private final java.util.List<org.robolectric.android.controller.ComponentController<?, ?>> started = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.server();
        a = account("a");
        b = account("b");
        // a and b are friends before any test starts, so every chat opened below is a chat between
        // friends.
        AppHarness.befriend(a, b);
        AppHarness.freshEventBus();
        AppHarness.freshViewModelFactory();
        AppHarness.freshFileProvider();
        chatService = AppHarness.device();
    }

    @org.junit.After
    public void tearDown() {
        // Walks backwards, so screens launched later, such as a picker over the chat, end before
        // the screens beneath them.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i) instanceof ActivityController) {
                ActivityController<?> c = (ActivityController<?>) started.get(i);
                // An activity the test already destroyed, as opensChatWithHistoryDraftAndUnread
                // does, is skipped instead of being taken through pause, stop and destroy a second
                // time.
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } else {
                ((org.robolectric.android.controller.ServiceController<?>) started.get(i)).destroy();
            }
        }
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and a visible window before
        // returning; the controller is recorded so tearDown can end it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    private static AppHarness.Account account(String prefix) {
        // A unique name per call, so two calls with the same prefix still register different
        // accounts; the password key is derived from that name.
        String name = AppHarness.unique(prefix);
        return AppHarness.register(name, Md5Utils.makeKey(name, "pw123456"));
    }

    /** Logs the account in, starts the app from its launcher and waits for its chat socket. */
    private MainActivity start(AppHarness.Account account) {
        AppHarness.login(account);
        PrefsStore.putIntValue(10, 1);
        PrefsStore.putIntValue(13, 0);
        PrefsStore.putIntValue(8, 1);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        // StartActivity is launched as the launcher would launch it, and MainActivity is then
        // built from the very intent StartActivity started, which next() returns.
        launch(StartActivity.class, launcher);
        Intent main = next();
        MainActivity activity = launch(MainActivity.class, main).get();
        // Tests send and expect frames right after start, so it returns only once the app's chat
        // socket is connected.
        AppHarness.waitFor("chat socket", () -> chatService.chatManager.isConnected());
        return activity;
    }

    /** The next screen started, passing over the system's permission prompts. */
    private static Intent next() {
        // A one-element array lets the polling lambda hand its result out, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        AppHarness.waitFor("next screen", () -> {
            // getNextStartedActivity consumes each intent it returns, so a permission-request
            // intent is dropped here and the next poll sees the screen started after it.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    /** The intent a friend's profile opens the chat with. */
    private ActivityController<ConvSingleActivity> openChat(AppHarness.Account me, AppHarness.Account peer) {
        // chatType 1 matches the chatType the peers' message frames carry; the bean's uid is the
        // string at preference key 5, and it travels as JSON under "data".
        ConvBean bean = new ConvBean();
        bean.setUid(PrefsStore.getStringValue(5, ""));
        bean.setChatType(1);
        bean.setConvId(String.valueOf(peer.uid));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvSingleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", GsonHelper.toJson(bean, false));
        ActivityController<ConvSingleActivity> controller = launch(ConvSingleActivity.class, intent);
        // The wait ends once the view model has loaded the friend, so tests can read the header or
        // send at once.
        AppHarness.waitFor("friend", () -> controller.get().viewModel.getConvBean().getFriend() != null);
        return controller;
    }

    /** Rows the chat shows whose content is the text. */
    private static long rows(ConvSingleActivity chat, String text) {
        // Counts rather than finds, so a test expecting 1 also catches a message shown twice, and
        // 0 means it is absent.
        return chat.adapter.items.stream().filter(c -> text.equals(c.getContent())).count();
    }

    private static ConvContent row(ConvSingleActivity chat, int type) {
        ConvContent[] found = new ConvContent[1];
        // Returns the first row of that type in list order, waiting until one exists; tests whose
        // row status must change call it again inside their wait, so a reloaded list is searched
        // afresh.
        AppHarness.waitFor("row of type " + type, () -> {
            for (ConvContent c : chat.adapter.items) {
                if (c.getType() == type) {
                    found[0] = c;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first frame with this apicode the peer got, waiting with the main looper running. */
    private static JsonObject frame(AppHarness.Peer peer, int apicode) {
        JsonObject[] found = new JsonObject[1];
        AppHarness.waitFor("frame " + apicode, () -> {
            for (JsonObject f : peer.frames) {
                if (f.get("apicode").getAsInt() == apicode) {
                    found[0] = f;
                    // The matched frame is taken out of the peer's list, so the next call with the
                    // same apicode finds the following frame; removing during the loop is harmless
                    // because it returns at once.
                    peer.frames.remove(f);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A user's pause between taps, longer than the app's double-tap guards. */
    private static void pause() {
        // Runs the main looper 1100 ms forward, so delayed tasks and time guards that fall due in
        // that span run now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    private static void send(ConvSingleActivity chat, String text) {
        // Pausing first lets two sends in a row both get past the app's double-tap guard.
        pause();
        chat.binding.convBottomView.getEdtCenterText().setText(text);
        chat.findViewById(R.id.txv_right_send).performClick();
    }

    /** What another user's client sends for a message to the user with this uid. */
    private static void message(AppHarness.Peer from, long fromUid, long to, String msg) {
        // Every call gets a fresh msgId, so each message lands as a new row.
        message(from, fromUid, to, AppHarness.unique("m"), msg);
    }

    /** The same with a given msgId, as an edit of that message comes. */
    private static void message(AppHarness.Peer from, long fromUid, long to, String msgId, String msg) {
        // The msg argument is parsed first, so it travels as a nested JSON object, not as a quoted
        // string; the time is the moment of sending.
        from.send("apicode", 2001, "msgId", msgId, "chatType", 1, "from", String.valueOf(fromUid),
                "to", String.valueOf(to), "time", System.currentTimeMillis(), "msg", JsonParser.parseString(msg));
    }

    private static String text(String content) {
        // Wraps the content as a type-1 message, the form b's text messages take throughout these
        // tests.
        return "{\"type\":1,\"terminalType\":2,\"content\":\"" + content + "\"}";
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 64 by 48 PNG written into the app's cache directory, handed to the app as a picked or
        // newest picture.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void opensChatWithHistoryDraftAndUnread() throws Exception {
        // c is befriended too, so a has a second chat whose unread count the header shows.
        AppHarness.Account c = account("c");
        AppHarness.befriend(a, c);
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        AppHarness.Peer peerC = new AppHarness.Peer(c);
        start(a);
        message(peerB, b.uid, a.uid, text("earlier one"));
        message(peerC, c.uid, a.uid, text("from c"));
        // Waits until each peer has seen exactly one 2002 frame, so both messages are in before
        // the chat opens and history and unread counts can be checked.
        AppHarness.waitFor("messages stored", () -> frameCount(peerB, 2002) == 1 && frameCount(peerC, 2002) == 1);

        ActivityController<ConvSingleActivity> controller = openChat(a, b);
        ConvSingleActivity chat = controller.get();
        // b's earlier message shows from history even though it came before the chat screen
        // existed.
        AppHarness.waitFor("history", () -> rows(chat, "earlier one") == 1);
        assertEquals(b.account, chat.binding.incHead.txvName.getText().toString());
        // The other chat holds c's message and the new-friend notice, both unread.
        AppHarness.waitFor("unread of the other chat", () -> "2".contentEquals(chat.binding.incHead.txvUnread.getText()));
        assertEquals(View.VISIBLE, chat.binding.incHead.txvUnread.getVisibility());

        chat.binding.convBottomView.getEdtCenterText().setText("half written");
        // The crId is read while the screen is alive, because the draft is looked up by it after
        // the screen is gone.
        String crId = chat.viewModel.getConvBean().getCrId();
        chat.binding.incHead.btnBack.performClick();
        // Both the back click and the destroy happen before the wait, so the draft is read only
        // once the screen has ended.
        controller.pause().stop().destroy();
        AppHarness.waitFor("draft stored", () -> "half written".equals(
                local(() -> app.storage.ChatCacheManager.getInstance().getChatDao().getConvRecordForCrId(crId).getLastDraft())));
        ConvSingleActivity again = openChat(a, b).get();
        // A new screen for the same friend must put the stored draft back in its input.
        AppHarness.waitFor("draft", () -> "half written".equals(again.binding.convBottomView.getEdtContent()));
    }

    @Test
    public void pullingDownLoadsOlderMessages() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        // Each stored by a before the next goes, and a clock tick after its time: the server stamps a
        // message with its arrival, so all 21 have distinct times and the first page is the latest 20.
        String crId = PrefsStore.getStringValue(5, "") + "&" + b.uid;
        for (int i = 0; i < 21; i++) {
            String sent = "old " + i;
            message(peerB, b.uid, a.uid, text(sent));
            ConvContent[] stored = new ConvContent[1];
            AppHarness.waitFor(sent + " stored", () -> (stored[0] = local(() -> app.storage.ChatCacheManager.getInstance()
                    .getChatDao().getConvContentForTypeAndContent(crId, 1, sent))) != null);
            // Spins until the clock passes the stored time, so the next message gets a later
            // stamp; if "old 3" was stored at t, "old 4" goes out at t+1 or later.
            while (System.currentTimeMillis() <= stored[0].getTime()) {
                Thread.sleep(1);
            }
        }
        ConvSingleActivity chat = openChat(a, b).get();
        // The first page holds the 20 latest rows; the oldest message comes with a pull.
        AppHarness.waitFor("first page", () -> rows(chat, "old 20") == 1);
        // With 21 messages and a page of 20, the first page runs from "old 1" to "old 20" and
        // leaves "old 0" off.
        assertEquals(0, rows(chat, "old 0"));
        // Pulling the refresh layout down loads the next older page, which holds "old 0".
        AppHarness.pullDown(chat.binding.refreshLayout);
        AppHarness.waitFor("older page", () -> rows(chat, "old 0") == 1);
    }

    /** Reads the app's database off the main thread, as Room requires. */
    private static <T> T local(java.util.concurrent.Callable<T> query) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(query);
        // The query runs on a new thread while the caller blocks in get(), so the caller's own
        // thread never runs it.
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            // A failing query surfaces from get() as an ExecutionException, and an interrupt as
            // InterruptedException; both are wrapped so callers need not declare them.
            throw new IllegalStateException(e);
        }
    }

    private static int frameCount(AppHarness.Peer peer, int apicode) {
        // Counts without removing, unlike frame, so it can run repeatedly inside a wait or after
        // frame has taken frames out.
        int n = 0;
        for (JsonObject f : peer.frames) {
            if (f.get("apicode").getAsInt() == apicode) n++;
        }
        return n;
    }

    @Test
    public void sendsTextAndReceivesReply() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // The bracketed emoji code is part of the typed text and must reach b's frame unchanged.
        send(chat, "hello [微笑]");
        // The first 2003 frame b gets holds the text; a's own row must then appear exactly once.
        assertEquals("hello [微笑]", frame(peerB, 2003).getAsJsonObject("msg").get("content").getAsString());
        AppHarness.waitFor("own row", () -> rows(chat, "hello [微笑]") == 1);
        // b's reply goes through the server as a 2001 frame and must also show once.
        message(peerB, b.uid, a.uid, text("hi back"));
        AppHarness.waitFor("reply row", () -> rows(chat, "hi back") == 1);
    }

    @Test
    public void sendsPictureFromAlbum() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        File picture = picture("album.png");
        // The menu item's last argument, 1, picks the album action, which starts a GET_CONTENT
        // picker for a result.
        chat.handlePlusAction(new model.ConvMenuItem(R.string.chat_key_21, R.drawable.ic_im_ablum, 1));
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The result hands back a file URI to the picture written in the cache directory.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JsonObject msg = frame(peerB, 2003).getAsJsonObject("msg");
        assertEquals(2, msg.get("type").getAsInt());
        String url = msg.get("url").getAsString();
        // The frame carries a URL on the server's file path, so the picture was uploaded before
        // the message went out.
        assertTrue(url, url.startsWith(AppHarness.server() + "file/"));
        // The test waits for send status 1 on the picture row after the frame has gone out.
        AppHarness.waitFor("sent", () -> row(chat, 2).getSendStatus() == 1);
    }

    /** The gallery as MediaStore answers the app: the newest picture, added just now. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Path the single row returns; set by the test before the provider is registered.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row holds two values, the path
            // and the time in seconds, so the query must ask for two columns in that order; any
            // other column count makes addRow throw IllegalArgumentException.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // Whatever the selection and sort order, exactly one row comes back, stamped now.
            cursor.addRow(new Object[]{newest, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Nothing is stored: inserts return null and deletes and updates report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendsRecentPhotoFromTheStrip() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        // The newest picture is a real file in the cache directory, so the app can read and upload
        // it.
        Gallery.newest = picture("just-taken.png").getPath();
        // Registered under MediaStore's authority, so the app's gallery queries reach
        // Gallery.query.
        Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        // The read permission is granted before the chat opens, so the recent-photo strip may
        // query the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ConvSingleActivity chat = openChat(a, b).get();
        // The + panel opens and offers the photo just taken; a tap sends it.
        chat.findViewById(R.id.txv_right_more).performClick();
        // The strip is ready once its albumPath equals the path Gallery returns.
        AppHarness.waitFor("the recent photo", () -> Gallery.newest.equals(chat.binding.convRecentAlbumView.albumPath));
        chat.binding.convRecentAlbumView.imvPhoto.performClick();
        JsonObject msg = frame(peerB, 2003).getAsJsonObject("msg");
        assertEquals(2, msg.get("type").getAsInt());
        AppHarness.waitFor("sent", () -> row(chat, 2).getSendStatus() == 1);
    }

    /** The device's back camera, as the framework describes it. */
    private static void backCamera() {
        // Characteristics of one back-facing camera with a 640 by 480 active array, LIMITED
        // hardware level and the backward-compatible capability.
        android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadows.ShadowCameraCharacteristics sc = org.robolectric.shadow.api.Shadow.extract(c);
        android.util.Size size = new android.util.Size(640, 480);
        sc.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        sc.set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        sc.set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        sc.set(android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        sc.set(android.hardware.camera2.CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new android.graphics.Rect(0, 0, 640, 480));
        // Output sizes at 640 by 480 for the JPEG, YUV and PRIVATE formats, with PRIVATE also
        // offered at 320 by 240.
        sc.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
                        .addOutputSize(0x21, size) // BLOB, which the framework reports as JPEG
                        .addOutputSize(android.graphics.ImageFormat.YUV_420_888, size)
                        .addOutputSize(android.graphics.ImageFormat.PRIVATE, size)
                        .addOutputSize(android.graphics.ImageFormat.PRIVATE, new android.util.Size(320, 240)).build());
        android.hardware.camera2.CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class);
        // Registered as camera "0"; it must be added before the camera screen opens, as
        // recordsVideoAndSendsIt does.
        shadowOf(manager).addCamera("0", c);
    }

    private static void touch(View view, int action) {
        // Touches at (1, 1), which lies inside any view that has a size.
        touch(view, action, 1, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once
        // dispatchTouchEvent has returned.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void recordsVideoAndSendsIt() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // The camera and microphone permissions are granted before the camera screen is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        backCamera();
        // Menu action 2 starts the camera screen for a result; the test launches that screen
        // itself from the recorded intent.
        chat.handlePlusAction(new model.ConvMenuItem(R.string.chat_key_22, R.drawable.ic_im_take, 2));
        Intent cameraIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        com.tellara.keepchat.ui.info.conv.annex.ConvCameraActivity camera =
                launch(com.tellara.keepchat.ui.info.conv.annex.ConvCameraActivity.class, cameraIntent).get();
        // The test waits until the camera screen holds a video capture before touching the record
        // button.
        AppHarness.waitFor("video use case", () -> camera.videoCapture != null);

        // Holding the button records; the camera device hands back the file it was given.
        touch(camera.binding.recordView, android.view.MotionEvent.ACTION_DOWN);
        // The looper runs for the button's minTime plus 100 ms, so the hold is long enough to
        // count as a recording.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(camera.binding.recordView.minTime + 100));
        touch(camera.binding.recordView, android.view.MotionEvent.ACTION_UP);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] preview = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Permission-request intents are passed over, as next() does, until the preview screen's
        // intent shows up.
        AppHarness.waitFor("preview screen", () -> (preview[0] = shadowOf(camera).getNextStartedActivityForResult()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(preview[0].intent.getAction()));
        // The preview intent names the recorded file, and the media metadata below is registered
        // for that path before the preview screen reads it.
        String videoPath = preview[0].intent.getStringExtra("videoPath");
        // What the media framework would read from a 2.5 s recording.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(videoPath,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        // A 320 by 240 frame is registered at time 1000 of the same file.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(videoPath, 1000,
                android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888));

        com.tellara.keepchat.ui.video.CameraVideoViewActivity view =
                launch(com.tellara.keepchat.ui.video.CameraVideoViewActivity.class, preview[0].intent).get();
        view.binding.confirm.performClick();
        // Results between activities are handed back by hand: the preview's to the camera, then,
        // once the camera finishes, the camera's to the chat.
        shadowOf(camera).receiveResult(preview[0].intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        AppHarness.waitFor("camera done", camera::isFinishing);
        shadowOf(chat).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        JsonObject msg = frame(peerB, 2003).getAsJsonObject("msg");
        assertEquals(10, msg.get("type").getAsInt());
        // The 2500 ms recording is sent with videoDuration 3.
        assertEquals(3, msg.get("videoDuration").getAsInt());
        assertTrue(msg.get("url").getAsString().startsWith(AppHarness.server() + "file/"));
        AppHarness.waitFor("sent", () -> row(chat, 10).getSendStatus() == 1);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void recordsVoiceAndSendsIt() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The microphone: hands back silence at the pace it is recorded (16-bit mono at 44.1 kHz).
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps as long as the bytes last at 44100 two-byte samples a second; 8820
                    // bytes take 8820 × 1000 / 88200 = 100 ms.
                    Thread.sleep(size * 1000L / (44100 * 2));
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes.
                    return 0;
                }
                // Reports the whole request as read; the buffer is left as it was passed in.
                return size;
            }
        });
        // The left button switches the bottom bar to voice mode, which shows the hold-to-talk
        // view.
        chat.findViewById(R.id.txv_left_voice).performClick();
        View talk = chat.findViewById(R.id.txv_center_voice);
        AppHarness.waitFor("voice mode", () -> talk.getVisibility() == View.VISIBLE);

        // The finger goes down on the record area at the bottom of the screen and comes up there.
        int[] screen = json.ScreenUtils.getScreenSize(chat);
        // Down and up both land at the middle of the screen's width, 20 pixels above its bottom
        // edge.
        touch(talk, android.view.MotionEvent.ACTION_DOWN, screen[0] / 2f, screen[1] - 20);
        com.tellara.keepchat.view.audio.WxRecordDialog[] dialog = new com.tellara.keepchat.view.audio.WxRecordDialog[1];
        // The record dialog is found by its class name as fragment tag, and the wait lasts until
        // its recorder has an output file.
        AppHarness.waitFor("recording", () -> (dialog[0] = (com.tellara.keepchat.view.audio.WxRecordDialog) chat.getSupportFragmentManager()
                .findFragmentByTag(com.tellara.keepchat.view.audio.WxRecordDialog.class.getName())) != null
                && dialog[0].recorder != null && dialog[0].recorder.writeRunnable.outputFile != null);
        File recording = dialog[0].recorder.writeRunnable.outputFile;
        // Some encoded sound must be in the file before the finger comes up.
        AppHarness.waitFor("encoded sound", () -> recording.length() > 0);
        String path = recording.getPath();
        // What the media framework reads from a 2 s recording.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Lifting after the 2000 ms duration is registered gives the voiceDuration of 2 checked
        // below.
        touch(talk, android.view.MotionEvent.ACTION_UP, screen[0] / 2f, screen[1] - 20);

        JsonObject msg = frame(peerB, 2003).getAsJsonObject("msg");
        assertEquals(3, msg.get("type").getAsInt());
        assertEquals(2, msg.get("voiceDuration").getAsInt());
        String url = msg.get("url").getAsString();
        // The recording is uploaded as an MP3 on the server's file path.
        assertTrue(url, url.startsWith(AppHarness.server() + "file/") && url.endsWith(".mp3"));
        AppHarness.waitFor("sent", () -> row(chat, 3).getSendStatus() == 1);

        // b's voice message comes in, is downloaded and plays on a tap of its play button.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source ->
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        // Every media source the player opens now reports a 2000 ms duration and no preparation
        // delay; b then sends a voice message pointing at a's own upload, so the download has real
        // content.
        message(peerB, b.uid, a.uid, "{\"type\":3,\"terminalType\":2,\"url\":\"" + url + "\",\"voiceDuration\":2}");
        ConvContent[] incoming = new ConvContent[1];
        AppHarness.waitFor("b's voice downloaded", () -> {
            for (ConvContent c : chat.adapter.items) {
                // viewType 2 separates this row from a's own voice row, which has the same type 3;
                // download status 1 marks the file as fetched.
                if (c.getType() == 3 && c.getViewType() == 2 && c.getFileDownloadStatus() == 1) {
                    incoming[0] = c;
                    return true;
                }
            }
            return false;
        });
        // Once downloaded, the row's content is the local file path, and the file must not be
        // empty.
        assertTrue(new File(incoming[0].getContent()).length() > 0);
        int position = chat.adapter.items.indexOf(incoming[0]);
        // The row may not be laid out, so it is scrolled to and waited for before its play icon is
        // clicked.
        chat.binding.recyclerView.scrollToPosition(position);
        AppHarness.waitFor("row shown", () -> chat.binding.recyclerView.findViewHolderForAdapterPosition(position) != null);
        View play = chat.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imv_voice);
        play.performClick();
        // The VoicePlayer singleton's player must report playing after the tap.
        AppHarness.waitFor("playing", () -> app.voice.VoicePlayer.getInstance().player.playing);
    }

    /** What another user's client does to put a file on the upload socket; the file's address. */
    private static String upload(AppHarness.Account who, String name, byte[] data) throws Exception {
        // The 3001 call returns the address of the upload socket for this token.
        String address = AppHarness.api("apicode", 3001, "token", who.token).get("fileServerAddress").getAsString();
        java.util.concurrent.BlockingQueue<JsonObject> replies = new java.util.concurrent.LinkedBlockingQueue<>();
        // Replies are parsed as JSON and queued, so the loop below takes them in order with a
        // timeout; open, close and error events are ignored.
        org.java_websocket.client.WebSocketClient socket = new org.java_websocket.client.WebSocketClient(
                new java.net.URI(address + "?type=2&token=" + who.token)) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                replies.add(JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking waits for the handshake, so the header is never sent on a socket that is
        // still opening.
        socket.connectBlocking();
        JsonObject header = new JsonObject();
        header.addProperty("apicode", "A001");
        header.addProperty("filename", name);
        header.addProperty("length", data.length);
        // The header announces name, length and the MD5 of the bytes as lower-case hex before any
        // data is sent.
        header.addProperty("md5", java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(data)));
        socket.send(header.toString());
        // Replies are handled in turn: an A002 reply with upload true is answered with the bytes,
        // a reply carrying a url ends the upload, and any other reply is skipped.
        while (true) {
            JsonObject reply = replies.poll(10, java.util.concurrent.TimeUnit.SECONDS);
            if (reply.get("apicode").getAsString().equals("A002") && reply.get("upload").getAsBoolean()) {
                socket.send(data);
            } else if (reply.has("url")) {
                socket.close();
                return reply.get("url").getAsString();
            }
        }
    }

    @Test
    public void receivedFileIsDownloadedAndOpened() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        byte[] data = "minutes of the meeting".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String url = upload(b, "minutes.txt", data);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // The file message carries only the url and a name; the app must download it before the
        // row can be opened.
        message(peerB, b.uid, a.uid, "{\"type\":5,\"terminalType\":2,\"url\":\"" + url + "\",\"fileName\":\"minutes.txt\"}");
        ConvContent file = row(chat, 5);
        AppHarness.waitFor("downloaded", () -> file.getFileDownloadStatus() == 1);
        // The downloaded copy must match the uploaded bytes exactly.
        assertEquals("minutes of the meeting", new String(java.nio.file.Files.readAllBytes(new File(file.getContent()).toPath()),
                java.nio.charset.StandardCharsets.UTF_8));

        int position = chat.adapter.items.indexOf(file);
        chat.binding.recyclerView.scrollToPosition(position);
        AppHarness.waitFor("row shown", () -> chat.binding.recyclerView.findViewHolderForAdapterPosition(position) != null);
        chat.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_content).performClick();
        // The tap starts a chooser whose EXTRA_INTENT is the view intent offered to other apps.
        Intent chooser = next();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    /** The row's item view, scrolled into the list (found by its message id: a reload of the list makes new rows). */
    private static View shown(ConvSingleActivity chat, ConvContent row) {
        int[] position = {-1};
        AppHarness.waitFor("row shown", () -> {
            // Reset on each poll, so a row that vanished in a reload is not clicked at a stale
            // position.
            position[0] = -1;
            for (int i = 0; i < chat.adapter.items.size(); i++) {
                if (row.getMsgId().equals(chat.adapter.items.get(i).getMsgId())) position[0] = i;
            }
            if (position[0] < 0) return false;
            // Scrolls before checking, so a row off screen is brought in and bound by a later
            // poll.
            chat.binding.recyclerView.scrollToPosition(position[0]);
            return chat.binding.recyclerView.findViewHolderForAdapterPosition(position[0]) != null;
        });
        return chat.binding.recyclerView.findViewHolderForAdapterPosition(position[0]).itemView;
    }

    /** Long-presses the row's bubble and picks the menu entry with this action code. */
    private static void press(ConvSingleActivity chat, ConvContent row, int action) {
        press(chat, row, R.id.cl_content, action);
    }

    /** Long-presses this view of the row (its bubble or its translation) and picks the menu entry with this action code. */
    private static void press(ConvSingleActivity chat, ConvContent row, int viewId, int action) {
        // Pausing first keeps the long press from being swallowed by the guard after the previous
        // action.
        pause();
        View bubble = shown(chat, row).findViewById(viewId);
        // The menu draws the pressed view, which has a size only when its row's layout gives it one.
        AppHarness.waitFor("bubble laid out", () -> bubble.getWidth() > 0 && bubble.getHeight() > 0);
        // The long press on the chosen view opens the ConvPressDialog.
        bubble.performLongClick();
        com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressDialog[] menu =
                new com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressDialog[1];
        // The menu counts as open only once its fragment is found by class-name tag and its
        // binding exists.
        AppHarness.waitFor("press menu", () -> (menu[0] = (com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressDialog)
                chat.getSupportFragmentManager().findFragmentByTag(
                        com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressDialog.class.getName())) != null
                && menu[0].binding != null);
        androidx.recyclerview.widget.RecyclerView list = menu[0].binding.recyclerView;
        com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressAdapter options =
                (com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressAdapter) list.getAdapter();
        int index = -1;
        for (int i = 0; i < options.getItemCount(); i++) {
            // If two entries share the action code, the last one is picked.
            if (options.getItem(i).getAction() == action) index = i;
        }
        // A missing entry fails here with its action code in the message, not later with an index
        // error.
        assertTrue("menu entry " + action, index != -1);
        int at = index;
        // The entry is scrolled into view so its holder exists to be clicked.
        list.scrollToPosition(at);
        AppHarness.waitFor("menu entry shown", () -> list.findViewHolderForAdapterPosition(at) != null);
        ((com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(at))
                .binding.itemView.performClick();
    }

    private static String image(AppHarness.Account from, String name) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // 40 by 30 PNG bytes are made in memory and uploaded as from the given account.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        return upload(from, name, png.toByteArray());
    }

    @Test
    public void addsSendsAndDeletesSticker() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        String url = image(b, "funny.png");
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // height goes as the string "30" while width is a number, as in the other picture messages
        // here.
        message(peerB, b.uid, a.uid, "{\"type\":2,\"terminalType\":2,\"url\":\"" + url + "\",\"width\":40,\"height\":\"30\"}");
        ConvContent picture = row(chat, 2);
        AppHarness.waitFor("downloaded", () -> picture.getFileDownloadStatus() == 1);

        // Added from the message: the server keeps it among a's stickers.
        press(chat, picture, 13);
        // The string at preference key 3 is passed as the token of the 3312 calls below.
        String token = PrefsStore.getStringValue(3, "");
        // The 3312 call lists the account's stickers; one entry means the press added the picture.
        AppHarness.waitFor("sticker on the server", () -> AppHarness.api("apicode", 3312, "token", token)
                .getAsJsonArray("data").size() == 1);

        // Sent from the sticker tab of the emoji panel.
        chat.findViewById(R.id.txv_right_face).performClick();
        androidx.viewpager2.widget.ViewPager2 pager = chat.findViewById(R.id.emoji_view_pager2);
        // Page 1 of the emoji pager holds the sticker tab, switched to without smooth scrolling.
        pager.setCurrentItem(1, false);
        com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifFragment[] tab = new com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifFragment[1];
        // The last EmojiGifFragment with a view is taken, and the wait also needs its grid to hold
        // the one sticker.
        AppHarness.waitFor("sticker tab", () -> {
            for (androidx.fragment.app.Fragment f : chat.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifFragment && f.getView() != null) {
                    tab[0] = (com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifFragment) f;
                }
            }
            return tab[0] != null && tab[0].binding.recyclerView.getAdapter().getItemCount() == 1;
        });
        // The sticker's cell as the grid lays it out: the delete dialog draws a copy of it.
        androidx.recyclerview.widget.RecyclerView grid = tab[0].binding.recyclerView;
        AppHarness.waitFor("sticker cell shown", () -> grid.findViewHolderForAdapterPosition(0) != null);
        com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifAdapter.EmojiGifHolder holder =
                (com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifAdapter.EmojiGifHolder) grid.findViewHolderForAdapterPosition(0);
        // Tapping the cell sends the sticker as a type-2 message flagged isCustomEmoji.
        holder.imageView.performClick();
        JsonObject msg = frame(peerB, 2003).getAsJsonObject("msg");
        assertEquals(2, msg.get("type").getAsInt());
        assertTrue(msg.get("isCustomEmoji").getAsBoolean());
        // The url is read back from the server's list, so the frame is compared with what the
        // server keeps, not with b's original picture url.
        String stickerUrl = AppHarness.api("apicode", 3312, "token", token).getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(stickerUrl, msg.get("url").getAsString());

        // Deleted with a long press on it.
        holder.imageView.performLongClick();
        com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifDelDialog[] delete = new com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifDelDialog[1];
        // The delete dialog lives in the tab's child fragment manager, not in the activity's.
        AppHarness.waitFor("delete dialog", () -> (delete[0] = (com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifDelDialog)
                tab[0].getChildFragmentManager().findFragmentByTag(com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifDelDialog.class.getName())) != null
                && delete[0].binding != null);
        // After the delete, the server's list is polled until it is empty.
        delete[0].binding.deleteText.performClick();
        AppHarness.waitFor("sticker gone from the server", () -> AppHarness.api("apicode", 3312, "token", token)
                .getAsJsonArray("data").size() == 0);
    }

    /**
     * The list's cell for this position, made and bound by the list's own adapter: the layouts
     * here hold only ids and give the cells no room, so the list lays none of them out.
     */
    private static androidx.recyclerview.widget.RecyclerView.ViewHolder cell(androidx.recyclerview.widget.RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        // getItemViewType picks the layout the list itself would use for this position.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding fills the holder from this position's item, so a click on it acts on that item.
        adapter.bindViewHolder(holder, position);
        holder.itemView.layout(0, 0, 200, 60);
        return holder;
    }

    /** Picks these friends on the friend picker the chat opened and confirms, sending with the dialog. */
    private com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity pick(ConvSingleActivity chat, AppHarness.Account... friends) {
        // The chat started the picker for a result; its intent is launched here as a screen of its
        // own.
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity picker =
                launch(com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity.class, intent).get();
        com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendAdapter list = picker.adapter;
        for (AppHarness.Account friend : friends) {
            int[] at = {-1};
            AppHarness.waitFor("friend listed", () -> {
                for (int i = 0; i < list.getItemCount(); i++) {
                    // Friends are matched by uid as a string, and the wait covers the list loading
                    // after the screen opens.
                    if (String.valueOf(friend.uid).equals(list.getItem(i).getUid())) at[0] = i;
                }
                return at[0] != -1;
            });
            ((com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendAdapter.ForwardFriendHolder) cell(picker.binding.recyclerView, at[0]))
                    .binding.item.performClick();
        }
        // The header's right text confirms the choice and brings up the send dialog.
        picker.binding.headBinding.rightText.performClick();
        com.tellara.keepchat.ui.info.conv.dialog.forward.ForwardFriendDialog[] dialog =
                new com.tellara.keepchat.ui.info.conv.dialog.forward.ForwardFriendDialog[1];
        AppHarness.waitFor("send dialog", () -> (dialog[0] = (com.tellara.keepchat.ui.info.conv.dialog.forward.ForwardFriendDialog)
                picker.getSupportFragmentManager().findFragmentByTag(
                        com.tellara.keepchat.ui.info.conv.dialog.forward.ForwardFriendDialog.class.getName())) != null
                && dialog[0].binding != null);
        dialog[0].binding.txvSend.performClick();
        // The picker finishes after the send; its result is then handed back to the chat by hand.
        AppHarness.waitFor("picker done", picker::isFinishing);
        shadowOf(chat).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void sendsContactCard() throws Exception {
        AppHarness.Account c = account("c");
        AppHarness.befriend(a, c);
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // Menu action 6 opens the friend picker; the chosen friend goes out as a type-12 card
        // naming c's uid and account.
        chat.handlePlusAction(new model.ConvMenuItem(R.string.chat_key_24, R.drawable.ic_im_business_card, 6));
        pick(chat, c);
        JsonObject msg = frame(peerB, 2003).getAsJsonObject("msg");
        assertEquals(12, msg.get("type").getAsInt());
        assertEquals(String.valueOf(c.uid), msg.get("userId").getAsString());
        assertEquals(c.account, msg.get("userName").getAsString());
        ConvContent card = row(chat, 12);
        // The card row's extdata holds c's account.
        assertTrue(card.getExtdata().contains(c.account));
    }

    /** What the gallery received: the display names of the rows inserted into MediaStore. */
    private static java.util.List<String> gallery() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Lists every insert made through the app's content resolver, in order, keeping only the
        // display name of each.
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert :
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            names.add(insert.getContentValues().getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }

    @Test
    public void viewsAndSavesPictureAndVideo() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        String picture = image(b, "view.png");
        // The clip is 2048 zero bytes uploaded under the name clip.mp4.
        String video = upload(b, "clip.mp4", new byte[2048]);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        message(peerB, b.uid, a.uid, "{\"type\":2,\"terminalType\":2,\"url\":\"" + picture + "\",\"width\":40,\"height\":\"30\"}");
        ConvContent image = row(chat, 2);
        AppHarness.waitFor("picture downloaded", () -> image.getFileDownloadStatus() == 1);

        shown(chat, image).findViewById(R.id.cl_content).performClick();
        com.tellara.keepchat.ui.dialog.BigImgDialog[] big = new com.tellara.keepchat.ui.dialog.BigImgDialog[1];
        AppHarness.waitFor("full-screen picture", () -> (big[0] = (com.tellara.keepchat.ui.dialog.BigImgDialog)
                chat.getSupportFragmentManager().findFragmentByTag(com.tellara.keepchat.ui.dialog.BigImgDialog.class.getName())) != null
                && big[0].binding != null);
        // The full-screen dialog shows the downloaded local file.
        assertEquals(image.getContent(), big[0].imagePath);
        big[0].binding.imvDownload.performClick();
        // The saved picture shows up as a MediaStore insert named IMG_ something .png.
        AppHarness.waitFor("picture saved", () -> gallery().stream().anyMatch(n -> n.startsWith("IMG_") && n.endsWith(".png")));

        message(peerB, b.uid, a.uid, "{\"type\":10,\"terminalType\":2,\"url\":\"" + video + "\",\"videoDuration\":3,\"width\":320,\"height\":\"240\"}");
        ConvContent clip = row(chat, 10);
        AppHarness.waitFor("video downloaded", () -> clip.getFileDownloadStatus() == 1);
        shown(chat, clip).findViewById(R.id.cl_content).performClick();
        // Tapping the video starts the player screen, whose intent names the local file.
        Intent player = next();
        assertEquals(clip.getContent(), player.getStringExtra("videoPath"));
        com.tellara.keepchat.ui.video.ConvVideoViewActivity viewer = launch(com.tellara.keepchat.ui.video.ConvVideoViewActivity.class, player).get();
        viewer.binding.downloadText.performClick();
        // Saving the video inserts a row named VID_ something .mp4.
        AppHarness.waitFor("video saved", () -> gallery().stream().anyMatch(n -> n.startsWith("VID_") && n.endsWith(".mp4")));
    }

    /** The shown dialog of this type, once its view exists. */
    private static <T extends androidx.fragment.app.Fragment> T dialog(androidx.fragment.app.FragmentActivity host, Class<T> type) {
        Object[] found = new Object[1];
        AppHarness.waitFor(type.getSimpleName(), () -> {
            // The last fragment of the type that has a view wins; the wait lasts until one exists.
            for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static ConvContent text(ConvSingleActivity chat, String content) {
        ConvContent[] found = new ConvContent[1];
        AppHarness.waitFor("row " + content, () -> {
            for (ConvContent c : chat.adapter.items) {
                // Takes the last row with exactly this content, waiting until one exists.
                if (content.equals(c.getContent())) found[0] = c;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void longPressActions() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        message(peerB, b.uid, a.uid, text("first"));
        message(peerB, b.uid, a.uid, text("second"));
        ConvContent first = text(chat, "first");
        ConvContent second = text(chat, "second");

        // Copy.
        press(chat, first, 3);
        // Action 3 puts the row's text on the system clipboard.
        android.content.ClipboardManager clipboard = chat.getSystemService(android.content.ClipboardManager.class);
        assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Reply: the answer names the quoted message.
        press(chat, first, 8);
        // Action 8 shows the quote bar above the input.
        AppHarness.waitFor("quote bar", () -> chat.binding.layoutConvContentQuote.getVisibility() == View.VISIBLE);
        send(chat, "answer");
        // frame takes the answer's 2003 frame out, whose referenceMsgId names the quoted row;
        // sending also hides the bar.
        JsonObject answer = frame(peerB, 2003);
        assertEquals(first.getMsgId(), answer.getAsJsonObject("msg").get("referenceMsgId").getAsString());
        assertEquals(View.GONE, chat.binding.layoutConvContentQuote.getVisibility());

        // Collect: kept among a's collections.
        press(chat, first, 14);
        // The collect record is looked up by the row's msgId through local.
        AppHarness.waitFor("collected", () -> local(() -> app.storage.ChatCacheManager.getInstance().getChatDao()
                .getCollectRecordForMsgId(first.getMsgId())) != null);

        // Pin for both: b is told, and a's pinned bar shows it.
        press(chat, second, 10);
        // The pin dialog's txvTop2 choice pins for both sides; b then gets a 2024 frame with the
        // pinned msgId.
        dialog(chat, com.tellara.keepchat.ui.info.conv.dialog.ConvTopDialog.class).binding.txvTop2.performClick();
        JsonObject pin = frame(peerB, 2024);
        assertEquals(second.getMsgId(), pin.get("msgId").getAsString());
        AppHarness.waitFor("pinned bar", () -> chat.binding.convTopView.getVisibility() == View.VISIBLE);

        // Delete own answer for both: b is told to remove it.
        ConvContent own = text(chat, "answer");
        // Action 2 on a's own row offers deletion for both; b gets a 2011 frame naming the msgId
        // and the row leaves a's list.
        press(chat, own, 2);
        dialog(chat, com.tellara.keepchat.ui.info.conv.dialog.ConvDelDialog.class).binding.txvDelTogether.performClick();
        assertEquals(own.getMsgId(), frame(peerB, 2011).get("msgId").getAsString());
        AppHarness.waitFor("answer gone", () -> rows(chat, "answer") == 0);

        // Multi-select and delete for me: only a's list loses the message.
        press(chat, first, 5);
        // Action 5 puts the list into select mode.
        assertTrue(chat.adapter.isSelectMode());
        chat.findViewById(R.id.txv_multiple_del).performClick();
        dialog(chat, com.tellara.keepchat.ui.info.conv.dialog.ConvMultipleDelDialog.class).binding.deleteOwnText.performClick();
        AppHarness.waitFor("first gone", () -> rows(chat, "first") == 0);
        // Deleting ends select mode.
        assertTrue(!chat.adapter.isSelectMode());
    }

    @Test
    public void forwardsMessageToAnotherFriend() throws Exception {
        AppHarness.Account c = account("c");
        AppHarness.befriend(a, c);
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        AppHarness.Peer peerC = new AppHarness.Peer(c);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        message(peerB, b.uid, a.uid, text("worth sharing"));
        // Action 1 opens the forward picker; c's peer then gets the text in a 2003 frame addressed
        // to c.
        press(chat, text(chat, "worth sharing"), 1);
        pick(chat, c);
        JsonObject forwarded = frame(peerC, 2003);
        assertEquals(String.valueOf(c.uid), forwarded.get("to").getAsString());
        assertEquals("worth sharing", forwarded.getAsJsonObject("msg").get("content").getAsString());
    }

    @Test
    public void editsSentText() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        send(chat, "meet at 5");
        JsonObject original = frame(peerB, 2003);
        ConvContent own = text(chat, "meet at 5");
        // Waits for send status 1 before pressing, so the row being edited is one already sent.
        AppHarness.waitFor("sent", () -> own.getSendStatus() == 1);

        // Action 9 reuses the quote bar as the edit bar, and the next send is the edit.
        press(chat, own, 9);
        AppHarness.waitFor("edit bar", () -> chat.binding.layoutConvContentQuote.getVisibility() == View.VISIBLE);
        send(chat, "meet at 6");
        JsonObject edit = frame(peerB, 2003);
        // The edit is a 2003 frame with the original msgId, the new text and contentVersion 1.
        assertEquals(original.get("msgId").getAsString(), edit.get("msgId").getAsString());
        assertEquals("meet at 6", edit.getAsJsonObject("msg").get("content").getAsString());
        assertEquals(1, edit.getAsJsonObject("msg").get("contentVersion").getAsInt());
        // The row is changed in place: the new text shows once and the old text is gone, not kept
        // beside it.
        AppHarness.waitFor("row edited in place", () -> rows(chat, "meet at 6") == 1 && rows(chat, "meet at 5") == 0);
        // Found by msgId through shown, so this checks the redrawn view, not only the data.
        AppHarness.waitFor("the edit on screen", () -> "meet at 6".equals(onScreen(chat, own, R.id.txv_content)));
    }

    /** The text a row's view shows on screen (its bubble's, or its translation's). */
    private static String onScreen(ConvSingleActivity chat, ConvContent row, int viewId) {
        return ((android.widget.TextView) shown(chat, row).findViewById(viewId)).getText().toString();
    }

    @Test
    public void anEditArrivingRightAfterItsMessageShowsOnScreen() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // As offline delivery hands them over: the message, then at once its edit.
        String id = AppHarness.unique("m");
        // Both frames share one msgId and go out back to back; the second carries contentVersion
        // 1, so it replaces the first.
        for (String msg : new String[]{text("first"), "{\"type\":1,\"terminalType\":2,\"content\":\"second\",\"contentVersion\":1}"}) {
            message(peerB, b.uid, a.uid, id, msg);
        }
        // The row now holding "second" must also show it on screen.
        ConvContent row = text(chat, "second");
        AppHarness.waitFor("the edit on screen", () -> "second".equals(onScreen(chat, row, R.id.txv_content)));
    }

    private static String translation(ConvContent row) throws Exception {
        org.json.JSONObject extdata = new org.json.JSONObject(row.getExtdata());
        // Returns null when extdata has no translation; malformed extdata throws JSONException.
        return extdata.has("translateText") ? extdata.getString("translateText") : null;
    }

    @Test
    public void translatesAndPicksLanguages() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        message(peerB, b.uid, a.uid, text("bonjour"));
        ConvContent row = text(chat, "bonjour");

        // To the app's own language.
        press(chat, row, 4);
        // The translation shows as "[code] text", with the code of the app's language setting.
        String to = app.util2.LanguageManager.getInstance().getLanguageSetting();
        AppHarness.waitFor("translated", () -> ("[" + to + "] bonjour").equals(onScreen(chat, row, R.id.txv_translate)));

        // Then to Japanese, picked on the target tab of the language dialog.
        press(chat, row, R.id.txv_translate, 7);
        // Action 7 on the translation view opens the language dialog.
        com.tellara.keepchat.ui.info.conv.dialog.translate.SwitchTranslateDialog languages =
                dialog(chat, com.tellara.keepchat.ui.info.conv.dialog.translate.SwitchTranslateDialog.class);
        com.tellara.keepchat.ui.info.conv.dialog.translate.TargetFragment[] found =
                new com.tellara.keepchat.ui.info.conv.dialog.translate.TargetFragment[1];
        AppHarness.waitFor("target tab", () -> {
            // The target tab is a child fragment of the dialog; the last one with a view is taken.
            for (androidx.fragment.app.Fragment f : languages.getChildFragmentManager().getFragments()) {
                if (f instanceof com.tellara.keepchat.ui.info.conv.dialog.translate.TargetFragment && f.getView() != null) {
                    found[0] = (com.tellara.keepchat.ui.info.conv.dialog.translate.TargetFragment) f;
                }
            }
            return found[0] != null;
        });
        // Position 3 of the target list is the language that gives "[ja]" in the checks below.
        com.tellara.keepchat.ui.info.conv.dialog.translate.TargetFragment target = found[0];
        ((com.tellara.keepchat.ui.mine.language.LanguageAdapter.LanguageViewHolder) cell(target.binding.recyclerView, 3))
                .binding.bgView.performClick();
        languages.binding.txvConfirm.performClick();
        // The stored translation is checked first, then the text on screen.
        AppHarness.waitFor("translated to Japanese", () -> "[ja] bonjour".equals(safeTranslation(row)));
        AppHarness.waitFor("Japanese on screen", () -> "[ja] bonjour".equals(onScreen(chat, row, R.id.txv_translate)));
    }

    @Test
    public void afterADeleteAnEditAndATranslationShowOnTheirOwnRows() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        message(peerB, b.uid, a.uid, text("first"));
        message(peerB, b.uid, a.uid, text("bonjour"));
        String id = AppHarness.unique("m");
        message(peerB, b.uid, a.uid, id, text("guten tag"));
        ConvContent first = text(chat, "first");
        ConvContent bonjour = text(chat, "bonjour");
        ConvContent guten = text(chat, "guten tag");

        // a deletes a row above both for herself.
        press(chat, first, 2);
        // txvDelOwn deletes for a only, removing a row above both others, so their positions shift
        // by one.
        dialog(chat, com.tellara.keepchat.ui.info.conv.dialog.ConvDelDialog.class).binding.txvDelOwn.performClick();
        AppHarness.waitFor("first gone", () -> rows(chat, "first") == 0);

        // b's edit and a's translation each redraw their own row.
        message(peerB, b.uid, a.uid, id, "{\"type\":1,\"terminalType\":2,\"content\":\"guten abend\",\"contentVersion\":1}");
        // The edit and the translation come after that shift; shown finds rows by msgId, and each
        // must redraw with its own text.
        AppHarness.waitFor("the edit on screen", () -> "guten abend".equals(onScreen(chat, guten, R.id.txv_content)));
        press(chat, bonjour, 4);
        String to = app.util2.LanguageManager.getInstance().getLanguageSetting();
        AppHarness.waitFor("translated", () -> ("[" + to + "] bonjour").equals(onScreen(chat, bonjour, R.id.txv_translate)));
    }

    private static String safeTranslation(ConvContent row) {
        // A parse failure reads as no translation yet, so a wait using this keeps polling.
        try {
            return translation(row);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void readReceiptsTypingAndOnline() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        message(peerB, b.uid, a.uid, text("are you there"));
        // The message is in before the chat opens, so opening it has an unread message to report.
        AppHarness.waitFor("stored", () -> frameCount(peerB, 2002) == 1);
        ConvSingleActivity chat = openChat(a, b).get();

        // b is online, and a reading b's message tells b.
        AppHarness.waitFor("online status", () -> chat.binding.incHead.txvOnlineStatus.getVisibility() == View.VISIBLE
                && chat.binding.incHead.txvOnlineStatus.getText().length() > 0);
        // Opening the chat sends b a 2015 frame whose from is the value at preference key 5.
        assertEquals(String.valueOf(PrefsStore.getStringValue(5, "")), frame(peerB, 2015).get("from").getAsString());

        // b reads a's message.
        send(chat, "yes");
        JsonObject sent = frame(peerB, 2003);
        ConvContent own = text(chat, "yes");
        // b's 2012 frame carries the time of a's sent frame, after which a's own "yes" row gets
        // read status 1.
        peerB.send("apicode", 2012, "msgId", AppHarness.unique("r"), "chatType", 1, "to", PrefsStore.getStringValue(5, ""),
                "time", sent.get("time").getAsLong());
        AppHarness.waitFor("read by b", () -> own.getOtherReadStatus() == 1);

        // a's keyboard comes up: b sees a typing; b types: a sees it in the title.
        chat.onKeyboardChanged(true, 300, 300);
        // Raising the keyboard sends b a 2121 frame with status 1.
        assertEquals(1, frame(peerB, 2121).get("status").getAsInt());
        // b's 2018 frame with status 1 replaces a's header title with the sxw_key_243 text.
        peerB.send("apicode", 2018, "msgId", AppHarness.unique("t"), "chatType", 1, "to", PrefsStore.getStringValue(5, ""),
                "status", 1, "time", System.currentTimeMillis());
        String typing = chat.getString(R.string.sxw_key_243);
        AppHarness.waitFor("b typing", () -> typing.contentEquals(chat.binding.incHead.txvName.getText()));
    }

    @Test
    public void opensLinkInBrowser() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // A page served by the server AppHarness runs, so the web view gets a reachable address.
        String page = AppHarness.server() + "static/html/discover.html";
        message(peerB, b.uid, a.uid, text("look " + page));
        ConvContent row = text(chat, "look " + page);
        android.widget.TextView content = shown(chat, row).findViewById(R.id.txv_content);
        android.text.Spanned spanned = (android.text.Spanned) content.getText();
        // The URL inside the text must become the only clickable span.
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling the span's onClick directly starts WebViewActivity with the page under "url".
        links[0].onClick(content);
        Intent browser = next();
        assertEquals(com.tellara.keepchat.ui.web.WebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(page, browser.getStringExtra("url"));
        com.tellara.keepchat.ui.web.WebViewActivity web = launch(com.tellara.keepchat.ui.web.WebViewActivity.class, browser).get();
        // The web view's last loaded URL must be the page itself.
        assertEquals(page, shadowOf(web.binding.webView).getLastLoadedUrl());
    }

    /** Picks this picture in the album, as sending a picture does. */
    private static void pickPicture(ConvSingleActivity chat, File picture) {
        // Same steps as sendsPictureFromAlbum, without checks on the picker intent.
        chat.handlePlusAction(new model.ConvMenuItem(R.string.chat_key_21, R.drawable.ic_im_ablum, 1));
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The line to the server breaks under the app's chat socket (the server's end goes away unclosed). */
    private static void dropChatConnection(String token) throws Exception {
        // Reflection reaches ChatServer's private "sockets" field, the WebSocketServer holding the
        // live connections.
        java.lang.reflect.Field field = server.ChatServer.class.getDeclaredField("sockets");
        field.setAccessible(true);
        org.java_websocket.server.WebSocketServer sockets = (org.java_websocket.server.WebSocketServer) field.get(AppHarness.chatServer());
        for (org.java_websocket.WebSocket connection : sockets.getConnections()) {
            // Only connections whose path starts with "/chat" and holds this token are dropped, so
            // other sockets stay up.
            if (connection.getResourceDescriptor().startsWith("/chat") && connection.getResourceDescriptor().contains(token)) {
                connection.closeConnection(1006, "line dropped");
            }
        }
    }

    @Test
    public void pictureSentWhileSocketDownFailsAndIsSentAgainOnTap() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // The connection drops; the app reconnects on its own a few seconds later.
        dropChatConnection(PrefsStore.getStringValue(3, ""));
        // The wait confirms the app saw the drop before the picture is picked.
        AppHarness.waitFor("socket down", () -> !chatService.chatManager.isConnected());
        pickPicture(chat, picture("offline.png"));
        // With the socket down the picture row gets send status 2, and b gets no 2003 frame.
        AppHarness.waitFor("marked failed", () -> row(chat, 2).getSendStatus() == 2);
        assertEquals(0, frameCount(peerB, 2003));

        // The app reconnects by itself; the test only waits for it.
        AppHarness.waitFor("socket back", () -> chatService.chatManager.isConnected());
        pause();
        // Tapping the row's state view sends it again; b gets a type-2 frame and the status
        // becomes 1.
        shown(chat, row(chat, 2)).findViewById(R.id.txv_state).performClick();
        assertEquals(2, frame(peerB, 2003).getAsJsonObject("msg").get("type").getAsInt());
        AppHarness.waitFor("sent", () -> row(chat, 2).getSendStatus() == 1);
    }

    @Test
    public void uploadRefusedByServerMarksPictureFailed() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // The server ends a's session, so the upload socket refuses a's token.
        AppHarness.api("apicode", 1004, "token", PrefsStore.getStringValue(3, ""));
        // The upload is refused, so the row reaches status 2 and no 2003 frame goes to b.
        pickPicture(chat, picture("refused.png"));
        AppHarness.waitFor("marked failed", () -> row(chat, 2).getSendStatus() == 2);
        assertEquals(0, frameCount(peerB, 2003));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        AppHarness.Peer peerB = new AppHarness.Peer(b);
        start(a);
        ConvSingleActivity chat = openChat(a, b).get();
        // Row count before sending, to check below that exactly one row is added.
        int before = chat.adapter.getItemCount();
        // send() pauses before each call, so "after" is not blocked by the guard tripped by the
        // empty send.
        send(chat, "");
        send(chat, "after");
        assertEquals("after", frame(peerB, 2003).getAsJsonObject("msg").get("content").getAsString());
        // frame took the "after" frame out, so zero left means the empty send produced no frame at
        // all.
        assertEquals(0, frameCount(peerB, 2003));
        // before + 1 counts the "after" row alone; a row for the empty send would make it before +
        // 2.
        AppHarness.waitFor("one new row", () -> chat.adapter.getItemCount() == before + 1);
    }
}
