/*
 * Test helpers for the group tests, built around a shared AppHarness server. account() registers
 * users whose key is derived from PASSWORD, and login() drives the app's real login screen and
 * main screen until the server reports the socket online. The remaining helpers work the UI as a
 * user would: opening the first group, clicking list rows, answering the friend picker and
 * confirming the reminder dialog. group() and token() read server and app state for assertions.
 * Call login() before the other screen helpers, because they rely on the token and uid it leaves
 * in PrefsStore and on the bound services.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.prefs.PrefsStore;
import app.util.Md5Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.book.group.GroupChatActivity;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupAdapter;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.network.service.ChatService;
import com.tellara.keepchat.ui2.login.IMLoginActivity;
import com.tellara.keepchat.ui2.talking.TalkingService;

/**
 * What the group job tests share: accounts with a known password, and the app logged in as one
 * of them through its own login screen, then its main screen (which connects the chat socket).
 */
public final class GroupFixture {
    /**
     * The plain password typed into the login screen; the server is only ever given
     * Md5Utils.makeKey of the account name and this password.
     */
    public static final String PASSWORD = "pw123456";

    private GroupFixture() {
    }

    /**
     * Each call registers a new account under a unique name, keyed from that name and PASSWORD, so
     * login() can later type PASSWORD in plain.
     */
    public static AppHarness.Account account(String prefix) {
        String name = AppHarness.unique(prefix);
        return AppHarness.register(name, Md5Utils.makeKey(name, PASSWORD));
    }

    /** Logs the app in as the account and opens the main screen the login starts; returns it. */
    public static ActivityController<MainActivity> login(AppHarness.Account account) {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        Application app = RuntimeEnvironment.getApplication();
        // the device is online: its network is validated
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Both services are bound to the shadow application before any activity is built, so the
        // bindService calls the screens make connect to these instances.
        bind(app, Robolectric.setupService(ChatService.class));
        bind(app, Robolectric.setupService(TalkingService.class));
        // The account and PASSWORD are typed into the real login screen and the button is clicked,
        // so the app's own login request runs.
        IMLoginActivity login = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
        login.binding.edtAccount.setText(account.account);
        login.binding.edtPassword.setText(PASSWORD);
        login.binding.btnLogin.performClick();
        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // intent once it is found.
        Intent[] main = new Intent[1];
        // Polls until the login screen has started MainActivity; started() drops any other intents
        // it passes over on the way.
        AppHarness.waitFor("main screen", () -> (main[0] = started(login, MainActivity.class)) != null);
        // The main screen is built from the very intent the login started, so it gets the extras
        // the login put on it.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        // Done only when the server, asked with the app's current token and the uid stored in
        // PrefsStore under key 5, reports is_online true for that user.
        AppHarness.waitFor("chat socket", () -> AppHarness.api("apicode", 3112, "token", token(), "uid", PrefsStore.getStringValue(5, ""))
                .getAsJsonObject("data").get("is_online").getAsBoolean());
        return activity;
    }

