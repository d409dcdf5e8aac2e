/*
 * Shows one dynamic post as the first list item, followed by its comments, and lets the user
 * comment, reply, like, follow the author and open a chat. The post arrives as JSON in the "data"
 * intent extra and must be parsed before the adapter and view model are set up, since both use it.
 * Actions go to CommentViewModel, and each of its LiveData results comes back through an observer
 * that updates the post or the adapter. Pull-to-refresh reloads the newest comments, and load-more
 * fetches the next page after the id of the last comment shown; each one disables the other until
 * its page arrives.
 */
package com.tellara.keepchat.ui2.dynamic;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityCommentBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.dynamic.CommentBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.ui.info.conv.ConvEmojiAdapter;
import com.tellara.keepchat.ui2.im.ImFriendActivity;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

import dynamic.CommentPage;
import dynamic.SyncFlag;
import dynamic.SyncStatus;

import json.GsonHelper;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommentActivity extends BaseActivity {
    public ActivityCommentBinding binding;
    public CommentViewModel viewModel;
    public CommentAdapter commentAdapter;
    public ConvEmojiAdapter emojiAdapter;
    /**
     * The post being commented on; adapter position 0 shows it, so every change to it is followed
     * by notifyItemChanged(0).
     */
    public DynamicBean dynamic;
    /**
     * The comment being replied to, or null when a new comment goes to the post itself.
     */
    public CommentBean replyComment;

    public final void onCommentsLoaded(CommentPage commentPage) {
        boolean enableRefresh;
        // getTotal is used as a marker: 1 for a refresh page and 2 for a load-more page. Resetting
        // it to 0 makes any later delivery of the same object fall through both branches, so each
        // page is applied only once.
        if (commentPage.getTotal() == 1) {
            commentPage.setTotal(0);
            binding.refreshLayout.finishRefresh();
            // Refreshed comments go to the top, and load-more stays enabled only if this page had
            // any; an empty or null list disables it.
            commentAdapter.insertTopComments(commentPage.getComments());

            int size = commentPage.getComments() == null ? 0 : commentPage.getComments().size();
            enableRefresh = size > 0;
            binding.refreshLayout.setEnableLoadMore(enableRefresh);

        } else if (commentPage.getTotal() == 2) {
            commentPage.setTotal(0);
            binding.refreshLayout.finishLoadMore();
            // Turns refresh back on after onLoadMore disabled it.
            binding.refreshLayout.setEnableRefresh(true);
            commentAdapter.addComments(commentPage.getComments());
        }
    }

    public final void addInputWatcher() {
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean empty = TextUtils.isEmpty(s);
                // The send button is shown only while the input holds text.
                binding.send.setVisibility(empty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void appendEmoji(String emoji) {
        binding.input.append(emoji);
    }

    public final void initAdapters() {
        commentAdapter = new CommentAdapter();
        commentAdapter.setReplyListener(this::onCommentItemClick);
        commentAdapter.setLikeListener(this::onLikeClick);
        commentAdapter.setShareListener(this::onShareClick);
        commentAdapter.setMessageListener(this::onAvatarClick);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        binding.recyclerView.setAdapter(commentAdapter);
        // The post is added first, so it sits at position 0 ahead of every comment.
        commentAdapter.addDynamicComment(dynamic);

        emojiAdapter = new ConvEmojiAdapter(this::appendEmoji);
        // Emojis are laid out eight per row.
        binding.emojiRecyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        binding.emojiRecyclerView.setAdapter(emojiAdapter);
    }

    public final void initDynamicInfo() {
        // Parses the post from the "data" extra; initAdapters and initObservers read this field,
        // so this must run before them.
        dynamic = GsonHelper.fromJson2(getIntent().getStringExtra("data"), DynamicBean.class, false);
        binding.head.follow.setText(dynamic.getFocusOnText(this));
        binding.head.follow.setBackgroundResource(dynamic.getFocusOnTextColorBgResId());
        binding.head.follow.setTextColor(dynamic.getFocusOnTextTextColor(this));
        // The follow button is hidden on the user's own posts.
        binding.head.follow.setVisibility(dynamic.isOwn() ? View.GONE : View.VISIBLE);
        binding.head.userName.setText(dynamic.getUser_name());
    }

    public final void initTopBar() {
        initStatusHeight(binding.head.statusBar);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setEnableLoadMore(true);
    }

    public final void bindClicks() {
        binding.keyboardLayout.setKeyboardConstraintLayoutListener(this::onKeyboardChanged);
        binding.head.back.setOnClickListener(this::onBackClick);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        binding.face.setOnClickListener(this::onEmojiToggleClick);
        binding.delete.setOnClickListener(this::onDeleteEmojiClick);
        binding.head.follow.setOnClickListener(this::onFollowClick);
        binding.send.setOnClickListener(this::onSendClick);
    }


    public final void initObservers() {
        viewModel = new ViewModelProvider(this).get(CommentViewModel.class);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
        viewModel.getEmojis().observe(this, this::setEmojiList);
        viewModel.getCommentPage().observe(this, this::onCommentsLoaded);
        viewModel.getFollowResult().observe(this, this::onFollowChanged);
        viewModel.getUnlikeResult().observe(this, this::onDynamicLikeChanged);
        viewModel.getSendCommentResult().observe(this, this::onCommentSent);
        viewModel.getLikeResult().observe(this, this::onCommentLikeChanged);
        viewModel.getFriend().observe(this, this::openChatWithFriend);
        // Starts the first load of the newest comments; its page arrives in onCommentsLoaded.
        viewModel.loadLatestComments(dynamic.getId());
        UserBean user = viewModel.getUser();
        binding.ownHead.loadHeadImage(user.getId(), user.getNickname(), user.mGetAvatar());
    }

    public final void onKeyboardChanged(boolean visible, int height, int keyboardType) {
        // The keyboard callback can arrive after onDestroy has cleared binding.
        if (null == binding) return;
        // Negative heights are clamped to 0, and the bottom padding then lifts the layout by the
        // keyboard height; for example, 800 px of keyboard gives 800 px of padding.
        height = Math.max(height, 0);
        binding.keyboardLayout.setPadding(0, 0, 0, height);
        binding.ownHead.setVisibility(height > 0 ? View.GONE : View.VISIBLE);
        // The emoji panel and its delete key are hidden while the keyboard is up, so only one of
        // the two shows at a time.
        if (height > 0) {
            binding.recyclerContainer.setVisibility(View.GONE);
            binding.delete.setVisibility(View.GONE);
        }
    }

    public final void onCommentSent(SendCommentBean bean) {
        // Updates the post's comment count and redraws position 0, then puts the new comment at
        // the top of the list.
        dynamic.setComment_count(bean.getComment_count());
        commentAdapter.notifyItemChanged(0);
        commentAdapter.insertTopComment(bean.getData());
    }

    public final void onCommentLikeChanged(SyncStatus syncStatus) {
        commentAdapter.applyLikeUpdate(syncStatus);
    }

    public final void onShareClick(CommentBean bean){
    }

    public final void onFollowChanged(SyncFlag syncFlag) {
        dynamic.setIs_follow(syncFlag.isEnabled());
        binding.head.follow.setText(dynamic.getFocusOnText(this));
        binding.head.follow.setBackgroundResource(dynamic.getFocusOnTextColorBgResId());
        binding.head.follow.setTextColor(dynamic.getFocusOnTextTextColor(this));
    }

    public final void onDynamicLikeChanged(SyncStatus syncStatus) {
        dynamic.setIs_like(syncStatus.isEnabled());
        dynamic.setLike_count(syncStatus.getCount());
        commentAdapter.notifyItemChanged(0);
    }

    public final void setEmojiList(List<String> emojis) {
        emojiAdapter.setItems(emojis);
    }

    public final void onCommentItemClick(CommentBean comment) {
        // Type 1 is the post row, so tapping it targets the post and clears any earlier reply
        // target.
        if (comment.getCommentType() == 1) {
            replyComment = null;
        } else {
            // A comment whose user id equals the session token read as a long is treated as the
            // user's own, and the tap is ignored without showing the keyboard.
            if(comment.getUser_id()==Long.parseLong(viewModel.getSessionToken())){
                return;
            }
            replyComment = comment;
        }
        focusAndShowKeyboard(binding.input);
    }

    public final void onAvatarClick(CommentBean comment) {
        // For the post row the chat partner is the post's author; for any other row it is the
        // comment's author.
        long userId = comment.getCommentType() == 1 ? comment.getDynamicBean().getUser_id() : comment.getUser_id();
        viewModel.loadFriend(String.valueOf(userId));
    }

    public final void onDeleteEmojiClick(View view) {
        // 模拟按下删除键
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        binding.input.dispatchKeyEvent(event);
    }

    public final void onEmojiToggleClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        boolean visible = binding.recyclerContainer.getVisibility() == View.VISIBLE;
        // Flips the emoji panel; showing it also hides the soft keyboard, so the two never cover
        // the screen together.
        visible = !visible;
        binding.recyclerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.delete.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            hideSoftInput();
        }
    }

    public final void onFollowClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // Sends action 2 when already following and 1 when not; the result comes back in
        // onFollowChanged.
        viewModel.follow(dynamic.getUser_id(), dynamic.isIs_follow() ? 2 : 1);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.conv_top_and_bottom_color).fitsSystemWindows(true).init();
    }

    public final void onLikeClick(CommentBean bean) {
        if (bean.getCommentType() == 1) {
            // Action 1 when not yet liked, 2 when liked; the dynamic uses its own like state,
            // comments use their id and getIs_like(). unlike() reports to the dynamic's row and
            // the feeds, like() to the comment's row.
            viewModel.unlike(dynamic.getId(), !dynamic.isIs_like() ? 1 : 2);
        } else {
            viewModel.like(bean.getId(), !bean.getIs_like() ? 1 : 2);
        }
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTopBar();
        initDynamicInfo();
        initAdapters();
        initObservers();
        addInputWatcher();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != binding) {
            // Detaches the keyboard listener, which refers back to this activity, before binding
            // is cleared.
            binding.keyboardLayout.setKeyboardConstraintLayoutListener(null);
        }
        binding = null;
    }

    public final void onSendClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        String content = binding.input.getText().toString();
        if (null != replyComment) {
            // A reply passes the target comment's id, while a comment on the post itself passes
            // null.
            viewModel.sendComment(dynamic.getId(), replyComment.getId(), content);
        } else {
            viewModel.sendComment(dynamic.getId(), null, content);
        }
    }

    public final void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.setEnableRefresh(false);
        // Position 0 is the post, so more than one item is needed before any comment id exists;
        // the last item's id is the cursor for the next page. With only the post shown, nothing is
        // requested and refresh stays disabled.
        int itemSize = commentAdapter.getItemCount();
        if (itemSize > 1) {
            refreshLayout.setEnableRefresh(false);
            CommentBean commentBean = commentAdapter.getComment(itemSize - 1);
            viewModel.loadComments(dynamic.getId(), commentBean.getId());
        }
    }

    public final void onRefresh(RefreshLayout refreshLayout) {
        // Disables load-more until the refreshed page arrives in onCommentsLoaded.
        refreshLayout.setEnableLoadMore(false);
        viewModel.loadLatestComments(dynamic.getId());
    }

    public final void openChatWithFriend(ConvFriend friend) {
        Intent intent = new Intent(this, ImFriendActivity.class);
        intent.putExtra("conv_id", friend.getUid());
        // A friend status of 0 marks the user as a stranger, and an is_not_show_ID value of 1 sets
        // the isNotShowID extra.
        intent.putExtra("isStranger", friend.getFriendStatus() == 0);
        intent.putExtra("isNotShowID", friend.getIs_not_show_ID() == 1);
        startActivity(intent);
    }
}
