/*
 * Edit screen for one text value whose target is chosen by the "code" extra: 1 nickname, 2 group
 * name, 3 remark, 4 group nickname, matching the view model method called on confirm. The old text
 * and the target id also come from the intent. The confirm button is enabled only for non-blank
 * text that differs from the old text. When the loading dialog reports state 2 the screen closes,
 * setting RESULT_OK only in mode 3.
 */
package com.tellara.keepchat.ui.universal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityUniversalModifyBinding;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import app.util.ClickDelayUtils;

public class UniversalModifyActivity extends BaseActivity {
    private ActivityUniversalModifyBinding binding;
    private UniversalModifyViewModel viewModel;

    /**
     * Read from the "code" extra with default 1; any other value gets the default title and hint,
     * and confirm then does nothing.
     */
    private int mode;
    private String oldContent;
    private String modifyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUniversalModifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupStatusBar();
        // The watcher must be attached before initData sets the old text, so that setText fires it
        // and confirm starts disabled while the text still equals the old value.
        setupTextWatcher();
        initData();
        initViewModel();
        setupClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the destroyed view hierarchy is not held through this field.
        binding = null;
    }

    private void setupStatusBar() {
        initStatusHeight(binding.incHead.statusBar);
    }

    private void setupTextWatcher() {
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blankness is tested on the trimmed text but equality on the raw text: with old
                // text "Tom", typing "Tom " enables confirm, and the trimmed "Tom" is what gets
                // sent.
                binding.incHead.confirmButton.setEnabled(
                        !TextUtils.isEmpty(s.toString().trim()) && !TextUtils.equals(s, oldContent)
                );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupClickListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClicked);
        binding.incHead.confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void initData() {
        mode = getIntent().getIntExtra("code", 1);
        oldContent = getIntent().getStringExtra("oldContent");
        modifyId = getIntent().getStringExtra("modifyId");

        binding.contentEdit.setText(oldContent);
        binding.incHead.titleText.setText(getTitleResId(mode));
        binding.contentEdit.setHint(getHintResId(mode));
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(UniversalModifyViewModel.class);
        // Each loading state the view model publishes is passed to the base class's dialog
        // handling.
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    private int getHintResId(int mode) {
        switch (mode) {
            case 1:
                return R.string.register_key_16;
            case 2:
                return R.string.contacts_key_21;
            case 3:
                return R.string.own_key_51;
            case 4:
                return R.string.contacts_key_29;
            default:
                return R.string.personal_key_1;
        }
    }

    private int getTitleResId(int mode) {
        switch (mode) {
            case 1:
                return R.string.setting_key_10;
            case 2:
                return R.string.contacts_key_24;
            case 3:
                return R.string.friend_key_3;
            case 4:
                // Mode 4 uses the same string for both title and hint.
                return R.string.contacts_key_29;
            default:
                return R.string.personal_key_1;
        }
    }

    private void onConfirmClicked(View view) {
        // Taps that ClickDelayUtils rejects are dropped, so a rapid second tap does not start
        // another request.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // The trimmed text is sent; the id from the intent goes with it for every mode except the
        // nickname.
        String content = binding.contentEdit.getText().toString().trim();
        switch (mode) {
            case 1:
                viewModel.modifyNickname(content);
                break;
            case 2:
                viewModel.modifyGroupName(content, modifyId);
                break;
            case 3:
                viewModel.modifyRemark(content, modifyId);
                break;
            case 4:
                viewModel.modifyGroupNickname(content, modifyId);
                break;
        }
    }

    private void onBackClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        onBackPressed();
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState dialogResult) {
        super.onLoadingDialogResult(dialogResult);
        // State 2 closes the screen; only mode 3 sets RESULT_OK first, and other modes close with
        // the default result.
        if (dialogResult.getState() == 2) {
            if (mode == 3) {
                setResult(RESULT_OK);
            }
            onBackPressed();
        }
    }
}
