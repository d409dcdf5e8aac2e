// Replacement server for the app's backend, written from the client's code: the chat socket
// (/chat), the upload socket (/upload) and the call socket (/talk), all on one Java-WebSocket
// port of 127.0.0.1, plus the uploaded files served back over HTTP.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.ChatServer.Group;
import server.ChatServer.User;

import static server.ChatServer.lng;
import static server.ChatServer.str;

class Sockets extends WebSocketServer {

    final ChatServer s;
    final CountDownLatch started = new CountDownLatch(1);
    /** Open chat connections per user. */
    final Map<Long, Set<WebSocket>> online = new HashMap<>();
    /** Frames each user has not acked yet, keyed "<ack code>:<msgId>"; re-sent with offline=1 on connect. */
    final Map<Long, LinkedHashMap<String, JsonObject>> queues = new HashMap<>();
    final Map<String, Set<WebSocket>> rooms = new HashMap<>();
    /** Uploaded files by name ("<md5><ext>"), and the name each known md5 maps to. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> byMd5 = new HashMap<>();

    Sockets(ChatServer s) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.s = s;
        setReuseAddr(true);
    }

    void begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("sockets did not start");
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    static class Peer {
        String kind;
        User user;
        String token;
        String rid;
        JsonObject header;
        ByteArrayOutputStream data;
    }

    static Map<String, String> query(String descriptor) {
        Map<String, String> out = new HashMap<>();
        int q = descriptor.indexOf('?');
        if (q < 0) return out;
        for (String pair : descriptor.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String descriptor = handshake.getResourceDescriptor();
        Map<String, String> q = query(descriptor);
        Peer peer = new Peer();
        peer.kind = descriptor.replaceAll("^/([a-z]*).*$", "$1");
        peer.token = q.get("token");
        peer.user = s.byToken(peer.token);
        conn.setAttachment(peer);
        if (peer.user == null) {
            // the chat client logs out on 2009; the other sockets just fail
            if (peer.kind.equals("chat")) conn.send("{\"apicode\":2009}");
            conn.close(peer.kind.equals("chat") ? 1000 : 1008, "token expired");
            return;
        }
        synchronized (s) {
            if (peer.kind.equals("chat")) {
                online.computeIfAbsent(peer.user.id, k -> new HashSet<>()).add(conn);
                for (JsonObject frame : queue(peer.user.id).values()) {
                    JsonObject copy = frame.deepCopy();
                    copy.addProperty("offline", 1);
                    conn.send(copy.toString());
                }
            } else if (peer.kind.equals("talk")) {
                peer.rid = q.get("rid");
                rooms.computeIfAbsent(String.valueOf(peer.rid), k -> new HashSet<>()).add(conn);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer peer = conn.getAttachment();
        if (peer == null || peer.user == null) return;
        synchronized (s) {
            Set<WebSocket> mine = online.get(peer.user.id);
            if (mine != null && mine.remove(conn) && mine.isEmpty()) {
                online.remove(peer.user.id);
                peer.user.lastOnline = System.currentTimeMillis();
            }
            Set<WebSocket> room = rooms.get(String.valueOf(peer.rid));
            if (room != null && room.remove(conn) && room.isEmpty()) rooms.remove(String.valueOf(peer.rid));
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Peer peer = conn.getAttachment();
        if (peer == null || peer.user == null) return;
        if (peer.kind.equals("talk")) {
            byte[] frame = new byte[bytes.remaining()];
            bytes.get(frame);
            List<WebSocket> others = new ArrayList<>();
            synchronized (s) {
                for (WebSocket w : rooms.getOrDefault(String.valueOf(peer.rid), Set.of())) {
                    if (w != conn) others.add(w);
                }
            }
            for (WebSocket w : others) {
                if (w.isOpen()) w.send(frame);
            }
        } else if (peer.kind.equals("upload") && peer.data != null) {
            long length = lng(peer.header, "length", 0);
            byte[] chunk = new byte[(int) Math.max(0, Math.min(bytes.remaining(), length - peer.data.size()))];
            bytes.get(chunk);
            peer.data.write(chunk, 0, chunk.length);
            conn.send("{\"apicode\":\"A004\",\"length\":" + peer.data.size() + "}");
            if (peer.data.size() >= length) finishUpload(conn, peer);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Peer peer = conn.getAttachment();
        if (peer == null || peer.user == null) return;
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (peer.kind.equals("upload")) {
            if ("A001".equals(str(f, "apicode"))) startUpload(conn, peer, f);
            return;
        }
        if (!peer.kind.equals("chat")) return;
        synchronized (s) {
            chat(conn, peer.user, f);
        }
    }

    // ---------------------------------------------------------------- chat

    void chat(WebSocket conn, User me, JsonObject f) {
        int code = (int) lng(f, "apicode", 0);
        String msgId = str(f, "msgId");
        long now = System.currentTimeMillis();
        switch (code) {
            case 2007:
                me.lastOnline = now;
                break;
            case 2004:
            case 2104:
            case 2014:
                queue(me.id).remove(code + ":" + msgId);
                break;
            case 2001: {
                User to = s.user(lng(f, "to", 0));
                if (msgId == null || to == null || !f.has("msg")) return;
                JsonObject out = frame(2003, msgId, 1, me.id, now, f);
                out.addProperty("to", String.valueOf(to.id));
                s.social.store(msgId, me.id, to.id, 0, out);
                sent(conn, 2002, msgId, now);
                push(to.id, 2003, out);
                break;
            }
            case 2101: {
                Group g = s.social.groups.get(lng(f, "groupId", 0));
                if (msgId == null || g == null || !g.members.containsKey(me.id) || !f.has("msg")) return;
                JsonObject out = frame(2016, msgId, 2, me.id, now, f);
                out.addProperty("groupId", g.id);
                if (f.has("toUserIds")) out.add("toUserIds", f.get("toUserIds"));
                s.social.store(msgId, me.id, 0, g.id, out);
                sent(conn, 2102, msgId, now);
                for (long uid : g.members.keySet()) {
                    if (uid == me.id) continue;
                    JsonObject copy = out.deepCopy();
                    copy.addProperty("to", String.valueOf(uid));
                    push(uid, 2016, copy);
                }
                break;
            }
            case 2010:
            case 2105: {
                Social.Msg m = s.social.messages.get(msgId);
                Group g = m == null ? null : s.social.groups.get(m.groupId);
                if (m == null || m.from != me.id && (g == null || !s.social.manages(g, me.id))) return;
                s.social.messages.remove(msgId);
                JsonObject out = new JsonObject();
                out.addProperty("msgId", msgId);
                for (long uid : others(m.groupId, m.from == me.id ? m.to : m.from, me.id)) {
                    queue(uid).remove((m.groupId == 0 ? 2004 : 2104) + ":" + msgId);
                    push(uid, m.groupId == 0 ? 2011 : 2106, out.deepCopy());
                }
                break;
            }
            case 2012:
            case 2107: {
                JsonObject out = new JsonObject();
                out.addProperty("chatType", code == 2012 ? 1 : 2);
                out.addProperty("from", String.valueOf(me.id));
                if (code == 2107) out.addProperty("groupId", lng(f, "groupId", 0));
                out.addProperty("time", lng(f, "time", now));
                for (long uid : others(lng(f, "groupId", 0), lng(f, "to", 0), me.id)) push(uid, 2015, out.deepCopy());
                break;
            }
            case 2018: {
                JsonObject out = new JsonObject();
                out.addProperty("chatType", 1);
                out.addProperty("from", String.valueOf(me.id));
                out.addProperty("status", lng(f, "status", 1));
                out.addProperty("time", lng(f, "time", now));
                out.addProperty("msgId", s.msgId());
                live(lng(f, "to", 0), 2121, out);
                break;
            }
            case 2020: {
                JsonObject out = new JsonObject();
                out.addProperty("from", String.valueOf(me.id));
                push(lng(f, "to", 0), 2019, out);
                break;
            }
            case 2023:
            case 2118: {
                long gid = code == 2118 ? lng(f, "groupId", 0) : 0;
                JsonObject out = new JsonObject();
                out.addProperty("msgId", msgId);
                out.addProperty("chatType", gid == 0 ? 1 : 2);
                out.addProperty("from", String.valueOf(me.id));
                if (gid != 0) out.addProperty("groupId", gid);
                out.addProperty("status", lng(f, "status", 1));
                out.addProperty("time", lng(f, "time", now));
                for (long uid : others(gid, lng(f, "to", 0), me.id)) push(uid, gid == 0 ? 2024 : 2119, out.deepCopy());
                break;
            }
            case 3113: {
                Social.Msg m = s.social.messages.get(str(f, "msg_id"));
                if (m != null) m.hidden.add(me.id);
                break;
            }
            default:
                break;
        }
    }

    /** The frame relayed to recipients: server time, the sender from the token, the client's msg. */
    static JsonObject frame(int code, String msgId, int chatType, long from, long time, JsonObject in) {
        JsonObject out = new JsonObject();
        out.addProperty("apicode", code);
        out.addProperty("msgId", msgId);
        out.addProperty("chatType", chatType);
        out.addProperty("from", String.valueOf(from));
        out.addProperty("time", time);
        out.add("msg", in.get("msg"));
        return out;
    }

