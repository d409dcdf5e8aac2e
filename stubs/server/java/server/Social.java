// Replacement server for the app's backend, written from the client's code: users, friends,
// groups and chat history (apicodes 1106, 31xx, 32xx).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ChatServer.ApiError;
import server.ChatServer.Group;
import server.ChatServer.Member;
import server.ChatServer.Relation;
import server.ChatServer.User;

import static server.ChatServer.empty;
import static server.ChatServer.ids;
import static server.ChatServer.lng;
import static server.ChatServer.ok;
import static server.ChatServer.str;

class Social {

    final ChatServer s;
    final Map<Long, Apply> applies = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    /** Every accepted chat message, by msgId (an edit keeps its msgId and replaces the frame). */
    final Map<String, Msg> messages = new LinkedHashMap<>();

    Social(ChatServer s) {
        this.s = s;
    }

    JsonObject handle(int code, JsonObject in, User me) {
        switch (code) {
            case 3101: {
                JsonArray list = new JsonArray();
                for (Long id : me.friends.keySet()) list.add(friendBean(me, s.user(id)));
                return ok(list);
            }
            case 3102: {
                JsonArray list = new JsonArray();
                String key = str(in, "keyword");
                for (User u : s.users.values()) {
                    if (u.account.equals(key)) list.add(sUserBean(me, u));
                }
                return ok(list);
            }
            case 3103: return requestFriend(in, me);
            case 3104: return acceptFriend(in, me);
            case 3105: {
                User other = s.user(lng(in, "target_uid", 0));
                if (other == null) throw new ApiError("00002", "user unknown");
                me.friends.remove(other.id);
                other.friends.remove(me.id);
                applies.values().removeIf(a -> a.from == me.id && a.to == other.id || a.from == other.id && a.to == me.id);
                JsonObject push = new JsonObject();
                push.addProperty("source_user_id", me.id);
                s.sockets.push(other.id, 2005, push);
                return ok();
            }
            case 3108: return updateUser(in, me);
            case 3109: {
                User other = s.user(lng(in, "target_uid", 0));
                return ok(other != null && me.friends.containsKey(other.id) ? friendBean(me, other) : null);
            }
            case 3110: {
                User other = s.user(lng(in, "uid", 0));
                if (other == null) throw new ApiError("00002", "user unknown");
                return ok(sUserBean(me, other));
            }
            case 3111: return history(in, me);
            case 3112: {
                User other = s.user(lng(in, "uid", 0));
                if (other == null) throw new ApiError("00002", "user unknown");
                JsonObject o = new JsonObject();
                o.addProperty("is_online", s.sockets.online(other.id));
                o.addProperty("last_online_ts", other.lastOnline);
                return ok(o);
            }
            case 1106: return ok(groupInfo(group(in), me));
            case 3201: {
                JsonArray list = new JsonArray();
                for (Group g : groups.values()) {
                    Member m = g.members.get(me.id);
                    if (m == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", g.id);
                    o.addProperty("name", g.name);
                    o.addProperty("avatar", g.avatar);
                    o.addProperty("remark", "");
                    o.addProperty("is_not_remind", m.isNotRemind);
                    o.addProperty("is_top", m.isTop);
                    list.add(o);
                }
                return ok(list);
            }
            case 3202: return createGroup(in, me);
            case 3203: return changeMembers(in, me);
            case 3204: {
                Group g = group(in);
                return ok(g.members.containsKey(me.id) ? groupInfo(g, me) : null);
            }
            case 3205: return updateGroup(in, me);
            case 3206: return leaveGroup(in, me);
            case 3207: return banChat(in, me);
            case 3208: {
                Group g = group(in);
                if (s.groupInviteEnable != 1) throw new ApiError("32081", "joining by invite is off");
                if (!g.members.containsKey(me.id)) {
                    g.members.put(me.id, new Member());
                    memberNotice(g, 2113, me, List.of(me.id), null);
                }
                return ok();
            }
            case 3210: {
                Group g = group(in);
                if (g.owner != me.id) throw new ApiError("32101", "only the owner sets admins");
                for (long uid : ids(in, "uids")) {
                    if (!g.members.containsKey(uid) || uid == g.owner) continue;
                    if (lng(in, "type", 1) == 1) g.admins.add(uid);
                    else g.admins.remove(uid);
                }
                refresh(g, me.id);
                return ok();
            }
            default: throw new ApiError("00002", "unknown apicode " + code);
        }
    }

    // ---------------------------------------------------------------- friends

    JsonObject requestFriend(JsonObject in, User me) {
        User target = s.user(lng(in, "target_uid", 0));
        if (target == null) throw new ApiError("31033", "user unknown");
        if (target == me) throw new ApiError("31031", "cannot add yourself");
        if (me.friends.containsKey(target.id) && target.friends.containsKey(me.id)) {
            throw new ApiError("31032", "already friends");
        }
        Apply a = null;
        for (Apply x : applies.values()) {
            if (x.from == me.id && x.to == target.id && !x.done) a = x;
        }
        if (a == null) {
            a = new Apply();
            a.id = s.nextId();
            a.from = me.id;
            a.to = target.id;
            applies.put(a.id, a);
        }
        a.verifyInfo = str(in, "verify_info") == null ? "" : str(in, "verify_info");
        a.comment = str(in, "comment") == null ? "" : str(in, "comment");
        a.storyClose = (int) lng(in, "is_story_close", 0);
        a.storyNolook = (int) lng(in, "is_story_nolook", 0);
        a.time = System.currentTimeMillis();
        if (target.flagValidtype == 1) {
            JsonObject push = new JsonObject();
            push.addProperty("source_user_id", me.id);
            push.addProperty("target_user_id", target.id);
            push.addProperty("id", a.id);
            push.addProperty("comment", "");
            push.addProperty("verify_info", a.verifyInfo);
            s.sockets.push(target.id, 2006, push);
        } else {
            befriend(a, new Relation());
        }
        return ok();
    }

    JsonObject acceptFriend(JsonObject in, User me) {
        Apply a = applies.get(lng(in, "id", 0));
        if (a == null || a.to != me.id) {
            a = null;
            long from = lng(in, "target_uid", 0);
            for (Apply x : applies.values()) {
                if (x.from == from && x.to == me.id) a = x;
            }
        }
        if (a == null) throw new ApiError("31041", "no such friend request");
        Relation mine = new Relation();
        mine.comment = str(in, "comment") == null ? "" : str(in, "comment");
        mine.storyClose = (int) lng(in, "is_story_close", 0);
        mine.storyNolook = (int) lng(in, "is_story_nolook", 0);
        befriend(a, mine);
        return ok();
    }

    /** Makes the applicant and the target friends and tells both with 2112. */
    void befriend(Apply a, Relation targetView) {
        a.done = true;
        Relation applicantView = new Relation();
        applicantView.comment = a.comment;
        applicantView.storyClose = a.storyClose;
        applicantView.storyNolook = a.storyNolook;
        s.user(a.from).friends.put(a.to, applicantView);
        s.user(a.to).friends.put(a.from, targetView);
        for (long uid : new long[]{a.from, a.to}) {
            JsonObject push = new JsonObject();
            push.addProperty("source_user_id", a.from);
            push.addProperty("target_user_id", a.to);
            s.sockets.push(uid, 2112, push);
        }
    }

    JsonObject updateUser(JsonObject in, User me) {
        if (in.has("target_uid")) {
            Relation r = me.friends.get(lng(in, "target_uid", 0));
            if (r == null) throw new ApiError("00002", "not a friend");
            if (in.has("comment")) r.comment = str(in, "comment");
            if (in.has("phones")) r.phones = str(in, "phones");
            if (in.has("is_top")) r.isTop = (int) lng(in, "is_top", 0);
            if (in.has("is_not_remind")) r.isNotRemind = (int) lng(in, "is_not_remind", 0);
            if (in.has("is_story_nolook")) r.storyNolook = (int) lng(in, "is_story_nolook", 0);
            if (in.has("is_story_close")) r.storyClose = (int) lng(in, "is_story_close", 0);
            return ok();
        }
        if (in.has("nickname")) {
            if (empty(str(in, "nickname"))) throw new ApiError("00002", "nickname empty");
            me.nickname = str(in, "nickname");
        }
        if (in.has("avatar")) me.avatar = str(in, "avatar");
        return ok();
    }

    JsonObject friendBean(User viewer, User f) {
        Relation r = viewer.friends.get(f.id);
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(f.id));
        o.addProperty("nickname", f.nickname);
        o.addProperty("avatar", f.avatar);
        o.addProperty("sex", "");
        o.addProperty("account", f.account);
        o.addProperty("region", "");
        o.addProperty("signature", "");
        o.addProperty("phones", r.phones);
        o.addProperty("comment", r.comment);
        o.addProperty("is_ban_chat", 0);
        o.addProperty("is_story_nolook", r.storyNolook);
        o.addProperty("is_story_close", r.storyClose);
        o.addProperty("is_top", r.isTop);
        o.addProperty("is_not_remind", r.isNotRemind);
        o.addProperty("is_black", "0");
        o.addProperty("is_online", s.sockets.online(f.id));
        o.addProperty("last_online_ts", f.lastOnline);
        return o;
    }

