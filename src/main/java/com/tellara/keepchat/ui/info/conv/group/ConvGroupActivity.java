/*
 * Drives one group chat screen. ConvGroupViewModel holds the conversation and publishes it through
 * LiveData, and initViewModels wires each stream to a UI method: message list, menus, group info,
 * badge and draft state. ConvGroupAdapter and the bottom input view send user gestures back as
 * view-model calls, and results from pickers, the camera, forwarding and red-packet screens return
 * through the ActivityResultLaunchers made in onCreate. The quote bar keeps its state in tags on
 * quoteContainer, which showQuote writes and sendEditText, toggleQuoteBar and the close button
 * read or clear. Links tapped in messages go to LinkViewModel, whose results open a web view or a
 * group chat.
 */
package com.tellara.keepchat.ui.info.conv.group;

import app.util.AppSettingsOpener;
import app.util.ClickDelayUtils;
import app.util.ToastUtils;
import app.util.ViewBitmapUtils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadManager;
import app.voice.VoicePlayer;

import callback.DismissCallback;

import chat.emoji.EmojiManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityConvGroupBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.annex.ConvCameraActivity;
import com.tellara.keepchat.ui.info.conv.dialog.ConvDelDialog;
import com.tellara.keepchat.ui.info.conv.dialog.ConvMultipleDelDialog;
import com.tellara.keepchat.ui.info.conv.dialog.ConvTopDialog;
import com.tellara.keepchat.ui.info.conv.dialog.press.ConvPressDialog;
import com.tellara.keepchat.ui.info.conv.dialog.translate.SwitchTranslateDialog;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.ui2.im.ImGroupNoticeActivity;
import com.tellara.keepchat.ui2.im.ImGroupSettingActivity;
import com.tellara.keepchat.ui2.im.conv.adapter.ConvContentAdapter;
import com.tellara.keepchat.ui2.im.dialog.GroupInviteDialog;
import com.tellara.keepchat.ui2.im.red.GroupRPSendActivity;
import com.tellara.keepchat.ui2.im.red.RedPaperDetailActivity;
import com.tellara.keepchat.ui2.im.red.RedPaperDialog;
import com.tellara.keepchat.ui2.universal.LinkViewModel;
import com.tellara.keepchat.view.conv.ConvBottomView;
import com.tellara.keepchat.view.conv.ConvContentUserView;
import com.tellara.keepchat.view.conv.ConvGroupOnScrollListener;
import com.tellara.keepchat.view.scroll.ConGroupLinearSmoothScroller;
import com.qyxt.qyxim.R;

import filetype.FileTypeUtil;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import json.GsonHelper;

import model.InviteCheckResult;

