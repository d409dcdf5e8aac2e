/*
 * Drives the contacts, add-friend, search, profile and QR screens end to end against the test
 * server, typing into views and clicking them as a user would. Each test registers two fresh
 * accounts, me and peer, usually logs in through IMLoginActivity, and then moves from screen to
 * screen with next(), which polls the main looper until the expected activity has been started and
 * then builds it. Server state is set up and checked through AppHarness.api calls made with each
 * account's token. Peer's side of the chat traffic runs over an AppHarness.Peer socket. Background
 * work is mostly awaited with AppHarness.waitFor rather than with fixed delays.
 */
package com.tellara.keepchat.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.book.add.AddFriendActivity;
import com.tellara.keepchat.ui.book.add.AddFriendAdapter;
import com.tellara.keepchat.ui.book.search.ContentSearchActivity;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.dialog.option.OptionFunctionAdapter;
import com.tellara.keepchat.ui.dialog.option.OptionFunctionDialog;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineFragment;
import com.tellara.keepchat.ui.mine.dialog.DialogQrCode;
import com.tellara.keepchat.ui.universal.UniversalModifyActivity;
import com.tellara.keepchat.ui.zxing.ZxingActivity;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.ui2.im.ImFriendApplyActivity;
import com.tellara.keepchat.ui2.im.ImSingleSearchActivity;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.ui2.own.pc.PcLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import testing.AppHarness;

