/*
 * Follows one message from a peer's send to the collections screen and then out again. Two harness
 * accounts are set up, the peer sends a text message, and the main screen is started as the
 * logged-in user. The test waits for that message to reach the local chat database and collects it
 * through the conversation view model. It then opens the collections screen, checks the listed row
 * and deletes it through the long-press dialog. Database reads go through io() on a worker thread,
 * and every wait polls the app's state rather than sleeping.
 */
package com.tellara.keepchat.ui2.own.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineLogin;
import com.tellara.keepchat.ui2.im.conv.ConvViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.storage.ChatCacheManager;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    /** Room refuses the main thread, so the test reads the app's database on a worker. */
    private static <T> T io(Callable<T> call) {
        try {
            // get() blocks the test thread until the worker finishes, so each call returns the
            // query's result directly; any failure is rethrown as an AssertionError.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void collectedMessageShowsInCollectionsAndCanBeRemoved() throws Exception {
        AppHarness.Account friend = AppHarness.register(AppHarness.unique("f"), "x");
        String name = AppHarness.unique("k");
        AppHarness.Account me = MineLogin.register(name);
        // Both accounts make a call that names the other as target before the message is sent.
        AppHarness.api("apicode", 3103, "token", me.token, "target_uid", friend.uid);
        AppHarness.api("apicode", 3104, "token", friend.token, "target_uid", me.uid);
        AppHarness.Peer peer = new AppHarness.Peer(friend);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 1);
        msg.addProperty("fromUserName", friend.account);
        msg.addProperty("content", "keep this");
        String msgId = AppHarness.unique("c");
        peer.send("apicode", 2001, "msgId", msgId, "chatType", 1, "from", String.valueOf(friend.uid),
                "to", String.valueOf(me.uid), "time", System.currentTimeMillis(), "msg", msg);
        // The test blocks until the peer's connection yields a frame with code 2002, so the sent
        // message has been answered before the app starts.
        peer.next(2002);

        MainActivity main = MineLogin.main(name).get();
        // The receiving account's database is polled until a row with this msgId appears.
        AppHarness.waitFor("message received", () -> io(() -> ChatCacheManager.getInstance().getChatDao()
                .getConvContentForMsgId(msgId)) != null);
        ConvContent received = io(() -> ChatCacheManager.getInstance().getChatDao().getConvContentForMsgId(msgId));
        // What the chat screen's long-press "collect" calls.
        new ViewModelProvider(main).get(ConvViewModel.class).collectContent(received);
        // Exactly one collect record in the first page of 20 confirms the collect call was stored.
        AppHarness.waitFor("collected", () -> io(() -> ChatCacheManager.getInstance().getChatDao()
                .getCollectRecords(20, 0)).size() == 1);

        MineLogin.mine(main).binding.txvCollect.performClick();
        // The collections screen is built from the intent that the mine screen's collect entry
        // started.
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("listed", () -> {
            // Each poll advances the main looper by 20 ms so the RecyclerView can bind and lay out
            // its first row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return collection.binding.recyclerView.findViewHolderForAdapterPosition(0) != null;
        });
        CollectionAdapter.TextViewHolder row = (CollectionAdapter.TextViewHolder) collection.binding.recyclerView
                .findViewHolderForAdapterPosition(0);
        assertEquals("keep this", row.binding.txvContent.getText().toString());

        row.binding.cardView.performLongClick();
        // A one-slot array lets the polling lambda keep the dialog it found.
        RemindDialog[] ask = new RemindDialog[1];
        // The fragment can be found before its view exists, so binding must also be non-null
        // before confirmText is used.
        AppHarness.waitFor("delete question", () -> (ask[0] = (RemindDialog) collection.getSupportFragmentManager()
                .findFragmentByTag(RemindDialog.class.getName())) != null && ask[0].binding != null);
        ask[0].binding.confirmText.performClick();
        // Both the adapter and the database must end up empty, so the row has left the screen and
        // the stored record is gone.
        AppHarness.waitFor("removed", () -> collection.adapter.getItemCount() == 0
                && io(() -> ChatCacheManager.getInstance().getChatDao().getCollectRecords(20, 0)).isEmpty());
    }
}
