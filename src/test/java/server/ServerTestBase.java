/*
 * Gives each test its own ChatServer on a free port, plus client helpers that speak its protocol.
 * post sends an apicode request as one JSON object to base + "api"; account registers and logs in
 * through it; socket asks the server for its socket addresses with apicode 3001 and opens a Ws on
 * the chosen one with the token. Ws queues every incoming frame, so tests read them later, in
 * arrival order, with next or by polling the queues.
 */
package server;

import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;

/** Starts the replacement server and talks to it the way the client does: JSON posts and sockets. */
public abstract class ServerTestBase {

    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One HTTP client is shared by every request of a test instance.
     */
    final OkHttpClient http = new OkHttpClient();
    ChatServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick any free port; start returns the base URL that requests and
        // expected file URLs are built on.
        server = new ChatServer();
        base = server.start(0);
    }

    @After
    public void stopServer() throws Exception {
        // The server is stopped after each test, so the next test starts a new one.
        server.stop();
    }

    /**
     * Arguments alternate key and value, e.g. post("apicode", 5101, "token", t) sends
     * {"apicode":5101,"token":t}; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException. JsonElement values go in as they are, others
     * through Gson, so numbers stay JSON numbers and strings stay strings.
     */
    JsonObject post(Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            body.add((String) keyValues[i], v instanceof com.google.gson.JsonElement
                    ? (com.google.gson.JsonElement) v : new com.google.gson.Gson().toJsonTree(v));
        }
        Request request = new Request.Builder().url(base + "api").post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = http.newCall(request).execute()) {
            // Error statuses are not thrown: the body is parsed whatever the code, and httpStatus
            // is added so a test can check it, as the 400 wallet case does. A body that is not a
            // JSON object makes the parse throw.
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            reply.addProperty("httpStatus", response.code());
            return reply;
        }
    }

    byte[] get(String url) throws Exception {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns null for any status other than 200, so a caller can tell a missing file from
            // an empty one.
            return response.code() == 200 ? response.body().bytes() : null;
        }
    }

    /** Registers an account (password as the opaque hash the client sends) and logs in. */
    Account account(String name) throws Exception {
        // The same derived password goes to registration and login; the registration reply is not
        // checked, so a failed registration shows up only at the token assertion.
        post("apicode", 1002, "type", "android", "nickname", name, "account", name, "password", "hash-" + name);
        JsonObject login = post("apicode", 1001, "type", "android", "login_method", 2, "account", name,
                "password", "hash-" + name, "device_type", "test", "app_version", "1");
        assertNotNull(login.get("token"));
        return new Account(login.get("token").getAsString(), login.get("uid").getAsLong());
    }

    static class Account {
        final String token;
        final long uid;

        Account(String token, long uid) {
            this.token = token;
            this.uid = uid;
        }
    }

    /** A socket client that queues every text frame as JSON and every binary frame as bytes. */
    static class Ws extends WebSocketClient {
        /**
         * Text frames are parsed on the socket's thread; a text frame that is not a JSON object
         * throws there and is never queued.
         */
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        final BlockingQueue<byte[]> binary = new LinkedBlockingQueue<>();

        Ws(String url) throws Exception {
            super(new URI(url));
            // a refused token gets its 2009 frame before the close
            if (!connectBlocking(5, TimeUnit.SECONDS) && frames.isEmpty()) {
                throw new IllegalStateException("no connection to " + url);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Copies exactly the bytes between the buffer's position and limit.
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b);
            binary.add(b);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** The next frame with this apicode; frames with other codes are skipped. */
        JsonObject next(Object apicode) throws InterruptedException {
            while (true) {
                // Each wait is up to 5 s for the next frame, so the total can run past 5 s while
                // frames of other codes keep arriving; skipped frames are discarded, not put back.
                JsonObject f = frames.poll(5, TimeUnit.SECONDS);
                if (f == null) throw new AssertionError("no frame " + apicode);
                // apicode is compared as a string, so 2003 and "A002" both work; a frame without
                // apicode throws NullPointerException.
                if (f.get("apicode").getAsString().equals(String.valueOf(apicode))) return f;
            }
        }

        void send(Object... keyValues) {
            JsonObject body = new JsonObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                Object v = keyValues[i + 1];
                body.add((String) keyValues[i], v instanceof com.google.gson.JsonElement
                        ? (com.google.gson.JsonElement) v : new com.google.gson.Gson().toJsonTree(v));
            }
            send(body.toString());
        }
    }

    Ws socket(String kind, String token, String extra) throws Exception {
        JsonObject web = post("apicode", 3001, "token", token);
        String address = web.get(kind).getAsString();
        // type=2 and the token go in the query; extra is appended as it is, so it must begin with
        // &.
        Ws ws = new Ws(address + "?type=2&token=" + token + extra);
        // the server registers the socket just after its handshake reply
        Thread.sleep(100);
        return ws;
    }
}
