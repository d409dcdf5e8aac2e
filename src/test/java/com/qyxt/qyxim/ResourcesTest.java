/*
 * Checks resources the app's code depends on: format strings must show every argument the callers
 * pass, the agreement texts must hold two bracket pairs in order, the side bar must start with a
 * given symbol, the R$ constants must equal the same-named R constants, and selected images must
 * decode to real bitmaps. Each loop puts the resource entry name or the text in its failure
 * message, so a failure names the broken resource.
 */
package com.qyxt.qyxim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellara.keepchat.R$dimen;
import com.tellara.keepchat.R$mipmap;
import com.tellara.keepchat.R$raw;
import com.tellara.keepchat.R$string;
import com.tellara.keepchat.R$style;
import com.tellara.keepchat.room.ApplyFriend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formattedStringsShowEveryArgumentTheCodePasses() {
        // Each of these is formatted with one String (a count, a name or a message text).
        int[] oneArg = {R.string.own_key_1, R.string.own_key_29, R.string.own_key_34,
                R.string.sxw_key_288, R.string.sxw_key_346, R.string.sxw_key_386,
                R.string.sxw_key_400, R.string.sxw_key_401, R.string.sxw_key_402,
                R.string.sxw_key_505, R.string.sxw_key_514};
        // getString ignores extra format arguments, so a string with no placeholder for the first
        // argument does not contain "ARG", and the test fails on that string's entry name.
        for (int id : oneArg) {
            assertTrue(context.getResources().getResourceEntryName(id),
                    context.getString(id, "ARG").contains("ARG"));
        }
        // Group hints 102 and 106 pass the nickname and then the content.
        for (int id : new int[]{R.string.sxw_key_345, R.string.sxw_key_527}) {
            // Both markers must appear, so a format that drops either the nickname or the content
            // fails.
            String text = context.getString(id, "NICK", "BODY");
            assertTrue(text, text.indexOf("NICK") >= 0 && text.indexOf("BODY") >= 0);
        }
    }

    @Test
    public void defaultFriendRequestTextLosesItsPrefixInTheApplyList() {
        ApplyFriend apply = new ApplyFriend();
        // The verify text is built from the default request string filled with "Bob".
        // mGetApplyFriendComment must strip that fixed wording and leave only the name.
        apply.setVerifyInfo(context.getString(R.string.sxw_key_435, "Bob"));
        assertEquals("Bob", apply.mGetApplyFriendComment(context));
    }

    @Test
    public void agreementTextsHoldTwoBracketPairsInOrder() {
        // setSpan in the login, register and privacy screens needs 《A》 then 《B》.
        for (int id : new int[]{R.string.own_key_61, R.string.sxw_key_45}) {
            String text = context.getString(id);
            // The second pair is searched from the first closing bracket onward, so the order
            // check needs the pattern 《A》…《B》. A missing bracket gives -1 and breaks the 0 <=
            // open1 check or the ordering.
            int open1 = text.indexOf('《');
            int close1 = text.indexOf('》');
            int open2 = text.indexOf('《', close1);
            int close2 = text.indexOf('》', open2);
            assertTrue(text, 0 <= open1 && open1 < close1 && close1 < open2 && open2 < close2);
        }
    }

    @Test
    public void sideBarStartsWithTheJumpToTopSymbol() {
        CharSequence[] letters = context.getResources().getTextArray(R.array.dl_side_bar_def_list);
        // The first letter in the side bar's list must be exactly the own_key_55 string.
        assertEquals(context.getString(R.string.own_key_55), letters[0].toString());
    }

    @Test
    public void pinnedIdsMatchTheIdsCompiledIntoTheCode() {
        // Each R$ constant must hold the same value as the same-named R constant. Otherwise code
        // that uses the R$ value would load a different resource.
        assertEquals(R$string.own_key_61, R.string.own_key_61);
        assertEquals(R$string.sxw_key_547, R.string.sxw_key_547);
        assertEquals(R$dimen.dp_124, R.dimen.dp_124);
        assertEquals(R$mipmap.ic_launcher, R.mipmap.ic_launcher);
        assertEquals(R$style.AnimationDialog_Zoom, R.style.AnimationDialog_Zoom);
        assertEquals(R$style.animate_dialog, R.style.animate_dialog);
        assertEquals(R$raw.im_voip_outgoing_ring, R.raw.im_voip_outgoing_ring);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodedArtIsBitmaps() {
        // Notification large icons and the record-button mask go through decodeResource, which
        // gives null for XML art; only native graphics decodes for real.
        for (int id : new int[]{R.mipmap.ic_launcher, R.drawable.ic_wx_voice_record_bg}) {
            // Native graphics mode is needed for decodeResource to give a real bitmap. A positive
            // width and height also rule out an empty image.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            assertNotNull(context.getResources().getResourceEntryName(id), bitmap);
            assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        }
    }
}
