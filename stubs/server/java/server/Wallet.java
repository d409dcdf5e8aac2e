// Replacement server for the app's backend, written from the client's code: wallet balance,
// ledger and red packets (apicodes 51xx). Amounts are kept in cents.
//
// Ledger types: 1 opening balance, 3 red packet sent or claimed (business_id = packet id),
// 4 refund of an expired packet's remainder. Packets expire after ttlMillis (24 h). A packet sent
// and a refund also reach their user as a wallet notice (a chat message from the system sender
// 10000); a claimed share has no notice type in the app and gets none.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ChatServer.ApiError;
import server.ChatServer.Group;
import server.ChatServer.User;

import static server.ChatServer.compact;
import static server.ChatServer.lng;
import static server.ChatServer.ok;
import static server.ChatServer.str;

public class Wallet {

    final ChatServer s;
    final Map<Long, Packet> packets = new LinkedHashMap<>();
    final List<Entry> ledger = new ArrayList<>();
    public long ttlMillis = 24L * 3600 * 1000;

    Wallet(ChatServer s) {
        this.s = s;
    }

    JsonObject handle(int code, JsonObject in, User me) {
        switch (code) {
            case 5101: {
                JsonObject o = ok();
                o.addProperty("balance", money(me.balance));
                return o;
            }
            case 5102: {
                String start = str(in, "time_start");
                long limit = lng(in, "limit", 20);
                JsonArray list = new JsonArray();
                for (int i = ledger.size() - 1; i >= 0 && list.size() < limit; i--) {
                    Entry e = ledger.get(i);
                    String created = ChatServer.COMPACT_MS.format(java.time.Instant.ofEpochMilli(e.time));
                    if (e.uid != me.id || start != null && !start.isEmpty() && created.compareTo(start) >= 0) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.id);
                    o.addProperty("type", e.type);
                    o.addProperty("user_id", e.uid);
                    o.addProperty("related_user_id", e.relatedId == 0 ? "" : String.valueOf(e.relatedId));
                    o.addProperty("related_user_name", e.relatedId == 0 ? "" : s.user(e.relatedId).nickname);
                    o.addProperty("amount", money(e.amount));
                    o.addProperty("create_time", created);
                    o.addProperty("modify_time", compact(e.time));
                    o.addProperty("business_id", e.business == 0 ? "" : String.valueOf(e.business));
                    list.add(o);
                }
                return ok(list);
            }
            case 5103: return send(in, me);
            case 5104: return claim(in, me);
            case 5105: return detail(packet(in, me), me);
            default: throw new ApiError("00002", "unknown apicode " + code);
        }
    }

    /** 5103. Failures go out with HTTP status 400. */
    JsonObject send(JsonObject in, User me) {
        int type = (int) lng(in, "type", 1);
        int num = (int) lng(in, "num", 1);
        long total;
        try {
            BigDecimal amount = new BigDecimal(str(in, "amount"));
            total = amount.movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            throw new ApiError("51031", "amount invalid", 400);
        }
        Packet p = new Packet();
        p.type = type;
        if (type == 1) {
            User target = s.user(lng(in, "target_user_id", 0));
            if (target == null || target == me) throw new ApiError("00002", "receiver unknown", 400);
            p.target = target.id;
            num = 1;
        } else {
            Group g = s.social.groups.get(lng(in, "group_id", 0));
            if (g == null || !g.members.containsKey(me.id)) throw new ApiError("32021", "not a member", 400);
            if (num < 1 || num > g.members.size()) throw new ApiError("51033", "packet count invalid", 400);
            p.group = g.id;
        }
        if (total < num) throw new ApiError("51031", "amount too small", 400);
        if (me.balance < total) throw new ApiError("51032", "balance too low", 400);
        p.id = s.nextId();
        p.from = me.id;
        p.num = num;
        p.total = total;
        p.comment = str(in, "comment") == null ? "" : str(in, "comment");
        p.time = System.currentTimeMillis();
        long rest = total;
        for (int left = num; left > 0; left--) {
            long share;
            if (left == 1) {
                share = rest;
            } else if (type == 3) {
                long cap = Math.min(rest - (left - 1), Math.max(1, 2 * rest / left));
                share = Math.min(cap, 1 + (long) (s.random.nextDouble() * cap));
            } else {
                share = rest / left;
            }
            p.shares.add(share);
            rest -= share;
        }
        packets.put(p.id, p);
        book(me, 3, -total, p, p.target);
        JsonObject o = ok();
        o.addProperty("id", p.id);
        o.addProperty("amount", money(total));
        o.addProperty("comment", p.comment);
        return o;
    }

    /** 5104: "51042" expired, "51043" none left for this user (all taken or already claimed), "51041" not yours to claim. */
    JsonObject claim(JsonObject in, User me) {
        Packet p = packet(in, me);
        if (expire(p)) throw new ApiError("51042", "red packet expired");
        for (Claim c : p.claims) {
            if (c.uid == me.id) throw new ApiError("51043", "already claimed");
        }
        if (p.type == 1 && p.target != me.id) throw new ApiError("51041", "not your red packet");
        if (p.shares.isEmpty()) throw new ApiError("51043", "none left");
        Claim c = new Claim();
        c.uid = me.id;
        c.amount = p.shares.remove(0);
        c.time = System.currentTimeMillis();
        c.index = p.claims.size() + 1;
        p.claims.add(c);
        book(me, 3, c.amount, p, p.from);
        User sender = s.user(p.from);
        if (p.type == 1) {
            JsonObject push = new JsonObject();
            push.addProperty("tempId", String.valueOf(p.id));
            push.addProperty("from", String.valueOf(p.from));
            push.addProperty("to", String.valueOf(p.target));
            push.addProperty("redPaperStatus", 2);
            s.sockets.push(p.from, 2103, push);
        } else {
            for (long uid : p.from == me.id ? new long[]{me.id} : new long[]{p.from, me.id}) {
                JsonObject push = new JsonObject();
                push.addProperty("groupId", p.group);
                push.addProperty("user_name", me.nickname);
                push.addProperty("redpacket_user_name", sender.nickname);
                push.addProperty("time", c.time);
                s.sockets.push(uid, 2017, push);
            }
        }
        return ok();
    }

    Packet packet(JsonObject in, User me) {
        Packet p = packets.get(lng(in, "id", 0));
        Group g = p == null ? null : s.social.groups.get(p.group);
        if (p == null || p.from != me.id && p.target != me.id && (g == null || !g.members.containsKey(me.id))) {
            throw new ApiError("00002", "red packet unknown");
        }
        return p;
    }

    /** True once the packet is past its time; the unclaimed rest then goes back to the sender. */
    boolean expire(Packet p) {
        if (System.currentTimeMillis() - p.time < ttlMillis) return false;
        if (!p.refunded && !p.shares.isEmpty()) {
            long rest = 0;
            for (long share : p.shares) rest += share;
            p.shares.clear();
            book(s.user(p.from), 4, rest, p, 0);
            p.refunded = true;
        }
        return true;
    }

    JsonObject detail(Packet p, User me) {
        boolean expired = expire(p);
        User sender = s.user(p.from);
        long mine = 0;
        long left = 0;
        for (long share : p.shares) left += share;
        JsonArray detail = new JsonArray();
        for (Claim c : p.claims) {
            if (c.uid == me.id) mine = c.amount;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", c.uid);
            o.addProperty("user_name", s.user(c.uid).nickname);
            o.addProperty("amount", money(c.amount));
            o.addProperty("create_time", compact(c.time));
            o.addProperty("modify_time", compact(c.time));
            o.addProperty("index", c.index);
            detail.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", p.type);
        o.addProperty("amount", money(p.total));
        o.addProperty("my_amount", money(mine));
        o.addProperty("num", p.num);
        o.addProperty("last_num", p.shares.size());
        o.addProperty("last_amount", money(left));
        // 4 when the viewer has claimed a share (the client's "claimed by this user").
        o.addProperty("status", mine > 0 ? 4 : p.refunded || expired && p.claims.size() < p.num ? 3 : p.shares.isEmpty() ? 2 : 1);
        o.addProperty("source_user_id", sender.id);
        o.addProperty("source_user_name", sender.nickname);
        o.addProperty("source_user_avatar", sender.avatar);
        if (p.type == 1) {
            o.addProperty("target_user_id", p.target);
            o.addProperty("target_user_name", s.user(p.target).nickname);
        } else {
            o.addProperty("group_id", p.group);
            // Who got what: the client reads it as a group's receivers only.
            o.add("detail", detail);
        }
        o.addProperty("comment", p.comment);
        o.addProperty("create_time", compact(p.time));
        o.addProperty("modify_time", compact(p.time));
        return ok(o);
    }

    /**
     * Moves money in or out of a user's balance, writes the ledger line and, for a red packet's
     * line, sends the user its wallet notice.
     */
    void book(User u, int type, long cents, Packet p, long relatedId) {
        u.balance += cents;
        Entry e = new Entry();
        e.id = s.nextId();
        e.uid = u.id;
        e.type = type;
        e.amount = cents;
        e.relatedId = relatedId;
        e.business = p == null ? 0 : p.id;
        e.time = System.currentTimeMillis();
        ledger.add(e);
        if (type == 4 || cents < 0) notice(u, type == 4 ? 6 : 3, e);
    }

    /**
     * A wallet notice from the system sender 10000, as ChatMessageHandler reads one: notice_type 3
     * a red packet sent and 6 its refund, body under content_sh (types 1 and 2 are transfers, which
     * the app neither sends nor receives).
     */
    void notice(User u, int noticeType, Entry e) {
        JsonObject body = new JsonObject();
        body.addProperty("id", e.id);
        body.addProperty("amount", money(Math.abs(e.amount)));
        body.addProperty("business_id", String.valueOf(e.business));
        body.addProperty("create_time", compact(e.time));
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 10000);
        msg.addProperty("notice_type", noticeType);
        msg.add("content_sh", body);
        JsonObject frame = new JsonObject();
        frame.addProperty("chatType", 1);
        frame.addProperty("from", "10000");
        frame.addProperty("to", String.valueOf(u.id));
        frame.addProperty("time", e.time);
        frame.add("msg", msg);
        s.sockets.push(u.id, 2003, frame);
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static class Packet {
        long id;
        long from;
        long target;
        long group;
        int type;
        int num;
        long total;
        String comment;
        long time;
        boolean refunded;
        /** Shares not yet claimed, in the order they are handed out. */
        final List<Long> shares = new ArrayList<>();
        final List<Claim> claims = new ArrayList<>();
    }

    static class Claim {
        long uid;
        long amount;
        long time;
        int index;
    }

    static class Entry {
        long id;
        long uid;
        int type;
        long amount;
        long relatedId;
        long business;
        long time;
    }
}
