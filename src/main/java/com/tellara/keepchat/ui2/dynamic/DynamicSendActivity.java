/*
 * A screen for composing and publishing a post from text plus picked or captured photos and
 * videos, laid out in a four-column grid. onCreate builds the views, the adapter, the view model
 * observers, the result launchers and the listeners, in that order. Picker and camera results go
 * to the view model, which emits preview rows that the activity adds to the adapter. Both the
 * adapter's change listener and the text watcher re-check hasContent to enable the publish button.
 * Publishing hands the trimmed text and the media items to the view model. When the loading dialog
 * reports state 2, the activity returns RESULT_OK and closes.
 */
package com.tellara.keepchat.ui2.dynamic;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import dynamic.DynamicItem;
import dynamic.DynamicRow;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityDynamicSendBinding;
import com.tellara.keepchat.ui.dialog.BigImgDialog;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.info.conv.annex.ConvCameraActivity;
import com.tellara.keepchat.ui.video.ConvVideoViewActivity;
import com.tellara.keepchat.ui2.dynamic.dialog.DynamicOptionDialog;
import com.qyxt.qyxim.R;

import java.util.List;

public class DynamicSendActivity extends BaseActivity {
    public ActivityDynamicSendBinding binding;
    public DynamicSendAdapter adapter;
    public DynamicSendViewModel viewModel;
    public ActivityResultLauncher<Intent> imageLauncher;
    public ActivityResultLauncher<Intent> mediaLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<String> mediaPermissionLauncher;
    public ActivityResultLauncher<String> imagePermissionLauncher;

    public final void onMediaPicked(ActivityResult result) {
        // This callback serves both the images-only and the image-plus-video pickers. A cancelled
        // pick or a result without data is ignored, and only the single URI from getData() is
        // loaded.
        if(result.getData() != null && result.getResultCode() == RESULT_OK){
            Uri uri = result.getData().getData();
            viewModel.loadAlbumMedia(uri);
        }
    }

    public final void onCameraResult(ActivityResult result) {
        if(result.getData() != null && result.getResultCode() == RESULT_OK){
            Intent data = result.getData();
            // The camera screen reports what it captured through the extras: code 1 loads the path
            // as an image and code 2 as a video. Any other code, including the default 0 when the
            // extra is missing, does nothing.
            int code = data.getIntExtra("code", 0);
            String filePath = data.getStringExtra("filePath");
            if(code == 1) {
                viewModel.loadImage(filePath);
            }else if(code == 2) {
                viewModel.loadVideo(filePath);
            }
        }
    }

    public final void initAdapter() {
        adapter = new DynamicSendAdapter();
        adapter.setAddListener(this::onAddMediaClick);
        adapter.setItemClickListener(this::onMediaItemClick);
        adapter.setChangeListener(this::updatePublishState);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(adapter);
        adapter.addPlaceholder();
    }

