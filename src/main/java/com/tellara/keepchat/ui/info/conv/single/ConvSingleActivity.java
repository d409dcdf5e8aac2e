/*
 * Runs the one-to-one chat screen: it shows a conversation's message list, the input bar with its
 * panels, and the header with name, avatar, unread badge and online line. onCreate wires
 * everything in a fixed order. initViewModels must run before handleIntent, because handleIntent
 * calls viewModel.bindConv. After that, state flows one way: ConvSingleViewModel and LinkViewModel
 * publish LiveData that the observer methods render. User actions from the adapter callbacks, the
 * bottom view and the dialogs go back into the view model, or out to other activities through the
 * result launchers. The reply bar keeps its pending quote in tags on quoteIcon, and
 * pendingSaveObject holds one item while write permission is asked for.
 */
package com.tellara.keepchat.ui.info.conv.single;

import app.util.AppSettingsOpener;
import app.util.ClickDelayUtils;
import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.ViewBitmapUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivitySingleConvBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.network.bean.conv.OnlineBean;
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
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.ui2.im.dialog.GroupInviteDialog;
import com.tellara.keepchat.ui2.im.red.RedPaperDetailActivity;
import com.tellara.keepchat.ui2.im.red.RedPaperDialog;
import com.tellara.keepchat.ui2.im.red.RedPaperSendActivity;
import com.tellara.keepchat.ui2.talking.TalkingService;
import com.tellara.keepchat.ui2.universal.LinkViewModel;
import com.tellara.keepchat.view.conv.ConvBottomView;
import com.tellara.keepchat.view.conv.ConvSingleOnScrollListener;
import com.tellara.keepchat.view.scroll.ConSingleLinearSmoothScroller;
import com.qyxt.qyxim.R;

