/*
 * Shows a bottom dialog describing a group: its name, member count, avatar and up to four member
 * previews, with a join button and a close action. showInvite gets the fragment manager from the
 * context, reuses or creates the dialog, stores the group and listener, and shows it. When the
 * view is created, it builds the member list, attaches the GroupInviteViewModel, fills the views
 * and binds clicks. The request sent on join reports back through the loading state to
 * onLoadingCallback, which closes the dialog and, on state 2, calls the listener.
 */
package com.tellara.keepchat.ui2.im.dialog;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentGroupInviteDialogBinding;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 群聊邀请
 */
public class GroupInviteDialog extends BaseDialog {

    public FragmentGroupInviteDialogBinding binding;

    public GroupInviteViewModel viewModel;

    /**
     * Created in setupList; bindData fills it, so setupList must run first.
     */
    public GroupInviteUserAdapter adapter;

    /**
     * Must be set before the view is created; bindData reads its name, avatar and users, and the
     * listener receives it back on state 2.
     */
    public ConvGroup group;

    public OnInviteSelectedListener listener;

    /**
     * 群聊邀请响应接口
     */
    public interface OnInviteSelectedListener {

        /**
         * 邀请请求完成
         *
         * @param group group
         */
        void onInviteSelected(ConvGroup group);

    }

    /**
     * Reuses an instance already registered under the class-name tag; only a newly created
     * instance gets the no-title style and the cancelable flag.
     */
    public static GroupInviteDialog obtain(Context context, FragmentManager manager) {
        String tag = GroupInviteDialog.class.getName();
        BaseDialog dialog = (BaseDialog) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = (GroupInviteDialog) manager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
        }
        return (GroupInviteDialog) dialog;
    }

    /**
     * 显示群聊邀请弹框
     *
     * @param context  context
     * @param group    群
     * @param listener 邀请完成监听
     */
    public static void showInvite(Context context, ConvGroup group,
                                  OnInviteSelectedListener listener, boolean isFirstBeQueued) {
        // The context must be an AppCompatActivity; any other context fails this cast with a
        // ClassCastException.
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        GroupInviteDialog dialog = obtain(context, manager);
        dialog.setGroup(group);
        dialog.setListener(listener);
        dialog.showDialogSafely(manager, GroupInviteDialog.class.getName(), isFirstBeQueued);
    }

    @Override
    public void onLoadingCallback(LoadingDialog.DialogState state) {
        super.onLoadingCallback(state);
        // Every loading callback closes this dialog, whatever its state; only state 2 also hands
        // the stored group to the listener.
        dismissSafely(isResumed());
        if (state.getState() == 2) {
            if (listener != null) {
                listener.onInviteSelected(group);
            }
        }
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width and content height, anchored at the bottom, with the dialog animation style
        // and a white navigation bar that the window draws itself.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.alpha = 1f;
        layoutParams.dimAmount = 0.7f;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGroupInviteDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no group or listener, so it closes at once.
        if (group == null) {
            dismissSafely(isResumed());
            return;
        }
        // Order matters: setupList creates the adapter that bindData fills, and observeViewModel
        // creates the view model before any click can reach onInviteClick.
        setupList();
        observeViewModel();
        bindData();
        bindClicks();
    }

    public final void setupList() {
        adapter = new GroupInviteUserAdapter();
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // No item animator, so replacing the users redraws without removal or insertion
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(GroupInviteViewModel.class);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialogWithCallback);
    }

    public final void bindData() {
        binding.txvGroupName.setText(getString(R.string.sxw_key_386, group.getName()));
        // Example: with 7 users the count shows 7, the list shows the first four, and the omit
        // indicator appears; with 3 users all three show and the indicator is hidden.
        int count = group.getUsers().size();
        binding.txvGroupUserCount.setText(getString(R.string.sxw_key_402, String.valueOf(count)));
        Glide.with(binding.imvGroupImage)
                .load(ImageUrlUtils.getUrl(group.getAvatar()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_head_normal)
                .error(R.drawable.ic_head_normal)
                .into(binding.imvGroupImage);
        List<ConvGroupUser> users;
        if (count > 4) {
            // subList is a view over the group's list; setUsers copies its items into the
            // adapter's own list, so later changes to the adapter do not touch the group.
            users = group.getUsers().subList(0, 4);
            adapter.setUsers(users);
            binding.imvOmit.setVisibility(View.VISIBLE);
        } else {
            binding.imvOmit.setVisibility(View.GONE);
            adapter.setUsers(group.getUsers());
        }
    }

    public final void bindClicks() {
        binding.btnJoinGroupChat.setOnClickListener(this::onInviteClick);
        binding.txvCloseDialog.setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View view) {
        // Throttled so a quick double tap does not dismiss twice.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    public final void onInviteClick(View view) {
        // Throttled so a double tap does not send the request twice.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The result comes back through the loading state, which onLoadingCallback handles.
        viewModel.sendInvite(group);
    }

    public void setGroup(ConvGroup group) {
        this.group = group;
    }

    public void setListener(OnInviteSelectedListener listener) {
        this.listener = listener;

    }
}