import model.ConvMenuItem;
import model.ConvUiState;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ConvGroupActivity extends BaseActivity {
    /**
     * Set in onCreate and set to null in onDestroy, so callbacks that can still arrive afterwards
     * check it before touching views.
     */
    private ActivityConvGroupBinding binding;
    private ConvGroupViewModel viewModel;
    private LinkViewModel linkViewModel;
    private ConvGroupAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ConvGroupOnScrollListener scrollListener;
    /**
     * Each launcher is registered once in registerLaunchers and hands its result to exactly one
     * handler, for example forwardLauncher to onForwardResult.
     */
    private ActivityResultLauncher<Intent> fileLauncher, cameraLauncher, forwardLauncher, friendPickLauncher, redPaperLauncher;
    /**
     * writePermissionLauncher is registered only below API 29, and saveImage uses it only on that
     * same branch.
     */
    private ActivityResultLauncher<String> readPermissionLauncher, writePermissionLauncher, mediaPermissionLauncher, audioPermissionLauncher;
    /**
     * The message that saveImage is waiting to save while the write-permission request is pending;
     * onSavePermissionResult reads it when the answer returns.
     */
    private Object pendingContent;

    /**
     * Shared by the bottom view and the press, top and delete dialogs, so whichever of them is
     * showing dims the chat behind it the same way.
     */
    private final DismissCallback markListener = new DismissCallback() {
        @Override
        public void onDismiss() {
            binding.blurImage.setVisibility(View.GONE);
        }

        @Override
        public void onShow() {
            // Takes a blurred bitmap of keyboardLayout, using the factors passed to
            // ViewBitmapUtils.blurView, and lays it over the screen until onDismiss hides it.
            binding.blurImage.setImageDrawable(ViewBitmapUtils.blurView(binding.keyboardLayout, 0.1f, 15.0f));
            binding.blurImage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * obj is the conv id registered with setClickListener in loadConv.
     */
    private void openGroupSettingsFromCallback(Object obj) {
        // Casts without a check; loadConv registers convBean.getConvId(), so the value is always
        // that String.
        String targetId = (String)obj;
        openGroupSettings(targetId);
    }

    private void applyTranslateSwitch(SwitchTranslateDialog.TranslateData option) {
        // Called by SwitchTranslateDialog with the option the user chose; the option still carries
        // the message tag set in showTranslateDialog.
        viewModel.translateFromTo(option);
    }

    private void openGroupSettings(String convId) {
        Intent intent = new Intent(this, ImGroupSettingActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    /**
     * Observer of getEnabledLive. Hiding only acts when the bar is visible. Showing needs the
     * default tag that showQuote sets, so after a send or a tap on close, which both clear that
     * tag, true does nothing.
     */
    private void toggleQuoteBar(boolean show) {
        if (!show && binding.quoteLayout.getVisibility() == View.VISIBLE) {
            binding.quoteLayout.setVisibility(View.GONE);
        } else if (show && binding.quote.quoteContainer.getTag() != null) {
            binding.quoteLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onKeyboardChanged(boolean visible, int height, int bottom) {
        if (binding == null) return;
        // A negative height from the keyboard layout is clamped to 0 before the bottom view uses
        // it.
        int h = Math.max(height, 0);
        binding.bottomView.setKeyboardShown(visible, h);
    }

    /**
     * Used directly and as the callback from RedPaperDialog; the detail screen reads the id as a
     * long extra named "redPaperId".
     */
    private void openRedPaperDetail(long redPaperId) {
        Intent detailIntent = new Intent(this, RedPaperDetailActivity.class);
        detailIntent.putExtra("redPaperId", redPaperId);
        startActivity(detailIntent);
    }

    private void showTranslateDialog(int index, Object payload) {
        // The message is stored as the option's tag so the choice made in the dialog comes back to
        // applyTranslateSwitch together with the message it applies to.
        SwitchTranslateDialog.TranslateData option = new SwitchTranslateDialog.TranslateData();
        option.setTag(payload);
        SwitchTranslateDialog.show(this, getSupportFragmentManager(), option, this::applyTranslateSwitch, isActivityResumed());
    }

    /**
     * With a target message id, the list jumps without animation, but only if that message is
     * already in the adapter. Without an id, nothing happens when itemCount is 0 or type is 5.
     * While the unread view is showing, only its count is raised. When readCount is 1 and the list
     * cannot scroll further up or down, the unread view is shown. Every other case ends at the
     * last row.
     */
    private void scrollToMessage(int itemCount, int readCount, String msgId, int type) {
        if (binding == null) return;
        if (!TextUtils.isEmpty(msgId)) {
            // getPositionByMsgId returns -1 when the message is not among the loaded rows, and in
            // that case the call does nothing.
            int position = adapter.getPositionByMsgId(msgId);
            if (position != -1) {
                scrollToPosition(position, false, false);
            }
        } else {
            if (itemCount == 0) return;
            if (type == 5) return;
            if (binding.unreadView.getVisibility() == View.VISIBLE) {
                updateUnreadCount(itemCount);
                return;
            }
            // canScrollVertically(1) is false at the bottom edge and canScrollVertically(-1) is
            // false at the top edge; a short list that fits on screen fails both checks.
            if (readCount == 1 && (!binding.recyclerView.canScrollVertically(1) || !binding.recyclerView.canScrollVertically(-1))) {
                binding.unreadView.setVisibility(View.VISIBLE);
                updateUnreadCount(itemCount);
            } else {
                // Jumps to the last index, so with 30 rows position 29 is placed at the top of the
                // viewport with no offset.
                int offset = adapter.getItemCount();
                layoutManager.scrollToPositionWithOffset(offset - 1, 0);
            }
        }
    }

    private void onSavePermissionResult(Boolean granted) {
        dismissSnackbar();
        // The Boolean is unboxed here; pendingContent was set by saveImage just before the request
        // was made.
        if (granted) {
            handleContentAction(pendingContent);
        } else {
            ToastUtils.show(this, R.string.sxw_key_280);
        }
    }

    /**
     * Only type 2 (saved through saveImageToGallery) and type 10 (through saveVideoToGallery) do
     * anything; any other type is ignored. The message's content string is what gets passed on.
     */
    private void handleContentAction(Object content) {
        ConvContent convContent = (ConvContent) content;
        if (convContent.getType() == 2) {
            viewModel.saveImageToGallery(convContent.getContent());
        } else if (convContent.getType() == 10) {
            viewModel.saveVideoToGallery(convContent.getContent());
        }
    }

    private void favoriteContent(Object content) {
        ConvContent convContent = (ConvContent) content;
        // Reached from press-menu action 13; the whole message goes to addEmoji, which adds it to
        // the custom emoji records.
        viewModel.addEmoji(convContent);
    }

    /**
     * Used by the recent-album strip and by the camera result with code 1; the null check covers
     * calls made before initViewModels has run.
     */
    private void sendRecentAlbum(String localPath) {
        if (viewModel != null) {
            viewModel.sendImage(localPath, 0);
        }
    }

    private void onRedPaperSent(ActivityResult result) {
        // The "data" string from the red-packet screen is passed to sendRedPacket unparsed; a
        // cancelled screen or missing data sends nothing.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            String resp = result.getData().getStringExtra("data");
            viewModel.sendRedPacket(resp);
        }
    }

    /**
     * Empty or null input returns at once. When the quote bar is visible, the quote type and
     * message come from the tags written by showQuote, and the type is the press-menu code 8 or 9.
     */
    private void sendEditText(Editable editable) {
        if (TextUtils.isEmpty(editable)) return;
        if (binding.quoteLayout.getVisibility() == View.VISIBLE) {
            int actionType = (int) binding.quote.quoteContainer.getTag(R.string.view_key_quote_type);
            ConvContent quote = (ConvContent) binding.quote.quoteContainer.getTag(R.string.view_key_quote_obj);
            // Emoji spans are turned back into plain text before sending, in both branches.
            String message = EmojiManager.getInstance().toPlainText(editable);
            viewModel.sendText(message, quote, actionType);
        } else {
            viewModel.sendText(EmojiManager.getInstance().toPlainText(editable), null, 0);
        }
        // Clears the quote in both branches, so every quote is used for exactly one send.
        binding.quote.quoteContainer.setTag(null);
        binding.quoteLayout.setVisibility(View.GONE);
    }

    /**
     * Used for camera results with code 2; the recorded file goes to sendVideo.
     */
    private void sendRecentFile(String localPath) {
        if (viewModel != null) {
            viewModel.sendVideo(localPath, 0);
        }
    }

    private void setConvContentList(List<ConvMenuItem> items) {
        binding.bottomView.setAnnexList(items);
    }

    /**
     * The bottom view reports an int duration, which is widened to long here.
     */
    private void sendVoice(String audioPath, long durationMs) {
        if (viewModel != null) {
            viewModel.sendVoice(audioPath, durationMs);
        }
    }

    /**
     * Handles the ACTION_GET_CONTENT picker started by handleAttachAction or onMediaPermission;
     * the picked Uri goes to sendLocalFile.
     */
    private void onMediaPicked(ActivityResult result) {
        if (result.getData() == null || result.getResultCode() != RESULT_OK) return;
        Uri uri = result.getData().getData();
        viewModel.sendLocalFile(uri);
    }

    private void updateUnreadCount(int dy) {
        // Works on a copy and posts it back with setValue, so the LiveData gets a new object and
        // updateBadge runs again.
        ConvUiState ui = (ConvUiState) viewModel.getConvUiLive().getValue();
        if (ui != null) {
            ConvUiState snapshot = ui.copy();
            // A 0 here makes updateBadge push the new number into unreadView on that next run.
            snapshot.setUnreadState(0);
            // A dy of 0 resets the count, which is what the scroll listener does when the list
            // leaves the bottom; otherwise dy is added, so 3 unread plus 5 new gives 8.
            int unread = dy == 0 ? 0 : snapshot.getNumber() + dy;
            snapshot.setNumber(unread);
            viewModel.getConvUiLive().setValue(snapshot);
        }
    }

    private void onFriendPicked(ActivityResult result) {
        // A cancelled picker or missing data leaves the input unchanged.
        if (result.getData() == null || result.getResultCode() != RESULT_OK) return;
        String payload = result.getData().getStringExtra("data");
        List<FriendBean> beans = (List<FriendBean>) GsonHelper.fromJsonType(payload, new TypeToken<List<FriendBean>>() {
        }.getType(), false);
        if (beans == null || beans.isEmpty()) return;
        FriendBean friend = beans.get(0);
        // Only the first picked friend is used; nickname Bo with uid 7 inserts "@(name:Bo,id:7)",
        // the same mention format that onAtUser and the user view's long press produce.
        String tag = "@(name:" + friend.getNickname() + ",id:" + friend.getUid() + ")";
        binding.bottomView.insertText(tag, true);
    }

    private void showTopList(List<ConvContent> contents) {
        // The top strip is hidden whenever the list of top messages is empty.
        binding.topView.setVisibility(contents.isEmpty() ? View.GONE : View.VISIBLE);
        binding.topView.getTopAdapter().setSourceContents(contents);
    }

    private void onCameraResult(ActivityResult result) {
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // Code 1 sends the file as an image and code 2 as a video; any other code, or a
            // cancelled camera, sends nothing.
            int type = data.getIntExtra("code", 0);
            String path = data.getStringExtra("filePath");
            if (type == 1) {
                sendRecentAlbum(path);
            } else if (type == 2) {
                sendRecentFile(path);
            }
        }
    }

    /**
     * Each part is applied once per state object: its flag moves from 0 to 1 on the observed
     * object itself, so a later delivery of the same object does not reset the draft or badge.
     */
    private void updateBadge(ConvUiState ui) {
        if (ui.getBadgeState() == 0) {
            ui.setBadgeState(1);
            // Counts above 99 show as "99+" (150 gives "99+"), and a count of 0 hides the badge.
            String text = ui.getBadgeCount() > 99 ? "99+" : String.valueOf(ui.getBadgeCount());
            binding.topBar.badgeText.setText(text);
            binding.topBar.badgeText.setVisibility(ui.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
        }
        if (ui.getDraftState() == 0) {
            ui.setDraftState(1);
            // Puts the saved draft into the input field, the counterpart of saveDraft in
            // onFinishCleanup.
            binding.bottomView.setEdtContent(ui.getDraft());
        }
        if (ui.getUnreadState() == 0) {
            ui.setUnreadState(1);
            binding.unreadView.setTxvNumber(ui.getNumber());
        }
    }

    private void onForwardResult(ActivityResult result) {
        if (result.getData() == null || result.getResultCode() != RESULT_OK) return;
        String data = result.getData().getStringExtra("data");
        // The parsed list is used without a null check, so a result without JSON data reaches
        // isEmpty.
        List<ConvContent> forwarded = (List<ConvContent>) GsonHelper.fromJsonType(data, new TypeToken<List<ConvContent>>() {
        }.getType(), false);
        if (!forwarded.isEmpty()) {
            // Shows the forwarded messages in this conversation through the view model.
            viewModel.addMessages(forwarded, false, null);
        }
    }

    private void onGroupInvite(ConvGroup group) {
        String currentId = viewModel.getConvBean().getConvId();
        // An invite link to the group that is already open reports an error through
        // getErrorMessage, which initViewModels routes to showRemindDialog.
        if (TextUtils.equals(currentId, String.valueOf(group.getGroup_id()))) {
            viewModel.getErrorMessage().setValue(getString(R.string.sxw_key_395));
        } else if (group.getOwnUser() != null) {
            openGroupChat(group);
        } else {
            GroupInviteDialog.showInvite(this, group, this::openGroupChat, isActivityResumed());
        }
    }

    private void clearSelection() {
        // Position -1 with false clears every selection; this is called when multi-select ends,
        // through back, delete or forward.
        adapter.selectOnly(-1, false);
        binding.bottomView.switchPanel(null, 7);
    }

    /**
     * Each link result is acted on only once, through status going from 0 to 1. Only type 0
     * opens the web view.
     */
    private void openWebView(InviteCheckResult link) {
        if (link.getStatus() == 0) {
            link.setStatus(1);
            if (link.getType() == 0) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", link.getContent());
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing WebViewActivity in
                // the task are removed instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Triggered by onAtInput. The picker is started through friendPickLauncher, so the chosen
     * member comes back to onFriendPicked and is inserted as a mention. It passes code 6, the
     * group id and the owner uid.
     */
    private void forwardGroupCard() {
        ConvGroup group = (ConvGroup) viewModel.getGroupLive().getValue();
        if (group != null) {
            Intent forward = new Intent(this, ForwardToFriendActivity.class);
            forward.putExtra("code", 6);
            forward.putExtra("conv_id", String.valueOf(group.getGroup_id()));
            forward.putExtra("data", group.getOwner_uid());
            friendPickLauncher.launch(forward);
        }
    }

    /**
     * Only the target is used; scrollToPosition animates when the target is already on screen and
     * jumps otherwise.
     */
    private void scrollToPositionSmooth(int fromPosition, int toPosition) {
        scrollToPosition(toPosition, true, false);
    }

    private void deliverContent(Object content) {
        // Press-menu action 14 passes the message to collectContent.
        viewModel.collectContent((ConvContent) content);
    }

    private void openRedPaper(ConvContent content) {
        try {
            JSONObject json = new JSONObject(content.getExtdata());
            // A missing redPaperStatus counts as 1, so a packet without that key opens the claim
            // dialog.
            int status = json.has("redPaperStatus") ? json.getInt("redPaperStatus") : 1;
            if (status == 1) {
                RedPaperDialog.show(this, getSupportFragmentManager(), content, this::openRedPaperDetail, isActivityResumed());
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any other status, or extdata that is not valid JSON, leads to the detail screen. The
        // message content must hold a decimal id; a packet with {"redPaperStatus":2} and content
        // "815" opens detail 815.
        long id = Long.parseLong(content.getContent());
        openRedPaperDetail(id);
    }

    private void copyContent(Object content, boolean translate) {
        ConvContent convContent = (ConvContent) content;
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // In translated mode the text comes from translateText in extdata; if extdata is not valid
        // JSON or lacks that key, nothing is copied and no toast is shown.
        if (translate) {
            try {
                JSONObject json = new JSONObject(convContent.getExtdata());
                String translated = json.getString("translateText");
                manager.setPrimaryClip(ClipData.newPlainText(null, translated));
                ToastUtils.show(this, R.string.wallet_key_79);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            manager.setPrimaryClip(ClipData.newPlainText(null, convContent.getContent()));
            ToastUtils.show(this, R.string.wallet_key_79);
        }
    }

    private void showQuote(int actionType, Object payload) {
        ConvContent quote = (ConvContent) payload;
        // Three tags are written: the action type and the message under their keys for
        // sendEditText, and the message as the default tag, which toggleQuoteBar and the close
        // button treat as the sign that a quote is set.
        binding.quote.quoteContainer.setTag(R.string.view_key_quote_type, actionType);
        binding.quote.quoteContainer.setTag(R.string.view_key_quote_obj, quote);
        binding.quote.quoteContainer.setTag(quote);
        binding.quote.nicknameText.setText(quote.getNickname());
        switch (quote.getType()) {
            // Type 3 shows only a type label, with no image or text preview.
            case 3:
                binding.quote.typeText.setVisibility(View.VISIBLE);
                binding.quote.typeText.setText(R.string.sxw_key_244);
                binding.quote.quoteImage.setVisibility(View.GONE);
                binding.quote.quoteText.setVisibility(View.GONE);
                break;
            case 2:
            // Types 2 and 10 show a thumbnail labelled by type; if extdata is not valid JSON the
            // image view stays visible but nothing is loaded into it.
            case 10:
                if (quote.getType() == 2) {
                    binding.quote.typeText.setText(R.string.chat_key_18);
                } else {
                    binding.quote.typeText.setText(R.string.chat_key_19);
                }
                binding.quote.typeText.setVisibility(View.VISIBLE);
                binding.quote.quoteImage.setVisibility(View.VISIBLE);
                binding.quote.quoteText.setVisibility(View.GONE);
                try {
                    String ext = quote.getExtdata();
                    JSONObject obj = new JSONObject(ext);
                    String thumb = "";
                    if (obj.has("thumbnail")) {
                        thumb = obj.getString("thumbnail");
                    }
                    // Falls back to the message content when extdata has no thumbnail or an empty
                    // one.
                    if (TextUtils.isEmpty(thumb)) {
                        thumb = quote.getContent();
                    }
                    Glide.with(binding.quote.quoteImage)
                            .load(ImageUrlUtils.toUrl(thumb))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .placeholder(R.drawable.ic_conv_img_pace)
                            .error(R.drawable.ic_conv_img_pace)
                            .into(binding.quote.quoteImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Any other type shows the message text, with emoji and @ mentions styled in the given
            // color at the preview's text size.
            default:
                binding.quote.typeText.setVisibility(View.GONE);
                binding.quote.quoteImage.setVisibility(View.GONE);
                binding.quote.quoteText.setVisibility(View.VISIBLE);
                CharSequence span = EmojiManager.getInstance().applyEmojiAndAtColor(this, quote.getContent(), binding.quote.quoteText.getTextSize(), R.color.color_3460f7);
                binding.quote.quoteText.setText(span);
                break;
        }
        binding.quote.closeButton.setOnClickListener(v -> {
            // Close clears only the default tag; the typed tags stay behind but are overwritten by
            // the next showQuote.
            binding.quote.quoteContainer.setTag(null);
            binding.quoteLayout.setVisibility(View.GONE);
        });
        binding.quoteLayout.setVisibility(View.VISIBLE);
        // After showing the bar, the bottom view is switched to panel code 5.
        binding.bottomView.switchPanel(null, 5);
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar icons, a navigation bar in the same color as the top and bottom bars,
        // and fitsSystemWindows so content stays clear of the system bars.
        ImmersionBar.with((this)).statusBarDarkFont(true).navigationBarColor(R.color.conv_top_and_bottom_color).fitsSystemWindows(true).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConvGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar();
        // Launchers must be registered before the activity reaches STARTED, so this has to stay in
        // onCreate.
        registerLaunchers();
        initAdapter();
        initViewModels();
        // loadConv calls viewModel.bindConv, so it must run after initViewModels.
        loadConv(getIntent());
        initInputView();
        initListeners();
    }

    private void initStatusBar() {
        // Pads the top bar by the status-bar height, which the base class measures.
        super.initStatusHeight(binding.topBar.statusView);
        binding.topBar.barLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.conv_top_and_bottom_color));
    }

    private void registerLaunchers() {
        fileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMediaPicked);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCameraResult);
        forwardLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onForwardResult);
        audioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onRecordAudioPermission);
        friendPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFriendPicked);
        redPaperLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRedPaperSent);
        readPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onReadPermission);
        mediaPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onMediaPermission);
        // WRITE_EXTERNAL_STORAGE is requested only below API 29; on newer releases saveImage saves
        // straight away.
        if (Build.VERSION.SDK_INT < 29) {
            writePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onSavePermissionResult);
        }
    }

    private void initAdapter() {
        // Turns row gestures from the adapter into view-model calls or local UI changes.
        adapter = new ConvGroupAdapter(new ConvGroupAdapter.Listener() {
            @Override
            public void onUserTap(String uid, boolean also) {
                viewModel.loadFriend(uid, also);
            }

            @Override
            public void onLinkTap(String link) {
                linkViewModel.checkInviteLink(link);
            }

            @Override
            public void onDownloadClick(int position, ConvContent msg) {
                // The row is reset and redrawn before the view model retries, so the new state
                // shows at once.
                msg.setFileDownloadStatus(0);
                adapter.notifyItemChanged(position);
                viewModel.resetDownloadStatus(msg);
            }

            @Override
            public void onMenuAction(int position, ConvContent msg) {
                // Resets the send status the same way, so the row shows the new state while
                // resetSendStatus runs.
                msg.setSendStatus(0);
                adapter.notifyItemChanged(position);
                viewModel.resetSendStatus(msg);
            }

            @Override
            public void onFileOpen(ConvContent msg) {
                // Despite its name this callback opens red packets through openRedPaper.
                openRedPaper(msg);
            }

            @Override
            public void onAtUser(String uid, String bind) {
                String tag = "@(name:" + bind + ",id:" + uid + ")";
                binding.bottomView.insertText(tag, false);
            }

            @Override
            public void onMessageLongPress(int itemPosition, ConvContent content, View anchor, boolean halfScreen, boolean flag3) {
                showPressMenu(itemPosition, content, anchor, halfScreen, flag3);
            }

            @Override
            public void onReplyClick(int menuId, int position, ConvContent convContent) {
                // If the quoted message is loaded the list scrolls to it; otherwise the view model
                // loads from the quoted message's time up to the time of the first row, with the
                // msg id as the target.
                if (position != -1) {
                    scrollToPositionSmooth(menuId, position);
                } else {
                    ConvContent content = adapter.getItem(0);
                    viewModel.loadContentsAfter(convContent.getTime(), content.getTime(), convContent.getMsgId());
                }
            }

            @Override
            public void onDataChanged(int itemCount, int readCount, String msgId, int type) {
                // The adapter reports each data change here so scrollToMessage can decide where
                // the list should end up.
                scrollToMessage(itemCount, readCount, msgId, type);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // No item animator, so notifyItemChanged redraws rows in place without a change animation.
        binding.recyclerView.setItemAnimator(null);
        scrollListener = new ConvGroupOnScrollListener(binding) {
            @Override
            public void updateScrollHint(boolean atBottom) {
                // The base listener still updates its hint; the override also resets the unread
                // count once the list is away from the bottom.
                super.updateScrollHint(atBottom);
                if (!atBottom) {
                    updateUnreadCount(0);
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
        binding.recyclerView.setAdapter(adapter);
    }

    private void initViewModels() {
        // Every observer is tied to this activity's lifecycle, so updates stop after destroy.
        viewModel = new ViewModelProvider(this).get(ConvGroupViewModel.class);
        viewModel.getMenuLive().observe(this, this::setConvContentList);
        viewModel.getErrorMessage().observe(this, this::showRemindDialog);
        viewModel.getGroupLive().observe(this, this::onGroupLoaded);
        viewModel.getFriendLive().observe(this, this::openFriendChat);
        viewModel.getEnabledLive().observe(this, this::toggleQuoteBar);
        viewModel.getContentsLive().observe(this, this::showTopList);
        viewModel.getConvUiLive().observe(this, this::updateBadge);
        viewModel.getLoadingState().observe(this, this::showLoadingDialog);
        // When this turns true, queued list changes are applied to the adapter in
        // onMessageListChanged.
        viewModel.getLoadingLiveData().observe(this, this::onMessageListChanged);
        viewModel.getCompleteLiveData().observe(this, this::onUnreadFlagChanged);
        linkViewModel = new ViewModelProvider(this).get(LinkViewModel.class);
        // Link checks come back as InviteCheckResult; openWebView acts on each result once.
        linkViewModel.getCheckResultLiveData().observe(this, this::openWebView);
        linkViewModel.getGroupLiveData().observe(this, this::onGroupInvite);
        linkViewModel.getErrorMessage().observe(this, this::showRemindDialog);
    }

    private void initInputView() {
        binding.bottomView.setEnableAt(true);
        binding.bottomView.setConvBottomViewListener(new ConvBottomView.ConvBottomListener() {
            @Override
            public void onKeyboardShown(boolean showKeyboard) {
                scrollToBottom(null);
            }

            @Override
            public void onEmojiPanelShown() {
                scrollToBottom(null);
            }

            @Override
            public void onMultipleForward() {
                forwardSelectedMessages();
            }

            @Override
            public void onAtInput() {
                // Opens the group member picker; the pick returns to onFriendPicked as a mention.
                forwardGroupCard();
            }

            @Override
            public void onMultipleDelete() {
                deleteSelectedMessages();
            }

            @Override
            public void onEditMode(EditText editText) {
                focusAndShowKeyboard(editText);
            }

            @Override
            public void onAnnexItemClick(ConvMenuItem item) {
                handleAttachAction(item);
            }

            @Override
            public void onEmojiRecordClick(ConvEmojiRecord record) {
                // A saved custom emoji is sent straight away, without going through the text
                // field.
                viewModel.sendCustomEmoji(record);
            }

            @Override
            public void onSend(Editable editable) {
                sendEditText(editable);
            }

            @Override
            public void onSendVoice(String localPath, int durationMs) {
                sendVoice(localPath, durationMs);
            }

            @Override
            public void onAnnexPanelShown() {
                // Opening the attachment panel asks for READ_EXTERNAL_STORAGE with the explanation
                // text shown; a grant loads the recent album in onReadPermission.
                requestPermissionsWithAlert(readPermissionLauncher, "读取权限说明", "授权该权限才能查看媒体文件", Manifest.permission.READ_EXTERNAL_STORAGE);
                scrollToBottom(null);
            }

            @Override
            public int getSendInterval() {
                // The minimum send interval comes from the view model, presumably a client
                // setting.
                return viewModel.getClientChatInterval();
            }

            @Override
            public void onVoiceClick() {
                // Voice input needs RECORD_AUDIO; onRecordAudioPermission opens the voice panel or
                // explains the refusal.
                requestPermissionsWithAlert(audioPermissionLauncher, "录音权限说明", "授予本权限才能进行语音通话和录制语音消息!", Manifest.permission.RECORD_AUDIO);
            }

            @Override
            public void hideKeyboard() {
                hideSoftInput();
            }

            @Override
            public void onVoiceMode() {
            }
        });
        // The bottom view's own dialogs use the same blur overlay as the press menus.
        binding.bottomView.setMarkDialogListener(markListener);
    }

    private void initListeners() {
        // Keyboard changes drive the bottom view through onKeyboardChanged; onDestroy removes this
        // listener.
        binding.keyboardLayout.setKeyboardConstraintLayoutListener(this::onKeyboardChanged);
        binding.topBar.backButton.setOnClickListener(this::onBackClick);
        binding.refreshLayout.setEnableLoadMore(true);
        // Pulling to load more calls onLoadMore, and the loading indicator is closed in
        // onUnreadFlagChanged.
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        binding.noticeView.setOnClickListener(this::onNoticeClick);
        binding.topView.setTopItemSelectedChangeListener(this::onTopItemSelected);
        // The unread view is a View click, so scrollToBottom applies the click throttle here.
        binding.unreadView.setOnClickListener(this::scrollToBottom);
        binding.recentAlbumView.setConvRecentAlbumViewListener(this::sendRecentAlbum);
        binding.userView.setConvContentUserViewListener(new ConvContentUserView.UserViewListener() {
            @Override
            public boolean onLongClick(ConvContent data) {
                // Long-pressing an avatar inserts a mention in the same "@(name:..,id:..)" format
                // and consumes the event.
                String tag = "@(name:" + data.getNickname() + ",id:" + data.getFromId() + ")";
                binding.bottomView.insertText(tag, false);
                return true;
            }

            @Override
            public void onClick(ConvContent data) {
                viewModel.loadFriend(data.getFromId(), false);
            }
        });
    }

    private void loadConv(Intent intent) {
        // The "data" extra holds a JSON ConvBean; openGroupChat builds it this way. Called again
        // from onNewIntent, so a reused instance binds to the new conversation.
        ConvBean convBean = GsonHelper.fromJson(intent.getStringExtra("data"), ConvBean.class, false);
        viewModel.bindConv(convBean);
        binding.topBar.avatarView.setUserId(convBean.getConvId());
        // The avatar receives the conv id as its payload, which openGroupSettingsFromCallback
        // casts back to String.
        binding.topBar.avatarView.setClickListener(this::openGroupSettingsFromCallback, convBean.getConvId());
    }

    private void onReadPermission(boolean granted) {
        dismissSnackbar();
        // Loads the recent album only on grant; a refusal just dismisses the snackbar.
        if (granted) binding.recentAlbumView.loadRecentAlbum();
    }

    @Override
    public void onBackPressed() {
        // While messages are being selected, back ends the selection and keeps the screen open.
        if (adapter.isMultiSelect()) {
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    private void onRecordAudioPermission(boolean granted) {
        dismissSnackbar();
        if (granted) {
            // On grant, the bottom view is switched to panel code 4; on refusal, a dialog offers
            // to open the app's system settings.
            binding.bottomView.switchPanel(null, 4);
        } else {
            RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
            info.setTitle(getString(R.string.permission_key_3));
            info.setMessage(getString(R.string.permission_key_5));
            info.setCancelText(getString(R.string.permission_key_2));
            info.setConfirmText(getString(R.string.permission_key_1));
            RemindDialog.show(this, info, (d, t) -> {
                AppSettingsOpener.open(this);
                d.dismissSafely(isActivityResumed());
            }, isActivityResumed());
        }
    }

    private void onTopItemSelected(int i, ConvContent convContent) {
        // Same fallback as onReplyClick: scroll if the pinned message is loaded, otherwise load
        // the range up to the time of the first row.
        int position = adapter.getPositionByMsgId(convContent.getMsgId());
        if (position == -1) {
            ConvContent content = adapter.getItem(0);
            viewModel.loadContentsAfter(convContent.getTime(), content.getTime(), convContent.getMsgId());
        } else {
            scrollToPosition(position, true, false);
        }
    }

    private void forwardMessage(int actionType, Object payload, boolean translated) {
        ArrayList<ConvContent> contents = new ArrayList<>();
        ConvContent content = (ConvContent) payload;
        // The message object's content is replaced with its getAtUserContent text before it is
        // serialized, so the shared object changes too.
        String text = content.getAtUserContent();
        content.setContent(text);
        contents.add(content);
        Intent intent = new Intent(this, ForwardToFriendActivity.class);
        // Sent as a one-item list with code 1, the same extras that forwardSelectedMessages uses,
        // plus the translated flag.
        intent.putExtra("data", GsonHelper.toJson2(contents, false));
        intent.putExtra("isisMultiple", true);
        intent.putExtra("code", 1);
        intent.putExtra("conv_id", viewModel.getConvBean().getConvId());
        intent.putExtra("isTranslate", translated);
        intent.putExtra("crId", viewModel.getConvBean().getCrId());
        forwardLauncher.launch(intent);
    }

    /**
     * After a storage grant, the system picker is opened for images and videos only.
     */
    private void onMediaPermission(boolean granted) {
        dismissSnackbar();
        if (!granted) return;
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fileLauncher.launch(intent);
    }

    private void handleAttachAction(ConvMenuItem item) {
        // Type 1 picks media, 2 opens the camera, 4 sends a red packet and 6 forwards with code 3;
        // any other type does nothing.
        switch (item.getType()) {
            case 1:
                // From API 30 the picker is opened without asking for storage permission first;
                // older releases go through mediaPermissionLauncher.
                if (Build.VERSION.SDK_INT >= 30) {
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    fileLauncher.launch(intent);
                } else {
                    requestPermissionsWithAlert(mediaPermissionLauncher, "读取存储权限说明", "授予本权限才能读取文件内容!", Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case 2:
                Intent cameraIntent = new Intent(this, ConvCameraActivity.class);
                cameraLauncher.launch(cameraIntent);
                break;
            case 4:
                // Needs a bound conversation, since its id is the group id the red-packet screen
                // receives.
                if (viewModel.getConvBean() != null) {
                    Intent rpIntent = new Intent(this, GroupRPSendActivity.class);
                    rpIntent.putExtra("groupId", viewModel.getConvBean().getConvId());
                    redPaperLauncher.launch(rpIntent);
                }
                break;
            case 6:
                Intent forward = new Intent(this, ForwardToFriendActivity.class);
                forward.putExtra("isisMultiple", true);
                forward.putExtra("code", 3);
                forward.putExtra("conv_id", viewModel.getConvBean().getConvId());
                // Code 3 with data "2" is the extra pair this screen sends for the forward
                // attachment.
                forward.putExtra("data", "2");
                forward.putExtra("crId", viewModel.getConvBean().getCrId());
                forwardLauncher.launch(forward);
                break;
        }
    }

    private void onLoadMore(RefreshLayout layout) {
        // Passes a page size of 20 and the number of rows already loaded, so with 40 rows it asks
        // for (20, 40).
        viewModel.loadFirstPage(20, adapter.getItemCount());
    }

    private void onNoticeClick(View v) {
        // Throttled; the notice bar is hidden as soon as the notice screen opens.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        binding.noticeView.setVisibility(View.GONE);
        Intent intent = new Intent(this, ImGroupNoticeActivity.class);
        intent.putExtra("convId", viewModel.getConvBean().getConvId());
        startActivity(intent);
    }

    private void onBackClick(View v) {
        // The back arrow goes through the throttle and then the same path as system back, so
        // multi-select is left first.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        onBackPressed();
    }

    private void onGroupLoaded(ConvGroup group) {
        // A group id of 0 closes the screen instead of drawing it.
        if (group.getGroup_id() == 0) {
            onBackPressed();
            return;
        }
        // The hint has a fixed priority: no own user first, then a group-wide ban that exempts the
        // owner and managers, then a personal ban; otherwise it is hidden.
        if (group.getOwnUser() == null) {
            binding.banHintText.setVisibility(View.VISIBLE);
            binding.banHintText.setText(R.string.chat_key_38);
        } else if (group.getIs_ban_chat() == 1 && !(group.isOwner() || group.getOwnUser().getIs_group_manager() == 1)) {
            binding.banHintText.setVisibility(View.VISIBLE);
            binding.banHintText.setText(R.string.sxw_key_287);
        } else if (group.getOwnUser().getIs_ban_chat() == 1) {
            binding.banHintText.setVisibility(View.VISIBLE);
            binding.banHintText.setText(R.string.sxw_key_266);
        } else {
            binding.banHintText.setVisibility(View.GONE);
        }
        // The member count appears in the title only for the owner or when the config allows it. A null user list
        // counts as 0, for example "Name(0)".
        if (!group.isOwner() && viewModel.getAllowShowGroupUserCount() != 1) {
            binding.topBar.titleText.setText(group.getName());
        } else {
            int size = group.getUsers() == null ? 0 : group.getUsers().size();
            String title = group.getName() + "(" + size + ")";
            binding.topBar.titleText.setText(title);
        }
        binding.topBar.avatarView.loadHeadImage(null, group.getName(), group.getAvatar());
        // The notice shows only for a member, with a non-empty notice newer than the last read
        // time; read time 100 and notice time 120 show it, while 120 and 120 hide it.
        if (group.getOwnUser() == null
                || group.getGroupNotice() == null
                || TextUtils.isEmpty(group.getGroupNotice().getNotice())
                || group.getReadNoticeTime() >= group.getGroupNotice().getTime()) {
            binding.noticeView.setVisibility(View.GONE);
        } else {
            binding.noticeView.setVisibility(View.VISIBLE);
            binding.noticeView.setGroupNotice(group.getGroupNotice().getNotice());
        }
    }

    private void onMessageListChanged(boolean enable) {
        if (enable) {
            // Applies every queued list change to the adapter; false does nothing.
            adapter.drainQueue(viewModel.getTaskQueue().getQueue());
        }
    }

    private void onUnreadFlagChanged(boolean flag) {
        if (flag) {
            // Closes the load-more indicator and sets the flag back to false, so the next true is
            // seen as a change; the false delivery itself does nothing here.
            binding.refreshLayout.finishLoadMore();
            viewModel.getCompleteLiveData().setValue(false);
        }
    }

    /**
     * Hint rows get no press menu. The chosen action comes from pressInfo.getItemCount(),
     * and cases 8 and 9 both open the quote bar, passing that code on as the quote type.
     */
    private void showPressMenu(int i, ConvContent msg, View anchor, boolean halfScreen, boolean hideTranslation) {
        // Message types that FileTypeUtil reports as ignored get no menu.
        if (FileTypeUtil.isIgnoredType(msg.getType())) return;
        ConvPressDialog.PressInfo info = new ConvPressDialog.PressInfo(msg.getType(), msg.getViewType(), i, msg, halfScreen);
        info.setTranslated(hideTranslation);
        // Group managers get extra actions, passed as hasExtra and read back later as
        // hasExtraFlag.
        info.setHasExtra(viewModel.getConvBean().isGroupManager());
        ConvPressDialog.show(this, getSupportFragmentManager(), info, new ConvPressDialog.OnPressActionListener() {
            @Override
            public void onAction(View v, ConvPressDialog.PressInfo pressInfo) {
                switch (pressInfo.getItemCount()) {
                    case 1:
                        // Action 1 forwards the single message, carrying the translated flag set
                        // from hideTranslation.
                        forwardMessage(pressInfo.getPosition(), pressInfo.getContent(), pressInfo.isTranslated());
                        break;
                    case 2:
                        showDeleteMenu(pressInfo.getPosition(), v, pressInfo);
                        break;
                    case 3:
                        copyContent(pressInfo.getContent(), pressInfo.isTranslated());
                        break;
                    case 4:
                        viewModel.hideTranslation((ConvContent) pressInfo.getContent());
                        break;
                    case 5:
                        // Action 5 starts multi-select with this row selected and switches the
                        // bottom view to panel code 6; clearSelection later switches it to code 7.
                        adapter.selectOnly(pressInfo.getPosition(), true);
                        binding.bottomView.switchPanel(null, 6);
                        break;
                    case 6:
                        viewModel.translateToDefault((ConvContent) pressInfo.getContent());
                        break;
                    case 7:
                        showTranslateDialog(pressInfo.getPosition(), pressInfo.getContent());
                        break;
                    case 8:
                    case 9:
                        showQuote(pressInfo.getItemCount(), pressInfo.getContent());
                        break;
                    case 10:
                        showSetTopDialog(pressInfo.getPosition(), v, pressInfo);
                        break;
                    case 11:
                        showCancelTopDialog(pressInfo.getPosition(), v, pressInfo);
                        break;
                    case 12:
                        saveImage(pressInfo.getContent());
                        break;
                    case 13:
                        favoriteContent(pressInfo.getContent());
                        break;
                    case 14:
                        deliverContent(pressInfo.getContent());
                        break;
                }
            }
        }, markListener, anchor, isActivityResumed());
    }

    /**
     * Pinning: the primary action calls setTopStatus(message, true, false) and the secondary calls
     * it with true, true; showCancelTopDialog mirrors this with false as the second argument.
     */
    private void showSetTopDialog(int actionType, View dialogView, ConvPressDialog.PressInfo info) {
        ConvContent convContent = (ConvContent) info.getContent();
        ConvTopDialog.ConvState state = new ConvTopDialog.ConvState(convContent.getChatType(), convContent.getViewType(), info.getContent(), info.isAttachedBelow());
        state.setChecked(true);
        // The muted flag comes from the manager flag set in showPressMenu.
        state.setMuted(info.hasExtraFlag());
        ConvTopDialog.show(this, getSupportFragmentManager(), state, new ConvTopDialog.ActionListener() {
            @Override
            public void onPrimaryAction(ConvTopDialog.ConvState newState) {
                viewModel.setTopStatus((ConvContent) newState.getContent(), true, false);
            }

            @Override
            public void onSecondaryAction(ConvTopDialog.ConvState newState) {
                viewModel.setTopStatus((ConvContent) newState.getContent(), true, true);
            }
        }, markListener, dialogView, isActivityResumed());
    }

    private void showCancelTopDialog(int actionType, View dialogView, ConvPressDialog.PressInfo info) {
        ConvContent convContent = (ConvContent) info.getContent();
        ConvTopDialog.ConvState state = new ConvTopDialog.ConvState(convContent.getChatType(), convContent.getViewType(), info.getContent(), info.isAttachedBelow());
        state.setChecked(false);
        state.setMuted(info.hasExtraFlag());
        ConvTopDialog.show(this, getSupportFragmentManager(), state, new ConvTopDialog.ActionListener() {
            @Override
            public void onPrimaryAction(ConvTopDialog.ConvState newState) {
                viewModel.setTopStatus((ConvContent) newState.getContent(), false, false);
            }

            @Override
            public void onSecondaryAction(ConvTopDialog.ConvState newState) {
                viewModel.setTopStatus((ConvContent) newState.getContent(), false, true);
            }
        }, markListener, dialogView, isActivityResumed());
    }

    private void saveImage(Object o) {
        // Below API 29 the message is stashed and saved only after WRITE_EXTERNAL_STORAGE is
        // granted; from 29 on it is saved at once.
        if (Build.VERSION.SDK_INT < 29) {
            pendingContent = o;
            requestPermissionsWithAlert(writePermissionLauncher, "写入权限说明", "授予本权限才能保存图片!", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            handleContentAction(o);
        }
    }

    private void showDeleteMenu(int position, View dialogView, ConvPressDialog.PressInfo info) {
        // Gathers the message's type, chat type, side, placement and ownership so the dialog can
        // decide which options to offer.
        ConvDelDialog.ConvDelTarget target = new ConvDelDialog.ConvDelTarget(info.getType(), ((ConvContent) info.getContent()).getChatType(), info.getSide(), info.getContent(), info.isAttachedBelow(), info.isOwn());
        // Managers get the selected flag.
        target.setSelected(viewModel.getConvBean().isGroupManager());
        ConvDelDialog.show(this, getSupportFragmentManager(), target, new ConvDelDialog.ConvDelListener() {
            @Override
            public void onOpen(ConvDelDialog.ConvDelTarget delTarget) {
                ArrayList<ConvContent> message = new ArrayList<>();
                message.add((ConvContent) delTarget.getContentObject());
                // onOpen deletes with true and onDelete with false; the flag is the only
                // difference between the two paths.
                viewModel.deleteConvContents(message, true);
            }

            @Override
            public void onDelete(ConvDelDialog.ConvDelTarget delTarget) {
                ArrayList<ConvContent> message = new ArrayList<>();
                message.add((ConvContent) delTarget.getContentObject());
                viewModel.deleteConvContents(message, false);
            }
        }, markListener, dialogView, isActivityResumed());
    }

    private void deleteSelectedMessages() {
        List<ConvContent> list = adapter.getSelectedList();
        // Does nothing when no messages are selected.
        if (list.isEmpty()) return;
        // Wraps the selected list so both dialog options can read it back through getData.
        ConvMultipleDelDialog.MultiDelTarget target = new ConvMultipleDelDialog.MultiDelTarget(2, list);
        ConvMultipleDelDialog.show(this, getSupportFragmentManager(), target, new ConvMultipleDelDialog.MultiDelListener() {
            @Override
            public void onPrimary(ConvMultipleDelDialog.MultiDelTarget delTarget) {
                // Selection is cleared before deleting in both options; the list passed is the one
                // captured in the target.
                clearSelection();
                viewModel.deleteConvContents((List<ConvContent>) delTarget.getData(), false);
            }

            @Override
            public void onSecondary(ConvMultipleDelDialog.MultiDelTarget delTarget) {
                clearSelection();
                viewModel.deleteConvContents((List<ConvContent>) delTarget.getData(), true);
            }
        }, isActivityResumed());
    }

    private void forwardSelectedMessages() {
        List<ConvContent> list = adapter.getSelectedList();
        // Does nothing when no messages are selected.
        if (list.isEmpty()) return;
        Intent intent = new Intent(this, ForwardToFriendActivity.class);
        String data = GsonHelper.toJson2(list, false);
        intent.putExtra("data", data);
        intent.putExtra("isisMultiple", true);
        intent.putExtra("code", 1);
        intent.putExtra("conv_id", viewModel.getConvBean().getConvId());
        intent.putExtra("crId", viewModel.getConvBean().getCrId());
        forwardLauncher.launch(intent);
        // Selection is cleared right after the forward screen is launched; the serialized data has
        // already been made.
        clearSelection();
    }

    private void scrollToPosition(int position, boolean smooth, boolean isFirstElement) {
        // NO_POSITION is -1, the value getPositionByMsgId returns for a message that is not
        // loaded.
        if (position == RecyclerView.NO_POSITION) return;
        if (layoutManager == null) return;
        // Guards against calls made before initAdapter has created the layout manager and
        // listener.
        if (scrollListener == null) return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Only animates when the target is already on screen: with rows 10 to 18 visible, 14
        // scrolls smoothly, while 3 jumps and is recorded as the scroll listener's pending
        // position.
        if (smooth && firstPosition <= position && position <= lastPosition) {
            ConGroupLinearSmoothScroller scroller = new ConGroupLinearSmoothScroller(this);
            scroller.setAdapter(adapter);
            scroller.setSnapToStart(isFirstElement);
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else {
            scrollListener.setPendingPosition(position);
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private void scrollToBottom(View v) {
        // Calls from code pass null and skip the throttle; taps on the unread view are throttled.
        if (v != null && !ClickDelayUtils.isClickAllowed(v)) return;
        int count = adapter.getItemCount();
        // An empty list has no last row to scroll to.
        if (count == 0) return;
        layoutManager.scrollToPositionWithOffset(count - 1, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused, so the conversation is rebound from the new intent's "data"
        // extra.
        loadConv(intent);
    }

    @Override
    public void onDestroy() {
        ConvContentAdapter convContentAdapter = adapter;
        if (convContentAdapter != null) {
            // The adapter is shut down before the base class runs its own destroy steps.
            convContentAdapter.shutdown();
        }
        super.onDestroy();
        if (binding != null) {
            // Releases the keyboard listener, album loads and bottom view; binding is then nulled
            // so late callbacks return early.
            binding.keyboardLayout.setKeyboardConstraintLayoutListener(null);
            binding.recentAlbumView.disposeAll();
            binding.bottomView.release();
        }
        binding = null;
        fileLauncher = null;
        cameraLauncher = null;
    }

    @Override
    public void onFinishCleanup() {
        super.onFinishCleanup();
        // Voice playback is stopped for any exit, even if the view model was never created.
        VoicePlayer.getInstance().release();
        if (viewModel == null) return;
        ConvBean bean = viewModel.getConvBean();
        if (bean != null) {
            // Downloads started for this conversation are tagged with its crId and cancelled
            // together.
            DownloadManager.getInstance().cancelByTag(bean.getCrId());
        }
        if (binding == null) return;
        Editable editable = binding.bottomView.getEdtCenterText().getText();
        // An empty field saves "", so an old draft is replaced when the user leaves with nothing
        // typed; updateBadge restores the draft next time.
        if (!TextUtils.isEmpty(editable)) {
            viewModel.saveDraft(EmojiManager.getInstance().toPlainText(editable));
        } else {
            viewModel.saveDraft("");
        }
    }

    private void openFriendChat(ConvFriend friend) {
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        // A friendStatus of 0 opens the chat as a stranger, and an is_not_show_ID of 1 sets
        // isNotShowID.
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", friend.getIs_not_show_ID() == 1);
        intent.putExtra("groupId", friend.getGroupId());
        startActivity(intent);
    }

    private void openGroupChat(ConvGroup group) {
        // Builds a minimal ConvBean with the user id, chat type 2 and the group id, the fields
        // loadConv reads.
        ConvBean bean = new ConvBean();
        bean.setUid(viewModel.getUid());
        bean.setChatType(2);
        bean.setConvId(String.valueOf(group.getGroup_id()));
        Intent intent = new Intent(this, ConvGroupActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing ConvGroupActivity; whether
        // that instance gets onNewIntent or is recreated depends on its launch mode.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", GsonHelper.toJson2(bean, false));
        startActivity(intent);
    }
}