    public final void registerLaunchers() {
        // The Activity Result API requires launchers to be registered before the activity reaches
        // STARTED, which is why onCreate calls this method.
        imageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMediaPicked);
        mediaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onMediaPicked);
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCameraResult);
        mediaPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onMediaPermissionResult);
        imagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onImagePermissionResult);
    }

    public final void initTitleBar() {
        initStatusHeight(binding.headBinding.statusBarView);
        binding.headBinding.rightText.setText(R.string.sxw_key_438);
        binding.headBinding.leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_wallet_dialog_close, 0, 0, 0);
        // Publishing starts disabled; only hasContent turns it on, whether from typing or from a
        // change in the adapter.
        binding.headBinding.rightText.setEnabled(false);
    }

    public final void bindTextWatcher() {
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit, so clearing the text disables publishing again
                // unless media is still attached.
                binding.headBinding.rightText.setEnabled(hasContent());
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public final void bindClicks() {
        binding.headBinding.rightText.setOnClickListener(this::onPublishClick);
        binding.headBinding.leftText.setOnClickListener(this::onCloseClick);
    }

    public final void initViewModel() {
        // Scoped to this activity, the view model outlives configuration changes. Observers tied
        // to this lifecycle owner stop receiving updates once the activity is destroyed.
        viewModel = new ViewModelProvider(this).get(DynamicSendViewModel.class);
        viewModel.getPreviewLiveData().observe(this, this::onPublishStatusChanged);
        viewModel.getErrorMessage().observe(this, this::showRemindDialog);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    public final boolean hasContent() {
        // Text counts only after trimming, so whitespace alone does not enable publishing. Any
        // picked photo or video enables it.
        return !TextUtils.isEmpty(binding.contentEdit.getText().toString().trim()) || !adapter.getImageItems().isEmpty();
    }

    public final void onCloseClick(View view) {
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        onBackPressed();
    }

    public final void onPublishClick(View view) {
        if(!ClickDelayUtils.isClickAllowed(view)) return;
        // The text is trimmed the same way hasContent does, so what is sent matches what enabled
        // the button.
        String content = binding.contentEdit.getText().toString().trim();
        List<DynamicItem> imageItems = adapter.getImageItems();
        viewModel.startPublishDynamic(content, imageItems);
    }

    public final void onMediaPermissionResult(boolean isGranted) {
        // The snackbar is dismissed whether or not permission was granted; a denial simply ends
        // the flow with no picker.
        dismissSnackbar();
        if(!isGranted) return;
        Intent intent = new Intent();
        intent.setType("*/*"); // 可根据需要设置文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*","video/*"}); // 设置可选的文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result comes back through onMediaPicked, the same callback the images-only picker
        // uses.
        mediaLauncher.launch(intent);
    }

    public final void onImagePermissionResult(boolean isGranted) {
        dismissSnackbar();
        if(!isGranted) return;
        Intent intent = new Intent();
        intent.setType("*/*"); // 可根据需要设置文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"}); // 设置可选的文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        imageLauncher.launch(intent);
    }

    public final void onAddMediaClick(int position) {
        // Position 1 opens a choice between a photo-or-video picker and the camera. Any other
        // position opens an images-only picker.
        if(position == 1) {
            DynamicOptionDialog.show(this, getSupportFragmentManager(), new DynamicOptionDialog.OptionListener() {
                @Override
                public void onFirstOption() {
                    // On Android 11 (API 30) and later, the picker launches straight away. Earlier
                    // versions first request READ_EXTERNAL_STORAGE and launch from the permission
                    // callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent = new Intent();
                        intent.setType("*/*"); // 可根据需要设置文件类型
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*","video/*"}); // 设置可选的文件类型
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // This picker accepts videos as well, but it uses imageLauncher; since
                        // both launchers share onMediaPicked, the result is handled the same way.
                        imageLauncher.launch(intent);
                    } else {
                        requestPermissionsWithAlert(mediaPermissionLauncher, "读取存储权限说明", "授予本权限才能读取选择图片!",
                                android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }

                @Override
                public void onSecondOption() {
                    // The captured file comes back through onCameraResult, which reads the code
                    // and path extras.
                    cameraLauncher.launch(new Intent(DynamicSendActivity.this, ConvCameraActivity.class));
                }
            }, isActivityResumed());
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent();
                intent.setType("*/*"); // 可根据需要设置文件类型
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"}); // 设置可选的文件类型
                intent.setAction(Intent.ACTION_GET_CONTENT);
                imageLauncher.launch(intent);
            } else {
                requestPermissionsWithAlert(imagePermissionLauncher, "读取存储权限说明", "授予本权限才能读取选择图片!",
                        android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

    }

    public final void onMediaItemClick(DynamicItem item) {
        // Id 1 previews an image in a dialog using the path from getTitle(). Id 2 opens the video
        // player with the path from getText(). Any other id does nothing.
        if(item.getId() == 1) {
            //预览图片
            Bundle bundle = new Bundle();
            bundle.putString("imagePath", item.getTitle());
            bundle.putBoolean("isShowSave", false);
            BigImgDialog.show(this, getSupportFragmentManager(), bundle, isActivityResumed());
        }else if(item.getId() == 2) {
            Intent intent = new Intent(this, ConvVideoViewActivity.class);
            intent.putExtra("videoPath", item.getText());
            startActivity(intent);
        }
    }

    public final void updatePublishState() {
        binding.headBinding.rightText.setEnabled(hasContent());
    }

    public final void onPublishStatusChanged(DynamicRow row) {
        // The index works as a consumed flag. LiveData redelivers its latest value to a new
        // observer, and setting the index to 1 keeps that repeat from adding the same item twice.
        if(row.getIndex() != 0) return;
        row.setIndex(1);
        adapter.addItem(row.getItem());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDynamicSendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitleBar();
        initAdapter();
        initViewModel();
        registerLaunchers();
        bindTextWatcher();
        bindClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view hierarchy held by this activity once it is
        // destroyed.
        binding = null;
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState state) {
        super.onLoadingDialogResult(state);
        // State 2 sets RESULT_OK for the caller and closes the screen; every other state gets only
        // the base class handling.
        if(state.getState() == 2) {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }
}
