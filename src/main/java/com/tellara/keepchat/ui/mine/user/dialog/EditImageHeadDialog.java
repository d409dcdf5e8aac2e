/*
 * Full-screen dialog for viewing and replacing the user's avatar. show14 reuses an instance found
 * by tag or creates one through the FragmentFactory, sets the completion callback and shows it.
 * Once the view exists, a dialog-scoped EditImageHeadViewModel supplies the current user. An empty
 * avatar opens the photo picker at once; otherwise the image is loaded with Glide. A picked,
 * cropped photo is resolved to a file path and handed to the ViewModel, and the uploaded path it
 * returns redraws the image and fires the callback.
 */
package com.tellara.keepchat.ui.mine.user.dialog;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.util.ClickDelayUtils;
import app.util.UriPathResolver2;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentEditImageHeadDialogBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.ui.dialog.OptionPhotoDialog;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

public class EditImageHeadDialog extends BaseDialog {

    public FragmentEditImageHeadDialogBinding binding;
    public EditImageHeadViewModel viewModel;
    /**
     * A plain field, not saved in arguments or state, so an instance the system recreates has no
     * callback until show14 sets one again.
     */
    public Callback callback;

    /**
     * Looks up by class name, the same tag show14 shows it under, so a dialog already in the
     * manager is returned instead of a second copy. Only a new instance gets its style and
     * cancelable flag set here. FragmentFactory needs a public no-argument constructor.
     */
    public static EditImageHeadDialog getInstance(Context context, FragmentManager fragmentManager) {
        final String fragmentName = EditImageHeadDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
        if (fragment == null) {
            FragmentFactory fragmentFactory = fragmentManager.getFragmentFactory();
            EditImageHeadDialog dialog = (EditImageHeadDialog) fragmentFactory.instantiate(
                    context.getClassLoader(), fragmentName);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        } else {
            return (EditImageHeadDialog) fragment;
        }
    }

    private void onCloseClicked(View view) {
        dismissSafely(isResumed());
    }

    /**
     * Resolves the content Uri to a local file path before handing it on, then dismisses the
     * picker. From here the loading state opened by compressAvatar shows progress.
     */
    private void onPhotoPicked(OptionPhotoDialog dialog, Uri uri) {
        String localFilePath = UriPathResolver2.getPath(getContext(), uri);
        viewModel.compressAvatar(localFilePath);
        dialog.dismissSafely(isResumed());
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.animate_dialog);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void bindListeners() {
        binding.closeImage.setOnClickListener(this::onCloseClicked);
        binding.moreText.setOnClickListener(this::openPhotoPicker);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(EditImageHeadViewModel.class);
        // Observers use the view lifecycle, so they detach in onDestroyView when binding becomes
        // null. Observing with the fragment itself would let them fire into a null binding.
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), userBean -> showAvatar(userBean));
        viewModel.getAvatarLiveData().observe(getViewLifecycleOwner(), path -> onAvatarUploaded(path));
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditImageHeadDialogBinding.inflate(inflater, container, false);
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
        // initViewModel runs here rather than in onCreate because getViewLifecycleOwner is only
        // available once the view exists.
        initViewModel();
        bindListeners();
    }

    /**
     * Runs whenever the user LiveData is set. With no avatar on record, the picker opens straight
     * away and passes null to skip the tap throttle. Otherwise the stored relative URL is expanded
     * by ImageUrlUtils before loading.
     */
    public final void showAvatar(UserBean userBean) {
        String imageUrl = userBean.getAvatar();
        if (TextUtils.isEmpty(imageUrl)) {
            openPhotoPicker(null);
        } else {
            Glide.with(binding.photoView)
                    .load(ImageUrlUtils.toFullUrl(imageUrl))
                    .into(binding.photoView);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * view is null when called from showAvatar, which bypasses ClickDelayUtils; a real tap is
     * throttled. The params ask the picker to crop at a 1:1 aspect ratio.
     */
    public final void openPhotoPicker(View view) {
        if (view != null) {
            if (!ClickDelayUtils.isClickAllowed(view)) {
                return;
            }
        }

        Bundle params = new Bundle();
        params.putBoolean("isCrop", true);
        params.putInt("aspectX", 1);
        params.putInt("aspectY", 1);

        // Uses the child fragment manager, so the picker belongs to this dialog rather than to the
        // activity.
        OptionPhotoDialog.show(getContext(), getChildFragmentManager(), params,
                new OptionPhotoDialog.OnPhotoSelectedListener() {
                    @Override
                    public void onPhotoSelected(OptionPhotoDialog dialog, Uri uri) {
                        EditImageHeadDialog.this.onPhotoPicked(dialog, uri);
                    }
                }, isResumed());
    }

    /**
     * Reached only after the server accepted the path and, when a user had been loaded, the cached
     * user JSON was rewritten. So the callback's reload in UserInfoActivity reads the new avatar.
     */
    public final void onAvatarUploaded(String path) {
        Glide.with(binding.photoView)
                .load(ImageUrlUtils.toFullUrl(path))
                .into(binding.photoView);
        Callback mCallback = callback;
        if (mCallback != null) {
            mCallback.onFinished();
        }
    }

    public interface Callback {

        public void onFinished();
    }

    /**
     * Sets the callback on every call, including on a reused instance, before showing the dialog
     * under the class-name tag.
     */
    public static void show14(Context context, FragmentManager fm,
                              Callback callback, boolean resumed) {
        EditImageHeadDialog dialog = EditImageHeadDialog.getInstance(context, fm);
        dialog.setCallback(callback);
        dialog.showDialogSafely(fm, EditImageHeadDialog.class.getName(), resumed);
    }
}
