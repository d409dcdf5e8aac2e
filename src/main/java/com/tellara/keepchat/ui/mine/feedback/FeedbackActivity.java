/*
 * Collects free-text feedback and passes it to FeedbackViewModel. onCreate builds the binding,
 * sets the header and a disabled submit button, gets the view model and observes its loading
 * state, then attaches the text watcher and click handlers. Submitting calls sendFeedback with the
 * current text. When the loading dialog later reports state 2, the screen closes.
 */
package com.tellara.keepchat.ui.mine.feedback;

import app.util.ClickDelayUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityFeedbackBinding;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

public class FeedbackActivity extends BaseActivity {
    public ActivityFeedbackBinding binding;
    public FeedbackViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        setupViewModel();
        setupTextWatcher();
        setupListeners();
    }

    public final void setupTextWatcher() {
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button follows the text: any character, spaces
                // included, enables it, and clearing the field disables it again.
                binding.submitButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void initViews() {
        binding.headBinding.titleText.setText(R.string.feedback_key_1);
        binding.headBinding.rightText.setVisibility(View.GONE);

        // Starts disabled because the watcher fires only on edits, so an untouched empty field
        // would otherwise be submittable.
        binding.submitButton.setEnabled(false);
    }

    public final void setupListeners() {
        binding.headBinding.backView.setOnClickListener(this::onBackClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        // The loading state is observed before the click handlers exist, so no submit can happen
        // before the dialog is wired.
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    public final void onSubmitClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Each accepted tap starts a new request, and only ClickDelayUtils limits repeats. The
        // text is sent as typed, without trimming.
        viewModel.sendFeedback(binding.contentEdit.getText().toString());
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState dialogState) {
        super.onLoadingDialogResult(dialogState);
        // Only state 2 closes the screen; any other state leaves the user on the form.
        if (dialogState.getState() == 2) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view references, so nothing may use binding after this.
        binding = null;
    }
}
