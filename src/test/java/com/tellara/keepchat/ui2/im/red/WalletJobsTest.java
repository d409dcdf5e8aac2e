/*
 * Robolectric tests for wallet features: red packets sent and opened in a one-to-one chat and in a
 * group, sending refused above the balance, the balance and record screens, and wallet notices in
 * the conversation list. setUp registers fresh accounts A and B and makes them friends, so every
 * account starts with 100.00, as the sums show (100.00 - 5.20 = 94.80). Signing in replaces an
 * account's earlier session, so the app-side account is queried with appToken() and the others
 * with their own tokens. sendPacket creates a packet on the server and pushes its chat message
 * over a harness socket. tapPacket finds the bubble and opens RedPaperDialog, outcome waits for
 * that dialog's result, and row lays the list out so a row's holder exists. Activities started by
 * the app are built from the intents Robolectric recorded, and results are handed back to the chat
 * by hand.
 */
package com.tellara.keepchat.ui2.im.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.info.InfoFragment;
import com.tellara.keepchat.ui.info.conv.ConvAnnexAdapter;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupAdapter;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleAdapter;
import com.tellara.keepchat.ui.info.notice.WalletNoticeActivity;
import com.tellara.keepchat.ui.info.notice.WalletNoticeAdapter;
import com.tellara.keepchat.ui.mian.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.IntPredicate;

import app.prefs.PrefsStore;
import app.util.Md5Utils;
import json.GsonHelper;
import testing.AppHarness;

