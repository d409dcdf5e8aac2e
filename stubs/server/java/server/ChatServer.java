// Replacement server for the app's chat backend, which can't be had. Written from the client's
// code alone (app/api, app/chat, app/upload, app/call and the network beans). It keeps all state
// in memory and listens on 127.0.0.1 only: HTTP (JDK httpserver) for "POST <base>api" and files,
// and one WebSocket port (Java-WebSocket) for the chat, upload and call sockets.
//
// Wallet: every new account opens with a balance of 100.00 (OPENING_BALANCE), booked as a
// ledger entry of type 1. There is no top-up operation in the client.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class ChatServer {

    /** Opening wallet balance of a new account in cents (100.00), ledger type 1. */
    public static final long OPENING_BALANCE = 10000;

    // Values the client reads from 5001, 5003 and 1007. Tests and the start command may change them.
    public int inviteCodeNeed = 0;
    public int groupInviteEnable = 1;
    public int functionTalking = 1;
    public int allowDelFriend = 1;
    public int allowGroupSysMsg = 1;
    public int allowShowGroupUserCount = 1;
    public int clientChatInterval = 1000;
    public int versionNum = 0;
    public int minVersionNum = 0;
    public String versionName = "";
    public String versionInfo = "";
    public String apkUrl = "";
    public long tokenTtlMillis = 7L * 24 * 3600 * 1000;

    HttpServer http;
    ExecutorService pool;
    Sockets sockets;
    String base;

    final Social social = new Social(this);
    final Feed feed = new Feed(this);
    public final Wallet wallet = new Wallet(this);

    final Map<Long, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Long> pcLogins = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    long nextUid = 100001;
    long nextId = 1;

    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter COMPACT_MS = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer();
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Starts HTTP on the given port (0 = a free one) and the sockets on a free port; returns the base URL. */
    public synchronized String start(int port) throws Exception {
        sockets = new Sockets(this);
        sockets.begin();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return base;
    }

    public void stop() throws Exception {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (sockets != null) sockets.stop(1000);
    }

    public String getBaseUrl() {
        return base;
    }

    /** The socket address the client appends "?type=2&token=…" to. */
    String socketUrl(String path) {
        return "ws://127.0.0.1:" + sockets.getPort() + "/" + path;
    }

    // ---------------------------------------------------------------- HTTP

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api") && ex.getRequestMethod().equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int status = 200;
                JsonObject reply;
                try {
                    reply = api(JsonParser.parseString(body).getAsJsonObject());
                } catch (ApiError e) {
                    reply = err(e.code, e.getMessage());
                    status = e.status;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = err("00002", "bad request");
                }
                reply(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/lines.txt")) {
                reply(ex, 200, "text/plain; charset=utf-8", (base + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/file/")) {
                byte[] data = sockets.file(path.substring(6));
                if (data == null) reply(ex, 404, "text/plain", new byte[0]);
                else reply(ex, 200, contentType(path), data);
            } else if (path.startsWith("/static/html/")) {
                String page = "<html><head><meta charset=\"utf-8\"></head><body><p>" + path.substring(13)
                        + " (replacement server)</p></body></html>";
                reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pclogin")) {
                reply(ex, 200, "text/plain; charset=utf-8", pcLogin(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    static String contentType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Stands in for the PC side: "GET pclogin" makes a key (QR text "pclogin:<key>"), "?key=K" tells its state. */
    synchronized String pcLogin(String query) {
        if (query != null && query.startsWith("key=")) {
            Long uid = pcLogins.get(query.substring(4));
            return uid == null ? "unknown" : uid == 0 ? "pending" : uid < 0 ? "cancelled" : "confirmed:" + uid;
        }
        String key = randomText(16);
        pcLogins.put(key, 0L);
        return "pclogin:" + key;
    }

    // ---------------------------------------------------------------- API dispatch

    JsonObject api(JsonObject in) {
        int code = (int) lng(in, "apicode", -1);
        synchronized (this) {
            switch (code) {
                case 1001: return login(in);
                case 1002: return register(in);
                case 1007: return version();
                case 1201: feedback.add(in); return ok();
                case 5001: return paiKe();
                default: break;
            }
            User me = auth(in);
            if (code == 1106 || code / 100 == 31 || code / 100 == 32) return social.handle(code, in, me);
            if (code / 100 == 33) return feed.handle(code, in, me);
            if (code / 100 == 51) return wallet.handle(code, in, me);
            switch (code) {
                case 1004:
                    tokens.remove(me.token);
                    me.token = null;
                    return ok();
                case 1018: return pcConfirm(in, me);
                case 3001: return web();
                case 3003: return ok(new JsonPrimitive(base + "static/html/discover.html"));
                case 4101: return ok(userBean(me));
                case 4102: return settings(in, me);
                case 4105: return changePassword(in, me);
                case 5002: {
                    JsonObject o = ok();
                    o.addProperty("invite_code", me.inviteCode);
                    return o;
                }
                case 5003: {
                    JsonObject c = new JsonObject();
                    c.addProperty("allow_del_friend", allowDelFriend);
                    c.addProperty("allow_group_sys_msg", allowGroupSysMsg);
                    c.addProperty("allow_show_group_user_count", allowShowGroupUserCount);
                    c.addProperty("client_chat_interval", clientChatInterval);
                    return ok(c);
                }
                default: throw new ApiError("00002", "unknown apicode " + code);
            }
        }
    }

    User auth(JsonObject in) {
        User me = byToken(str(in, "token"));
        if (me == null) throw new ApiError("00001", "token expired");
        return me;
    }

    /** The user the token names, or null; used by the sockets. */
    synchronized User byToken(String token) {
        User u = token == null ? null : tokens.get(token);
        return u == null || System.currentTimeMillis() - u.tokenTime > tokenTtlMillis ? null : u;
    }

    // ---------------------------------------------------------------- accounts

    JsonObject register(JsonObject in) {
        String account = str(in, "account");
        String password = str(in, "password");
        if (empty(account) || empty(password)) throw new ApiError("00002", "account and password required");
        for (User u : users.values()) {
            if (u.account.equals(account)) throw new ApiError("10021", "account exists");
        }
        String invite = str(in, "invite_code");
        User inviter = null;
        if (!empty(invite)) {
            for (User u : users.values()) {
                if (u.inviteCode.equalsIgnoreCase(invite)) inviter = u;
            }
            if (inviter == null) throw new ApiError("10022", "invite code unknown");
        } else if (inviteCodeNeed == 1) {
            throw new ApiError("10022", "invite code required");
        }
        User u = new User();
        u.id = nextUid++;
        u.account = account;
        u.password = password;
        u.nickname = empty(str(in, "nickname")) ? account : str(in, "nickname");
        u.invitedBy = inviter == null ? 0 : inviter.id;
        do {
            u.inviteCode = randomText(6).toUpperCase();
        } while (inviteCodeTaken(u.inviteCode));
        users.put(u.id, u);
        wallet.book(u, 1, OPENING_BALANCE, null, 0);
        return ok();
    }

    boolean inviteCodeTaken(String code) {
        for (User u : users.values()) {
            if (code.equals(u.inviteCode)) return true;
        }
        return false;
    }

    JsonObject login(JsonObject in) {
        String account = str(in, "account");
        User user = null;
        for (User u : users.values()) {
            if (u.account.equals(account)) user = u;
        }
        if (user == null) throw new ApiError("10012", "account not found");
        if (lng(in, "login_method", 2) != 2) throw new ApiError("00002", "only password login");
        if (!user.password.equals(str(in, "password"))) throw new ApiError("10011", "wrong password");
        String old = user.token;
        if (old != null) tokens.remove(old);
        user.token = randomText(32);
        user.tokenTime = System.currentTimeMillis();
        tokens.put(user.token, user);
        if (old != null) sockets.kick(user.id, old);
        JsonObject o = ok();
        o.addProperty("token", user.token);
        o.addProperty("uid", String.valueOf(user.id));
        return o;
    }

    JsonObject changePassword(JsonObject in, User me) {
        if (!me.password.equals(str(in, "old_password"))) throw new ApiError("41051", "old password wrong");
        String next = str(in, "new_password");
        if (empty(next)) throw new ApiError("00002", "new password required");
        me.password = next;
        return ok();
    }

    JsonObject settings(JsonObject in, User me) {
        if (in.has("flag_validtype")) me.flagValidtype = (int) lng(in, "flag_validtype", 1);
        if (in.has("blog_headimg")) me.blogHeadimg = str(in, "blog_headimg");
        return ok();
    }

    JsonObject pcConfirm(JsonObject in, User me) {
        String key = str(in, "code");
        Long state = key == null ? null : pcLogins.get(key);
        if (state == null || state != 0) throw new ApiError("10181", "login key unknown or used");
        pcLogins.put(key, lng(in, "op", 0) == 0 ? me.id : -1L);
        return ok();
    }

    JsonObject version() {
        JsonObject v = new JsonObject();
        v.addProperty("version", versionName);
        v.addProperty("version_num", versionNum);
        v.addProperty("min_version", versionName);
        v.addProperty("min_version_num", minVersionNum);
        v.addProperty("url", apkUrl);
        v.addProperty("info", versionInfo);
        v.addProperty("info_en", versionInfo);
        return ok(v);
    }

    JsonObject paiKe() {
        JsonObject o = ok();
        o.addProperty("function_talking", functionTalking);
        o.addProperty("group_invite_enable", groupInviteEnable);
        o.addProperty("group_invite_url", base + "group/join");
        o.addProperty("pk_dl_android_url", base + "static/html/download.html");
        o.addProperty("pk_dl_ios_url", base + "static/html/download.html");
        o.addProperty("pk_invite_code_need", inviteCodeNeed);
        return o;
    }

    JsonObject web() {
        JsonObject o = ok();
        o.addProperty("chatServerAddress", socketUrl("chat"));
        o.addProperty("fileServerAddress", socketUrl("upload"));
        o.addProperty("talkServerAddress", socketUrl("talk"));
        o.addProperty("group_invite_url", base + "group/join");
        o.addProperty("jpush_prefix", "u_");
        o.addProperty("mc_rsa_pub", "");
        return o;
    }

    JsonObject userBean(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("account", u.account);
        o.addProperty("mobile", u.account);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("region", "");
        o.addProperty("sex", "");
        o.addProperty("signature", "");
        o.addProperty("flag_msgremind", 1);
        o.addProperty("flag_search", 1);
        o.addProperty("flag_validtype", u.flagValidtype);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    User user(long id) {
        return users.get(id);
    }

    long nextId() {
        return nextId++;
    }

    String randomText(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    /** A msgId in the client's form: 8 chars, millis, 8 chars. */
    String msgId() {
        return randomText(8) + "_" + System.currentTimeMillis() + "_" + randomText(8);
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("message", "success");
        o.addProperty("msg", "success");
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject err(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A value as text whether it came as a string, number or boolean; null when absent. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number sent as a JSON number or a numeric string. */
    static long lng(JsonObject o, String key, long def) {
        String s = str(o, key);
        if (empty(s)) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An array of ids (numbers or strings). */
    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                try {
                    out.add(Long.parseLong(x.getAsString().trim()));
                } catch (RuntimeException ignored) {
                }
            }
        }
        return out;
    }

    static String compact(long ms) {
        return COMPACT.format(Instant.ofEpochMilli(ms));
    }

    static class ApiError extends RuntimeException {
        final String code;
        final int status;

        ApiError(String code, String message) {
            this(code, message, 200);
        }

        ApiError(String code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- state

    static class User {
        long id;
        String account;
        String password;
        String nickname;
        String avatar = "";
        String inviteCode;
        long invitedBy;
        int flagValidtype = 1;
        String blogHeadimg = "";
        long balance;
        String token;
        long tokenTime;
        long lastOnline;
        /** This user's view of each friend. */
        final Map<Long, Relation> friends = new LinkedHashMap<>();
        final Set<Long> follows = new HashSet<>();
        final Map<String, Sticker> stickers = new LinkedHashMap<>();
    }

    static class Relation {
        String comment = "";
        String phones = "";
        int isTop;
        int isNotRemind;
        int storyNolook;
        int storyClose;
    }

    static class Sticker {
        String url;
        String md5;
        long time;
    }

    static class Group {
        long id;
        String name;
        String avatar = "";
        String notice = "";
        long owner;
        int banChat;
        int banShowid;
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> admins = new LinkedHashSet<>();
    }

    static class Member {
        String nickname = "";
        int banChat;
        int isTop;
        int isNotRemind;
    }
}