    static void sent(WebSocket conn, int code, String msgId, long time) {
        JsonObject out = new JsonObject();
        out.addProperty("apicode", code);
        out.addProperty("msgId", msgId);
        out.addProperty("code", "1");
        out.addProperty("time", time);
        conn.send(out.toString());
    }

    /** The group's other members, or the one peer of a single chat. */
    List<Long> others(long groupId, long peer, long me) {
        List<Long> out = new ArrayList<>();
        Group g = s.social.groups.get(groupId);
        if (g != null && g.members.containsKey(me)) {
            for (long uid : g.members.keySet()) {
                if (uid != me) out.add(uid);
            }
        } else if (groupId == 0 && s.user(peer) != null) {
            out.add(peer);
        }
        return out;
    }

    LinkedHashMap<String, JsonObject> queue(long uid) {
        return queues.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** Sends a frame and keeps it until acked (2004 for 2003/single 2015, 2104 for 2016/group 2015, else 2014). */
    void push(long uid, int code, JsonObject frame) {
        if (s.user(uid) == null) return;
        frame.addProperty("apicode", code);
        if (!frame.has("msgId")) frame.addProperty("msgId", s.msgId());
        if (!frame.has("time")) frame.addProperty("time", System.currentTimeMillis());
        int chatType = frame.has("chatType") ? (int) lng(frame, "chatType", 1) : 0;
        int ack = code == 2003 || code == 2015 && chatType == 1 ? 2004 : code == 2016 || code == 2015 ? 2104 : 2014;
        queue(uid).put(ack + ":" + str(frame, "msgId"), frame);
        live(uid, code, frame);
    }

    /** Sends a frame to the user's open chat sockets only; nothing is kept. */
    void live(long uid, int code, JsonObject frame) {
        frame.addProperty("apicode", code);
        if (!frame.has("time")) frame.addProperty("time", System.currentTimeMillis());
        for (WebSocket w : online.getOrDefault(uid, Set.of())) {
            if (w.isOpen()) w.send(frame.toString());
        }
    }

    /** Called with the server's lock held, like every other use of the shared maps. */
    boolean online(long uid) {
        return online.containsKey(uid);
    }

    /** A newer login replaced the token: its chat sockets are told 2009 and closed. */
    void kick(long uid, String oldToken) {
        for (WebSocket w : new ArrayList<>(online.getOrDefault(uid, Set.of()))) {
            Peer peer = w.getAttachment();
            if (oldToken.equals(peer.token)) {
                w.send("{\"apicode\":2009}");
                w.close(1000, "logged in elsewhere");
            }
        }
    }

    // ---------------------------------------------------------------- uploads

    void startUpload(WebSocket conn, Peer peer, JsonObject header) {
        String md5 = str(header, "md5");
        String known;
        synchronized (s) {
            known = md5 == null ? null : byMd5.get(md5.toLowerCase());
        }
        if (known != null) {
            conn.send("{\"apicode\":\"A002\",\"upload\":false,\"url\":\"" + s.base + "file/" + known + "\"}");
            return;
        }
        peer.header = header;
        peer.data = new ByteArrayOutputStream();
        conn.send("{\"apicode\":\"A002\",\"upload\":true}");
        if (lng(header, "length", 0) <= 0) finishUpload(conn, peer);
    }

    void finishUpload(WebSocket conn, Peer peer) {
        byte[] data = peer.data.toByteArray();
        peer.data = null;
        String md5 = md5(data);
        String filename = String.valueOf(str(peer.header, "filename"));
        String ext = filename.replaceAll("^.*?(\\.[A-Za-z0-9]{1,8})?$", "$1").toLowerCase();
        String name = md5 + ext;
        synchronized (s) {
            files.put(name, data);
            byMd5.put(md5, name);
        }
        JsonObject out = new JsonObject();
        out.addProperty("apicode", "A003");
        out.addProperty("url", s.base + "file/" + name);
        conn.send(out.toString());
    }

    /** A stored file, or the "_mini" thumbnail the client derives from a file's name. */
    byte[] file(String name) {
        byte[] data;
        byte[] original;
        synchronized (s) {
            data = files.get(name);
            if (data != null || !name.matches("[0-9a-f]{32}_mini(\\.[a-z0-9]{1,8})?")) return data;
            original = files.get(byMd5.get(name.substring(0, 32)));
        }
        if (original == null) return null;
        byte[] mini = thumbnail(original, name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "png");
        synchronized (s) {
            files.put(name, mini);
        }
        return mini;
    }

    /** A copy at most 200 px wide or high for images ImageIO reads; other files are served as they are. */
    static byte[] thumbnail(byte[] original, String format) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(original));
            if (image == null) return original;
            double scale = Math.min(1.0, 200.0 / Math.max(image.getWidth(), image.getHeight()));
            int w = Math.max(1, (int) (image.getWidth() * scale));
            int h = Math.max(1, (int) (image.getHeight() * scale));
            boolean jpeg = format.equals("jpg") || format.equals("jpeg");
            BufferedImage small = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = small.createGraphics();
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            return ImageIO.write(small, jpeg ? "jpg" : format, out) ? out.toByteArray() : original;
        } catch (Exception e) {
            return original;
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
