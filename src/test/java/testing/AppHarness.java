/*
 * Holds process-wide state for the app tests: one ChatServer started on first use and shared by
 * every test in the class loader, with its base URL published as system properties the app reads.
 * Other accounts are created and logged in through api, and Peer opens their chat sockets;
 * app-side steps such as login, signIn and device drive Robolectric objects and block in waitFor,
 * which keeps running the main looper while background threads finish. The fresh methods reset
 * statics that libraries keep from earlier tests and must run before the test starts any screen.
 */
package testing;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Shadows;

import server.ChatServer;

/**
 * What the job tests share: the replacement server on 127.0.0.1 (started once per test class
 * loader, the app pointed at it through AppConfig's setting), other accounts acting on it over
 * its HTTP API and chat socket, and waiting for the app's background work.
 */
public final class AppHarness {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Set once by server() and never cleared, so every test in the loader talks to the same server
     * and sees accounts from earlier tests.
     */
    private static ChatServer server;
    private static String base;
    /**
     * Counter for unique, read and bumped only under the class lock.
     */
    private static int accounts;

    private AppHarness() {
    }

    /** Starts the server once and points the app's AppConfig setting at it; returns its base URL. */
    public static synchronized String server() {
        // synchronized makes a concurrent first caller wait and reuse the same server rather than
        // start another.
        if (server == null) {
            try {
                server = new ChatServer();
                base = server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The properties are set only after start has returned a base URL; update_url points
            // at a lines.txt path on the same server.
            System.setProperty("app_config.base_url", base);
            System.setProperty("app_config.update_url", base + "lines.txt");
        }
        return base;
    }

    public static ChatServer chatServer() {
        // Calls server() first so the field is set before it is returned.
        server();
        return server;
    }

    /** A name no other test has used, for accounts and groups. */
    public static synchronized String unique(String prefix) {
        // nanoTime keeps names apart across runs and the counter within one run, e.g. unique("u")
        // could give "u482917x3"; two calls whose nanoTime leaves the same remainder still differ
        // by the counter.
        return prefix + System.nanoTime() % 1000000 + "x" + (++accounts);
    }

    /** Posts one apicode request as the client does; the reply's envelope as JSON. */
    public static JsonObject api(Object... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            // Same key and value pairing as the server tests' post: odd counts and non-String keys
            // throw, and JsonElement values pass through unchanged.
            body.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
        }
        // Going through server() means the first api call starts the server if nothing has yet.
        Request request = new Request.Builder().url(server() + "api").post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = HTTP.newCall(request).execute()) {
            // No HTTP status is added to the reply; any failure, a non-JSON body included, becomes
            // an unchecked IllegalStateException, so lambdas passed to waitFor can call api.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device the app expects, for tests that start its activities (call in @Before): a
     * validated network (NetworkState asks for VALIDATED), a home app (BadgeManager asks which
     * launcher runs; a Pixel one takes the icon badge as a broadcast), and the app's ChatService
     * and TalkingService created and bound as Android binds them (Robolectric binds nothing by
     * itself). Returns the chat service; call it after freshEventBus, since the service registers
     * with the bus when created.
     */
    public static com.tellara.keepchat.network.service.ChatService device() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Both INTERNET and VALIDATED are set on the active network so the app's network check
        // passes.
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        android.content.pm.ResolveInfo home = new android.content.pm.ResolveInfo();
        home.activityInfo = new android.content.pm.ActivityInfo();
        home.activityInfo.packageName = "com.google.android.apps.nexuslauncher";
        home.activityInfo.name = "Launcher";
        // A HOME intent now resolves to this launcher entry.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME), home);
        android.app.Service chat = null;
        // ChatService comes first in the list, so it is the service kept below and the final cast
        // holds.
        for (Class<? extends android.app.Service> type : java.util.List.of(com.tellara.keepchat.network.service.ChatService.class,
                com.tellara.keepchat.ui2.talking.TalkingService.class)) {
            // setupService creates the service, and its onBind result is registered so a later
            // bindService for this Intent is given that binder.
            android.app.Service service = org.robolectric.Robolectric.setupService(type);
            android.content.Intent intent = new android.content.Intent(app, type);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new android.content.ComponentName(app, type), service.onBind(intent));
            // Keeps only the first service; TalkingService is bound but not returned.
            chat = chat == null ? service : chat;
        }
        return (com.tellara.keepchat.network.service.ChatService) chat;
    }

    /** Another user: registered and logged in on the server with the hash the app would send. */
    public static final class Account {
        public final String account;
        public final String passwordHash;
        public final String token;
        public final long uid;

        Account(String account, String passwordHash, String token, long uid) {
            this.account = account;
            this.passwordHash = passwordHash;
            this.token = token;
            this.uid = uid;
        }
    }

    public static Account register(String account, String passwordHash) {
        api("apicode", 1002, "type", "android", "nickname", account, "account", account, "password", passwordHash);
        JsonObject login = api("apicode", 1001, "type", "android", "login_method", 2, "account", account,
                "password", passwordHash, "device_type", "test", "app_version", "1");
        // The login reply is not checked, so a failed login surfaces as a NullPointerException on
        // the missing token.
        return new Account(account, passwordHash, login.get("token").getAsString(), login.get("uid").getAsLong());
    }

    /**
     * Logs the app in as this account the way it does after registering (the request saved under
     * PrefsStore key 12, then IMLoginViewModel.loginWithSavedCredentials) and waits until the app
     * holds the session (token, uid, user). The server keeps one login per account, so the
     * account's earlier token ends: use the returned Account.
     */
    public static Account login(Account account) {
        app.request.LoginRequest saved = new app.request.LoginRequest();
        saved.setAccount(account.account);
        saved.setPassword(account.passwordHash);
        app.prefs.PrefsStore.putStringValue(12, json.GsonHelper.toJson2(saved, false));
        com.tellara.keepchat.ui2.login.IMLoginViewModel model = new com.tellara.keepchat.ui2.login.IMLoginViewModel(
                org.robolectric.RuntimeEnvironment.getApplication());
        model.loginWithSavedCredentials();
        // State 1 is waited out as in progress; any other state ends the wait, and only 2 counts
        // as success.
        waitFor("login as " + account.account, () -> model.getLoadingState().getValue().getState() != 1);
        if (model.getLoadingState().getValue().getState() != 2) {
            throw new AssertionError("login failed: " + model.getLoadingState().getValue().message);
        }
        // The new token and uid are read from what the app stored under keys 3 and 5; an empty uid
        // value makes parseLong throw.
        return new Account(account.account, account.passwordHash, app.prefs.PrefsStore.getStringValue(3, ""),
                Long.parseLong(app.prefs.PrefsStore.getStringValue(5, "")));
    }

    /** Two users become friends (the first asks, the second accepts). */
    public static void befriend(Account from, Account to) {
        // The accept names the requester by target_uid with accept 1, not by a request id.
        api("apicode", 3103, "token", from.token, "type", "android", "target_uid", to.uid, "verify_info", "hi");
        api("apicode", 3104, "token", to.token, "type", "android", "target_uid", from.uid, "accept", 1);
    }

    /** Signs in on the login screen and opens the main screen, which fetches the app's settings. */
    public static com.tellara.keepchat.ui.mian.MainActivity signIn(Account account, String password) {
        com.tellara.keepchat.ui2.login.IMLoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.tellara.keepchat.ui2.login.IMLoginActivity.class).setup().get();
        login.binding.edtAccount.setText(account.account);
        login.binding.edtPassword.setText(password);
        login.binding.checkBoxPrivacyPolicy.setChecked(true);
        login.binding.btnLogin.performClick();
        // The login screen starting another activity marks a successful sign-in; the Intent it
        // started is then used to build MainActivity.
        waitFor("main screen", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        com.tellara.keepchat.ui.mian.MainActivity main = org.robolectric.Robolectric.buildActivity(
                com.tellara.keepchat.ui.mian.MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        // Returns only once the main screen has stored the settings under key 17, so tests can
        // read them at once.
        waitFor("the app's settings", () -> !app.prefs.PrefsStore.getStringValue(17, "").isEmpty());
        return main;
    }

    /**
     * Forgets the view-model factory AndroidX keeps in a static from the first test's Application
     * (a fresh process has none), so this test's view models get this test's Application.
     */
    public static void freshViewModelFactory() {
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class
                    .getDeclaredField("sInstance");
            // The field is private, so it is opened before being set to null; a later factory
            // lookup then creates one for the current Application.
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the app a new default EventBus, as a fresh process has: what earlier tests left
     * registered no longer gets this test's events, and no main-thread delivery stays pending
     * from a main looper Robolectric has since reset. Call before the test starts any screen.
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Nulling defaultInstance makes the next EventBus.getDefault build a new bus; the old
            // one and its subscribers are simply dropped.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forgets the FileProvider roots AndroidX keeps in a static from the first test's Application
     * (its data directories), so Uris for this test's files can be made.
     */
    public static void freshFileProvider() {
        try {
            // Clearing the map, rather than replacing the field, keeps the same map object in
            // place.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds; fails
     * after 30 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is checked after the condition, so a condition that holds on the last try
        // still passes.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling the main looper runs work posted to the main thread, including results the
            // background threads hand back, before each check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A 20 ms sleep lets background threads progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Pulls a refresh layout down as a finger does (its refreshing state, which calls its refresh
     * listener) and waits, with the main looper's clock running for the animations, until the
     * pull has ended.
     */
    public static void pullDown(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) throws Exception {
        // setStateRefreshing is private; calling it with true starts a refresh as a finger pull
        // would.
        java.lang.reflect.Method pull = com.scwang.smart.refresh.layout.SmartRefreshLayout.class
                .getDeclaredMethod("setStateRefreshing", boolean.class);
        pull.setAccessible(true);
        pull.invoke(layout, true);
        // isHeader holds for the header states of a started pull; any other state means the call
        // did nothing.
        if (!layout.getState().isHeader) {
            throw new AssertionError("the pull did not start: " + layout.getState());
        }
        waitFor("the pull to end", () -> {
            // Each check moves the main looper clock forward 100 ms; the wait ends when the state
            // is back to None, or fails after waitFor's 30 s.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None;
        });
    }

    /** Another user's chat socket: every text frame it gets, queued as JSON. */
    public static final class Peer extends WebSocketClient {
        public final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        public Peer(Account account) throws Exception {
            // The address comes from the same 3001 request the app uses, with the token in the
            // query.
            super(new URI(api("apicode", 3001, "token", account.token).get("chatServerAddress").getAsString()
                    + "?type=2&token=" + account.token));
            // The connect result is not checked, so a refused socket shows up only as frames that
            // never arrive.
            connectBlocking(5, TimeUnit.SECONDS);
            // The 100 ms pause gives the server time to register the socket after the handshake.
            Thread.sleep(100);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** The next frame with this apicode, skipping others; fails after 30 s. */
        public JsonObject next(Object apicode) throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                // Polls in 100 ms steps so the 30 s deadline is checked often; frames with other
                // codes are dropped, not put back.
                JsonObject f = frames.poll(100, TimeUnit.MILLISECONDS);
                if (f != null && f.get("apicode").getAsString().equals(String.valueOf(apicode))) {
                    return f;
                }
            }
            throw new AssertionError("no frame " + apicode);
        }

        /**
         * Builds the JSON object from key and value pairs as api does and sends it as one text
         * frame.
         */
        public void send(Object... keyValues) {
            JsonObject body = new JsonObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                Object v = keyValues[i + 1];
                body.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
            }
            send(body.toString());
        }
    }
}
