package com.tellara.keepchat.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qyxt.qyxim.R;
import com.tellara.keepchat.R$layout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    /**
     * Layouts that cannot inflate yet, each with the view classes (com.tellara.keepchat...) they
     * use that are not written or do not compile yet. Drop an entry once its classes compile.
     */
    private static final Map<String, String> WAITING = new TreeMap<>();

    static {
        WAITING.put("activity_balance_record", "ZLoadingImageView");
        WAITING.put("activity_camera_video_view", "CustomVideoView");
        WAITING.put("activity_collection", "ZLoadingImageView");
        WAITING.put("activity_comment", "KeyboardConstraintLayout, CUserHeadView");
        WAITING.put("activity_conv_camera", "CircleProgressButtonView");
        WAITING.put("activity_conv_group", "KeyboardConstraintLayout, CUserHeadView, ConvBottomView,"
                + " ConvContentTopView, ConvContentUserView, ConvRecentAlbumView");
        WAITING.put("activity_conv_single_setting", "SwitchButton");
        WAITING.put("activity_conv_transfer", "KeyboardConstraintLayout");
        WAITING.put("activity_conv_video_view", "CustomVideoView");
        WAITING.put("activity_forward_to_friend", "QuickLocationBar, ZLoadingImageView");
        WAITING.put("activity_friend_permission", "SwitchButton");
        WAITING.put("activity_im_friend", "SwitchButton, CUserHeadView");
        WAITING.put("activity_im_group_manage", "SwitchButton");
        WAITING.put("activity_im_group_notice", "CUserHeadView");
        WAITING.put("activity_im_group_notice_edit", "KeyboardConstraintLayout, CUserHeadView");
        WAITING.put("activity_im_group_setting", "SwitchButton, CUserHeadView");
        WAITING.put("activity_message_notify", "SwitchButton");
        WAITING.put("activity_privacy_manage", "SwitchButton");
        WAITING.put("activity_red_paper_detail", "CUserHeadView");
        WAITING.put("activity_single_conv", "KeyboardConstraintLayout, CUserHeadView, ConvBottomView,"
                + " ConvContentTopView, ConvRecentAlbumView");
        WAITING.put("activity_test_uiactivity", "WxRecordTextView");
        WAITING.put("activity_user_info", "CUserHeadView");
        WAITING.put("activity_verify_user", "SwitchButton");
        WAITING.put("combination_dynamic_item_file_2", "DynamicNineGridLayout2");
        WAITING.put("custom_conv_bottom_view", "SelectionEditText, WxRecordTextView");
        WAITING.put("fragment_book", "QuickLocationBar, ZLoadingImageView");
        WAITING.put("fragment_conv_record_voice_dialog", "CircleProgressButtonView");
        WAITING.put("fragment_focus_on", "ZLoadingImageView");
        WAITING.put("fragment_info", "ZLoadingImageView");
        WAITING.put("fragment_loading_dialog", "DrawHookView");
        WAITING.put("fragment_mine", "CUserHeadView");
        WAITING.put("fragment_recommend", "ZLoadingImageView");
        WAITING.put("fragment_recover_press_dialog", "DrawHookView");
        WAITING.put("fragment_red_paper_dialog", "CUserHeadView");
        WAITING.put("fragment_wx_record_dialog", "WXVoiceView");
        WAITING.put("inc_single_head_im", "CUserHeadView");
        WAITING.put("item_book_friend", "CUserHeadView");
        WAITING.put("item_collect_voice", "Mp3WavView");
        WAITING.put("item_content_search_friend", "CUserHeadView");
        WAITING.put("item_content_search_group", "CUserHeadView");
        WAITING.put("item_content_search_record", "CUserHeadView");
        WAITING.put("item_dynamic", "CUserHeadView, DynamicFileView2");
        WAITING.put("item_dynamic_comment", "CUserHeadView");
        WAITING.put("item_dynamic_comment_top", "CUserHeadView, DynamicFileView2");
        WAITING.put("item_dynamic_user", "DynamicFileView2");
        WAITING.put("item_dynamic_user_top", "CUserHeadView");
        WAITING.put("item_emoji_gif", "EmojiImageDLProgressView");
        WAITING.put("item_group_all_ban_chat", "SwitchButton");
        WAITING.put("item_group_chat", "CUserHeadView");
        WAITING.put("item_group_chat_left_card", "CUserHeadView");
        WAITING.put("item_group_chat_left_file", "CUserHeadView, ConvUploadFileProgressView");
        WAITING.put("item_group_chat_left_image", "CUserHeadView, ConvUploadFileProgressView");
        WAITING.put("item_group_chat_left_red_paper", "CUserHeadView");
        WAITING.put("item_group_chat_left_video", "CUserHeadView, ConvUploadFileProgressView");
        WAITING.put("item_group_chat_left_voice_2", "Mp3WavView, CUserHeadView");
        WAITING.put("item_group_chat_reply_left_text", "ControlClickSpanTextView, CUserHeadView");
        WAITING.put("item_group_conv_content_search", "CUserHeadView");
        WAITING.put("item_group_invite_user", "CUserHeadView");
        WAITING.put("item_single_chat_left_file", "ConvUploadFileProgressView");
        WAITING.put("item_single_chat_left_image", "ConvUploadFileProgressView");
        WAITING.put("item_single_chat_left_video", "ConvUploadFileProgressView");
        WAITING.put("item_single_chat_left_voice_2", "Mp3WavView");
        WAITING.put("item_single_chat_reply_left_text", "ControlClickSpanTextView");
        WAITING.put("item_single_chat_reply_right_text", "ControlClickSpanTextView");
        WAITING.put("item_single_chat_right_file", "ConvUploadFileProgressView");
        WAITING.put("item_single_chat_right_image", "ConvUploadFileProgressView");
        WAITING.put("item_single_chat_right_video", "ConvUploadFileProgressView");
        WAITING.put("item_single_chat_right_voice_2", "Mp3WavView");
    }

    private AppCompatActivity activity;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        inflater = LayoutInflater.from(activity);
    }

    /**
     * R.layout also holds the libraries' layouts; the app's own are the names in R$layout, whose
     * values the code copies, so each must resolve to the layout of the same name.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        FrameLayout parent = new FrameLayout(activity);
        for (Field field : R$layout.class.getFields()) {
            String name = field.getName();
            int id = field.getInt(null);
            assertEquals(name, R.layout.class.getField(name).getInt(null), id);
            assertEquals(name, activity.getResources().getResourceEntryName(id));
            if (WAITING.containsKey(name)) {
                continue;
            }
            try {
                inflater.inflate(id, parent, false);
            } catch (Throwable t) {
                failed.add(name + ": " + t);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    @Test
    public void constraintRootBindsIncludedHeaderWhoseStatusViewTakesConstraintParams() {
        ActivityAboutUsBinding binding = ActivityAboutUsBinding.inflate(inflater, null, false);
        assertTrue(binding.getRoot() instanceof ConstraintLayout);
        // BaseActivity.initStatusHeight casts the status view's params to ConstraintLayout's.
        assertTrue(binding.incHead.statusBar.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        assertSame(binding.incHead.headLayout, binding.incHead.getRoot());
    }

    @Test
    public void relativeRootBindsOptionCardWithRelativeParams() {
        FragmentConvTopDialogBinding binding = FragmentConvTopDialogBinding.inflate(inflater, null, false);
        assertSame(binding.getRoot(), binding.containerLayout);
        // ConvTopDialog positions the card and image with RelativeLayout rules.
        assertTrue(binding.optionCard.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(binding.imvView.getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }

    @Test
    public void cardRootBindsEditTextInsideConstraintLayout() {
        FragmentSingleEditDialogBinding binding = FragmentSingleEditDialogBinding.inflate(inflater, null, false);
        // SingleEditDialog casts the edit text's params to ConstraintLayout's.
        assertTrue(binding.edtText.getLayoutParams() instanceof ConstraintLayout.LayoutParams);
    }

    @Test
    public void imageRootBindsRootAsImage() {
        FragmentMaskConvDialogBinding binding = FragmentMaskConvDialogBinding.inflate(inflater, null, false);
        assertSame(binding.getRoot(), binding.image);
    }
}
