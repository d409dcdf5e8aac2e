/*
 * Shows a full-screen dialog with a post's cover image and lets the post's author replace it. show
 * finds or creates a single instance under the class-name tag, gives it the bean and listener,
 * then shows it. Once the view exists, initViewModel hands the bean to DynamicCoverViewModel,
 * whose LiveData drives bindBean. A picked image comes from OptionPhotoDialog with a 1:1 crop, and
 * its file path goes to the ViewModel for upload. The ViewModel's loading state returns through
 * onLoadingCallback, which shows the new cover and tells the listener when the state is 2.
 */
package com.tellara.keepchat.ui2.dynamic.dialog;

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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentDynamicCoverDialogBinding;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.OptionPhotoDialog;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

public class DynamicCoverDialog extends BaseDialog {

    /**
     * Returns the instance already registered under the class-name tag, so repeated calls reuse
     * one dialog. Otherwise it builds a new one through the manager's FragmentFactory, untitled
     * and cancelable, which is not added to the manager until it is shown.
     */
    public static DynamicCoverDialog getOrCreate(Context context, FragmentManager fm) {
        String tag = DynamicCoverDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (null == fragment) {
            FragmentFactory fragmentFactory = fm.getFragmentFactory();
            DynamicCoverDialog dialog = (DynamicCoverDialog) fragmentFactory
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        }

        return (DynamicCoverDialog) fragment;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so any use outside that window finds null.
     */
    public FragmentDynamicCoverDialogBinding binding;
    public DynamicCoverViewModel viewModel;
    public CoverListener listener;
    /**
     * Null after the system recreates the dialog until initViewModel reads the bean back from the
     * ViewModel.
     */
    public DynamicBean bean;

    /**
     * The listener and bean are set before showing, so a reused instance picks up the new ones.
     * The tag passed here is the same one getOrCreate looks up.
     */
    public static void show(Context context, FragmentManager fm, DynamicBean bean, CoverListener listener, boolean resumed) {
        DynamicCoverDialog dialog = DynamicCoverDialog.getOrCreate(context, fm);
        dialog.setListener(listener);
        dialog.setBean(bean);
        dialog.showDialogSafely(fm, DynamicCoverDialog.class.getName(), resumed);
    }

    /**
     * For state 2 the payload is cast to DynamicBean, so whatever posts that state must attach the
     * bean. The photo is then reloaded from that bean's cover and the listener, if any, receives
     * it. This reads binding, so it relies on the view still existing.
     */
    @Override
    public void onLoadingCallback(LoadingDialog.DialogState state) {
        super.onLoadingCallback(state);
        if (state.getState() == 2) {
            DynamicBean bean = (DynamicBean) state.getPayload();
            Glide.with(binding.photoView).load(ImageUrlUtils.resolveUrl(bean.getBlog_headimg()))
                    .placeholder(R.drawable.ic_dynamic_placeholder)
                    .error(R.drawable.ic_dynamic_placeholder)
                    .into(binding.photoView);
            if (null != listener) {
                listener.onCoverReady(bean);
            }
        }
    }

    /**
     * The window fills the screen, centered, with the content behind it dimmed to 0.7 and a
     * transparent background so only the layout draws. The navigation bar is white.
     */
    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        windowParams.alpha = 1F;
        windowParams.dimAmount = 0.7F;
        window.setAttributes(windowParams);

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDynamicCoverDialogBinding.inflate(inflater, container, false);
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
        initViewModel();
        bindClickListeners();
    }

    public final void initViewModel() {
        // The provider is scoped to this fragment, so the same ViewModel and its bean outlive a
        // recreation. The observers are tied to the view lifecycle and stop at onDestroyView.
        viewModel = new ViewModelProvider(this).get(DynamicCoverViewModel.class);
        viewModel.getBeanLiveData().observe(getViewLifecycleOwner(), this::bindBean);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialogWithCallback);
        // The bean must be set through setBean before the view is first created. After the system
        // recreates the dialog the field is empty and the ViewModel still holds the earlier bean.
        if (null != bean) {
            // The observer then passes this bean to bindBean once the view lifecycle is started.
            viewModel.getBeanLiveData().setValue(bean);
        } else {
            bean = viewModel.getBeanLiveData().getValue();
        }
    }

    public final void bindBean(DynamicBean bean) {
        // The user id is turned into a string before comparing. For example, a user id of 42
        // becomes "42", and only a match with the ViewModel's user id shows the control that
        // changes the cover.
        boolean isAuthSelf = TextUtils.equals(String.valueOf(bean.getUser_id()), viewModel.getUserId());
        binding.moreText.setVisibility(isAuthSelf ? View.VISIBLE : View.GONE);

        // The author's own post without a cover opens the picker right away
        if (TextUtils.isEmpty(bean.getBlog_headimg()) && isAuthSelf) {
            // A null view skips the click-throttle check in pickCover.
            pickCover(null);
        } else {
            Glide.with(binding.photoView).load(ImageUrlUtils.resolveUrl(bean.getBlog_headimg()))
                    .placeholder(R.drawable.ic_dynamic_placeholder)
                    .error(R.drawable.ic_dynamic_placeholder)
                    .into(binding.photoView);
        }
    }

    public final void bindClickListeners() {
        binding.imvClose.setOnClickListener(this::onCloseClick);
        binding.moreText.setOnClickListener(this::pickCover);
    }

    private void onCloseClick(View view) {
        this.dismissSafely(isResumed());
    }

    public void setBean(DynamicBean bean) {
        this.bean = bean;
    }

    public void setListener(CoverListener listener) {
        this.listener = listener;
    }

    /**
     * A null view means a call from code rather than a tap, and it bypasses ClickDelayUtils. The
     * bundle asks OptionPhotoDialog for a cropped image with a 1:1 aspect. That dialog is shown in
     * the child fragment manager, which ties it to this dialog.
     */
    public final void pickCover(View view) {
        if (null != view && !ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        Bundle bundle = new Bundle();

        bundle.putBoolean("isCrop", true);
        bundle.putInt("aspectX", 1);
        bundle.putInt("aspectY", 1);
        OptionPhotoDialog.show(getContext(), getChildFragmentManager(), bundle, this::onCoverPicked, isResumed());
    }

    /**
     * The picker is dismissed first. The Uri is then resolved to a file path, and the upload
     * starts for the bean this dialog holds.
     */
    public final void onCoverPicked(OptionPhotoDialog dialog, Uri uri) {
        dialog.dismissSafely(isResumed());
        String path = UriPathResolver2.getPath(getContext(), uri);

        viewModel.uploadCover(bean, path);
    }

    public interface CoverListener {

        void onCoverReady(DynamicBean bean);
    }
}
