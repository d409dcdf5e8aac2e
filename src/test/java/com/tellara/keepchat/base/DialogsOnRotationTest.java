/*
 * These tests show dialog fragments on a real login activity, check that each one is in the
 * fragment manager under its class name, recreate the activity as a rotation does, and check that
 * none of them comes back. setUp starts the harness server and a fresh view-model factory, and
 * keeps the controller so that each test can recreate the activity. After a recreate, only
 * controller.get() points at the live activity. The first test also checks that LoadingDialog can
 * be shown again on the new instance. The second shows the pin menu twice and expects exactly one
 * instance.
 */
package com.tellara.keepchat.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.dialog.option.OptionFunctionDialog;
import com.tellara.keepchat.ui.info.conv.dialog.ConvDelDialog;
import com.tellara.keepchat.ui.info.conv.dialog.ConvMultipleDelDialog;
import com.tellara.keepchat.ui.info.conv.dialog.ConvTopDialog;
import com.tellara.keepchat.ui.info.conv.dialog.forward.ForwardFriendDialog;
import com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressDialog;
import com.tellara.keepchat.ui2.im.conv.MaskConvDialog;
import com.tellara.keepchat.ui2.im.conv.emoji.EmojiGifDelDialog;
import com.tellara.keepchat.ui2.login.IMLoginActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppHarness;

/** Dialogs that are handed their data by setters, open when the screen rotates. */
@RunWith(RobolectricTestRunner.class)
public class DialogsOnRotationTest {

    /**
     * host is the first activity instance and goes stale after controller.recreate().
     */
    private ActivityController<IMLoginActivity> controller;
    private IMLoginActivity host;

    @Before
    public void setUp() {
        AppHarness.server();
        AppHarness.freshViewModelFactory();
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can be committed on it.
        controller = Robolectric.buildActivity(IMLoginActivity.class).setup();
        host = controller.get();
    }

    /**
     * A plain text message used as dialog data by several of the show calls.
     */
    private static ConvContent message() {
        ConvContent content = new ConvContent();
        content.setChatType(1);
        content.setType(1);
        content.setViewType(1);
        content.setSendStatus(1);
        content.setContent("hello");
        return content;
    }

    /**
     * DialogFragment.show commits asynchronously. Running the main looper makes the commits happen
     * before the assertions look for the fragments.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsOpenWhenTheScreenRotatesCloseInsteadOfCrashing() {
        FragmentManager fm = host.getSupportFragmentManager();
        View anchor = host.binding.btnLogin;
        LoadingDialog.show(host, new LoadingDialog.DialogState(1, "loading"), true);
        OptionFunctionDialog.show(host, fm, anchor, 1, null, true);
        ConvDelDialog.show(host, fm, new ConvDelDialog.ConvDelTarget(1, 2, 1, message(), true, false), null, null, anchor, true);
        ForwardFriendDialog.showDialog(host, fm, new ForwardFriendDialog.ForwardPayload(new ArrayList<>(), "hello", "say"), null, true);
        // MaskConvDialog is shown directly, with its anchor set on the field and its class name as
        // the tag, which is the tag the lookups below use.
        MaskConvDialog mask = new MaskConvDialog();
        mask.anchorView = anchor;
        mask.show(fm, MaskConvDialog.class.getName());
        RemindDialog.RemindInfo notice = new RemindDialog.RemindInfo();
        notice.setMessage("notice");
        notice.setConfirmText("OK");
        RemindDialog.show(host, notice, true);
        ConvPressDialog.show(host, fm, new ConvPressDialog.PressInfo(1, 1, 0, message(), true), null, null, anchor, true);
        ConvEmojiRecord sticker = new ConvEmojiRecord();
        sticker.setNetPath("sticker.png");
        EmojiGifDelDialog.show19(host, fm, anchor, sticker, null, null, true);
        ConvMultipleDelDialog.show(host, fm, new ConvMultipleDelDialog.MultiDelTarget(1, Collections.singletonList(message())), null, true);
        idle();
        // The nine classes whose fragments must exist under the tag type.getName() before the
        // rotation and must be absent after it.
        Class<?>[] shown = {LoadingDialog.class, OptionFunctionDialog.class, ConvDelDialog.class,
                ForwardFriendDialog.class, MaskConvDialog.class, RemindDialog.class, ConvPressDialog.class,
                EmojiGifDelDialog.class, ConvMultipleDelDialog.class};
        for (Class<?> type : shown) {
            assertNotNull(type.getSimpleName(), fm.findFragmentByTag(type.getName()));
        }

        // This destroys the activity and builds a new one. Without the dialogs closing themselves,
        // the fragment manager would restore them here.
        controller.recreate();
        idle();

        // The old fm belongs to the destroyed instance, so the lookups must go to the new
        // activity's manager.
        FragmentManager restored = controller.get().getSupportFragmentManager();
        for (Class<?> type : shown) {
            assertNull(type.getSimpleName(), restored.findFragmentByTag(type.getName()));
        }
        // A loading state the screen posts after the rotation shows again.
        LoadingDialog.show(controller.get(), new LoadingDialog.DialogState(1, "loading"), true);
        idle();
        assertNotNull(restored.findFragmentByTag(LoadingDialog.class.getName()));
    }

    @Test
    public void aSecondPinMenuReplacesTheFirstAndRotationClosesIt() {
        FragmentManager fm = host.getSupportFragmentManager();
        View anchor = host.binding.btnLogin;
        // The looper is idled after each show, so the first menu is committed before the second
        // one is shown.
        for (int press = 0; press < 2; press++) {
            ConvTopDialog.show(host, fm, new ConvTopDialog.ConvState(1, 1, message(), true), null, null, anchor, true);
            idle();
        }
        // Fragments are counted by type rather than looked up by tag, so a second ConvTopDialog
        // under the same tag still counts.
        int menus = 0;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ConvTopDialog) menus++;
        }
        assertEquals(1, menus);

        controller.recreate();
        idle();
        // After the recreate, no ConvTopDialog may be restored under its tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(ConvTopDialog.class.getName()));
    }
}