/** Red packets between two friends and in a group, balance and records, wallet notices. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private AppHarness.Account a;
    private AppHarness.Account b;
    /**
     * Taken in setUp; walletNoticesOpenFromTheConversationList polls it until the chat socket is
     * connected.
     */
    private ChatService chatService;

    @BeforeClass
    public static void startServer() {
        // Before the application is created, so the app reads the server's address.
        AppHarness.server();
    }

    @Before
    public void setUp() {
        a = account("a");
        b = account("b");
        AppHarness.befriend(a, b);
        AppHarness.freshEventBus();
        // Each test gets its own event bus and view model factory, so no observers or view models
        // carry over from the previous test.
        AppHarness.freshViewModelFactory();
        chatService = AppHarness.device();
    }

    private static AppHarness.Account account(String prefix) {
        String name = AppHarness.unique(prefix);
        // Registration sends a key made from the name and the password. signIn is later given the
        // plain "pw123456".
        return AppHarness.register(name, Md5Utils.makeKey(name, "pw123456"));
    }

    /** The session the app holds (its login ended the account's earlier token). */
    private static String appToken() {
        return PrefsStore.getStringValue(3, "");
    }

    private static String balance(String token) {
        // Returned as a string with two decimals, which is what the assertions compare, for
        // example "94.80".
        return AppHarness.api("apicode", 5101, "token", token).get("balance").getAsString();
    }

    private static JsonArray records(String token) {
        // The tests take element 0 as the latest record.
        return AppHarness.api("apicode", 5102, "token", token, "time_start", "", "limit", 20).getAsJsonArray("data");
    }

    /** The one-to-one chat, opened with the intent a friend's profile uses. */
    private ConvSingleActivity openChat(AppHarness.Account me, AppHarness.Account peer) {
        // Chat type 1 with the app user as uid and the peer as the conversation id. It is
        // serialized into the "data" extra.
        ConvBean bean = new ConvBean();
        bean.setUid(String.valueOf(me.uid));
        bean.setChatType(1);
        bean.setConvId(String.valueOf(peer.uid));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvSingleActivity.class);
        intent.putExtra("data", GsonHelper.toJson(bean, false));
        return Robolectric.buildActivity(ConvSingleActivity.class, intent).setup().get();
    }

    /** The row at position, scrolled into view. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A holder exists only for rows that have been laid out. After scrolling, the list is
        // measured and laid out at a fixed 1080 by 1920, so the requested row is bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The chat's + button, then its red packet entry; returns the intent the chat starts. */
    private static Intent tapRedPacketMenu(Activity chat) {
        RecyclerView annex = chat.findViewById(R.id.recycler_view_annex);
        ConvAnnexAdapter menu = (ConvAnnexAdapter) annex.getAdapter();
        // The annex menu loads its entries asynchronously, and the scan below needs them.
        AppHarness.waitFor("the + menu", () -> menu.getItemCount() > 0);
        chat.findViewById(R.id.txv_right_more).performClick();
        for (int i = 0; i < menu.getItemCount(); i++) {
            // Clicks the first entry of type 4 and returns the intent the chat started; the
            // AssertionError below fires when no such entry exists.
            if (menu.getItem(i).getType() == 4) {
                ((ConvAnnexAdapter.AnnexViewHolder) row(annex, i)).itemLayout.performClick();
                return shadowOf(chat).getNextStartedActivity();
            }
        }
        throw new AssertionError("no red packet entry");
    }

    /** The list in root whose adapter is of the given type. */
    private static RecyclerView listOf(View root, Class<?> adapterType) {
        // Depth-first search that returns the first match, or null when no list under root has
        // such an adapter.
        if (root instanceof RecyclerView && adapterType.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = listOf(group.getChildAt(i), adapterType);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Index of the first position the test accepts, or -1, which is why callers check for a result
     * >= 0.
     */
    private static int find(RecyclerView.Adapter<?> adapter, IntPredicate test) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (test.test(i)) return i;
        }
        return -1;
    }

    /** How a record's time (the server's yyyyMMddHHmmss) reads on screen: month.day hours:minutes:seconds. */
    private static String shown(String time) {
        // Drops the year and rearranges the remaining fields, so the assertions can compare the
        // raw record time with the on-screen text.
        return java.time.LocalDateTime.parse(time, java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                .format(java.time.format.DateTimeFormatter.ofPattern("MM.dd HH:mm:ss"));
    }

    /** Sends a one-to-one packet on the server as from, and its chat message as the app would. */
    private static long sendPacket(AppHarness.Account from, AppHarness.Account to, String amount) throws Exception {
        // The call with a single target user and num 1 returns the packet's id. The message below
        // uses that id as its tempId.
        long id = AppHarness.api("apicode", 5103, "token", from.token, "type", 1, "target_user_id", to.uid,
                "amount", amount, "num", 1, "comment", "lunch").get("id").getAsLong();
        // A socket of the sender's own, separate from the app's, so the app receives the message
        // as coming from the sender.
        AppHarness.Peer socket = new AppHarness.Peer(from);
        try {
            JsonObject msg = new JsonObject();
            msg.addProperty("type", 8);
            msg.addProperty("tempId", String.valueOf(id));
            msg.addProperty("content", amount);
            msg.addProperty("moneyType", 1);
            msg.addProperty("remarks", "lunch");
            msg.addProperty("redPaperStatus", 1);
            msg.addProperty("fromUserName", from.account);
            socket.send("apicode", 2001, "msgId", AppHarness.unique("m"), "chatType", 1, "from", String.valueOf(from.uid),
                    "to", String.valueOf(to.uid), "time", System.currentTimeMillis(), "msg", msg);
            // Waits for the 2002 reply before the socket closes.
            socket.next(2002);
        } finally {
            // Closed even when sending or waiting fails.
            socket.close();
        }
        return id;
    }

    /** The red packet dialog the chat shows for its packet bubble. */
    private static RedPaperDialog tapPacket(ConvSingleActivity chat, long id) {
        // Waits until a type-8 item whose content equals the packet id is in the chat.
        AppHarness.waitFor("the packet in the chat", () -> find(chat.adapter, i -> chat.adapter.getItem(i).getType() == 8
                && chat.adapter.getItem(i).getContent().equals(String.valueOf(id))) >= 0);
        int position = find(chat.adapter, i -> chat.adapter.getItem(i).getContent().equals(String.valueOf(id)));
        ((ConvSingleAdapter.BaseHolder) row(chat.binding.recyclerView, position)).contentLayout.performClick();
        // Lets the dialog fragment be committed so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return (RedPaperDialog) chat.getSupportFragmentManager().findFragmentByTag(RedPaperDialog.class.getName());
    }

    private static LoadingDialog.DialogState outcome(RedPaperDialog dialog) {
        // Waits until the loading state is set and has moved past 1. The tests then check which
        // value it ended on.
        AppHarness.waitFor("the packet's outcome", () -> dialog.viewModel.getLoadingState().getValue() != null
                && dialog.viewModel.getLoadingState().getValue().getState() != 1);
        return dialog.viewModel.getLoadingState().getValue();
    }

    @Test
    public void sendPacketInChatDebitsSender() throws Exception {
        // B's socket is opened first so it can receive the packet message the app sends later.
        AppHarness.Peer peer = new AppHarness.Peer(b);
        AppHarness.signIn(a, "pw123456");
        ConvSingleActivity chat = openChat(a, b);

        Intent next = tapRedPacketMenu(chat);
        assertEquals(RedPaperSendActivity.class.getName(), next.getComponent().getClassName());
        RedPaperSendActivity send = Robolectric.buildActivity(RedPaperSendActivity.class, next).setup().get();
        send.binding.edtAmount.setText("5.20");
        send.binding.edtRemark.setText("lunch");
        send.binding.btnSend.performClick();
        // The send screen finishes itself once the server accepts the packet.
        AppHarness.waitFor("the packet sent", send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        // Activities built separately get no results, so the send result is handed to the chat by
        // hand. The chat then sends the packet message, which B's socket reads as 2003.
        shadowOf(chat).receiveResult(next, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        JsonObject got = peer.next(2003);
        peer.close();
        JsonObject msg = got.getAsJsonObject("msg");
        assertEquals(8, msg.get("type").getAsInt());
        // 100.00 - 5.20 = 94.80 for A. B stays at 100.00 because nothing has been opened yet.
        assertEquals("94.80", balance(appToken()));
        assertEquals("-5.20", records(appToken()).get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("100.00", balance(b.token));
    }

    @Test
    public void openPacketMovesMoneyOnBothSides() throws Exception {
        long id = sendPacket(a, b, "5.20");
        AppHarness.signIn(b, "pw123456");
        ConvSingleActivity chat = openChat(b, a);
        RedPaperDialog dialog = tapPacket(chat, id);
        dialog.binding.openCard.performClick();

        // Opening ends on state 4 and starts the detail activity, whose intent is read next.
        assertEquals(4, outcome(dialog).getState());
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(id, detail.getLongExtra("redPaperId", 0));
        RedPaperDetailActivity page = Robolectric.buildActivity(RedPaperDetailActivity.class, detail).setup().get();
        AppHarness.waitFor("the packet's detail", () -> "5.20".contentEquals(page.binding.txvAmount.getText()));
        assertEquals(page.getString(R.string.sxw_key_515), page.binding.txvSaveHint.getText().toString());

        // B: 100.00 + 5.20 = 105.20. A: 100.00 - 5.20 = 94.80. The latest record of each carries
        // +5.20 and -5.20.
        assertEquals("105.20", balance(appToken()));
        assertEquals("94.80", balance(a.token));
        assertEquals("5.20", records(appToken()).get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("-5.20", records(a.token).get(0).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void packetIsClaimedOnce() throws Exception {
        long id = sendPacket(a, b, "1.00");
        // B claims through the server with its own token before the app signs in, so the tap below
        // finds the packet already taken.
        AppHarness.api("apicode", 5104, "token", b.token, "id", id);
        AppHarness.signIn(b, "pw123456");
        ConvSingleActivity chat = openChat(b, a);
        RedPaperDialog dialog = tapPacket(chat, id);
        dialog.binding.openCard.performClick();

        // Nothing is left for this user: the packet's detail opens on the share already taken.
        assertEquals(4, outcome(dialog).getState());
        RedPaperDetailActivity page = Robolectric.buildActivity(RedPaperDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("the packet's detail", () -> "1.00".contentEquals(page.binding.txvAmount.getText()));
        // Paid once: 100.00 + 1.00 = 101.00, not 102.00.
        assertEquals("101.00", balance(appToken()));
    }

    @Test
    public void amountAboveTheBalanceOrEmptyIsNotSent() {
        AppHarness.signIn(a, "pw123456");
        ConvSingleActivity chat = openChat(a, b);
        RedPaperSendActivity send = Robolectric.buildActivity(RedPaperSendActivity.class, tapRedPacketMenu(chat)).setup().get();
        // The send button stays disabled while the amount is empty.
        assertFalse(send.binding.btnSend.isEnabled());
        // 500 is above the 100.00 balance but not empty, so the button is enabled and the server
        // decides.
        send.binding.edtAmount.setText("500");
        assertTrue(send.binding.btnSend.isEnabled());
        send.binding.btnSend.performClick();

        // The refusal is state 3 with the wallet_key_81 message. The screen stays open and the
        // balance is unchanged.
        AppHarness.waitFor("the refusal", () -> send.viewModel.getLoadingState().getValue() != null
                && send.viewModel.getLoadingState().getValue().getState() == 3);
        assertEquals(send.getString(R.string.wallet_key_81), send.viewModel.getLoadingState().getValue().message);
        assertFalse(send.isFinishing());
        assertEquals("100.00", balance(appToken()));
    }

    @Test
    public void balanceAndRecordsFromMine() throws Exception {
        // B sends 2.50 to A before A signs in. The packet id is read back below from B's latest
        // record as business_id.
        sendPacket(b, a, "2.50");
        MainActivity main = AppHarness.signIn(a, "pw123456");
        // A claims B's packet through the server; the wallet shows the result.
        JsonArray packets = records(b.token);
        AppHarness.api("apicode", 5104, "token", appToken(), "id", packets.get(0).getAsJsonObject().get("business_id").getAsLong());

        // Switches the pager to page 3 without animation, then finds MineFragment among the
        // fragments by type.
        main.binding.viewPager2.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        com.tellara.keepchat.ui.mine.MineFragment mine = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.tellara.keepchat.ui.mine.MineFragment) mine = (com.tellara.keepchat.ui.mine.MineFragment) f;
        }
        mine.binding.txvWallet.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), next.getComponent().getClassName());
        BalanceActivity wallet = Robolectric.buildActivity(BalanceActivity.class, next).setup().get();
        // 100.00 + 2.50 = 102.50.
        AppHarness.waitFor("the balance", () -> "102.50".contentEquals(wallet.binding.balance.getText()));

        wallet.binding.head.txvRight.performClick();
        BalanceRecordActivity list = Robolectric.buildActivity(BalanceRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Two records: the 2.50 claim first, then the 100.00 A started with.
        AppHarness.waitFor("the records", () -> list.adapter.getItemCount() == 2);
        assertEquals("2.50", list.adapter.getRecord(0).getAmount());
        assertEquals("100.00", list.adapter.getRecord(1).getAmount());
        assertEquals(shown(list.adapter.getRecord(0).getModify_time()),
                ((BalanceRecordAdapter.BalanceViewHolder) row(list.binding.recyclerView, 0)).binding.txvTime.getText().toString());
    }

    @Test
    public void groupPacketSplitsAndRunsOut() throws Exception {
        AppHarness.Account c = account("c");
        AppHarness.Account d = account("d");
        JsonArray uids = new JsonArray();
        uids.add(b.uid);
        uids.add(c.uid);
        uids.add(d.uid);
        // A creates the group with B, C and D, so it has four members, the count awaited at
        // memberCount == 4.
        long gid = AppHarness.api("apicode", 3202, "token", a.token, "name", "lucky", "uids", uids).get("group_id").getAsLong();
        AppHarness.Peer peer = new AppHarness.Peer(b);
        AppHarness.signIn(a, "pw123456");
        ConvBean bean = new ConvBean();
        bean.setUid(String.valueOf(a.uid));
        bean.setChatType(2);
        bean.setConvId(String.valueOf(gid));
        // Chat type 2 with the group id as the conversation id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConvGroupActivity.class).putExtra("data", GsonHelper.toJson2(bean, false));
        ConvGroupActivity group = Robolectric.buildActivity(ConvGroupActivity.class, open).setup().get();

        Intent next = tapRedPacketMenu(group);
        assertEquals(GroupRPSendActivity.class.getName(), next.getComponent().getClassName());
        GroupRPSendActivity send = Robolectric.buildActivity(GroupRPSendActivity.class, next).setup().get();
        AppHarness.waitFor("the group's members", () -> send.memberCount == 4);
        // Three shares of 9.00 in total.
        send.binding.countEdit.setText("3");
        send.binding.amountEdit.setText("9.00");
        send.binding.sendButton.performClick();
        AppHarness.waitFor("the packet sent", send::isFinishing);
        shadowOf(group).receiveResult(next, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        // B's socket receives the group message as 2016. Its tempId carries the packet id used for
        // the claims.
        JsonObject msg = peer.next(2016).getAsJsonObject("msg");
        peer.close();
        assertEquals(8, msg.get("type").getAsInt());
        long id = Long.parseLong(msg.get("tempId").getAsString());
        // 100.00 - 9.00 = 91.00.
        assertEquals("91.00", balance(appToken()));

        // Three members claim: their shares make up the total.
        java.math.BigDecimal claimed = java.math.BigDecimal.ZERO;
        for (AppHarness.Account m : new AppHarness.Account[]{b, c, d}) {
            assertEquals("1", AppHarness.api("apicode", 5104, "token", m.token, "id", id).get("code").getAsString());
            // Each member's latest record is their share. BigDecimal.compareTo checks the sum
            // below, because equals would also compare scale ("9.00" against "9.0").
            claimed = claimed.add(new java.math.BigDecimal(records(m.token).get(0).getAsJsonObject().get("amount").getAsString()));
        }
        assertEquals(0, new java.math.BigDecimal("9.00").compareTo(claimed));

        // The fourth, the sender in the app, finds it empty and sees who got what.
        RecyclerView list = listOf(group.getWindow().getDecorView(), ConvGroupAdapter.class);
        ConvGroupAdapter messages = (ConvGroupAdapter) list.getAdapter();
        AppHarness.waitFor("the packet in the chat", () -> find(messages, i -> messages.getItem(i).getType() == 8) >= 0);
        ((ConvGroupAdapter.BaseHolder) row(list, find(messages, i -> messages.getItem(i).getType() == 8))).contentLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RedPaperDialog dialog = (RedPaperDialog) group.getSupportFragmentManager().findFragmentByTag(RedPaperDialog.class.getName());
        dialog.binding.openCard.performClick();
        // Even with nothing left, opening ends on state 4 and starts the detail activity listing
        // the three receivers.
        assertEquals(4, outcome(dialog).getState());
        RedPaperDetailActivity detail = Robolectric.buildActivity(RedPaperDetailActivity.class,
                shadowOf(group).getNextStartedActivity()).setup().get();
        AppHarness.waitFor("who got what", () -> detail.adapter.getItemCount() == 3);
        assertEquals("3/3", detail.binding.txvReceivedCount.getText().toString());
        assertEquals(detail.getString(R.string.sxw_key_508), detail.binding.txvSaveHint.getText().toString());
        assertEquals(shown(detail.adapter.getReceiver(0).getModify_time()),
                ((RedPaperDetailAdapter.ReceiverViewHolder) row(detail.binding.recyclerView, 0)).binding.timeText.getText().toString());
        // The sender's balance is unchanged by opening the emptied packet.
        assertEquals("91.00", balance(appToken()));
    }

    /** Room refuses the main thread; the test reads the database from another one. */
    private static <T> T db(java.util.concurrent.Callable<T> query) {
        // Room rejects queries on the main thread. The query runs on a new single-thread executor
        // and get() blocks until it returns; any failure becomes an AssertionError.
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void walletNoticesOpenFromTheConversationList() throws Exception {
        Intent home = AppHarness.signIn(a, "pw123456").getIntent();
        // The socket must be connected for the notices the server pushes to reach the local
        // database.
        AppHarness.waitFor("chat socket", () -> chatService.chatManager.isConnected());
        // A claims one B sent (no notice type fits a claim), sends B one, and one more runs out and is refunded.
        long fromB = AppHarness.api("apicode", 5103, "token", b.token, "type", 1, "target_user_id", a.uid,
                "amount", "1.00", "num", 1, "comment", "").get("id").getAsLong();
        AppHarness.api("apicode", 5104, "token", appToken(), "id", fromB);
        long sent = AppHarness.api("apicode", 5103, "token", appToken(), "type", 1, "target_user_id", b.uid,
                "amount", "2.00", "num", 1, "comment", "").get("id").getAsLong();
        long late = AppHarness.api("apicode", 5103, "token", appToken(), "type", 1, "target_user_id", b.uid,
                "amount", "3.00", "num", 1, "comment", "").get("id").getAsLong();
        // The expiry is set to 0 only for B's claim on the late packet, so that packet runs out.
        // The finally block restores the saved value even if the call throws.
        long ttl = AppHarness.chatServer().wallet.ttlMillis;
        AppHarness.chatServer().wallet.ttlMillis = 0;
        try {
            AppHarness.api("apicode", 5104, "token", b.token, "id", late);
        } finally {
            AppHarness.chatServer().wallet.ttlMillis = ttl;
        }
        // The notices' conversation in the cache is keyed by A's uid joined with "&10000". The
        // conversation list below finds it by the id "10000".
        String crId = a.uid + "&10000";
        // Three notices are expected: the 2.00 packet sent, the 3.00 packet sent, and its refund.
        AppHarness.waitFor("the notices stored", () -> db(() -> app.storage.ChatCacheManager.getInstance().getChatDao()
                .getConvContents(crId, 10, 0)).size() == 3);

        // Back on the main screen, its conversation list holds the notices under their screen's name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        InfoFragment info = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFragment) info = (InfoFragment) f;
        }
        InfoFragment list = info;
        AppHarness.waitFor("the notices' conversation", () -> find(list.adapter, i -> "10000".equals(list.adapter.records.get(i).getConvId())) >= 0);
        int position = find(list.adapter, i -> "10000".equals(list.adapter.records.get(i).getConvId()));
        InfoFragment.RecordHolder record = (InfoFragment.RecordHolder) row(list.binding.recyclerView, position);
        // The row shows the notices' screen name and a fixed label, not a message preview.
        assertEquals(main.getString(R.string.wallet_key_104), record.txvName.getText().toString());
        assertEquals(main.getString(R.string.wallet_notice_label), record.txvContent.getText().toString());
        record.content.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletNoticeActivity.class.getName(), open.getComponent().getClassName());
        WalletNoticeActivity notices = Robolectric.buildActivity(WalletNoticeActivity.class, open).setup().get();
        AppHarness.waitFor("the notices", () -> notices.adapter.getItemCount() == 3);
        // Each shows its kind, what the amount was and the amount itself (two may share a time, so in any order).
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Becomes the row showing 2.00, the packet held in sent; its detail link is clicked below.
        int first = -1;
        for (int i = 0; i < 3; i++) {
            WalletNoticeAdapter.ViewHolder row = (WalletNoticeAdapter.ViewHolder) row(notices.binding.recyclerView, i);
            // Each row is joined into one line as "content type: hint amount". Sorting makes the
            // comparison independent of row order.
            shown.add(notices.adapter.getItem(i).getContent() + " " + row.binding.txvTypeName.getText() + ": "
                    + row.binding.txvAmountHint.getText() + " " + row.binding.txvAmount.getText());
            if ("2.00".contentEquals(row.binding.txvAmount.getText())) first = i;
        }
        java.util.Collections.sort(shown);
        String packet = notices.getString(R.string.sxw_key_205);
        // The 3.00 packet appears twice, once with the sxw_key_212 hint and once with sxw_key_213,
        // while the 2.00 packet appears once.
        assertEquals(java.util.Arrays.asList("3 " + packet + ": " + notices.getString(R.string.sxw_key_212) + " 2.00",
                "3 " + packet + ": " + notices.getString(R.string.sxw_key_212) + " 3.00",
                "6 " + packet + ": " + notices.getString(R.string.sxw_key_213) + " 3.00"), shown);
        // View details opens the packet's detail.
        ((WalletNoticeAdapter.ViewHolder) row(notices.binding.recyclerView, first)).binding.txvDetail.performClick();
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(RedPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity is opened on the packet the 2.00 notice belongs to.
        assertEquals(sent, detail.getLongExtra(RedPaperDetailActivity.PARAM_RED_PAPER_ID, 0));
        // Pulling down asks for older notices (there are none) and the pull ends.
        AppHarness.pullDown(notices.binding.refreshLayout);
        // No older notices exist, so the count stays at three after the pull.
        assertEquals(3, notices.adapter.getItemCount());
    }
}
