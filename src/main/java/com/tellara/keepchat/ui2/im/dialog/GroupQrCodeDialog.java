/*
 * Shows a bottom-sheet dialog with a group's name and an invite QR code, and lets the user save
 * the code, copy the group id or copy the invite link. Callers go through showDialog, which reuses
 * or creates the fragment under its class-name tag, sets groupId and then shows it. groupId must
 * be set before the view is created, because observeViewModel passes it to
 * GroupQrCodeViewModel.loadGroup at that point. The view model fills the LiveData that
 * showGroupName and showQrBitmap render. The save button hands off to the same view model, whose
 * loading state drives showLoadingDialog.
 */
package com.tellara.keepchat.ui2.im.dialog;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentGroupQrCodeDialogBinding;
import com.tellara.keepchat.room.ConvGroup;
import com.qyxt.qyxim.R;

public class GroupQrCodeDialog extends BaseDialog {
    /**
     * Set by showDialog before showing, and kept across recreation through the "groupId" key
     * written in onSaveInstanceState and read in onCreate; it stays 0 until set.
     */
    public long groupId;
    /**
     * Non-null only between onCreateView and onDestroyView; every click handler and render method
     * dereferences it.
     */
    public FragmentGroupQrCodeDialogBinding binding;
    public GroupQrCodeViewModel viewModel;

    /**
     * The class name is both the fragment tag and the class to instantiate. A dialog already held
     * by the manager, for example after the activity is recreated, is returned as is, and only a
     * new one gets the no-title style and the cancelable flag.
     */
    public static GroupQrCodeDialog getOrCreate(Context context, FragmentManager fm) {
        GroupQrCodeDialog dialog;
        String tag = GroupQrCodeDialog.class.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            FragmentFactory fragmentFactory = fm.getFragmentFactory();
            dialog = (GroupQrCodeDialog) fragmentFactory.instantiate(context.getClassLoader(), tag);
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
        } else {
            dialog = (GroupQrCodeDialog) fragment;
        }
        return dialog;
    }

    public static void showDialog(Context context, long groupId, boolean allowStateLoss) {
        // The context must be an AppCompatActivity; any other context fails this cast.
        AppCompatActivity activity = (AppCompatActivity) context;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        GroupQrCodeDialog qrCodeDialog = GroupQrCodeDialog.getOrCreate(context, supportFragmentManager);
        // Must come before showDialogSafely, because the id is read when the view is created, in
        // observeViewModel.
        qrCodeDialog.setGroupId(groupId);
        qrCodeDialog.showDialogSafely(supportFragmentManager, GroupQrCodeDialog.class.getName(), allowStateLoss);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        // Full width, content height, pinned to the bottom with a 0.7 dim behind it; the
        // transparent window background leaves only the inflated layout's own background visible.
        WindowManager.LayoutParams attrSet = window.getAttributes();
        attrSet.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrSet.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrSet.gravity = Gravity.BOTTOM;
        attrSet.alpha = 1.0f;
        attrSet.dimAmount = 0.7f;
        window.setAttributes(attrSet);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void bindClickListeners() {
        binding.imvDownload.setOnClickListener(this::onSaveClicked);
        binding.imvClose.setOnClickListener(this::onCloseClicked);
        binding.txvIdShare.setOnClickListener(this::onCopyInviteClicked);
        binding.txvIdCopy.setOnClickListener(this::onCopyIdClicked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation: the saved id replaces the field, and if the key is absent the
        // current value is kept.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getLong("groupId", groupId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("groupId", groupId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGroupQrCodeDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the destroyed view hierarchy is not held; the observers tied to
        // getViewLifecycleOwner have already stopped by this point.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        bindClickListeners();
    }

    public final void observeViewModel() {
        // Scoped to this dialog, so the same view model and its LiveData survive configuration
        // changes; loadGroup still runs on every view creation, so the group is reloaded each
        // time.
        viewModel = new ViewModelProvider(this).get(GroupQrCodeViewModel.class);
        viewModel.getGroupLiveData().observe(getViewLifecycleOwner(),this::showGroupName);
        viewModel.getQrBitmapLiveData().observe(getViewLifecycleOwner(),this::showQrBitmap);
        // Observed with the fragment's own lifecycle rather than the view's, unlike the two
        // observers above.
        viewModel.getLoadingState().observe(this,this::showLoadingDialog);
        viewModel.loadGroup(groupId);
    }

    public final void onCloseClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    public final void onCopyIdClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the numeric id, not the group name that showGroupName puts into this same text
        // view; the package name serves only as the clip label.
        ClipData clipData = ClipData.newPlainText(getContext().getPackageName(), String.valueOf(groupId));
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.show(getContext(), R.string.wallet_key_79);
    }

    public final void onCopyInviteClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds the same shape of string that the QR code encodes: the invite URL, "?", then the
        // id. For example, URL U and group 42 give "U?42".
        ClipData clipData = ClipData.newPlainText(getContext().getPackageName(), viewModel.getAppConfig().getGroup_invite_url() + "?" + groupId);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.show(getContext(), R.string.wallet_key_79);
    }

    public final void onSaveClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The save uses the bitmap already held in qrBitmapLiveData; nothing is re-encoded here.
        viewModel.saveQrToGallery();
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public final void showGroupName(ConvGroup convGroup) {
        binding.txvIdCopy.setText(convGroup.getName());
    }

    public final void showQrBitmap(Bitmap cachedBitmap) {
        binding.imvQrCode.setImageBitmap(cachedBitmap);
    }
}
