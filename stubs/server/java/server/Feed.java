// Replacement server for the app's backend, written from the client's code: moments (posts,
// feeds, likes, comments, follows) and custom stickers (apicodes 33xx).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ChatServer.ApiError;
import server.ChatServer.Relation;
import server.ChatServer.Sticker;
import server.ChatServer.User;

import static server.ChatServer.empty;
import static server.ChatServer.lng;
import static server.ChatServer.ok;
import static server.ChatServer.str;

class Feed {

    final ChatServer s;
    /** Posts and comments share one id space, so 3305 and 3308 can tell which one they like. */
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();

    Feed(ChatServer s) {
        this.s = s;
    }

    JsonObject handle(int code, JsonObject in, User me) {
        switch (code) {
            case 3301: {
                JsonElement content = in.get("content");
                if (content == null || !content.isJsonObject() || content.getAsJsonObject().size() == 0) {
                    throw new ApiError("00002", "empty post");
                }
                Post p = new Post();
                p.id = s.nextId();
                p.uid = me.id;
                p.time = System.currentTimeMillis();
                p.content = content.toString();
                posts.put(p.id, p);
                return ok();
            }
            case 3302: {
                Post p = posts.get(lng(in, "id", 0));
                if (p == null || p.uid != me.id) throw new ApiError("33021", "not your post");
                posts.remove(p.id);
                comments.values().removeIf(c -> c.postId == p.id);
                return ok();
            }
            case 3303: {
                boolean followed = lng(in, "category", 1) == 2;
                return ok(page(me, in, p -> !followed || me.follows.contains(p.uid)));
            }
            case 3304: {
                User owner = s.user(lng(in, "user_id", 0));
                if (owner == null) throw new ApiError("00002", "user unknown");
                JsonObject o = ok(page(me, in, p -> p.uid == owner.id));
                o.addProperty("blog_headimg", owner.blogHeadimg);
                o.addProperty("is_follow", me.follows.contains(owner.id));
                return o;
            }
            case 3305:
            case 3308: {
                long id = lng(in, "id", 0);
                Set<Long> likes = posts.containsKey(id) ? posts.get(id).likes
                        : comments.containsKey(id) ? comments.get(id).likes : null;
                if (likes == null) throw new ApiError("00002", "nothing to like");
                if (lng(in, "type", 1) == 1) likes.add(me.id);
                else likes.remove(me.id);
                JsonObject o = ok();
                o.addProperty("like_count", likes.size());
                return o;
            }
            case 3306: {
                Post p = posts.get(lng(in, "id", 0));
                String text = str(in, "content");
                if (p == null || !visible(me, p)) throw new ApiError("00002", "post unknown");
                if (empty(text)) throw new ApiError("00002", "empty comment");
                Comment c = new Comment();
                c.id = s.nextId();
                c.postId = p.id;
                c.uid = me.id;
                c.text = text;
                c.time = System.currentTimeMillis();
                Comment target = comments.get(lng(in, "comment_id", 0));
                if (target != null && target.postId == p.id) c.replyUid = target.uid;
                comments.put(c.id, c);
                JsonObject o = ok(commentBean(me, c));
                o.addProperty("comment_count", count(p));
                return o;
            }
            case 3307: {
                long postId = lng(in, "id", 0);
                long cursor = lng(in, "cursor_id", Long.MAX_VALUE);
                long limit = lng(in, "limit", 20);
                List<Comment> all = new ArrayList<>(comments.values());
                JsonArray list = new JsonArray();
                for (int i = all.size() - 1; i >= 0 && list.size() < limit; i--) {
                    Comment c = all.get(i);
                    if (c.postId == postId && c.id < cursor) list.add(commentBean(me, c));
                }
                return ok(list);
            }
            case 3309: {
                long uid = lng(in, "user_id", 0);
                if (s.user(uid) == null || uid == me.id) throw new ApiError("00002", "cannot follow");
                if (lng(in, "type", 1) == 1) me.follows.add(uid);
                else me.follows.remove(uid);
                return ok();
            }
            case 3311: {
                String url = str(in, "url");
                if (empty(url)) throw new ApiError("00002", "url required");
                Sticker st = new Sticker();
                st.url = url;
                st.md5 = str(in, "md5");
                st.time = System.currentTimeMillis();
                me.stickers.remove(url);
                me.stickers.put(url, st);
                JsonObject o = ok();
                o.addProperty("url", url);
                o.addProperty("create_time", ChatServer.DASHED.format(Instant.ofEpochMilli(st.time)));
                return o;
            }
            case 3312: {
                JsonArray list = new JsonArray();
                for (Sticker st : me.stickers.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("url", st.url);
                    o.addProperty("create_time", ChatServer.DASHED.format(Instant.ofEpochMilli(st.time)));
                    list.add(o);
                }
                return ok(list);
            }
            case 3313:
                if (me.stickers.remove(str(in, "url")) == null) throw new ApiError("00002", "sticker unknown");
                return ok();
            default: throw new ApiError("00002", "unknown apicode " + code);
        }
    }

    /** Newest first, ids below cursor_id (0 or absent = from the top), at most limit. */
    JsonArray page(User me, JsonObject in, java.util.function.Predicate<Post> filter) {
        long cursor = lng(in, "cursor_id", 0);
        long limit = lng(in, "limit", 10);
        List<Post> all = new ArrayList<>(posts.values());
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && list.size() < limit; i--) {
            Post p = all.get(i);
            if ((cursor == 0 || p.id < cursor) && visible(me, p) && filter.test(p)) list.add(postBean(me, p));
        }
        return list;
    }

    /** Hidden when the author shut the viewer out (is_story_close) or the viewer chose not to look (is_story_nolook). */
    boolean visible(User viewer, Post p) {
        if (p.uid == viewer.id) return true;
        Relation authorView = s.user(p.uid).friends.get(viewer.id);
        Relation viewerView = viewer.friends.get(p.uid);
        return !(authorView != null && authorView.storyClose == 1 || viewerView != null && viewerView.storyNolook == 1);
    }

    int count(Post p) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.postId == p.id) n++;
        }
        return n;
    }

    JsonObject postBean(User viewer, Post p) {
        User u = s.user(p.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.nickname);
        o.addProperty("user_avatar", u.avatar);
        o.addProperty("blog_headimg", u.blogHeadimg);
        o.addProperty("content", p.content);
        o.addProperty("create_time", p.time);
        o.addProperty("modify_time", p.time);
        o.addProperty("comment_count", count(p));
        o.addProperty("like_count", p.likes.size());
        o.addProperty("is_like", p.likes.contains(viewer.id));
        o.addProperty("is_follow", viewer.follows.contains(u.id));
        return o;
    }

    JsonObject commentBean(User viewer, Comment c) {
        User u = s.user(c.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.text);
        o.addProperty("create_time", c.time);
        o.addProperty("is_like", c.likes.contains(viewer.id));
        o.addProperty("like_count", c.likes.size());
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.nickname);
        o.addProperty("user_avatar", u.avatar);
        if (c.replyUid != 0) {
            o.addProperty("reply_user_id", c.replyUid);
            o.addProperty("reply_user_name", s.user(c.replyUid).nickname);
        }
        return o;
    }

    static class Post {
        long id;
        long uid;
        long time;
        String content;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static class Comment {
        long id;
        long postId;
        long uid;
        long time;
        long replyUid;
        String text;
        final Set<Long> likes = new LinkedHashSet<>();
    }
}
