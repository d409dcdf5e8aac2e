/*
 * A full-screen dialog that shows one image loaded by Glide and can save it to storage through
 * BigImageViewModel. onCreate reads the "imagePath" and "isShowSave" arguments and registers the
 * permission launcher. onViewCreated then sets the save button, loads the image, creates the view
 * model and binds clicks; the first two need imagePath and binding, so the order matters. Below
 * Android 10 a save click first asks for the write-storage permission and saves only if it is
 * granted; from Android 10 on it saves at once. The view model's loading state drives the base
 * dialog's loading display.
 */
package com.tellara.keepchat.ui.dialog;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentBigImgDialogBinding;
import com.qyxt.qyxim.R;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

import java.io.File;

/**
 * 功  能  弹出Dialog 查看大图
 */
public class BigImgDialog extends BaseDialog {

    public FragmentBigImgDialogBinding binding;
    /**
     * Must be supplied under "imagePath" in the arguments, because updateSaveButton builds a File
     * from it and loadImage resolves it.
     */
    public String imagePath;
    /**
     * True when a Bundle exists without "isShowSave"; stays false when the dialog has no arguments
     * at all.
     */
    public boolean showSave;
    public BigImageViewModel viewModel;
    /**
     * Registered only below Android 10, so it is null on newer systems; onSaveClick reaches it
     * only under the same version check.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    /**
     * 方  法  获取或创建Dialog实例
     */
    public static BigImgDialog getOrCreate(Context context, FragmentManager fragmentManager) {
        // show uses the same class-name tag, so a dialog already held by the manager is reused
        // instead of a second one being created.
        final String tag = BigImgDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Instantiating by class name through the manager's FragmentFactory builds the dialog
            // the same way the system does when it recreates fragments.
            BigImgDialog dialog = (BigImgDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        }
        return (BigImgDialog) fragment;
    }

    /**
     * 方  法  构建弹窗
     * imagePath：图片地址
     * isShowSave：是否显示下载按钮
     */
    public static void show(Context context, FragmentManager manager, Bundle args, boolean cancel) {
        BigImgDialog dialog = getOrCreate(context, manager);
        dialog.setArguments(args);
        dialog.showDialogSafely(manager, BigImgDialog.class.getName(), cancel);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen with a 0.7 dim and a transparent window background, so only the layout's own
        // content is drawn over the dimmed screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            imagePath = args.getString("imagePath");
            showSave = args.getBoolean("isShowSave", true);
        }
        // registerForActivityResult has to be called before the fragment is started, so
        // registration happens here and not in a click handler.
        registerPermissionLauncher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped with the fragment so that no launcher outlives it.
        permissionLauncher = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBigImgDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is valid only between onCreateView and onDestroyView; every helper called from
        // onViewCreated relies on it.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSaveButton();
        loadImage();
        initViewModel();
        bindClickListeners();
    }

    // 低于 Android 10 时保存前需申请写存储权限
    public final void registerPermissionLauncher() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> onPermissionResult(granted)
            );
        }
    }

    public final void updateSaveButton() {
        // The button shows only for a local file that exists and only when saving is allowed; a
        // remote URL string is not an existing File, so its button stays hidden.
        binding.imvDownload.setVisibility(new File(imagePath).exists() && showSave ? View.VISIBLE : View.GONE);
    }

    public final void loadImage() {
        // The path goes through ImageUrlUtils.resolve before Glide loads it, and Glide.with(this)
        // ties the request to this fragment's lifecycle.
        Glide.with(this)
                .load(ImageUrlUtils.resolve(imagePath))
                .into(binding.photoView);
    }

    public final void initViewModel() {
        // ViewModelProvider(this) scopes the view model to this dialog; observing with the view
        // lifecycle owner stops loading updates once the view is destroyed.
        viewModel = new ViewModelProvider(this).get(BigImageViewModel.class);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
    }

    public final void bindClickListeners() {
        binding.imvClose.setOnClickListener(this::onCloseClick);
        binding.imvDownload.setOnClickListener(this::onSaveClick);
    }

    public final void onPermissionResult(Boolean granted) {
        // Called with the user's answer to the write-storage request; a refusal only shows a toast
        // and leaves the dialog open.
        if (granted) {
            viewModel.saveImage(imagePath);
        } else {
            ToastUtils.show(getContext(), R.string.sxw_key_280);
        }
    }

    public final void onCloseClick(View view) {
        // Repeated taps are filtered by ClickDelayUtils before the dialog is closed.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        dismissSafely(isResumed());
    }

    public final void onSaveClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        // Matches the version check in registerPermissionLauncher, so the launcher is non-null on
        // this branch; from Android 10 on no permission is requested.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            viewModel.saveImage(imagePath);
        }
    }
}
