/*
 * Screen for naming a new group, optionally choosing a square cropped avatar, and submitting the
 * members passed in through the intent. It reads the members' JSON from the "data" extra and a
 * member count from "count". It hands the name, the avatar path and that JSON to
 * CreateGroupViewModel, and shows the view model's loading state through the base class dialog.
 * When a dialog result arrives with the new ConvRecord, it opens that group's conversation and
 * finishes itself.
 */
package com.tellara.keepchat.ui.book.group;

import app.util.ClickDelayUtils;
import app.util.UriPathResolver2;
import app.util2.ActivityStack;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityCreateGroupBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.OptionPhotoDialog;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import com.bumptech.glide.Glide;
import image.ImageUrlUtils;

public class CreateGroupActivity extends BaseActivity {

    public ActivityCreateGroupBinding binding;
    public CreateGroupViewModel viewModel;
    public String groupName;
    public String avatarUrl;
    /**
     * Raw JSON of the selected members, passed to the view model without being parsed here.
     */
    public String friendsJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        initCounter();
        initViewModel();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState state) {
        super.onLoadingDialogResult(state);
        // Open the new group's conversation once the group record is available
        if (state.getState() == 2 ||
                (state.getState() == 3 && state.getPayload() != null)) {
            // The payload is the ConvRecord that the view model passes to sendResult, or to
            // showError when only the avatar update failed. A failed creation passes null, so it
            // never reaches this cast.
            ConvRecord convRecord = (ConvRecord) state.getPayload();
            ConvBean convBean = new ConvBean();
            convBean.setUid(convRecord.getUid());
            convBean.setChatType(convRecord.getChatType());
            convBean.setConvId(convRecord.getConvId());
            Intent intent = new Intent(this, ConvGroupActivity.class);
            // ConvGroupActivity receives the conversation as JSON in the "data" extra, with only
            // uid, chat type and conversation id set.
            intent.putExtra("data", GsonHelper.toJson2(convBean, false));
            startActivity(intent);
            ActivityStack.getInstance().finishActivity(this);
        }
    }

    public final void initTitleBar() {
        binding.headBinding.titleText.setText(R.string.contacts_key_22);
        initStatusHeight(binding.headBinding.statusView);
        binding.headBinding.rightView.setVisibility(View.GONE);
    }

    public final void initCounter() {
        friendsJson = getIntent().getStringExtra("data");
        // One is added to the passed count. For example, a count extra of 3 displays 4, and a
        // missing extra gives 0 + 1 = 1.
        int count = getIntent().getIntExtra("count", 0) + 1;
        String str = count + getString(R.string.contacts_key_23);
        binding.countText.setText(str);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(CreateGroupViewModel.class);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    public final void bindClicks() {
        binding.headBinding.backButton.setOnClickListener(this::onBackClick);
        binding.groupImage.setOnClickListener(this::onAvatarClick);
        binding.createButton.setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v))
            return;
        groupName = binding.groupNameEdit.getText().toString();
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(this, R.string.contacts_key_21, Toast.LENGTH_SHORT).show();
            return;
        }
        // With no avatar chosen, avatarUrl is null. An empty string tells the view model to skip
        // the upload and create the group directly.
        if (null == avatarUrl)
            avatarUrl = "";

        viewModel.uploadAvatarAndCreate(friendsJson, groupName, avatarUrl);
    }

    public final void onAvatarClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v))
            return;
        Bundle bundle = new Bundle();
        // Asks the photo dialog for a cropped image with a 1:1 aspect ratio.
        bundle.putBoolean("isCrop", true);
        bundle.putInt("aspectX", 1);
        bundle.putInt("aspectY", 1);
        OptionPhotoDialog.show(this, getSupportFragmentManager(), bundle,(dialog, imageUri) -> {
            applyCroppedPhoto(dialog, imageUri);
        }, isActivityResumed());
    }

    private void applyCroppedPhoto(OptionPhotoDialog dialog, Uri imageUri) {
        // The picked Uri is resolved to a local file path. That path is both previewed and later
        // uploaded as the avatar.
        String path = UriPathResolver2.getPath(this, imageUri);
        showAvatar(path);
        dialog.dismissSafely(isActivityResumed());
    }

    public final void showAvatar(String avatarUrl) {
        // The raw local path is kept for onConfirmClick, and ImageUrlUtils.buildUrl is applied
        // only for Glide. The default head drawable is used as the placeholder and on error.
        this.avatarUrl = avatarUrl;
        Glide.with(binding.groupImage)
                .load(ImageUrlUtils.buildUrl(avatarUrl))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .placeholder(R.drawable.ic_head_normal)
                .error(R.drawable.ic_head_normal)
                .into(binding.groupImage);
    }

    public final void onBackClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v))
            return;
        onBackPressed();
    }
}
