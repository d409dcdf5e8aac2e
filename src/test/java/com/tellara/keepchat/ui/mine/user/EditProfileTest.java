/*
 * Tests editing the user's own profile and seeing each change through a friend's account. setUp
 * creates a friend and the user, makes two server calls between them with each one's token, starts
 * the main screen and opens user info from the Me card. Changes are confirmed on the server
 * through seenByFriend, which reads the user's data with the friend's token, and then on the Me
 * tab after the main screen is paused and resumed. The avatar tests go through the photo options
 * dialog nested in EditImageHeadDialog and return the picked and cropped results through the
 * activity's shadow; the last test checks that the camera starts.
 */
package com.tellara.keepchat.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.ui.dialog.OptionPhotoDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.mine.MineFragment;
import com.tellara.keepchat.ui.mine.MineLogin;
import com.tellara.keepchat.ui.mine.user.dialog.EditImageHeadDialog;
import com.tellara.keepchat.ui.universal.UniversalModifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.util2.StorageDirs;
import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private AppHarness.Account me;
    private AppHarness.Account friend;
    /**
     * Kept as a controller rather than an activity, so tests can pause and resume the main screen
     * before reading the Me tab.
     */
    private ActivityController<MainActivity> main;
    private UserInfoActivity info;

    @Before
    public void setUp() {
        AppHarness.server();
        friend = AppHarness.register(AppHarness.unique("f"), "x");
        String name = AppHarness.unique("u");
        me = MineLogin.register(name);
        AppHarness.api("apicode", 3103, "token", me.token, "target_uid", friend.uid);
        AppHarness.api("apicode", 3104, "token", friend.token, "target_uid", me.uid);
        main = MineLogin.main(name);
        MineLogin.mine(main.get()).binding.cardUser.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
    }

    private JsonObject seenByFriend() {
        return AppHarness.api("apicode", 3109, "token", friend.token, "target_uid", me.uid).getAsJsonObject("data");
    }

    @Test
    public void newNicknameShowsOnMineTabAndToAFriend() {
        info.binding.nameText.performClick();
        UniversalModifyActivity modify = Robolectric.buildActivity(UniversalModifyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.edt_content)).setText("Renamed");
        modify.findViewById(R.id.txv_head_right).performClick();
        AppHarness.waitFor("nickname saved", () -> "Renamed".equals(seenByFriend().get("nickname").getAsString()));

        // The pause and resume cycle is what this test relies on for the Me tab to show the new
        // name.
        main.pause().resume();
        MineFragment mine = MineLogin.mine(main.get());
        AppHarness.waitFor("mine tab name", () -> "Renamed".equals(mine.binding.txvUserName.getText().toString()));
    }

    @Test
    public void emptyNicknameCannotBeSent() {
        info.binding.nameText.performClick();
        UniversalModifyActivity modify = Robolectric.buildActivity(UniversalModifyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.edt_content)).setText("   ");
        // Text of spaces only counts as empty: the head's right button stays disabled, so nothing
        // can be sent.
        assertFalse(modify.findViewById(R.id.txv_head_right).isEnabled());
    }

    @Test
    public void newAvatarShowsOnMineTabAndToAFriend() throws Exception {
        AppHarness.freshFileProvider();
        File picture = new File(info.getCacheDir(), "picked.jpg");
        // A real 64×64 JPEG on disk, so the picked file can be read and copied like a photo.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picture);

        info.binding.imageHeadView.findViewById(R.id.view_user_head).performClick();
        AppHarness.waitFor("photo options", () -> photoOptions() != null && photoOptions().binding != null);
        photoOptions().binding.txvPhotoAlbum.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // Returns the album pick as a file Uri; the activity then starts a crop, which is the next
        // result-expecting start read below.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen writes its result to the output Uri, a file of the picture cache.
        Files.copy(picture.toPath(), new File(StorageDirs.getCachePicturesDir(info, false), output.getLastPathSegment()).toPath());
        // Crop success is reported only after the file exists at the output Uri, so the activity
        // finds a file to upload.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The friend's view gets a non-empty avatar path once the upload and save are done.
        AppHarness.waitFor("avatar saved", () -> !seenByFriend().get("avatar").getAsString().isEmpty());
        String avatar = seenByFriend().get("avatar").getAsString();

        main.pause().resume();
        MineFragment mine = MineLogin.mine(main.get());
        // The Mine tab loads the thumbnail: "a/b.jpg" as "a/b_mini.jpg".
        int dot = avatar.lastIndexOf('.');
        // Splits at the last dot: "file/p.q/z.jpg" becomes "file/p.q/z_mini.jpg".
        String thumbnail = avatar.substring(0, dot) + "_mini" + avatar.substring(dot);
        AppHarness.waitFor("mine tab avatar", () -> thumbnail.equals(mine.binding.userHead.imageUrl));
        // The info screen shows the full-size path, not the thumbnail.
        assertEquals(avatar, info.binding.imageHeadView.imageUrl);
    }

    @Test
    public void takingAPhotoNeedsOnlyTheCameraPermission() {
        AppHarness.freshFileProvider();
        // Only CAMERA is granted, so a capture intent starting proves no other permission is
        // required.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.binding.imageHeadView.findViewById(R.id.view_user_head).performClick();
        AppHarness.waitFor("photo options", () -> photoOptions() != null && photoOptions().binding != null);
        photoOptions().binding.txvTakeCamera.performClick();
        // Runs the posted work so the permission check and the camera start happen before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        // Other result-expecting starts may come first; the loop drains them until an
        // ACTION_IMAGE_CAPTURE intent is found or none are left, which gives null.
        do {
            started = shadowOf(info).getNextStartedActivityForResult();
        } while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        assertNotNull("the camera opened", started);
    }

    private OptionPhotoDialog photoOptions() {
        EditImageHeadDialog dialog = (EditImageHeadDialog) info.getSupportFragmentManager()
                .findFragmentByTag(EditImageHeadDialog.class.getName());
        // The options dialog sits in the head dialog's child fragment manager, so both lookups are
        // needed; null until both exist.
        return dialog == null ? null : (OptionPhotoDialog) dialog.getChildFragmentManager()
                .findFragmentByTag(OptionPhotoDialog.class.getName());
    }
}