    JsonObject sUserBean(User viewer, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("account", u.account);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("region", "");
        o.addProperty("signature", "");
        o.addProperty("flag_validtype", String.valueOf(u.flagValidtype));
        o.addProperty("is_friend", viewer.friends.containsKey(u.id));
        return o;
    }

    // ---------------------------------------------------------------- groups

    Group group(JsonObject in) {
        Group g = groups.get(lng(in, "group_id", 0));
        if (g == null) throw new ApiError("32051", "group unknown");
        return g;
    }

    boolean manages(Group g, long uid) {
        return g.owner == uid || g.admins.contains(uid);
    }

    JsonObject groupInfo(Group g, User viewer) {
        Member self = g.members.get(viewer.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("group_id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("avatar", g.avatar);
        o.addProperty("nickname", s.user(g.owner).nickname);
        o.addProperty("notice", g.notice);
        o.addProperty("owner_uid", String.valueOf(g.owner));
        o.addProperty("remark", "");
        o.addProperty("is_ban_chat", g.banChat);
        o.addProperty("is_ban_showid", g.banShowid);
        o.addProperty("is_not_remind", self == null ? 0 : self.isNotRemind);
        o.addProperty("is_top", self == null ? 0 : self.isTop);
        JsonArray admins = new JsonArray();
        for (long uid : g.admins) {
            JsonObject a = new JsonObject();
            a.addProperty("user_id", uid);
            admins.add(a);
        }
        o.add("group_admin", admins);
        JsonArray members = new JsonArray();
        for (Map.Entry<Long, Member> e : g.members.entrySet()) {
            User u = s.user(e.getKey());
            JsonObject m = new JsonObject();
            m.addProperty("user_id", u.id);
            m.addProperty("nickname", u.nickname);
            m.addProperty("nickname_group", e.getValue().nickname);
            m.addProperty("avatar", u.avatar);
            m.addProperty("is_ban_chat", e.getValue().banChat);
            members.add(m);
        }
        o.add("group_user", members);
        return o;
    }

    JsonObject createGroup(JsonObject in, User me) {
        String name = str(in, "name");
        if (empty(name)) throw new ApiError("32031", "group name required");
        Group g = new Group();
        g.id = s.nextId();
        g.name = name;
        g.owner = me.id;
        g.members.put(me.id, new Member());
        List<Long> added = new ArrayList<>();
        for (long uid : ids(in, "uids")) {
            if (s.user(uid) != null && !g.members.containsKey(uid)) {
                g.members.put(uid, new Member());
                added.add(uid);
            }
        }
        groups.put(g.id, g);
        memberNotice(g, 2113, me, added, null);
        JsonObject o = ok();
        o.addProperty("group_id", String.valueOf(g.id));
        return o;
    }

    JsonObject changeMembers(JsonObject in, User me) {
        Group g = group(in);
        if (!g.members.containsKey(me.id)) throw new ApiError("32021", "not a member");
        boolean add = lng(in, "type", 1) == 1;
        if (!add && !manages(g, me.id)) throw new ApiError("40151", "only the owner or an admin removes members");
        List<Long> changed = new ArrayList<>();
        for (long uid : ids(in, "uids")) {
            if (add && s.user(uid) != null && !g.members.containsKey(uid)) {
                g.members.put(uid, new Member());
                changed.add(uid);
            } else if (!add && g.members.containsKey(uid) && uid != g.owner && (g.owner == me.id || !g.admins.contains(uid))) {
                changed.add(uid);
            }
        }
        if (add) {
            memberNotice(g, 2113, me, changed, null);
        } else if (!changed.isEmpty()) {
            List<Long> told = new ArrayList<>(g.members.keySet());
            for (long uid : changed) {
                g.members.remove(uid);
                g.admins.remove(uid);
            }
            memberNotice(g, 2114, me, changed, told);
        }
        return ok();
    }

    JsonObject updateGroup(JsonObject in, User me) {
        Group g = group(in);
        Member self = g.members.get(me.id);
        if (self == null) throw new ApiError("32021", "not a member");
        boolean shared = in.has("name") || in.has("avatar") || in.has("notice") || in.has("is_ban_showid");
        if (shared && !manages(g, me.id)) throw new ApiError("40151", "only the owner or an admin");
        if (in.has("owner_uid")) {
            long next = lng(in, "owner_uid", 0);
            if (g.owner != me.id || !g.members.containsKey(next)) throw new ApiError("40151", "only the owner hands over to a member");
            g.owner = next;
            g.admins.remove(next);
        }
        if (in.has("name")) g.name = str(in, "name");
        if (in.has("avatar")) g.avatar = str(in, "avatar");
        if (in.has("notice")) g.notice = str(in, "notice");
        if (in.has("nickname")) self.nickname = str(in, "nickname");
        if (in.has("is_top")) self.isTop = (int) lng(in, "is_top", 0);
        if (in.has("is_not_remind")) self.isNotRemind = (int) lng(in, "is_not_remind", 0);
        if (in.has("is_ban_showid")) {
            g.banShowid = (int) lng(in, "is_ban_showid", 0);
            for (long uid : g.members.keySet()) {
                if (uid == me.id) continue;
                JsonObject push = new JsonObject();
                push.addProperty("groupId", g.id);
                push.addProperty("type", g.banShowid == 0 ? 1 : 2);
                s.sockets.push(uid, 2110, push);
            }
        }
        if (shared || in.has("owner_uid") || in.has("nickname")) refresh(g, me.id);
        return ok();
    }

    /** 3206: a member leaves; the owner leaving disbands the group. */
    JsonObject leaveGroup(JsonObject in, User me) {
        Group g = group(in);
        if (!g.members.containsKey(me.id)) throw new ApiError("32021", "not a member");
        List<Long> told = new ArrayList<>(g.members.keySet());
        told.remove(me.id);
        if (g.owner == me.id) {
            memberNotice(g, 2114, me, told, told);
            groups.remove(g.id);
        } else {
            g.members.remove(me.id);
            g.admins.remove(me.id);
            memberNotice(g, 2114, me, List.of(me.id), told);
        }
        return ok();
    }

    /** 3207: user_id_list is the whole set of muted members; is_ban_chat, when sent, is the group-wide flag. */
    JsonObject banChat(JsonObject in, User me) {
        Group g = group(in);
        if (!manages(g, me.id)) throw new ApiError("40151", "only the owner or an admin");
        List<Long> muted = ids(in, "user_id_list");
        for (Map.Entry<Long, Member> e : g.members.entrySet()) {
            int next = muted.contains(e.getKey()) ? 1 : 0;
            if (e.getValue().banChat == next) continue;
            e.getValue().banChat = next;
            JsonObject push = new JsonObject();
            push.addProperty("group_id", g.id);
            push.addProperty("type", next == 1 ? 2 : 1);
            s.sockets.push(e.getKey(), 2021, push);
        }
        if (in.has("is_ban_chat") && lng(in, "is_ban_chat", 0) != g.banChat) {
            g.banChat = (int) lng(in, "is_ban_chat", 0);
            for (long uid : g.members.keySet()) {
                if (uid == me.id) continue;
                JsonObject notice = new JsonObject();
                notice.addProperty("groupId", g.id);
                notice.addProperty("operator", me.id);
                notice.addProperty("operatorNickname", me.nickname);
                notice.addProperty("time", System.currentTimeMillis());
                s.sockets.live(uid, g.banChat == 1 ? 2116 : 2117, notice);
            }
            refresh(g, me.id);
        }
        return ok();
    }

    /** 2113 (joined) or 2114 (left or removed) to the given members (default: all current members). */
    void memberNotice(Group g, int code, User operator, List<Long> affected, List<Long> to) {
        if (affected.isEmpty()) return;
        StringBuilder names = new StringBuilder();
        for (long uid : affected) {
            if (names.length() > 0) names.append(", ");
            names.append(s.user(uid).nickname);
        }
        for (long uid : to == null ? g.members.keySet() : to) {
            JsonObject push = new JsonObject();
            push.addProperty("groupId", g.id);
            push.addProperty("operator", operator.id);
            push.addProperty("operatorNickname", operator.nickname);
            push.addProperty("nicknames", names.toString());
            push.addProperty("time", System.currentTimeMillis());
            s.sockets.push(uid, code, push);
        }
    }

    /** 2025: the other members re-fetch the group (3204). */
    void refresh(Group g, long except) {
        for (long uid : g.members.keySet()) {
            if (uid == except) continue;
            JsonObject push = new JsonObject();
            push.addProperty("groupId", g.id);
            s.sockets.push(uid, 2025, push);
        }
    }

    // ---------------------------------------------------------------- chat history

    JsonObject history(JsonObject in, User me) {
        int type = (int) lng(in, "type", 1);
        long peer = lng(in, "to_id", 0);
        long gid = lng(in, "group_id", 0);
        if (type == 2) {
            Group g = groups.get(gid);
            if (g == null || !g.members.containsKey(me.id)) throw new ApiError("32021", "not a member");
        }
        int page = (int) Math.max(1, lng(in, "page", 1));
        int rows = (int) Math.max(1, Math.min(lng(in, "rows", 100), 100000));
        List<Msg> hits = new ArrayList<>();
        for (Msg m : messages.values()) {
            if (m.hidden.contains(me.id)) continue;
            boolean mine = m.groupId == 0 && (m.from == me.id || m.to == me.id);
            if (type == 1 ? mine && (m.from == peer || m.to == peer)
                    : type == 2 ? m.groupId == gid
                    : mine || groups.containsKey(m.groupId) && groups.get(m.groupId).members.containsKey(me.id)) {
                hits.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < hits.size() && i < (long) page * rows; i++) {
            Msg m = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("msg_id", m.msgId);
            o.addProperty("from_id", m.from);
            o.addProperty("to_id", m.to);
            o.addProperty("group_id", m.groupId);
            o.addProperty("content", m.frame);
            list.add(o);
        }
        return ok(list);
    }

    /** Stores a relayed frame; an edit (same msgId and sender) replaces the stored one. */
    void store(String msgId, long from, long to, long groupId, JsonObject frame) {
        Msg m = messages.get(msgId);
        if (m == null || m.from != from) {
            m = new Msg();
            m.id = s.nextId();
            m.msgId = msgId;
            messages.put(msgId, m);
        }
        m.from = from;
        m.to = to;
        m.groupId = groupId;
        m.frame = frame.toString();
    }

    static class Apply {
        long id;
        long from;
        long to;
        String verifyInfo = "";
        String comment = "";
        int storyClose;
        int storyNolook;
        long time;
        boolean done;
    }

    static class Msg {
        long id;
        String msgId;
        long from;
        long to;
        long groupId;
        String frame;
        final java.util.Set<Long> hidden = new java.util.HashSet<>();
    }
}
