/*
 * Shows the signed-in user's QR code in a bottom-anchored dialog and lets the user save it, copy
 * the app download link or copy their account ID. show12 finds or creates the one instance tagged
 * with the class name and shows it. onViewCreated creates the fragment-scoped
 * DialogQrCodeViewModel and subscribes to its bitmap, user and loading LiveData, and onResume then
 * asks it to render. Rendering and saving run in the view model, which sends results back through
 * those LiveData fields into showQrCode, showUserId and showLoadingDialog.
 */
package com.tellara.keepchat.ui.mine.dialog;

import app.util.ClickDelayUtils;
import app.util.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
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
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentDialogQrCodeBinding;
import com.tellara.keepchat.network.bean.UserBean;
import com.qyxt.qyxim.R;

import app.api.ServerUrls;

public class DialogQrCode extends BaseDialog {


    /**
     * Set in onCreateView and cleared in onDestroyView, so handlers that touch it only work while
     * the view exists.
     */
    public FragmentDialogQrCodeBinding binding;
    /**
     * Assigned in observeViewModel, so onResume depends on onViewCreated having run first.
     */
    public DialogQrCodeViewModel viewModel;

    /**
     * Looks up an attached dialog by the class-name tag, so repeated calls while one is attached
     * return that same instance. Only a newly made one gets the no-title style and the cancelable
     * flag.
     */
    public static DialogQrCode getInstance(Context context, FragmentManager fragmentManager) {
        String className = DialogQrCode.class.getName();
        DialogQrCode dialogChatForward = (DialogQrCode) fragmentManager.findFragmentByTag(className);
        if (null == dialogChatForward) {
            dialogChatForward = (DialogQrCode) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), className);
            dialogChatForward.setStyle(STYLE_NO_TITLE, 0);
            dialogChatForward.setCancelable(true);
        }
        return dialogChatForward;
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        lp.dimAmount = 0.7f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The context must be an AppCompatActivity, because it is cast to one to reach its support
     * FragmentManager.
     */
    public static void show12(Context context, boolean allowStateLost) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        DialogQrCode dialogWatermark = getInstance(context, fragmentManager);
        dialogWatermark.showDialogSafely(fragmentManager, DialogQrCode.class.getName(), allowStateLost);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDialogQrCodeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog re-reads the stored user and re-renders
        // the code. The size is the dp_150 dimension in pixels, for example 300 px at density 2.
        viewModel.loadQrCode(getResources().getDimensionPixelOffset(R.dimen.dp_150));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observeViewModel();
        bindClickListeners();
    }

    public final void observeViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment. The observers use the
        // view lifecycle, so they stop when the view is destroyed and binding is nulled.
        viewModel = new ViewModelProvider(this).get(DialogQrCodeViewModel.class);
        //将QRcode展示出来
        viewModel.getBitmapData().observe(getViewLifecycleOwner(), this::showQrCode);

        viewModel.getUserData().observe(getViewLifecycleOwner(), this::showUserId);

        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoadingDialog);
    }

    public final void bindClickListeners() {
        binding.btnSave.setOnClickListener(this::onSaveClick);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnCopyLink.setOnClickListener(this::onCopyLinkClick);
        binding.tvUserId.setOnClickListener(this::onCopyIdClick);
    }

    public final void onCloseClick(View view) {
        // This handler, like the save and copy handlers, returns early when ClickDelayUtils
        // rejects the click.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    public final void showQrCode(Bitmap bitmap) {
        binding.ivQrCode.setImageBitmap(bitmap);
    }

    public final void showUserId(UserBean bean) {
        binding.tvUserId.setText(String.format("ID:%s",bean.getAccount()));
        // The tag keeps the bare account so onCopyIdClick can copy it without the prefix: account
        // 1001 displays "ID:1001" but copies "1001".
        binding.tvUserId.setTag(bean.getAccount());
    }

    public final void onSaveClick(View view) {//保存二维码
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        viewModel.saveQrCodeToAlbum();
    }

    public final void onCopyLinkClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the package name and the copied text is the download URL from
        // ServerUrls. The same wallet_key_79 toast follows both copy actions.
        ClipData data = ClipData.newPlainText(getContext().getPackageName(), ServerUrls.getDownloadUrl());
        manager.setPrimaryClip(data);

        ToastUtils.show(getContext(), R.string.wallet_key_79);
    }

    public final void onCopyIdClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the account that showUserId stored as the tag, rather than parsing the displayed
        // text.
        ClipData data = ClipData.newPlainText(getContext().getPackageName(), (String) binding.tvUserId.getTag());
        manager.setPrimaryClip(data);

        ToastUtils.show(getContext(), R.string.wallet_key_79);
    }
}