    /** Lays the list out and clicks the view with this id in the row at this position. */
    public static void clickRow(RecyclerView list, int position, int viewId) {
        // Idling first applies adapter updates still posted to the main looper before the layout
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        // The test window does not size the list, so it is measured and laid out by hand in a
        // 1080x1920 box to create view holders; scrolling first brings the row at this position
        // among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, which is
        // why the scroll and layout come first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Idling after the click runs whatever the click posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chat of the app's first group the way the group list does; waits for its members. */
    public static ConvGroupActivity openGroup(int members) {
        GroupChatActivity list = Robolectric.buildActivity(GroupChatActivity.class, new Intent()).setup().get();
        // The group list loads from the server, so the row click waits until the adapter has at
        // least one item.
        AppHarness.waitFor("my groups", () -> list.adapter.getItemCount() > 0);
        clickRow(list.binding.recyclerView, 0, R.id.view_item);
        // The chat is built from the intent the list started for ConvGroupActivity, so it opens
        // the group that was clicked.
        ConvGroupActivity chat = Robolectric.buildActivity(ConvGroupActivity.class, started(list, ConvGroupActivity.class)).setup().get();
        // The title ends with the member count, e.g. members 3 waits for "(3)", which only appears
        // once the group's details have loaded.
        AppHarness.waitFor("the group", () -> title(chat).endsWith("(" + members + ")"));
        return chat;
    }

    /** The group chat's title: the group's name and member count. */
    public static String title(ConvGroupActivity chat) {
        // The title view sits inside the included inc_head layout, so it is looked up through that
        // view.
        return ((TextView) chat.findViewById(R.id.inc_head).findViewById(R.id.txv_title)).getText().toString();
    }

    /** The messages the group chat shows. */
    public static ConvGroupAdapter messages(ConvGroupActivity chat) {
        // The message list is the RecyclerView nested in refresh_layout; its adapter is cast to
        // ConvGroupAdapter.
        return (ConvGroupAdapter) ((RecyclerView) chat.findViewById(R.id.refresh_layout).findViewById(R.id.recycler_view)).getAdapter();
    }

    /** A group message from another user's socket, as the app's socket client writes one. */
    public static void say(AppHarness.Peer peer, long groupId, String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 1);
        msg.addProperty("terminalType", 2);
        msg.addProperty("content", text);
        // The envelope uses the codes the app's socket client writes. msgId is new on every call
        // from AppHarness.unique, and time is the current wall clock in milliseconds.
        peer.send("apicode", 2101, "msgId", AppHarness.unique("m"), "chatType", 2, "groupId", groupId, "time", System.currentTimeMillis(), "msg", msg);
    }

    /**
     * Answers the friend picker the caller just launched: the picker lists its candidates, the
     * users with these uids are ticked, confirm is pressed, and its result goes back to the caller.
     */
    public static void pick(Activity caller, long... uids) {
        // Takes the picker intent from the caller's started list, so pick must follow the click
        // that launched the picker, once per launch.
        Intent launched = started(caller, ForwardToFriendActivity.class);
        ForwardToFriendActivity picker = Robolectric.buildActivity(ForwardToFriendActivity.class, launched).setup().get();
        AppHarness.waitFor("candidates", () -> picker.adapter.getItemCount() > 0);
        for (int i = 0; i < picker.adapter.getItemCount(); i++) {
            // getUid is a String, so each uid is compared as text. A uid with no matching
            // candidate is passed over silently, and a uid given twice clicks its row twice.
            for (long uid : uids) {
                if (String.valueOf(uid).equals(picker.adapter.getItem(i).getUid())) clickRow(picker.binding.recyclerView, i, R.id.view_item);
            }
        }
        // The head's right text is the confirm button.
        picker.binding.headBinding.rightText.performClick();
        // Robolectric does not carry results between activities, so the picker's result code and
        // intent are handed to the caller as the result of the launched intent.
        shadowOf(caller).receiveResult(launched, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The next activity started for this class, passing over others (such as permission requests). */
    public static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent it returns, so the skipped intents are
            // gone for later calls; when the queue runs out the result is null.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())));
        return intent;
    }

    /** Presses confirm on the reminder dialog the activity shows. */
    public static void confirm(FragmentActivity activity) {
        // Idling commits the pending fragment transaction that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Found only if the dialog was shown under the tag RemindDialog's class name.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RemindDialog.class.getName());
        dialog.requireView().findViewById(R.id.txv_confirm).performClick();
    }

    /** The group as the user with this token gets it from the server (null when not a member). */
    public static JsonObject group(String token, long groupId) {
        JsonElement data = AppHarness.api("apicode", 3204, "token", token, "group_id", groupId).get("data");
        // Absent or JSON-null data gives null, which is how a user who is not a member sees the
        // group.
        return data == null || data.isJsonNull() ? null : data.getAsJsonObject();
    }

    /** The token the app holds now (its login ended the one register returned). */
    public static String token() {
        // Key 3 holds the token the app uses now; tests that call the server as the logged-in user
        // must use this one, not the one from register.
        return PrefsStore.getStringValue(3, "");
    }

    /** Binding the service (as BaseActivity and the main screen do) connects to this instance. */
    private static void bind(Application app, Service service) {
        Intent intent = new Intent(app, service.getClass());
        // onBind is called directly, and its binder is registered for intents naming this
        // service's component, so a bindService for it connects here.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
