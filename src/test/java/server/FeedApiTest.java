/*
 * Exercises the feed endpoints through the HTTP post helper: posting, cursor paging, likes and
 * comments, the followed feed and a user's page, hiding posts from one friend, and sticker
 * storage. Post content goes up as a JSON object and comes back as a string, so the tests parse it
 * again before reading text.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class FeedApiTest extends ServerTestBase {

    static JsonObject content(String text) {
        JsonObject c = new JsonObject();
        c.addProperty("text", text);
        return c;
    }

    @Test
    public void postIsListedLikedAndCommentedWithCommentLikesKeptApart() throws Exception {
        Account a = account("pa");
        Account b = account("pb");
        // Two posts from a; b's category 1 feed lists the newest first, so index 0 holds "second".
        post("apicode", 3301, "token", a.token, "content", content("first"), "visible_type", 1);
        post("apicode", 3301, "token", a.token, "content", content("second"), "visible_type", 1);
        JsonArray feed = post("apicode", 3303, "token", b.token, "category", 1, "limit", 10).getAsJsonArray("data");
        JsonObject newest = feed.get(0).getAsJsonObject();
        assertEquals("second", JsonParser.parseString(newest.get("content").getAsString()).getAsJsonObject()
                .get("text").getAsString());
        long postId = newest.get("id").getAsLong();
        // With cursor_id set to the newest post's id, the next page holds only the one older post.
        assertEquals(1, post("apicode", 3303, "token", b.token, "category", 1, "cursor_id", postId, "limit", 10)
                .getAsJsonArray("data").size());

        assertEquals(1, post("apicode", 3305, "token", b.token, "id", postId, "type", 1).get("like_count").getAsInt());
        JsonObject sent = post("apicode", 3306, "token", b.token, "id", postId, "content", "nice");
        assertEquals(1, sent.get("comment_count").getAsInt());
        long commentId = sent.getAsJsonObject("data").get("id").getAsLong();
        // Replying with comment_id ties the reply to b's comment, so reply_user_id becomes b's
        // uid.
        JsonObject reply = post("apicode", 3306, "token", a.token, "id", postId, "comment_id", commentId, "content", "ty");
        assertEquals(b.uid, reply.getAsJsonObject("data").get("reply_user_id").getAsLong());
        // Liking the comment id counts 1 on the comment, apart from the post's own count; the 3308
        // call with type 2 on the post then reports 0.
        assertEquals(1, post("apicode", 3305, "token", a.token, "id", commentId, "type", 1).get("like_count").getAsInt());
        assertEquals(0, post("apicode", 3308, "token", b.token, "id", postId, "type", 2).get("like_count").getAsInt());
        // The comment list holds b's comment and a's reply, 2 items.
        assertEquals(2, post("apicode", 3307, "token", b.token, "id", postId, "limit", 20).getAsJsonArray("data").size());
    }

    @Test
    public void followedFeedAndUserPageFollowTheFollowState() throws Exception {
        Account a = account("qa");
        Account b = account("qb");
        post("apicode", 3301, "token", a.token, "content", content("hi"), "visible_type", 1);
        // 4102 sets a's cover image, which the user page later returns as blog_headimg.
        post("apicode", 4102, "token", a.token, "blog_headimg", "cover.png");
        // Before b follows a the category 2 feed is empty; after the 3309 follow it holds a's one
        // post.
        assertEquals(0, post("apicode", 3303, "token", b.token, "category", 2, "limit", 10).getAsJsonArray("data").size());
        post("apicode", 3309, "token", b.token, "user_id", a.uid, "type", 1);
        assertEquals(1, post("apicode", 3303, "token", b.token, "category", 2, "limit", 10).getAsJsonArray("data").size());
        JsonObject page = post("apicode", 3304, "token", b.token, "user_id", a.uid, "cursor_id", 0, "limit", 10);
        assertTrue(page.get("is_follow").getAsBoolean());
        assertEquals("cover.png", page.get("blog_headimg").getAsString());
        assertEquals(1, page.getAsJsonArray("data").size());
    }

    @Test
    public void closedStoryIsHiddenFromThatFriend() throws Exception {
        Account a = account("xa");
        Account b = account("xb");
        // b turns verification off so a's request below makes them friends at once, with
        // is_story_close 1 set in that same call.
        post("apicode", 4102, "token", b.token, "flag_validtype", 0);
        post("apicode", 3103, "token", a.token, "target_uid", String.valueOf(b.uid), "is_story_close", 1);
        post("apicode", 3301, "token", a.token, "content", content("secret"), "visible_type", 1);
        // The post stays hidden from b while the close flag holds; the 3108 call clears it and the
        // post shows again.
        assertEquals(0, post("apicode", 3303, "token", b.token, "category", 1, "limit", 10).getAsJsonArray("data").size());
        post("apicode", 3108, "token", a.token, "target_uid", String.valueOf(b.uid), "is_story_close", 0);
        assertFalse(post("apicode", 3303, "token", b.token, "category", 1, "limit", 10).getAsJsonArray("data").isEmpty());
    }

    @Test
    public void stickersAreAddedListedAndDeleted() throws Exception {
        Account a = account("st");
        JsonObject added = post("apicode", 3311, "url", base + "file/x.png", "md5", "m", "token", a.token);
        // create_time must be digits in the yyyy-MM-dd HH:mm:ss layout.
        assertTrue(added.get("create_time").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, post("apicode", 3312, "token", a.token).getAsJsonArray("data").size());
        // Deletion is keyed by url, not by an id.
        post("apicode", 3313, "token", a.token, "url", base + "file/x.png");
        assertEquals(0, post("apicode", 3312, "token", a.token).getAsJsonArray("data").size());
    }
}