import app.call.TalkingServiceConnection;
import app.download.DownloadManager;
import app.voice.VoicePlayer;
import callback.DismissCallback;
import chat.emoji.EmojiManager;
import model.ConvMenuItem;
import model.ConvUiState;
import filetype.FileTypeUtil;
import com.bumptech.glide.Glide;
import image.ImageUrlUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import json.GsonHelper;
import model.InviteCheckResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvSingleActivity extends BaseActivity {

    /**
     * Set to null in onDestroy. Callbacks that can arrive late (onKeyboardChanged,
     * scrollToMessage, onFinishCleanup) check it for null before touching views.
     */
    public ActivitySingleConvBinding binding;
    public ConvSingleViewModel viewModel;
    public LinkViewModel linkViewModel;
    public ConvSingleAdapter adapter;
    public ActivityResultLauncher<Intent> pickFileLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> forwardLauncher;
    public ActivityResultLauncher<String> recordAudioPermissionLauncher;
    public ActivityResultLauncher<Intent> redPaperLauncher;
    public ActivityResultLauncher<String> readStoragePermissionLauncher;
    public ActivityResultLauncher<String> galleryPermissionLauncher;
    public ActivityResultLauncher<String> phoneStatePermissionLauncher;
    public LinearLayoutManager layoutManager;
    public TalkingServiceConnection talkingServiceConnection;
    /**
     * Last keyboard height reported by keyboardLayout, clamped to zero or more. A value above 0 is
     * read as "keyboard open" by the text watcher and by onFinishCleanup when deciding whether to
     * send typing states.
     */
    public int keyboardHeight;
    public ActivityResultLauncher<String> storageWritePermissionLauncher;
    /**
     * Created in initAdapter. scrollToPosition hands it the target of every non-smooth jump
     * through setPendingPosition, and its updateScrollButton override resets the scroll-to-bottom
     * counter.
     */
    public ConvSingleOnScrollListener scrollListener;
    /**
     * Written only by saveImage on devices below Android Q just before write permission is
     * requested. onWritePermissionResult reads it back when the permission is granted.
     */
    public Object pendingSaveObject;
    /**
     * Shared by the press menu, the delete and top dialogs and the bottom view. While one of them
     * is open, a blurred snapshot of keyboardLayout sits in imvBlur behind it, and the snapshot is
     * hidden again on dismiss.
     */
    public final DismissCallback markDialogListener = new DismissCallback() {

        @Override
        public void onShow() {
            binding.imvBlur.setImageDrawable(ViewBitmapUtils.blurView(binding.keyboardLayout, 0.1f, 15));
            binding.imvBlur.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDismiss() {
            binding.imvBlur.setVisibility(View.GONE);
        }

    };

    /**
     * Stores the clamped height before forwarding it, so the typing-state checks that read
     * keyboardHeight see the same value the bottom view was given.
     */
    public final void onKeyboardChanged(boolean shown, int height, int rawHeight) {
        if (binding == null) return;
        keyboardHeight = Math.max(height, 0);
        binding.convBottomView.setKeyboardShown(shown, keyboardHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init order matters: the adapter and scrollListener exist before any LiveData is
        // observed, and the view model exists before handleIntent binds the conversation into it.
        super.onCreate(savedInstanceState);
        binding = ActivitySingleConvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar();
        initAdapter();
        initViewModels();
        handleIntent(getIntent());
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so the launchers are registered here in onCreate and not lazily on first use.
        registerLaunchers();
        bindTalkingService();
        initBottomView();
        bindListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The callbacks read viewModel and linkViewModel only when an item event fires. They therefore
     * work even though this method runs before initViewModels.
     */
    public final void initAdapter(){
        adapter = new ConvSingleAdapter(new ConvSingleAdapter.ItemClickListener() {

            @Override
            public void onUserClick(String uid) {
                // Loads the tapped user. The result arrives through getFriendLiveData, and
                // openFriendChat opens that user's chat.
                viewModel.loadFriend(uid);
            }

            @Override
            public void onCallClick(ConvContent convContent) {
                startTalkingFor(convContent);
            }

            @Override
            public void onRedPaperClick(ConvContent convContent) {
                openMessageContent(convContent);
            }

            @Override
            public void onLinkClick(String url) {
                // Checks the link with LinkViewModel. Its result goes to openWebPage, or to
                // openGroup when the link resolves to a group.
                linkViewModel.checkInviteLink(url);
            }

            @Override
            public void onHeadClick(int position,ConvContent convContent) {
                // Resets the send status to 0 and redraws the row before resending, so the row
                // shows the retry immediately instead of its failed state.
                convContent.setSendStatus(0);
                adapter.notifyItemChanged(position);
                viewModel.resendContent(convContent);
            }

            @Override
            public void onDownloadClick(int position,ConvContent convContent){
                // Resets the download status to 0 and redraws the row first, so the retry is
                // visible before retryDownload reports progress.
                convContent.setFileDownloadStatus(0);
                adapter.notifyItemChanged(position);
                viewModel.retryDownload(convContent);
            }

            @Override
            public void onItemMenu(int position, ConvContent convContent, View itemView, boolean isLeftItem, boolean isContentItem) {
                showPressMenu(position,convContent,itemView,isLeftItem, isContentItem);
            }

            @Override
            public void onQuoteClick(int viewType, int position,ConvContent content) {
                // A quoted message that is already loaded is scrolled to. Otherwise the view model
                // loads everything from the quoted message's time up to the time of the first
                // loaded row, and passes the message id along so that scrollToMessage can jump to
                // it once the rows arrive.
                if(position!=-1){
                    smoothScrollToPosition(viewType,position);
                }else{
                    ConvContent first = adapter.getItem(0);
                    viewModel.loadContentsByRange(content.getTime(),first.getTime(), content.getMsgId());
                }
            }

            @Override
            public void onItemsInserted(int itemCount, int readCount, String msgId, int type) {
                scrollToMessage(itemCount, readCount, msgId, type);
            }

        });
        layoutManager=new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change animation. The in-place resend and download resets above depend on this.
        binding.recyclerView.setItemAnimator(null);
        // Extends the shared listener: whenever it reports the list is not at the bottom, the
        // counter on the scroll-to-bottom button is reset to 0 through updateUnreadCount.
        scrollListener=new ConvSingleOnScrollListener(binding){
            @Override
            public void updateScrollButton(boolean isAtBottom) {
                super.updateScrollButton(isAtBottom);
                if(!isAtBottom){
                    updateUnreadCount(0);
                }
            }

        };
        binding.recyclerView.addOnScrollListener(scrollListener);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Decides how the list reacts to inserted rows. A non-empty msgId wins: jump to that message
     * top-aligned and ignore the other arguments. An itemCount of 0 never moves the list, and
     * neither does type 5. Otherwise it either adds to the scroll-to-bottom counter or jumps to the
     * last row.
     */
    public final void scrollToMessage(int itemCount, int readCount, String msgId, int type) {
        // May be called from adapter insert callbacks after onDestroy has cleared binding, so it
        // returns then.
        if (binding == null) return;
        if(!TextUtils.isEmpty(msgId)){
            int adapterPosition = adapter.getPositionByMsgId(msgId);
            if (adapterPosition != -1) {
                // This is not a smooth scroll, so scrollToPosition takes its jump branch: the
                // position is recorded on scrollListener and the row is placed at the top with
                // offset 0. An id that is not in the adapter is dropped without scrolling.
                scrollToPosition(adapterPosition, false, true);
            }
            return;
        }
        if (itemCount == 0){
            return;
        }
        if (type == 5) {
            return;
        }
        // While the scroll-to-bottom button is showing, new rows only raise its counter by
        // itemCount; the list stays where the user left it.
        if (binding.convScrollToBottomView.getVisibility() == View.VISIBLE) {
            updateUnreadCount(itemCount);
        } else if(readCount == 1
                && (!binding.recyclerView.canScrollVertically(1)
                 || !binding.recyclerView.canScrollVertically(-1))){
            binding.convScrollToBottomView.setVisibility(View.VISIBLE);
            updateUnreadCount(itemCount);
        }else{
            // In every other case the newest row is brought into view by an immediate jump to the
            // last index with offset 0.
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    /**
     * A smooth scroll is used only when the target is already on screen. For example, with rows 10
     * to 20 visible, target 15 animates and target 3 jumps. isTop only affects the smooth branch,
     * where it snaps the row to the start. A position of -1 or a missing layout manager does
     * nothing.
     */
    public final void scrollToPosition(int position, boolean isSmoothScroll,boolean isTop) {
        if(position==-1)return;
        if(layoutManager==null)return;
        int firstVisible = layoutManager.findFirstVisibleItemPosition(), lastVisible =layoutManager.findLastVisibleItemPosition();
        // startSmoothScroll needs the adapter on the scroller so it can measure rows, and
        // setTargetPosition must be set before the scroller starts.
        if (isSmoothScroll && firstVisible <= position && position <= lastVisible) {
            ConSingleLinearSmoothScroller scroller = new ConSingleLinearSmoothScroller(this);
            scroller.setAdapter(adapter);
            scroller.setSnapToStart(isTop);
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else {
            // The pending position is recorded before the jump, so the listener can treat the
            // scroll events caused by this jump as aimed at that row.
            scrollListener.setPendingPosition(position);
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public final void smoothScrollToPosition(int viewType,int position){
        // Always requests a smooth scroll without snapping to the start; whether it animates still
        // depends on the visibility check in scrollToPosition.
        scrollToPosition(position,true,false);
    }

    /**
     * A null view marks a call from code (panels opening, keyboard changes) and skips the click
     * throttle. Taps on the scroll-to-bottom button pass the view and are throttled by
     * ClickDelayUtils. An empty list does nothing.
     */
    public final void scrollToLatest(View unused) {
        if (unused != null && !ClickDelayUtils.isClickAllowed(unused)) {
            return;
        }
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(count - 1,0);
    }

 public final void initViewModels() {
     // Each LiveData is observed with the activity as lifecycle owner, so updates stop after
     // destruction. Values are delivered again to the observers after the activity is recreated,
     // which is why several renderers below mark a value as handled.
     viewModel = new ViewModelProvider(this).get(ConvSingleViewModel.class);
     viewModel.getMenuItems().observe(this, this::showMentionList);
     viewModel.getErrorMessage().observe(this, this::showRemindDialog);
     viewModel.getConvLiveData().observe(this, this::bindFriendInfo);
     viewModel.getFriendLiveData().observe(this, this::openFriendChat);
     // The state value is cast to int before updateTitle; a value of 1 switches the title away
     // from the friend's name.
     viewModel.getStateLiveData().observe(this, state -> updateTitle((int) state));
     viewModel.getSendEnabledLiveData().observe(this, this::toggleQuoteBar);
     viewModel.getOnlineLiveData().observe(this, this::updateOnlineStatus);
     viewModel.getFriendInfoLiveData().observe(this, this::bindChanged);
     viewModel.getTopContents().observe(this, this::updateTopMessages);
     viewModel.getConvUiLiveData().observe(this, this::applyUnreadState);
     viewModel.getLoadingState().observe(this, this::showLoadingDialog);
     // The loading LiveData tells the adapter when to drain the view model's pending task queue.
     // The complete LiveData closes the pull-to-refresh header.
     viewModel.getLoadingLiveData().observe(this, this::onLoadMoreChanged);
     viewModel.getCompleteLiveData().observe(this, this::resetRefresh);

     linkViewModel = new ViewModelProvider(this).get(LinkViewModel.class);
     // Each invite-link check ends either in openWebPage or, for groups, in openGroup. Errors from
     // both view models go to the same reminder dialog.
     linkViewModel.getCheckResultLiveData().observe(this, this::openWebPage);
     linkViewModel.getErrorMessage().observe(this, this::showRemindDialog);
     linkViewModel.getGroupLiveData().observe(this, this::openGroup);

    }

    /**
     * runCode 0 marks a bean not yet applied. It is set to 1 here, so a redelivered bean does not
     * subscribe or rebuild the header again. Sending is disabled only when isNotFriend is 1 and
     * the other uid is not the current user's own uid.
     */
    public final void bindFriendInfo(ConvBean convBean) {
        if (convBean.getRunCode() == 0) {
            viewModel.subscribeOn(convBean.getFriend().getUid());
            boolean isDisableSend = convBean.getFriend().getIsNotFriend() == 1
                    && !TextUtils.equals(convBean.getFriend().getUid(), viewModel.getCurrentUid());
            convBean.setRunCode(1);
            binding.incHead.txvName.setText(convBean.getFriend().getShowName());
            ConvFriend friend = convBean.getFriend();
            binding.incHead.avatarView.loadHeadImage(null, friend.getShowName(), friend.getAvatar());
            if (isDisableSend) {
                // Panel 3 is switched to only when sending is disabled. The txvEnableSend notice
                // below is shown or hidden in both cases.
                binding.convBottomView.switchPanel(null, 3);
            }
            binding.txvEnableSend.setVisibility(isDisableSend ? View.VISIBLE : View.GONE);
        }
    }

    public final void bindChanged(ConvFriend friend) {
        // Only the displayed name is updated. The avatar loaded in bindFriendInfo stays as it was.
        binding.incHead.txvName.setText(friend.getShowName());
    }

    public final void showRemindDialog(String message) {
        RemindDialog.RemindInfo remindInfo = new RemindDialog.RemindInfo();
        remindInfo.setMessage(message);
        remindInfo.setConfirmText(getString(R.string.login_key_15));
        // isActivityResumed is passed through, so RemindDialog can decide how to show itself when
        // the activity is not in the foreground.
        RemindDialog.show(this, remindInfo, isActivityResumed());
    }

  public final void updateOnlineStatus(OnlineBean onlineBean) {
        // The relative-time text is built from the last online timestamp and the online flag, with
        // one of two colors. When the text comes back empty, the whole status line is hidden.
        CharSequence text = DateUtils.getRelativeTimeText(this, onlineBean.getLast_online_ts(), onlineBean.isIs_online(), ContextCompat.getColor(this, R.color.color_3460f7), ContextCompat.getColor(this, R.color.color_8F8F8F));
        binding.incHead.txvOnlineStatus.setText(text);
        binding.incHead.txvOnlineStatus.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public final void showMentionList(List<ConvMenuItem> list) {
        binding.convBottomView.setAnnexList(list);
    }

    public final void updateTitle(int state) {
        // Returns early while the conversation has no friend yet. Any state other than 1 restores
        // the friend's show name.
        if (viewModel.getConvBean().getFriend() == null) return;
        binding.incHead.txvName.setText(state == 1 ? getString(R.string.sxw_key_243) : viewModel.getConvBean().getFriend().getShowName());
    }

    public final void openFriendChat(ConvFriend friend) {
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        // The isStranger extra is true only when isNotFriend is 1, so strangers open in the
        // non-friend mode of ImFriendActivity.
        intent.putExtra("isStranger", friend.getIsNotFriend() == 1);
        startActivity(intent);
    }

    public final void openFriendChatById(String uid){
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", uid);
        startActivity(intent);
    }

    private void openFriendChatFromObject(Object obj){
        // The avatar click listener delivers the conversation id that handleIntent registered as a
        // plain Object, so it is cast back to String here.
        String uid=(String)obj;
        openFriendChatById(uid);
    }

    public final void openGroup(ConvGroup group) {
        // 有 ownUser 时直接打开群聊，否则先弹出邀请对话框
        if (group.getOwnUser() != null) {
            openGroupChat(group);
        } else {
            // The dialog calls back with the group to open, and that group goes to openGroupChat.
            GroupInviteDialog.showInvite(this, group, invited -> openGroupChat(invited), isActivityResumed());
        }
    }

    /**
     * status is set to 1 on first handling, so a redelivered result opens no page again. Only
     * type 0 opens the web view.
     */
    public final void openWebPage(InviteCheckResult checkResult) {
        if (checkResult.getStatus() == 0) {
            checkResult.setStatus(1);
            if (checkResult.getType() == 0) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", checkResult.getContent());
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing WebViewActivity in the task is brought
                // forward and the activities above it are finished, instead of a second copy being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    public final void openGroupChat(ConvGroup group) {
        // Builds a ConvBean with chat type 2 and the numeric group id as a string. It goes in the
        // same "data" JSON extra that handleIntent reads, for ConvGroupActivity to consume.
        ConvBean bean = new ConvBean();
        bean.setUid(viewModel.getCurrentUid());
        bean.setChatType(2);
        bean.setConvId(String.valueOf(group.getGroup_id()));
        Intent intent = new Intent(this, ConvGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", GsonHelper.toJson(bean, false));
        startActivity(intent);
    }

    public final void applyUnreadState(ConvUiState uiState) {
        // Each of the three parts has its own flag, where 0 means pending. Setting a flag to 1
        // after applying it stops a redelivered state from applying that part again; for the
        // draft, that would overwrite what the user typed since. For example, 150 unread shows
        // "99+", and 0 hides the badge.
        if (uiState.getUnreadFlag() == 0) {
            uiState.setUnreadFlag(1);
            String txt = uiState.getUnreadCount() > 99 ? "99+" : String.valueOf(uiState.getUnreadCount());
            binding.incHead.txvUnread.setText(txt);
            binding.incHead.txvUnread.setVisibility(uiState.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        }
        if (uiState.getDraftFlag() == 0) {
            uiState.setDraftFlag(1);
            binding.convBottomView.setEdtContent(uiState.getDraft());
        }
        if (uiState.getNumberFlag() == 0) {
            uiState.setNumberFlag(1);
            // numberFlag is cleared by updateUnreadCount, so only counter changes made through
            // that method repaint the scroll-to-bottom button.
            binding.convScrollToBottomView.setTxvNumber(uiState.getNumber());
        }
    }

    public final void initBottomView(){
        // Connects every bottom-bar event either to the view model (send, emoji, typing state) or
        // to the activity's own handlers for panels, permissions, forwarding and deleting.
        binding.convBottomView.setConvBottomViewListener(new ConvBottomView.ConvBottomListener() {

                                                             @Override
                                                             public int getSendInterval() {
                                                                 return viewModel.getClientChatInterval();
                                                             }

                                                             @Override
                                                             public void onEditMode(EditText editView) {
                                                                 focusAndShowKeyboard(editView);
                                                             }

                                                             @Override
                                                             public void onVoiceClick() {
                                                                 // The permission result lands in
                                                                 // onRecordPermissionResult, which opens voice panel
                                                                 // 4 only when access is granted.
                                                                 requestPermissionsWithAlert(recordAudioPermissionLauncher, "录音权限说明", "授予本权限才能录制语音消息。", Manifest.permission.RECORD_AUDIO);
                                                             }

                                                             @Override
                                                             public void onSendVoice(String path, int duration) {
                                                                 sendVoice(path,duration);
                                                             }

                                                             @Override
                                                             public void onEmojiRecordClick(ConvEmojiRecord convEmojiRecord) {
                                                                 viewModel.sendCustomEmoji(convEmojiRecord);
                                                             }

                                                             @Override
                                                             public void onSend(Editable text) {
                                                                 sendTextMessage(text);
                                                             }

                                                             @Override
                                                             public void onAnnexItemClick(ConvMenuItem item) {
                                                                 handlePlusAction(item);
                                                             }

                                                             @Override
                                                             public void onMultipleForward() {
                                                                 forwardSelected();
                                                             }

                                                             @Override
                                                             public void onMultipleDelete() {
                                                                 showDeleteMultipleDialog();
                                                             }

                                                             @Override
                                                             public void onAnnexPanelShown() {
                                                                 // Opening the attachment panel asks for read access
                                                                 // first; the recent album loads only after a grant,
                                                                 // in onReadStoragePermissionResult. The panel also
                                                                 // scrolls to the newest message and disables
                                                                 // sending, and the send-enabled LiveData is what
                                                                 // toggleQuoteBar renders.
                                                                 requestPermissionsWithAlert(readStoragePermissionLauncher,"读取权限说明","授权该权限才能查看媒体文件", android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                                                 scrollToLatest(null);
                                                                 viewModel.setSendEnabled(false);
                                                             }

                                                             @Override
                                                             public void onVoiceMode() {
                                                                 viewModel.setSendEnabled(false);
                                                             }

                                                             @Override
                                                             public void onEmojiPanelShown() {
                                                                 scrollToLatest(null);
                                                             }

                                                             @Override
                                                             public void onAtInput() {

                                                             }

                                                             @Override
                                                             public void hideKeyboard() {
                                                                 hideSoftInput();
                                                             }

                                                             @Override
                                                             public void onKeyboardShown(boolean open) {
                                                                 if (!viewModel.isSelfConv()) {
                                                                     // Typing state 1 is sent when the keyboard opens and
                                                                     // 2 when it closes. Nothing is sent in the self
                                                                     // conversation.
                                                                     viewModel.sendTypingState(open ? 1 : 2);
                                                                 }
                                                                 scrollToLatest(null);
                                                             }

                                                         });
        binding.convBottomView.addEditTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change while the keyboard is up sends typing state 1 again. A change
                // made while keyboardHeight is 0, such as a draft restored through setEdtContent,
                // sends nothing.
                if (keyboardHeight > 0 && !viewModel.isSelfConv()) {
                    viewModel.sendTypingState(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

        });
     // The bottom view's own marking dialog gets the same blur behavior as the press menus.
     binding.convBottomView.setMarkDialogListener(markDialogListener);
    }

    public final void sendTextMessage(Editable text) {
        // An empty Editable sends nothing. Non-empty text is trimmed before it is handed to the
        // view model.
        if (TextUtils.isEmpty(text)) return;
        String contentText = text.toString().trim();
        if (binding.layoutConvContentQuote.getVisibility() == View.VISIBLE) {
            // Both keyed tags were set together by showQuoteBar, so they are present whenever the
            // quote bar is visible. Clearing the untagged tag afterwards stops toggleQuoteBar from
            // showing the bar again.
            int quoteType = (int) binding.replyQuoteBinding.quoteIcon.getTag(R.string.view_key_quote_type);
            ConvContent quoteContent = (ConvContent) binding.replyQuoteBinding.quoteIcon.getTag(R.string.view_key_quote_obj);
            viewModel.sendText(contentText, quoteContent, quoteType);
            binding.replyQuoteBinding.quoteIcon.setTag(null);
            binding.layoutConvContentQuote.setVisibility(View.GONE);
        } else {
            // Without a visible quote bar, the message is sent with no quote and quote type 0.
            viewModel.sendText(contentText, null, 0);
        }
    }

    public final void sendImageFile(String filePath){
        if(viewModel!=null){
            viewModel.sendImage(filePath,0);
        }
    }

    public final void sendVideoFile(String filePath){
        if(viewModel!=null){
            viewModel.sendVideo(filePath,0);
        }
    }

    public final void updateUnreadCount(int position) {
        // The parameter is a delta, not a position: 0 resets the counter, and any other value is
        // added to it. For example, a counter of 2 and a delta of 3 gives 5. The new state is
        // built on a copy with numberFlag 0 and then set on the LiveData, so applyUnreadState
        // repaints the counter.
        ConvUiState uiState = (ConvUiState) viewModel.getConvUiLiveData().getValue();
        if (uiState != null) {
            ConvUiState state = uiState.copy();
            state.setNumberFlag(0);
            if (position == 0) {
                state.setNumber(0);
            } else {
                state.setNumber(state.getNumber() + position);
            }
            viewModel.getConvUiLiveData().setValue(state);
        }
    }

    @Override
    public void initImmersionBar(){
        // The status bar uses dark icons and the navigation bar uses the same color as the header
        // and bottom bar. fitsSystemWindows keeps content out of the system bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.conv_top_and_bottom_color)
                .fitsSystemWindows(true)
                .init();
    }

    public final void initStatusBar(){
        // The status bar spacer in the header is sized first. The header background then takes the
        // same color used for the navigation bar.
        initStatusHeight(binding.incHead.statusBarView);
        binding.incHead.headLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.conv_top_and_bottom_color));
    }

    public final void registerLaunchers() {
        pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPickFileResult(result));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCameraResult(result));
        forwardLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onForwardResult(result));
        recordAudioPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onRecordPermissionResult(granted));
        redPaperLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onRedPaperResult(result));
        readStoragePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onReadStoragePermissionResult(granted));
        galleryPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onGalleryPermissionResult(granted));
        phoneStatePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onPhoneStatePermissionResult(granted));
        // The write-storage launcher exists only below Android Q. saveImage asks for that
        // permission only there, so on newer versions the field stays null.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            storageWritePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onWritePermissionResult(isGranted));
        }
    }

    public final void bindTalkingService() {
        // When the service connects, READ_PHONE_STATE is requested. onPhoneStatePermissionResult
        // passes the answer to the service as its phone-listening switch.
        talkingServiceConnection = new TalkingServiceConnection(null) {

            @Override
            public void onTalkingServiceConnected() {
                requestPermissionsWithAlert(phoneStatePermissionLauncher, "读取电话信息说明", "授权该权限用于本应用判断当前通话状态", Manifest.permission.READ_PHONE_STATE);
            }

        };
        // BIND_AUTO_CREATE starts the service if it is not running. The binding is released in
        // onDestroy.
        bindService(new Intent(this, TalkingService.class), talkingServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void bindListeners(){
      // Keyboard height changes from the root layout drive both the bottom view and
      // keyboardHeight.
      binding.keyboardLayout.setKeyboardConstraintLayoutListener((isShow, keyboardHeight, rawKeyboardHeight) -> onKeyboardChanged(isShow, keyboardHeight, rawKeyboardHeight));
      binding.incHead.btnBack.setOnClickListener(view -> onBackClicked(view));
      binding.refreshLayout.setEnableRefresh(true);
      // Pulling down to refresh loads older messages instead of reloading the list. resetRefresh
      // closes the header when the view model signals completion.
      binding.refreshLayout.setOnRefreshListener(refreshLayout -> loadMoreOnRefresh(refreshLayout));
      binding.convTopView.setTopItemSelectedChangeListener((index, item) -> onTopItemSelected(index, item));
      binding.convScrollToBottomView.setOnClickListener(view -> scrollToLatest(view));
      // A tap on a recent album photo is sent directly as an image message.
      binding.convRecentAlbumView.setConvRecentAlbumViewListener(this::sendImageFile);
   }

    public final void onTopItemSelected(int index, ConvContent item) {
        // The same rule as a quote click: a pinned message already in the adapter is
        // smooth-scrolled to, otherwise the range from it up to the first loaded row is requested
        // with its message id.
        int msgPosition = adapter.getPositionByMsgId(item.getMsgId());
        if (msgPosition == -1) {
            ConvContent first = adapter.getItem(0);
            viewModel.loadContentsByRange(item.getTime(), first.getTime(), item.getMsgId());
        } else {
            scrollToPosition(msgPosition, true, false);
        }
    }

    public final void onRedPaperResult(ActivityResult result) {
        // Only a successful result that has data sends a red packet. The JSON in the "data" extra
        // is passed to the view model unparsed.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            String redPaperJson = result.getData().getStringExtra("data");
            viewModel.sendRedPacket(redPaperJson);
        }
    }

    public final void openRedPaperDetail(long redPaperId) {
        Intent intent = new Intent(this, RedPaperDetailActivity.class);
        intent.putExtra("redPaperId", redPaperId);
        startActivity(intent);
    }

    public final void openMessageContent(ConvContent item) {
        // A viewType 2 item whose extdata has redPaperStatus 1, or no such key, opens the claim
        // dialog, and the dialog reports the id used to open the detail page. Any other status,
        // any other viewType, or extdata that fails to parse as JSON opens the detail page
        // directly.
        if (item.getViewType() == 2) {
            try {
                JSONObject extdata = new JSONObject(item.getExtdata());
                int status = extdata.has("redPaperStatus") ? extdata.getInt("redPaperStatus"): 1;
                if (status == 1) {
                    RedPaperDialog.show(this, getSupportFragmentManager(), item, redPaperId -> openRedPaperDetail(redPaperId), isActivityResumed());
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The content of the message is parsed as the long red packet id here. Content that is not
        // a number throws NumberFormatException.
        openRedPaperDetail(Long.parseLong(item.getContent()));
    }

    public final void onForwardResult(ActivityResult result) {
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            String json = result.getData().getStringExtra("data");
            // The forward screen returns the forwarded messages as a JSON list. These are added to
            // this conversation's list through the view model, and an empty list is ignored.
            List<ConvContent> items = (List<ConvContent>) GsonHelper.fromJsonType(json, new TypeToken<List<ConvContent>>() {}.getType(), false);
            if (!items.isEmpty()) {
                viewModel.addMessages(items, false, null);
            }
        }
    }

    public final void onCameraResult(ActivityResult result) {
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // code 1 sends the file as an image and code 2 as a video. A missing code defaults to
            // 0 and, like any other value, sends nothing.
            int mediaType = data.getIntExtra("code", 0);
            String filePath = data.getStringExtra("filePath");
            if (mediaType == 1) {
                sendImageFile(filePath);
            } else if (mediaType == 2) {
                sendVideoFile(filePath);
            }
        }
    }

    public final void onPickFileResult(ActivityResult result) {
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            android.net.Uri uri = result.getData().getData();
            viewModel.sendLocalFile(uri);
        }
    }

    public final void handlePlusAction(ConvMenuItem item){
        // The menu item type picks the action: 1 opens the gallery, 6 opens the forward screen
        // with code 3, 2 opens the camera, 4 opens red packet sending and 9 starts a call. Any
        // other type does nothing.
        switch (item.getType()) {
            case 1:
                // From Android R on, the system picker opens directly, limited to images and
                // videos. Older versions first ask for READ_EXTERNAL_STORAGE, and
                // onGalleryPermissionResult opens the same picker after a grant.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    pickFileLauncher.launch(intent);
                } else {
                    requestPermissionsWithAlert(galleryPermissionLauncher, "读取存储权限说明", "授予本权限才能读取文件内容!", Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;

            case 6:
                Intent forwardIntent = new Intent(this, ForwardToFriendActivity.class);
                forwardIntent.putExtra("isisMultiple", true);
                forwardIntent.putExtra("code", 3);
                forwardIntent.putExtra("conv_id", viewModel.getConvBean().getConvId());
                forwardIntent.putExtra("data", "1");
                forwardIntent.putExtra("crId", viewModel.getConvBean().getCrId());
                forwardLauncher.launch(forwardIntent);
                break;

            case 2:
                Intent cameraIntent = new Intent(this, ConvCameraActivity.class);
                cameraLauncher.launch(cameraIntent);
                break;

            case 4:
                // The red packet screen opens only once a conversation bean exists; its
                // conversation id is sent as friendId.
                if (viewModel.getConvBean() != null) {
                    Intent redPaperIntent = new Intent(this, RedPaperSendActivity.class);
                    redPaperIntent.putExtra("friendId", viewModel.getConvBean().getConvId());
                    redPaperLauncher.launch(redPaperIntent);
                }
                break;

            case 9:
                if (talkingServiceConnection != null) {
                    String convId = viewModel.getConvBean().getConvId();
                    // A call starts only when a service connection exists and the conversation id
                    // is non-empty.
                    if (!TextUtils.isEmpty(convId)) {
                        talkingServiceConnection.getService().startTalking(convId, true);
                    }
                }
                break;
        }
    }

    public final void toggleQuoteBar(boolean visible) {
        // Hiding always wins. Showing only restores the bar when a quote is still pending in
        // quoteIcon's untagged tag, which sendTextMessage and the close button both clear.
        if (!visible && binding.layoutConvContentQuote.getVisibility() == View.VISIBLE) {
            binding.layoutConvContentQuote.setVisibility(View.GONE);
        } else if (visible) {
            if (binding.replyQuoteBinding.quoteIcon.getTag() != null) {
                binding.layoutConvContentQuote.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void onBackClicked(View unused){
        // Repeated taps within ClickDelayUtils' window are dropped, so only one back navigation
        // runs.
        if (!ClickDelayUtils.isClickAllowed(unused)) {
            return;
        }
        onBackPressed();
    }

    public final void onLoadMoreChanged(boolean shouldUpdate) {
        if (shouldUpdate) {
            // Inserts all queued adapter tasks from the view model in one pass. The adapter's
            // insert callback then decides the scroll through scrollToMessage.
            adapter.drainQueue(viewModel.getTaskQueue().getQueue());
        }
    }

    public final void resetRefresh(boolean shouldReset) {
        if (shouldReset) {
            binding.refreshLayout.finishRefresh();
            // The completion flag is put back to false right away, so the same true value does not
            // close a later refresh when it is delivered again.
            viewModel.getCompleteLiveData().setValue(false);
        }
    }

    public final void loadMoreOnRefresh(RefreshLayout refreshLayout) {
        // Asks for 20 older messages, using the number of rows already loaded as the offset. For
        // example, with 45 rows loaded it requests 20 starting after those 45.
        viewModel.loadMoreContents(20, adapter.getItemCount());
    }

  public final void updateTopMessages(List<ConvContent> list){
      // The pinned-message bar is hidden whenever the list is empty, and its adapter always
      // receives the list, even when it is empty.
      binding.convTopView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
      binding.convTopView.getTopAdapter().setSourceContents(list);
  }

 public final void resetInput(){
    // Leaves multi-select without choosing a row, then switches the bottom view to panel 7.
    adapter.setSelectMode(-1, false);
    binding.convBottomView.switchPanel(null, 7);
 }

public final void forwardSingle(int position,Object obj,boolean isTranslate){
  // Wraps the single message in a list so the forward screen receives the same JSON list format as
  // for multi-select. The isTranslate extra tells it whether the translated text was pressed.
  List<ConvContent> list=new ArrayList<>();
  list.add((ConvContent) obj);
  Intent intent = new Intent(this, ForwardToFriendActivity.class);
  intent.putExtra("data", GsonHelper.toJson(list, false));
  intent.putExtra("isisMultiple", true);
  intent.putExtra("code", 1);
  intent.putExtra("conv_id", viewModel.getConvBean().getConvId());
  intent.putExtra("isTranslate", isTranslate);
  intent.putExtra("crId", viewModel.getConvBean().getCrId());
  forwardLauncher.launch(intent);
}

public final void forwardSelected(){
  List<ConvContent> list=adapter.getSelectedContents();
  // An empty selection returns before anything launches. After launching, selection mode is left
  // through resetInput.
  if(list.isEmpty())return;
  Intent intent = new Intent(this, ForwardToFriendActivity.class);
  intent.putExtra("data", GsonHelper.toJson(list, false));
  intent.putExtra("isisMultiple", true);
  intent.putExtra("code", 1);
  intent.putExtra("conv_id", viewModel.getConvBean().getConvId());
  intent.putExtra("crId", viewModel.getConvBean().getCrId());
  forwardLauncher.launch(intent);
  resetInput();
}

public final void sendVoice(String filePath,long duration){
  if(viewModel!=null){
     viewModel.sendVoice(filePath,duration);
   }
 }

public final void showPressMenu(int position,ConvContent content,View anchorView,boolean isAttachedBelow, boolean isTranslate){
     int fileType=content.getType();
     // File types that FileTypeUtil ignores get no long-press menu.
     if(FileTypeUtil.isIgnoredType(fileType)){
         return;
    }
     ConvPressDialog.PressInfo pressInfo=new ConvPressDialog.PressInfo(fileType,content.getViewType(),position,content,isAttachedBelow);
     pressInfo.setTranslated(isTranslate);
     ConvPressDialog.show(this, getSupportFragmentManager(), pressInfo, new ConvPressDialog.OnPressActionListener() {

                @Override
                public void onAction(View anchor, ConvPressDialog.PressInfo item) {
                    // The dialog reports the chosen action as a code through getItemCount, and the
                    // switch maps each code to one handler.
                    int itemCount = item.getItemCount();
                    switch (itemCount) {
                         case 5:
                            // Code 5 enters multi-select with the pressed row selected and shows
                            // bottom panel 6 for the batch forward and delete actions.
                            adapter.setSelectMode(item.getPosition(), true);
                            binding.convBottomView.switchPanel(null, 6);
                            break;
                        case 10:
                            showChatMenuForOthers(item.getPosition(), anchor, item.getContent(), item.isAttachedBelow());
                            break;
                        case 11:
                            showChatMenuForSelf(item.getPosition(), anchor, item.getContent(), item.isAttachedBelow());
                            break;
                        case 2:
                            showDeleteDialog(item.getPosition(), anchor, item);
                            break;
                        case 3:
                            copyMessage(item.getContent(), item.isTranslated());
                            break;
                        case 6:
                            viewModel.cancelTranslate((ConvContent)item.getContent());
                            break;
                        case 14:
                            favoriteContent(item.getContent());
                            break;
                        case 12:
                            saveImage(item.getContent());
                            break;
                        case 1:
                            forwardSingle(item.getPosition(), item.getContent(), item.isTranslated());
                            break;
                        case 7:
                            showTranslateDialog(item.getPosition(), item.getContent());
                            break;
                        case 4:
                            viewModel.translateToLocale((ConvContent) item.getContent());
                            break;
                        case 13:
                             processContent(item.getContent());
                            break;
                        case 8:
                        // Codes 8 and 9 both open the quote bar. The code is passed on as the
                        // quote type, and 9 also changes its icon.
                        case 9:
                            showQuoteBar(item.getItemCount(), item.getContent());
                            break;
                     }
                }

            }, markDialogListener,anchorView, isActivityResumed());
    }

    public final void saveContent(Object obj){
        ConvContent convContent=(ConvContent)obj;
        int dataType=convContent.getType();
        // Only type 2 (saved as an image) and type 10 (saved as a video) are handled. Other types
        // are ignored without a message.
        if (dataType == 2) {
            viewModel.saveImageToGallery(convContent.getContent());
        } else if (dataType == 10) {
            viewModel.saveVideoToGallery(convContent.getContent());
        }
    }

  public final void processContent(Object obj){
     ConvContent convContent=(ConvContent)obj;
     // The pressed message is passed to the view model's addEmoji, which handles adding it.
     viewModel.addEmoji(convContent);
   }

   public final void favoriteContent(Object obj){
     ConvContent convContent=(ConvContent)obj;
     viewModel.collectContent(convContent);
   }

   public final void copyMessage(Object obj,boolean isTranslate){
        ConvContent content=(ConvContent)obj;
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // For a translated message the copied text is the translateText field of extdata. If that
        // JSON fails to parse or lacks the key, nothing is copied and no toast is shown.
        if(isTranslate){
           try {
              JSONObject extdata=new JSONObject(content.getExtdata());
              String content_new=extdata.getString("translateText");
              android.content.ClipData clip = android.content.ClipData.newPlainText(null, content_new);
              clipboard.setPrimaryClip(clip);
              ToastUtils.show(this, R.string.wallet_key_79);
           } catch (JSONException e) {
              e.printStackTrace();
           }
        }else{
           android.content.ClipData clip = android.content.ClipData.newPlainText(null, content.getContent());
           clipboard.setPrimaryClip(clip);
           ToastUtils.show(this, R.string.wallet_key_79);
        }
    }

    public final void showTranslateDialog(int position, Object obj) {
        SwitchTranslateDialog.TranslateData translateData = new SwitchTranslateDialog.TranslateData();
        // The pressed message rides in the dialog data's tag. The same data object comes back with
        // the chosen option and is handed to translateContent.
        translateData.setTag(obj);
        SwitchTranslateDialog.show(this, getSupportFragmentManager(), translateData, uiResUtId -> onTranslateSelected(uiResUtId), isActivityResumed());
    }

    private void onTranslateSelected(SwitchTranslateDialog.TranslateData translateData) {
        viewModel.translateContent(translateData);
    }

    /**
     * The first argument receives the item position. onDelete passes false and onOpen passes true
     * to deleteContents.
     */
    public final void showDeleteDialog(int viewType,View anchorView,ConvPressDialog.PressInfo pressInfo){
        // The delete target is built from the press info and the message's chat type. The friend
        // is attached so the dialog can show the other side's details.
        ConvDelDialog.ConvDelTarget convState=new ConvDelDialog.ConvDelTarget(pressInfo.getType(),((ConvContent)pressInfo.getContent()).getChatType(),pressInfo.getSide(),pressInfo.getContent(),pressInfo.isAttachedBelow(),pressInfo.isOwn());
        convState.setFriend(viewModel.getConvBean().getFriend());
        ConvDelDialog.show(this, getSupportFragmentManager(), convState, new ConvDelDialog.ConvDelListener() {

            @Override
            public void onDelete(ConvDelDialog.ConvDelTarget convState) {
                List<ConvContent> list=new ArrayList<>();
                list.add((ConvContent)convState.getContentObject());
                // The single-message delete passes false to deleteContents and the open action
                // passes true; their list wrapping is otherwise the same.
                viewModel.deleteContents(list,false);
            }

            @Override
            public void onOpen(ConvDelDialog.ConvDelTarget convState) {
                List<ConvContent> list=new ArrayList<>();
                list.add((ConvContent)convState.getContentObject());
                viewModel.deleteContents(list,true);
            }

         }, markDialogListener,anchorView, isActivityResumed());
    }

    public final void showDeleteMultipleDialog(){
        List<ConvContent> list=adapter.getSelectedContents();
        // Does nothing without a selection. Both buttons leave selection mode before deleting, and
        // the selected list travels inside the dialog target.
        if(list.isEmpty())return;
        ConvMultipleDelDialog.MultiDelTarget optionState=new ConvMultipleDelDialog.MultiDelTarget(1,list);
        ConvMultipleDelDialog.show(this, getSupportFragmentManager(), optionState, new ConvMultipleDelDialog.MultiDelListener() {

            @Override
            public void onPrimary(ConvMultipleDelDialog.MultiDelTarget state) {
                resetInput();
                viewModel.deleteContents((List<ConvContent>) state.getData(),false);
            }

            @Override
            public void onSecondary(ConvMultipleDelDialog.MultiDelTarget optionState) {
                resetInput();
                viewModel.deleteContents((List<ConvContent>) optionState.getData(),true);
            }

          }, isActivityResumed());
    }

  public final void saveImage(Object obj) {
    // Below Android Q, saving needs WRITE_EXTERNAL_STORAGE. The item is parked in
    // pendingSaveObject until onWritePermissionResult, and from Q on it is saved directly.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
        pendingSaveObject = obj;
        requestPermissionsWithAlert(storageWritePermissionLauncher, "写入权限说明", "授予本权限才能保存图片!", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    } else {
        saveContent(obj);
    }
  }

 public final void showQuoteBar(int viewType,Object content) {
     ConvContent convContent=(ConvContent)content;
     // Three tags are written: the keyed type and keyed object that sendTextMessage reads, and the
     // untagged tag that toggleQuoteBar and the close button use as the "quote pending" marker.
     binding.replyQuoteBinding.quoteIcon.setTag(R.string.view_key_quote_type, viewType);
     binding.replyQuoteBinding.quoteIcon.setTag(R.string.view_key_quote_obj, convContent);
     binding.replyQuoteBinding.quoteIcon.setTag(convContent);
     binding.replyQuoteBinding.quoteNickname.setText(convContent.getNickname());
     binding.replyQuoteBinding.quoteIcon.setImageResource(viewType == 9 ? R.drawable.ic_conv_content_edt_big : R.drawable.ic_conv_reply_blue);
     // Type 3 shows only a label, types 2 and 10 show a label with a thumbnail, and every other
     // type shows the message text with emoji spans.
     switch (convContent.getType()) {
          case 3:
             binding.replyQuoteBinding.quoteTypeLabel.setVisibility(View.VISIBLE);
             binding.replyQuoteBinding.quoteTypeLabel.setText(R.string.sxw_key_244);
             binding.replyQuoteBinding.quoteImage.setVisibility(View.GONE);
             binding.replyQuoteBinding.quoteText.setVisibility(View.GONE);
             break;
         case 2:
         case 10:
             if(convContent.getType()==2){
                 binding.replyQuoteBinding.quoteTypeLabel.setText(R.string.chat_key_18);
             }else{
                binding.replyQuoteBinding.quoteTypeLabel.setText(R.string.chat_key_19);
             }
             binding.replyQuoteBinding.quoteTypeLabel.setVisibility(View.VISIBLE);
             binding.replyQuoteBinding.quoteImage.setVisibility(View.VISIBLE);
             binding.replyQuoteBinding.quoteText.setVisibility(View.GONE);
             try {
                 String extdata=convContent.getExtdata();
                 JSONObject jsonObject=new JSONObject(extdata);
                 String url="";
                 // The thumbnail key in extdata is preferred. When it is missing or empty, the
                 // message content is used as the image address.
                 if(jsonObject.has("thumbnail")){
                      url=jsonObject.getString("thumbnail");
                 }
                 if(TextUtils.isEmpty(url)){
                     url=convContent.getContent();
                 }
                 Glide.with(binding.replyQuoteBinding.quoteImage)
                     .load(ImageUrlUtils.resolve(url))
                     .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                     .placeholder(R.drawable.ic_conv_img_pace)
                     .error(R.drawable.ic_conv_img_pace)
                     .into(binding.replyQuoteBinding.quoteImage);
             } catch (JSONException e) {
                 e.printStackTrace();
             }
             break;
         default:
             binding.replyQuoteBinding.quoteTypeLabel.setVisibility(View.GONE);
             binding.replyQuoteBinding.quoteImage.setVisibility(View.GONE);
             binding.replyQuoteBinding.quoteText.setVisibility(View.VISIBLE);
             binding.replyQuoteBinding.quoteText.setText(EmojiManager.getInstance().applyEmojiSpans(this, convContent.getContent(), binding.replyQuoteBinding.quoteText.getTextSize()));
             break;
     }
// Closing the bar clears only the untagged tag. The keyed tags stay until the next showQuoteBar
// overwrites them, but without the untagged tag nothing shows the bar again.
binding.replyQuoteBinding.quoteClose.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        binding.replyQuoteBinding.quoteIcon.setTag(null);
        binding.layoutConvContentQuote.setVisibility(View.GONE);
    }
});
    // The bar is shown last, after its contents are filled, and the bottom view moves to panel 5.
    binding.layoutConvContentQuote.setVisibility(View.VISIBLE);
    binding.convBottomView.switchPanel(null, 5);
  }

 public final void showChatMenuForSelf(int viewType,View anchorView, Object content,boolean attachedBelow) {
    ConvContent convContent=(ConvContent)content;
    ConvTopDialog.ConvState convState=new ConvTopDialog.ConvState(convContent.getChatType(),convContent.getViewType(),content,attachedBelow);
    // The dialog is marked as checked, and both actions pass true to setTopStatus. The primary
    // action passes false as the last argument and the secondary action passes true.
    convState.setChecked(true);
    ConvTopDialog.show(this, getSupportFragmentManager(),convState, new ConvTopDialog.ActionListener() {
      @Override
      public void onPrimaryAction(ConvTopDialog.ConvState optionState) {
            viewModel.setTopStatus((ConvContent)optionState.getContent(),true, false);
      }

       @Override
       public void onSecondaryAction(ConvTopDialog.ConvState optionState) {
            viewModel.setTopStatus((ConvContent)optionState.getContent(), true,true);
        }

   }, markDialogListener,anchorView, isActivityResumed());
 }

public final void showChatMenuForOthers(int viewType,View anchorView, Object content,boolean attachedBelow) {
ConvContent convContent=(ConvContent)content;
ConvTopDialog.ConvState convState=new ConvTopDialog.ConvState(convContent.getChatType(),convContent.getViewType(),content,attachedBelow);
// The unchecked version of the same dialog: both actions pass false as the second argument of
// setTopStatus, with the last argument again false for primary and true for secondary.
convState.setChecked(false);
ConvTopDialog.show(this, getSupportFragmentManager(),convState, new ConvTopDialog.ActionListener() {

    @Override
     public void onPrimaryAction(ConvTopDialog.ConvState optionState) {
          viewModel.setTopStatus((ConvContent)optionState.getContent(),false,false);
      }

      @Override
      public void onSecondaryAction(ConvTopDialog.ConvState optionState) {
          viewModel.setTopStatus((ConvContent)optionState.getContent(),false, true);
      }

    }, markDialogListener,anchorView, isActivityResumed());
    }

    public final void handleIntent(Intent intent){
       // The conversation arrives as ConvBean JSON in the "data" extra. It is bound into the view
       // model, and its conversation id becomes both the avatar's user id and the value delivered
       // to openFriendChatFromObject on a tap.
       String data = intent.getStringExtra("data");
       ConvBean convBean=GsonHelper.fromJson(data, ConvBean.class,false);
       viewModel.bindConv(convBean);
       binding.incHead.avatarView.setUserId(convBean.getConvId());
       binding.incHead.avatarView.setClickListener(this::openFriendChatFromObject, convBean.getConvId());
    }

    public final void startTalkingFor(ConvContent convContent){
       if(talkingServiceConnection!=null) {
          TalkingService service=talkingServiceConnection.getService();
          // For a row with viewType 1 the call goes to the message's toId, and for any other row
          // to its fromId.
          service.startTalking(convContent.getViewType()==1?convContent.getToId():convContent.getFromId(), true);
       }
    }

  public final void onRecordPermissionResult(boolean isGranted) {
    // Any permission rationale snackbar shown by requestPermissionsWithAlert is removed first. A
    // grant opens voice panel 4, and a refusal offers a dialog whose confirm button opens the
    // app's system settings.
    dismissSnackbar();
    if (isGranted) {
        binding.convBottomView.switchPanel(null, 4);
    } else {
        RemindDialog.RemindInfo remindInfo=new RemindDialog.RemindInfo();
        remindInfo.setTitle(getString(R.string.permission_key_3));
        remindInfo.setMessage(getString(R.string.permission_key_5));
        remindInfo.setCancelText(getString(R.string.permission_key_2));
        remindInfo.setConfirmText(getString(R.string.permission_key_1));
        RemindDialog.show(this, remindInfo, new RemindDialog.RemindConfirmListener() {

            @Override
            public void onConfirm(RemindDialog processBar, RemindDialog.RemindInfo remindInfo) {
                AppSettingsOpener.open(ConvSingleActivity.this);
                // The dialog closes after the settings screen is launched, using the resumed state
                // to decide how it is dismissed.
                processBar.dismissSafely(ConvSingleActivity.this.isActivityResumed());
            }

           }, isActivityResumed());
    }
  }

  public final void onReadStoragePermissionResult(boolean isGranted) {
    dismissSnackbar();
    if(isGranted){
        // The recent album loads only after read access is granted; a refusal leaves it empty
        // without a message.
        binding.convRecentAlbumView.loadRecentAlbum();
    }
  }

  public final void onGalleryPermissionResult(boolean isGranted) {
    dismissSnackbar();
    // On older Android versions the system picker, limited to images and videos, opens only after
    // this grant.
    if(!isGranted)return;
    Intent intent = new Intent();
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
    intent.setAction(Intent.ACTION_GET_CONTENT);
    pickFileLauncher.launch(intent);
  }

   public final void onPhoneStatePermissionResult(boolean isGranted) {
     dismissSnackbar();
     if(talkingServiceConnection!=null){
        TalkingService service=talkingServiceConnection.getService();
        if(service!=null){
            // The grant result becomes the service's phone-listening switch. A service that is not
            // yet available is skipped.
            service.setPhoneListening(isGranted);
        }
      }
  }

 public final void onWritePermissionResult(Boolean result) {
    dismissSnackbar();
    // The Boolean is unboxed here. On a grant, the item parked by saveImage is saved; a refusal
    // shows a toast instead.
    if (result) {
       saveContent(pendingSaveObject);
    } else {
       ToastUtils.show(this, R.string.sxw_key_280);
    }
  }

   @Override
   public void onFinishCleanup() {
     super.onFinishCleanup();
     // The shared voice player is released first, even when the view model is missing.
     VoicePlayer.getInstance().release();
     if(viewModel==null)return;
     ConvBean convBean = viewModel.getConvBean();
     if(convBean != null){
        // Downloads for this conversation are tagged with its crId, so only they are canceled
        // here.
        DownloadManager.getInstance().cancelByTag(convBean.getCrId());
     }
     // If the keyboard was still open, typing state 2 is sent so the other side stops showing
     // typing. The draft is saved only while the views still exist.
     if(keyboardHeight>0){
          viewModel.sendTypingState(2);
     }
    if(binding==null)return;
    viewModel.saveDraft(binding.convBottomView.getEdtContent());
  }

   @Override
   public void onDestroy() {
    // The talking service is unbound and the adapter shut down before super.onDestroy. The view
    // listeners are detached and released after it, and binding is cleared so late callbacks that
    // check it return.
    if (talkingServiceConnection != null) {
        unbindService(talkingServiceConnection);
    }
    if (adapter != null) {
        adapter.shutdown();
    }
    super.onDestroy();
    if(binding != null){
        binding.keyboardLayout.setKeyboardConstraintLayoutListener(null);
        binding.convRecentAlbumView.disposeAll();
        binding.convBottomView.release();
    }
    binding = null;
    pickFileLauncher = null;
    cameraLauncher = null;
}

 @Override
 public void onBackPressed() {
     // In multi-select, back only leaves selection mode and restores the bottom panel; otherwise
     // normal back handling runs.
     if (adapter.isSelectMode()) {
        resetInput();
        return;
     }
    super.onBackPressed();
 }

}
