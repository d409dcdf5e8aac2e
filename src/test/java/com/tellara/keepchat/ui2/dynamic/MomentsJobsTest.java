/*
 * Exercises moments against the test server with two accounts, a and b, registered and made
 * friends in setUp. Posts are created either straight on the server through postText or through
 * the send screen, and are checked both on screen and through moments, which reads one owner's
 * posts as seen by a viewer. Screens are built from the intents the app itself starts. The row
 * helper forces a layout so view holders exist without a window, and the feed fragment runs in a
 * bare AppCompatActivity. The tests cover a friend's page, publishing with a photo, removing
 * photos, deleting a post, empty posts, comments and replies, taking back a like, and the feed
 * tabs.
 */
package com.tellara.keepchat.ui2.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tellara.keepchat.ui2.dynamic.dialog.DynamicOptionDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui2.im.ImFriendActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.util.Md5Utils;
import testing.AppHarness;

/** A friend's moments, publishing, comments and likes, the moments feed tabs. */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobsTest {

    /**
     * Fresh accounts each test, registered with an Md5Utils key of the account name and
     * "pw123456", the password signIn later takes.
     */
    private AppHarness.Account a;
    private AppHarness.Account b;

    @BeforeClass
    public static void startServer() {
        // Before the application is created, so the app reads the server's address.
        AppHarness.server();
    }

    @Before
    public void setUp() {
        String accountA = AppHarness.unique("a");
        String accountB = AppHarness.unique("b");
        a = AppHarness.register(accountA, Md5Utils.makeKey(accountA, "pw123456"));
        b = AppHarness.register(accountB, Md5Utils.makeKey(accountB, "pw123456"));
        AppHarness.befriend(a, b);
        AppHarness.freshEventBus();
        AppHarness.freshViewModelFactory();
        AppHarness.device();
    }

    private static JsonObject postText(AppHarness.Account who, String text) {
        // Content is a JSON object with a text field; posts sent through the app also carry a
        // photos array, as the publish test reads.
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        return AppHarness.api("apicode", 3301, "token", who.token, "content", content);
    }

    /** The posts of owner as viewer sees them on the server (3304). */
    private static JsonArray moments(AppHarness.Account viewer, AppHarness.Account owner) {
        // The viewer's token decides whose view is read; the tests use a reading a's posts for
        // server totals and b for a friend's view.
        return AppHarness.api("apicode", 3304, "token", viewer.token, "user_id", owner.uid).getAsJsonArray("data");
    }

    /** ImFriendActivity's moments entry, as the app opens it for that friend. */
    private UserDynamicActivity openMoments(AppHarness.Account owner) {
        // Opens the friend's profile with conv_id set to the owner's uid as text, then follows the
        // intent its moments entry starts, checking it targets UserDynamicActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImFriendActivity.class);
        intent.putExtra("conv_id", String.valueOf(owner.uid));
        ImFriendActivity profile = Robolectric.buildActivity(ImFriendActivity.class, intent).setup().get();
        profile.binding.layoutDynamic.performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserDynamicActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserDynamicActivity.class, next).setup().get();
    }

    /** The row at position, scrolled into view (each row fills the list's height). */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080×1920 by hand so the row scrolled to gets a view
        // holder even without a window; since each row fills that height, it is the row bound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void friendsMomentsShowTheirPostsAndCover() {
        AppHarness.api("apicode", 4102, "token", a.token, "blog_headimg", "file/cover.jpg");
        postText(a, "first moment");
        AppHarness.signIn(b, "pw123456");

        UserDynamicActivity moments = openMoments(a);
        // The page has one item before the posts, so one post makes the count 2 and puts the post
        // at item 1.
        AppHarness.waitFor("A's post", () -> moments.adapter.getItemCount() == 2);
        assertTrue(moments.adapter.getItem(1).getContent().contains("first moment"));
        // The cover set through the server appears on the page detail's user.
        assertEquals("file/cover.jpg", moments.viewModel.getDynamicDetailLiveData().getValue().getUser().getBlog_headimg());

        ((UserDynamicAdapter.DynamicViewHolder) row(moments.binding.recyclerView, 1)).binding.like.performClick();
        // Clicking like on row 1 is checked as a reading a's own posts, so the count is the
        // server's total for that post.
        AppHarness.waitFor("the like on the server", () -> moments(a, a).get(0).getAsJsonObject().get("like_count").getAsInt() == 1);
        AppHarness.waitFor("the like on screen", () -> moments.adapter.getItem(1).isIs_like());
        assertEquals(1, moments.adapter.getItem(1).getLike_count());
    }

    /** The moments page of the logged-in user, with its send button. */
    private UserDynamicActivity openOwnMoments(AppHarness.Account me) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDynamicActivity.class);
        intent.putExtra("target_id", String.valueOf(me.uid));
        UserDynamicActivity moments = Robolectric.buildActivity(UserDynamicActivity.class, intent).setup().get();
        // The send button becomes visible only on one's own page, so its visibility marks that the
        // page has loaded for its owner.
        AppHarness.waitFor("own moments", () -> moments.binding.incHead.tvSend.getVisibility() == View.VISIBLE);
        return moments;
    }

    private static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40×30 PNG, so the picked Uri decodes like a photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void publishTextAndPhotoReachesFriend() throws Exception {
        AppHarness.signIn(a, "pw123456");
        UserDynamicActivity moments = openOwnMoments(a);
        moments.binding.incHead.tvSend.performClick();
        // The intent is kept because the moments page gets the send screen's result back through
        // this same intent later.
        Intent sendIntent = shadowOf(moments).getNextStartedActivity();
        DynamicSendActivity send = Robolectric.buildActivity(DynamicSendActivity.class, sendIntent).setup().get();

        send.binding.contentEdit.setText("photos from A");
        ((DynamicSendAdapter.ViewHolder) row(send.binding.recyclerView, 0)).binding.photo.performClick();
        // Clicking row 0's photo cell posts the option dialog; idling the looper lets it attach
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DynamicOptionDialog options = (DynamicOptionDialog) send.getSupportFragmentManager()
                .findFragmentByTag(DynamicOptionDialog.class.getName());
        options.binding.photoAlbumText.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returns the album pick as a file Uri, in the form a gallery result would take.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        AppHarness.waitFor("the picked photo", () -> send.adapter.getImageItems().size() == 1);

        send.binding.headBinding.rightText.performClick();
        AppHarness.waitFor("the post on the server", () -> moments(b, a).size() == 1);
        JsonObject post = moments(b, a).get(0).getAsJsonObject();
        // The server keeps content as a JSON string, so it is parsed again to read the text and
        // the photos.
        JsonObject content = com.google.gson.JsonParser.parseString(post.get("content").getAsString()).getAsJsonObject();
        assertEquals("photos from A", content.get("text").getAsString());
        assertEquals(1, content.getAsJsonArray("photos").size());
        AppHarness.waitFor("the send screen closing", send::isFinishing);

        // Hands the send screen's OK back to the moments page, which then lists the new post after
        // its first item.
        shadowOf(moments).receiveResult(sendIntent, Activity.RESULT_OK, null);
        AppHarness.waitFor("the new post on A's page", () -> moments.adapter.getItemCount() == 2);
    }

    @Test
    public void afterAPhotoIsRemovedTheRowsBelowRemoveTheirOwnPhoto() throws Exception {
        AppHarness.signIn(a, "pw123456");
        UserDynamicActivity moments = openOwnMoments(a);
        moments.binding.incHead.tvSend.performClick();
        DynamicSendActivity send = Robolectric.buildActivity(DynamicSendActivity.class,
                shadowOf(moments).getNextStartedActivity()).setup().get();
        Uri photo = picture();
        // Feeds five picks straight into onMediaPicked and waits after each, so the grid holds n
        // images before the next is added.
        for (int n = 1; n <= 5; n++) {
            send.onMediaPicked(new ActivityResult(Activity.RESULT_OK, new Intent().setData(photo)));
            int count = n;
            AppHarness.waitFor("photo " + n, () -> send.adapter.getImageItems().size() == count);
        }

        ((DynamicSendAdapter.ViewHolder) row(send.binding.recyclerView, 3)).binding.remove.performClick();
        ((DynamicSendAdapter.ViewHolder) row(send.binding.recyclerView, 3)).binding.remove.performClick();
        // Row 3 is clicked twice: after the first removal the next photo moves up to row 3, so the
        // second click removes that one, leaving 5 − 2 = 3.
        assertEquals(3, send.adapter.getImageItems().size());
    }

    @Test
    public void afterAPostIsDeletedTheNextPostsLikeGoesToIt() {
        postText(a, "older");
        postText(a, "newer");
        AppHarness.signIn(a, "pw123456");
        UserDynamicActivity moments = openOwnMoments(a);
        // The first item plus two posts.
        AppHarness.waitFor("A's posts", () -> moments.adapter.getItemCount() == 3);

        ((UserDynamicAdapter.DynamicViewHolder) row(moments.binding.recyclerView, 1)).binding.delete.performClick();
        // The first post row was deleted, so the count drops to 2: the first item and one post.
        AppHarness.waitFor("the deleted post gone", () -> moments.adapter.getItemCount() == 2);
        ((UserDynamicAdapter.DynamicViewHolder) row(moments.binding.recyclerView, 1)).binding.like.performClick();
        // Row 1 now holds the remaining post, and the like must reach that post, the only one left
        // at index 0 on the server.
        AppHarness.waitFor("the like on the remaining post",
                () -> moments(b, a).get(0).getAsJsonObject().get("like_count").getAsInt() == 1);
    }

    @Test
    public void emptyPostCannotBePublished() {
        AppHarness.signIn(a, "pw123456");
        UserDynamicActivity moments = openOwnMoments(a);
        moments.binding.incHead.tvSend.performClick();
        DynamicSendActivity send = Robolectric.buildActivity(DynamicSendActivity.class,
                shadowOf(moments).getNextStartedActivity()).setup().get();

        // Any non-blank text enables the publish button, and spaces alone disable it again.
        send.binding.contentEdit.setText("x");
        assertTrue(send.binding.headBinding.rightText.isEnabled());
        send.binding.contentEdit.setText("   ");
        assertFalse(send.binding.headBinding.rightText.isEnabled());
        // The server refuses an empty post as well.
        assertEquals("00002", AppHarness.api("apicode", 3301, "token", b.token, "content", new JsonObject())
                .get("code").getAsString());
    }

    /** A's post opened on its comment page from A's moments, as B. */
    private CommentActivity openComments(UserDynamicActivity moments) {
        // Waits for a's single post after the first item, then opens the comment page from the
        // post row's msg button and checks the intent targets CommentActivity.
        AppHarness.waitFor("A's post", () -> moments.adapter.getItemCount() == 2);
        ((UserDynamicAdapter.DynamicViewHolder) row(moments.binding.recyclerView, 1)).binding.msg.performClick();
        Intent next = shadowOf(moments).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        // The page is ready once the first comment page has loaded into the view model.
        AppHarness.waitFor("the comments", () -> page.viewModel.getCommentPage().getValue() != null);
        return page;
    }

    private static void later() {
        // Advances the main looper's clock by 600 ms so delayed work due in that time runs before
        // the next click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @Test
    public void commentReplyAndLikesMatchOnBothSides() {
        postText(a, "discuss this");
        AppHarness.signIn(b, "pw123456");
        UserDynamicActivity moments = openMoments(a);
        CommentActivity page = openComments(moments);
        // The post's id, used for a's reply on the server and for reading the comments back.
        long postId = page.dynamic.getId();

        page.binding.input.setText("nice one");
        page.binding.send.performClick();
        // The comment list starts with the post on top, so b's comment makes 2 items.
        AppHarness.waitFor("B's comment", () -> page.commentAdapter.getItemCount() == 2);
        assertEquals(1, page.dynamic.getComment_count());
        // The comment count also reaches the moments page b opened this from.
        AppHarness.waitFor("the count on B's moments list", () -> moments.adapter.getItem(1).getComment_count() == 1);

        // A replies to B's comment; B pulls the page down.
        long bComment = page.commentAdapter.getComment(1).getId();
        // a replies through the server, then onRefresh is called the way a pull-down would.
        AppHarness.api("apicode", 3306, "token", a.token, "id", postId, "comment_id", bComment, "content", "thanks");
        page.onRefresh(page.binding.refreshLayout);
        AppHarness.waitFor("A's reply", () -> page.commentAdapter.getItemCount() == 3);
        // The reply lands at index 1, above b's comment, and names b as the user replied to.
        assertEquals("thanks", page.commentAdapter.getComment(1).getContent());
        assertEquals(b.account, page.commentAdapter.getComment(1).getReply_user_name());

        // B likes A's reply, then the post itself.
        ((CommentAdapter.CommentViewHolder) row(page.binding.recyclerView, 1)).binding.likeText.performClick();
        // Row 1 is a's reply with its own like; row 0 is the post head, whose like button is
        // clicked next.
        AppHarness.waitFor("the reply's like", () -> page.commentAdapter.getComment(1).getIs_like());
        ((CommentAdapter.TopCommentViewHolder) row(page.binding.recyclerView, 0)).binding.like.performClick();
        AppHarness.waitFor("the post's like", () -> page.dynamic.isIs_like());
        AppHarness.waitFor("the like on B's moments list", () -> moments.adapter.getItem(1).getLike_count() == 1);

        // What A sees on the server.
        JsonObject post = moments(a, a).get(0).getAsJsonObject();
        // Two comments (b's comment and a's reply) and one like on the post.
        assertEquals(2, post.get("comment_count").getAsInt());
        assertEquals(1, post.get("like_count").getAsInt());
        JsonArray comments = AppHarness.api("apicode", 3307, "token", a.token, "id", postId).getAsJsonArray("data");
        // The 3307 list puts the reply first, carrying b's like, and b's comment second with none.
        assertEquals(1, comments.get(0).getAsJsonObject().get("like_count").getAsInt());
        assertEquals(0, comments.get(1).getAsJsonObject().get("like_count").getAsInt());
    }

    @Test
    public void likingTwiceTakesTheLikeBack() {
        postText(a, "like me");
        AppHarness.signIn(b, "pw123456");
        CommentActivity page = openComments(openMoments(a));
        ((CommentAdapter.TopCommentViewHolder) row(page.binding.recyclerView, 0)).binding.like.performClick();
        // The first click moves the count from 0 to 1.
        AppHarness.waitFor("the like", () -> page.dynamic.getLike_count() == 1);
        // The time passes between the two clicks so the second one is handled on its own.
        later();
        ((CommentAdapter.TopCommentViewHolder) row(page.binding.recyclerView, 0)).binding.like.performClick();
        // The second click on the same post takes the like back, so the count goes from 1 to 0 on
        // screen and on the server.
        AppHarness.waitFor("the like taken back", () -> !page.dynamic.isIs_like());
        assertEquals(0, page.dynamic.getLike_count());
        assertEquals(0, moments(a, a).get(0).getAsJsonObject().get("like_count").getAsInt());
    }

    /** The moments feed (DynamicFragment) in a screen of its own, since no screen of the app holds it. */
    private DynamicFragment openFeed() {
        // A bare AppCompatActivity gives the fragment a content container and a fragment manager.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        DynamicFragment feed = new DynamicFragment();
        // commitNow attaches the fragment at once, so its binding is usable when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(DynamicFragment feed, int position) {
        // Switches pages without animation, then lays the whole fragment out at 1080×1920 so
        // ViewPager2 creates that page, and idles before asking the adapter for the page fragment.
        feed.binding.viewPager.setCurrentItem(position, false);
        View root = feed.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) ((com.tellara.keepchat.ui.mian.ViewPager2FrgAdapter) feed.binding.viewPager.getAdapter()).findFragmentAt(position);
    }

    /**
     * Index of the first post by the author, or -1 when there is none; tests use it both to check
     * absence and to pick the row to click.
     */
    private static int indexOf(DynamicListAdapter2 adapter, AppHarness.Account author) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getUser_id() == author.uid) return i;
        }
        return -1;
    }

    @Test
    public void feedTabsRecommendFollowAndLike() {
        postText(a, "for the feed");
        AppHarness.signIn(b, "pw123456");
        DynamicFragment feed = openFeed();
        // Two tabs: follow at 0 and recommend at 1.
        assertEquals(2, feed.binding.headBinding.tabLayout.getTabCount());

        FocusOnFragment following = page(feed, 0);
        AppHarness.waitFor("the follow tab", () -> following.followViewModel.getDynamicList().getValue() != null);
        // b does not follow a yet, so a's post is absent from the follow tab.
        assertEquals(-1, indexOf(following.adapter, a));
        RecommendFragment recommended = page(feed, 1);
        AppHarness.waitFor("A's post in the recommend tab", () -> indexOf(recommended.adapter, a) >= 0);

        // B follows A from the recommend tab: A's post joins the follow tab.
        int row = indexOf(recommended.adapter, a);
        ((DynamicListAdapter2.DynamicViewHolder) row(recommended.binding.recyclerView, row)).binding.focusStatusText.performClick();
        // Clicking the follow text on a's recommended row makes the follow tab pick up a's post
        // and marks that row as followed.
        AppHarness.waitFor("A's post in the follow tab", () -> indexOf(following.adapter, a) >= 0);
        assertTrue(recommended.adapter.getItem(indexOf(recommended.adapter, a)).isIs_follow());

        // A like on one tab shows on both, and on the server.
        ((DynamicListAdapter2.DynamicViewHolder) row(recommended.binding.recyclerView, indexOf(recommended.adapter, a))).binding.likeText.performClick();
        // The row index is looked up again before the like click; the like given on the recommend
        // tab must show on the follow tab's copy of the same post.
        AppHarness.waitFor("the like on the follow tab", () -> following.adapter.getItem(indexOf(following.adapter, a)).getLike_count() == 1);
        assertEquals(1, moments(a, a).get(0).getAsJsonObject().get("like_count").getAsInt());
    }
}