/**
 * The contacts from the login, with two accounts on the replacement server: me (the app)
 * and peer. QR images are real pixels (native graphics), made by the app's own encoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsJobsTest {
    /**
     * Registration stores the key made from the account name and this password, while login()
     * types this plain password into the form.
     */
    private static final String PASSWORD = "secret1";

    private ChatService chatService;
    private AppHarness.Account me;
    private AppHarness.Account peer;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots statically; each Robolectric test has new storage dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Lets the reflective read go through whatever access modifier the static field has.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppHarness.server();
        chatService = AppHarness.device();
        AppHarness.freshEventBus();
        // Unique account names keep tests from clashing on the shared server.
        String account = AppHarness.unique("a");
        me = AppHarness.register(account, Md5Utils.makeKey(account, PASSWORD));
        String other = AppHarness.unique("b");
        peer = AppHarness.register(other, Md5Utils.makeKey(other, PASSWORD));
        // Granting these permissions up front keeps the runtime permission flow from holding up
        // the screens under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Friends on the server without verification, before the app logs in. */
    private void befriend() {
        // The order matters: the call made with me's token comes first, then peer's call that
        // names me as target_uid; the test fails unless the second reply's code is "1".
        AppHarness.api("apicode", 4102, "token", me.token, "flag_validtype", 0);
        JsonObject r = AppHarness.api("apicode", 3103, "type", "android", "token", peer.token, "target_uid", me.uid,
                "is_story_close", 0, "is_story_nolook", 0);
        assertEquals("1", r.get("code").getAsString());
    }

    private MainActivity login() {
        // setup() takes the screen through create, start and resume, so its views can be filled in
        // and clicked straight away.
        IMLoginActivity login = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
        login.binding.edtAccount.setText(me.account);
        login.binding.edtPassword.setText(PASSWORD);
        login.binding.btnLogin.performClick();
        return next(login, MainActivity.class);
    }

    /** The next screen started (past permission requests, which Robolectric only records). */
    private static Intent started(Activity from) {
        // Returns null once nothing more has been started; intents without a component are
        // dropped, so the loop never returns one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Builds the screen the given one started (waiting for it), checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array because the lambda cannot assign a local variable; it carries the found
        // intent out of the wait.
        Intent[] intent = new Intent[1];
        AppHarness.waitFor(type.getSimpleName(), () -> {
            // Each poll runs 100 ms of main-looper time, so posted and delayed work that starts
            // the screen gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent[0] = started(from);
            return intent[0] != null;
        });
        // A different screen started first fails here rather than being built as the wrong type.
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private static BookFragment contacts(MainActivity main) {
        // Selecting tab 1 and idling lets the fragment attach; the fragment list is then searched
        // by type, giving null if no BookFragment is present.
        main.binding.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (BookFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookFragment).findFirst().orElse(null);
    }

    /** The row showing this user in the contacts list, or -1. */
    private static int row(BookFragment book, long uid) {
        // Starts at 1 because position 0 holds the option row (openAddFriend casts it to
        // OptionViewHolder); callers test for a result above 0.
        for (int i = 1; i < book.adapter.getItemCount(); i++) {
            if (String.valueOf(uid).equals(book.adapter.getFriend(i).getUid())) {
                return i;
            }
        }
        return -1;
    }

    /** What the loading dialog says once the work is done (it closes itself right after). */
    private static String dialogText(LiveData<LoadingDialog.DialogState> state) {
        // Waits until a state exists and its code is no longer 1, then reads the message that goes
        // with it.
        AppHarness.waitFor("loading done", () -> state.getValue() != null && state.getValue().getState() != 1);
        return state.getValue().message;
    }

    /** The list's row at this position, laid out on a phone-sized screen. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // RecyclerView creates and binds no rows until it is measured and laid out, so without
        // this findViewHolderForAdapterPosition would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Contacts -> the add-friend row. */
    private static AddFriendActivity openAddFriend(MainActivity main) {
        BookFragment book = contacts(main);
        // The list must be non-empty before position 0 can be laid out and clicked.
        AppHarness.waitFor("contacts list", () -> book.adapter.getItemCount() > 0);
        ((BookAdapter.OptionViewHolder) holder(book.binding.recyclerView, 0)).binding.viewAddFriend.performClick();
        return next(main, AddFriendActivity.class);
    }

    /** Searches the account there (the keyboard's search key). */
    private static AddFriendActivity addFriend(MainActivity main, String account) {
        AddFriendActivity add = openAddFriend(main);
        add.binding.edtSearch.setText(account);
        // Sending the IME search action fires the screen's editor listener, as the keyboard key
        // would.
        add.binding.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return add;
    }

    /** Contacts -> add friend -> peer's account -> their profile -> add: the request form. */
    private ImFriendApplyActivity requestForm(MainActivity main) {
        ImFriendActivity profile = next(addFriend(main, peer.account), ImFriendActivity.class);
        // The profile loads asynchronously; a non-empty name means the stranger's data has
        // arrived, after which the add button must be visible.
        AppHarness.waitFor("stranger shown", () -> profile.binding.tvShowName.length() > 0);
        assertEquals(View.VISIBLE, profile.binding.btnAddFriend.getVisibility());
        profile.binding.btnAddFriend.performClick();
        return next(profile, ImFriendApplyActivity.class);
    }

    /** Sends the form as filled in for the user; what the dialog then says. */
    private static String send(ImFriendApplyActivity apply) {
        // The remark field is filled in by the screen itself, so the test waits for it before
        // sending rather than typing into it.
        AppHarness.waitFor("form filled", () -> apply.binding.etRemark.length() > 0);
        apply.binding.btnSubmit.performClick();
        return dialogText(apply.viewModel.getLoadingState());
    }

    /** A friend's profile, as the app opens it: contacts -> add friend -> their account. */
    private ImFriendActivity friendProfile() {
        befriend();
        MainActivity main = login();
        // Waiting for the friend to appear in contacts makes sure the app has stored the
        // friendship before the profile is opened.
        AppHarness.waitFor("friend stored", () -> row(contacts(main), peer.uid) > 0);
        ImFriendActivity profile = next(addFriend(main, peer.account), ImFriendActivity.class);
        AppHarness.waitFor("friend shown", () -> profile.binding.tvShowName.length() > 0);
        return profile;
    }

    private void awaitSocket() {
        // chatManager is null until the service has set up the socket after login; both the null
        // check and the connected state are awaited.
        AppHarness.waitFor("chat socket", () -> chatService.chatManager != null && chatService.chatManager.isConnected());
    }

    /** peer sends me a text over its chat socket. */
    private void textFromPeer(String text) throws Exception {
        AppHarness.Peer socket = new AppHarness.Peer(peer);
        try {
            JsonObject msg = new JsonObject();
            // msgId is made unique with nanoTime, and from and to are sent as strings of the uids.
            msg.addProperty("type", 1);
            msg.addProperty("content", text);
            msg.addProperty("fromUserName", peer.account);
            socket.send("apicode", 2001, "msgId", "m" + System.nanoTime(), "chatType", 1, "from", String.valueOf(peer.uid),
                    "to", String.valueOf(me.uid), "time", System.currentTimeMillis(), "msg", msg);
            // Blocks until peer's socket receives a 2002 frame, so the message has been answered
            // before the socket is closed.
            socket.next(2002);
        } finally {
            socket.close();
        }
    }

    /** My friends as the server holds them (as the app's session). */
    private static JsonArray myFriends() {
        // Uses the token the app stored under PrefsStore key 3, with an empty default, so the list
        // is the logged-in app's and not a harness account's.
        return AppHarness.api("apicode", 3101, "type", "android", "token", PrefsStore.getStringValue(3, ""))
                .getAsJsonArray("data");
    }

    private JsonObject friendOnServer() {
        for (JsonElement f : myFriends()) {
            if (f.getAsJsonObject().get("uid").getAsString().equals(String.valueOf(peer.uid))) {
                return f.getAsJsonObject();
            }
        }
        // Null when peer is not among my friends; the delete test waits for exactly this.
        return null;
    }

    @Test
    public void friendListShowsFriendsUnderTheirLettersAndOpensTheChat() {
        befriend();
        MainActivity main = login();
        BookFragment book = contacts(main);
        AppHarness.waitFor("friend listed", () -> row(book, peer.uid) > 0);
        ConvFriend friend = book.adapter.getFriend(row(book, peer.uid));
        assertEquals(peer.account, friend.getShowName());
        // The side bar's letter scrolls to the first friend filed under it.
        int first = book.adapter.getSectionPosition(friend.getFirstSpell());
        assertEquals(friend.getFirstSpell(), book.adapter.getFriend(first).getFirstSpell());
        assertTrue(first <= row(book, peer.uid));
        // Goes through the adapter's click dispatch with the list view rather than through a
        // laid-out row.
        book.adapter.dispatchFriendClick(book.binding.recyclerView, friend);
        assertNotNull(next(main, ConvSingleActivity.class));
    }

    @Test
    public void findsAUserByAccountAndSendsAFriendRequest() throws Exception {
        MainActivity main = login();
        // The socket is opened before the request is sent, so the 2006 push that follows can reach
        // peer.
        AppHarness.Peer socket = new AppHarness.Peer(peer);
        try {
            ImFriendApplyActivity apply = requestForm(main);
            assertEquals(apply.getString(R.string.friend_key_8), send(apply));
            JsonObject push = socket.next(2006);
            // The push has to name me as its source.
            assertEquals(String.valueOf(me.uid), push.get("source_user_id").getAsString());
        } finally {
            socket.close();
        }
    }

    @Test
    public void searchFindsFriendsGroupsAndMessages() throws Exception {
        befriend();
        // A group made by peer with me as member and named after peer's account, so that searching
        // that account name matches the group too.
        AppHarness.api("apicode", 3202, "type", "android", "token", peer.token, "name", peer.account + " club",
                "uids", new long[]{me.uid});
        MainActivity main = login();
        awaitSocket();
        // The message text also contains the account name, so the conversation matches the same
        // keyword.
        textFromPeer("see you, " + peer.account);
        BookFragment book = contacts(main);
        AppHarness.waitFor("friend stored", () -> row(book, peer.uid) > 0);
        book.binding.incHead.txvSearch.performClick();
        ContentSearchActivity search = next(main, ContentSearchActivity.class);
        // Gives the search screen a second of main-looper time before the keyword is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search.binding.edtSearch.setText(peer.account);
        // A friend row, a group row and the conversation's messages row.
        AppHarness.waitFor("three results", () -> search.adapter.getItemCount() == 3);
        // The three rows must come in the order of types 0, 2, 1.
        assertEquals(0, search.adapter.getItem(0).getType());
        assertEquals(2, search.adapter.getItem(1).getType());
        assertEquals(1, search.adapter.getItem(2).getType());
    }

    @Test
    public void reviewsAndAcceptsAFriendRequest() {
        MainActivity main = login();
        awaitSocket();
        // The request is made after login, so the app learns of it while running; its verify_info
        // text is then checked in the add-friend list.
        AppHarness.api("apicode", 3103, "type", "android", "token", peer.token, "target_uid", me.uid,
                "verify_info", "it is b", "is_story_close", 0, "is_story_nolook", 0);
        AddFriendActivity add = openAddFriend(main);
        AppHarness.waitFor("request listed", () -> add.adapter.getItemCount() == 1);
        assertEquals("it is b", add.adapter.getItem(0).getVerifyInfo());
        ((AddFriendAdapter.AddFriendViewHolder) holder(add.binding.recyclerView, 0)).binding.addContact.performClick();
        ImFriendApplyActivity apply = next(add, ImFriendApplyActivity.class);
        // isFriend turns true once the screen has loaded the request, and only then is submit
        // pressed.
        AppHarness.waitFor("request shown", () -> apply.isFriend);
        apply.binding.btnSubmit.performClick();
        assertEquals(apply.getString(R.string.chat_key_29), dialogText(apply.viewModel.getLoadingState()));
        assertNotNull(friendOnServer());
        JsonArray theirs = AppHarness.api("apicode", 3101, "type", "android", "token", peer.token).getAsJsonArray("data");
        // Peer is a fresh account, so its one friend at index 0 must be me: the friendship now
        // exists on both sides.
        assertEquals(String.valueOf(me.uid), theirs.get(0).getAsJsonObject().get("uid").getAsString());
        BookFragment book = contacts(main);
        AppHarness.waitFor("friend listed", () -> row(book, peer.uid) > 0);
    }

    @Test
    public void searchesOneFriendsMessages() throws Exception {
        ImFriendActivity profile = friendProfile();
        awaitSocket();
        textFromPeer("lunch at noon?");
        textFromPeer("no lunch today");
        textFromPeer("see you");
        profile.binding.layoutSearchChat.performClick();
        ImSingleSearchActivity search = next(profile, ImSingleSearchActivity.class);
        // Two of the three messages contain "lunch" and one contains "see".
        search.binding.edtSearch.setText("lunch");
        AppHarness.waitFor("two messages", () -> search.adapter.getItemCount() == 2);
        // The list's worker waits for the screen to take each change; a busy screen keeps it
        // waiting a while, and a second keyword still replaces the first one's rows.
        Thread.sleep(1000);
        search.binding.edtSearch.setText("see");
        AppHarness.waitFor("one message", () -> search.adapter.getItemCount() == 1);
    }

    @Test
    public void aRequestSentAgainStaysOneRequest() throws Exception {
        MainActivity main = login();
        AppHarness.Peer socket = new AppHarness.Peer(peer);
        try {
            ImFriendApplyActivity apply = requestForm(main);
            send(apply);
            // The user opens the form again and sends it again.
            ImFriendApplyActivity again = Robolectric.buildActivity(ImFriendApplyActivity.class, apply.getIntent()).setup().get();
            assertEquals(again.getString(R.string.friend_key_8), send(again));
            // The server keeps the one pending request; the list keeps one row for it.
            assertEquals(socket.next(2006).get("id").getAsLong(), socket.next(2006).get("id").getAsLong());
        } finally {
            socket.close();
        }
        // Empties the queue of screens the submits started, so next() inside openAddFriend finds
        // the AddFriendActivity intent and not an older one.
        while (started(main) != null) {
            // screens the submits opened
        }
        AddFriendActivity add = openAddFriend(main);
        AppHarness.waitFor("request listed", () -> add.adapter.getItemCount() > 0);
        // Exactly one row for the two submits, and it targets peer.
        assertEquals(1, add.adapter.getItemCount());
        assertEquals(String.valueOf(peer.uid), add.adapter.getItem(0).getTargetUserId());
    }

    @Test
    public void unknownAccountIsReportedAndOpensNothing() {
        MainActivity main = login();
        // nanoTime makes an account name no one has registered.
        AddFriendActivity add = addFriend(main, "nobody" + System.nanoTime());
        assertEquals(add.getString(R.string.friend_key_7), dialogText(add.viewModel.getLoadingState()));
        // Nothing may have been started after the failed search.
        assertNull(started(add));
    }

    private static TextView remark(Activity modify) {
        return modify.findViewById(R.id.edt_content);
    }

    private static View save(Activity modify) {
        return modify.findViewById(R.id.txv_head_right);
    }

    @Test
    public void profileSetsRemarkPinMuteAndDeletesTheFriend() {
        ImFriendActivity profile = friendProfile();

        profile.binding.layoutRemark.performClick();
        UniversalModifyActivity modify = next(profile, UniversalModifyActivity.class);
        remark(modify).setText("Bobby");
        save(modify).performClick();
        // The remark is confirmed on the server first, so the profile's refresh below can read the
        // new value.
        AppHarness.waitFor("remark on server", () -> "Bobby".equals(friendOnServer().get("comment").getAsString()));
        // Hands the modify screen's RESULT_OK back to the profile, which is what makes it show the
        // new remark.
        shadowOf(profile).receiveResult(modify.getIntent(), Activity.RESULT_OK, null);
        AppHarness.waitFor("remark shown", () -> "Bobby".contentEquals(profile.binding.tvRemark.getText()));

        profile.binding.switchTop.toggle(false);
        AppHarness.waitFor("pinned on server", () -> friendOnServer().get("is_top").getAsInt() == 1);
        profile.binding.switchNotRemind.toggle(false);
        AppHarness.waitFor("muted on server", () -> friendOnServer().get("is_not_remind").getAsInt() == 1);

        profile.binding.layoutDeleteFriend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is found by its class-name tag after idling, which lets the fragment
        // transaction commit.
        RemindDialog confirm = (RemindDialog) profile.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName());
        confirm.binding.confirmText.performClick();
        AppHarness.waitFor("deleted on server", () -> friendOnServer() == null);
        // After the delete the profile goes back to the main screen.
        assertNotNull(next(profile, MainActivity.class));
    }

    @Test
    public void blankRemarkCannotBeSaved() {
        ImFriendActivity profile = friendProfile();
        profile.binding.layoutRemark.performClick();
        UniversalModifyActivity modify = next(profile, UniversalModifyActivity.class);
        remark(modify).setText("Bobby");
        // Save is enabled for real text and disabled for text that is only whitespace.
        assertTrue(save(modify).isEnabled());
        remark(modify).setText("   ");
        assertFalse(save(modify).isEnabled());
    }

    /** The text of a generated code, read with ZXing's reader for clean images. */
    private static String decode(Bitmap code) throws Exception {
        // Pixels are copied row by row with a stride equal to the width, into the array ZXing's
        // RGB source expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The PURE_BARCODE hint tells the reader the image holds only the code and its margin, as
        // the app's encoder draws it.
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                        new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * A QR image of the text, made by the app's encoder, as a PNG file, at the first size from 400
     * to 1000 px that the scanner's decoder reads (it misses a few codes at a given size, and a
     * few texts at every size); null when it reads none.
     */
    private static File qrFile(String text) throws Exception {
        Bitmap qr = null;
        // Sizes 400, 420 up to 1000 are tried, 31 in all: each pass encodes at the current size,
        // and the condition then decodes that image with the scanner's own decoder; after 1000
        // fails, size reaches 1020 and null is returned.
        for (int size = 400; qr == null || !text.equals(QRCodeDecoder.syncDecodeQRCode(qr)); size += 20) {
            if (size > 1000) {
                return null;
            }
            qr = QRCodeEncoder.syncEncodeQRCode(text, size);
        }
        File file = File.createTempFile("qrcode", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality argument does not matter for PNG, which is lossless, so the file holds
            // exactly the pixels that were read back.
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Contacts -> more -> scan -> the picture button: the gallery hands back the QR image and the
     * crop screen (device apps, played here) writes it where asked; the scan's result goes back to
     * the contacts tab. Returns the main screen.
     */
    private MainActivity scan(MainActivity main, String text) throws Exception {
        File code = qrFile(text);
        // Fails the test with the text when no tried size could be read.
        assertNotNull("no size of the code for " + text + " is read", code);
        BookFragment book = contacts(main);
        book.binding.incHead.txvRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OptionFunctionDialog menu = (OptionFunctionDialog) book.getChildFragmentManager()
                .findFragmentByTag(OptionFunctionDialog.class.getName());
        // Scan is the third option.
        menu.onOptionSelected(((OptionFunctionAdapter) menu.binding.recyclerView.getAdapter()).getItem(2));
        ZxingActivity zxing = next(main, ZxingActivity.class);

        zxing.binding.imvPicture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture button starts a gallery pick for a result; the test answers it with the
        // file's Uri.
        Intent pick = shadowOf(zxing).getNextStartedActivityForResult().intent;
        shadowOf(zxing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
        Intent crop = shadowOf(zxing).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen is played by writing the QR file's bytes to the output Uri the app asked
        // for.
        try (OutputStream out = zxing.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(code.toPath()));
        }
        shadowOf(zxing).receiveResult(crop, Activity.RESULT_OK, null);
        // The screen finishes itself once it has decoded the image; its result must carry the text
        // under "data".
        AppHarness.waitFor("decoded", zxing::isFinishing);
        assertEquals(text, shadowOf(zxing).getResultIntent().getStringExtra("data"));
        // The scan result is handed to main with the intent that started the scan, which routes it
        // to the contacts tab's handling.
        shadowOf(main).receiveResult(zxing.getIntent(), Activity.RESULT_OK, shadowOf(zxing).getResultIntent());
        return main;
    }

    @Test
    public void scanningAUsersCodeOpensTheirProfile() throws Exception {
        MainActivity main = scan(login(), "UserAccount=" + peer.account);
        ImFriendActivity profile = next(main, ImFriendActivity.class);
        // The profile opens for peer's uid as conv_id and is marked as a stranger, since the two
        // are not friends.
        assertEquals(String.valueOf(peer.uid), profile.getIntent().getStringExtra("conv_id"));
        assertTrue(profile.getIntent().getBooleanExtra("isStranger", false));
    }

    @Test
    public void scanningAPcLoginCodeAndConfirmingLogsThePcIn() throws Exception {
        OkHttpClient http = new OkHttpClient();
        // The key is random, and the decoder reads a few codes at no size: such a key is replaced.
        String qr = null;
        // The null check comes first, so qrFile runs only once a key has been fetched; at most 5
        // keys are tried, since the assertion fails when tries reaches 5.
        for (int tries = 0; qr == null || qrFile(qr) == null; tries++) {
            assertTrue("no readable pclogin code in " + tries + " keys", tries < 5);
            qr = http.newCall(new Request.Builder().url(AppHarness.server() + "pclogin").build()).execute().body().string();
        }
        MainActivity main = scan(login(), qr);
        PcLoginActivity pc = next(main, PcLoginActivity.class);
        pc.binding.btnLogin.performClick();
        // The response is expected to start with "pclogin:", and the rest is the key used to ask
        // the server for the login's status.
        String key = qr.substring("pclogin:".length());
        AppHarness.waitFor("pc confirmed", () -> {
            try {
                return http.newCall(new Request.Builder().url(AppHarness.server() + "pclogin?key=" + key).build())
                        .execute().body().string().equals("confirmed:" + me.uid);
            } catch (Exception e) {
                // Rethrown as an unchecked AssertionError, so a failed request fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void myQrCodeHoldsMyAccount() throws Exception {
        MainActivity main = login();
        // Selecting tab 3 and idling attaches the fragment, which is then found by type.
        main.binding.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().orElse(null);
        mine.binding.qrCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = main.getSupportFragmentManager();
        DialogQrCode dialog = (DialogQrCode) fm.findFragmentByTag(DialogQrCode.class.getName());
        // The dialog draws the code asynchronously; until the image view holds a BitmapDrawable
        // there are no pixels to decode.
        AppHarness.waitFor("code drawn", () -> dialog.binding.ivQrCode.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) dialog.binding.ivQrCode.getDrawable()).getBitmap();
        assertEquals("UserAccount=" + me.account, decode(code));
        // The text under the code shows the same account with an "ID:" prefix.
        assertEquals("ID:" + me.account, dialog.binding.tvUserId.getText().toString());
    }
}
