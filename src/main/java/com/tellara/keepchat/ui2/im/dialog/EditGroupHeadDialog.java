/*
 * Shows a full-screen dialog with one group's avatar and lets the user replace it. showEditor
 * finds or creates the dialog by its class-name tag, stores the group id and listener on it, then
 * shows it. When the view is created, the EditGroupHeadViewModel loads the group and feeds it back
 * to showAvatar. A picked photo goes from OptionPhotoDialog to onPhotoPicked, which hands the file
 * path to the view model for upload. The view model's loading state drives the loading dialog,
 * whose callback notifies the listener, so groupId must be set before the view is created.
 */
package com.tellara.keepchat.ui2.im.dialog;

import app.util.ClickDelayUtils;
import app.util.UriPathResolver2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentEditGroupHeadDialogBinding;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.OptionPhotoDialog;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

/**
 * 编辑群头像弹框
 * 用于展示群头像并支持更换
 */
public class EditGroupHeadDialog extends BaseDialog {

    /**
     * Set by setGroupId before showing, then read in observeData and onPhotoPicked; an instance
     * built by the fragment factory without it keeps the default 0.
     */
    public long groupId;

    /**
     * May be null; onLoadingCallback then skips the notification.
     */
    public OnDoneListener listener;

    /**
     * Valid only between onCreateView and onDestroyView; it is cleared afterwards so the dialog
     * does not keep the destroyed view hierarchy.
     */
    public FragmentEditGroupHeadDialogBinding binding;

    public EditGroupHeadViewModel viewModel;

    /**
     * 编辑完成响应接口
     */
    public interface OnDoneListener {

        /**
         * 编辑完成
         */
        void onDone();

    }

    /**
     * Reuses an instance already registered under the class-name tag, so repeated calls do not
     * stack two copies; only a newly created instance gets the no-title style and the cancelable
     * flag.
     */
    public static EditGroupHeadDialog obtain(Context context, FragmentManager manager) {
        String tag = EditGroupHeadDialog.class.getName();
        BaseDialog dialog = (BaseDialog) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = (EditGroupHeadDialog) manager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
        }
        return (EditGroupHeadDialog) dialog;
    }

    /**
     * 显示编辑弹框
     *
     * @param context       context
     * @param manager       manager
     * @param groupId       群id
     * @param listener      编辑结果监听
     * @param firstBeQueued first be queued
     */
    public static void showEditor(Context context, FragmentManager manager,
                                  long groupId, OnDoneListener listener,
                                  boolean firstBeQueued) {
        EditGroupHeadDialog dialog = obtain(context, manager);
        // Fields are set on the reused or new instance before showing, so onViewCreated and
        // loadGroup see this group id.
        dialog.setGroupId(groupId);
        dialog.setListener(listener);
        dialog.showDialogSafely(manager, EditGroupHeadDialog.class.getName(), firstBeQueued);
    }

    @Override
    public void onLoadingCallback(LoadingDialog.DialogState state) {
        super.onLoadingCallback(state);
        // Only state 2 from the loading dialog reaches the listener; every other state goes to the
        // base class alone.
        if (state.getState() == 2) {
            if (listener != null) {
                listener.onDone();
            }
        }
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fills the whole screen and dims what is behind by 0.7; the transparent background lets
        // the layout draw its own backdrop.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.alpha = 1f;
        layoutParams.dimAmount = 0.7f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditGroupHeadDialogBinding.inflate(inflater, container, false);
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
        observeData();
        bindClicks();
    }

    public final void observeData() {
        // ViewModelProvider(this) scopes the view model to this fragment, and the observers use
        // the view lifecycle owner, so they stop before onDestroyView nulls the binding.
        viewModel = new ViewModelProvider(this).get(EditGroupHeadViewModel.class);
        viewModel.getGroupLiveData().observe(getViewLifecycleOwner(), this::showAvatar);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialogWithCallback);
        viewModel.loadGroup(groupId);
    }

    public final void bindClicks() {
        binding.closeImage.setOnClickListener(this::onCloseClick);
        binding.moreText.setOnClickListener(this::pickAvatar);
    }

    private void onCloseClick(View view) {
        dismissSafely(isResumed());
    }

    /**
     * Runs for each value of groupLiveData, both after loading and after a successful save; a
     * group with an empty avatar opens the photo picker at once instead of loading an image.
     */
    public final void showAvatar(ConvGroup group) {
        if (TextUtils.isEmpty(group.getAvatar())) {
            pickAvatar(null);
        } else {
            Glide.with(binding.photoView)
                    .load(ImageUrlUtils.getUrl(group.getAvatar()))
                    .into(binding.photoView);
        }
    }

    public final void pickAvatar(View view) {
        // A null view means the call came from showAvatar, not a tap, so the click throttle is
        // skipped.
        if (view != null && !ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Asks the picker for a crop with aspect 1 by 1, which gives a square avatar.
        bundle.putBoolean("isCrop", true);
        bundle.putInt("aspectX", 1);
        bundle.putInt("aspectY", 1);
        // Uses the child fragment manager, so the picker belongs to this dialog rather than to the
        // activity.
        OptionPhotoDialog.show(getContext(), getChildFragmentManager(),
                bundle, this::onPhotoPicked, isResumed());
    }

    private void onPhotoPicked(OptionPhotoDialog dialog, Uri uri) {
        // The upload needs a file path, so the content Uri is resolved first; the picker closes
        // once the upload is queued, not when it finishes.
        String path = UriPathResolver2.getPath(getContext(), uri);
        viewModel.uploadAvatar(groupId, path);
        dialog.dismissSafely(isResumed());
    }

    public void setListener(OnDoneListener listener) {
        this.listener = listener;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
