/*
 * Runs the login screen. Typing in either field and toggling the agreement checkbox both re-check
 * the same condition: the login button is enabled only when the trimmed account and password are
 * non-empty and the box is checked. A login click builds a LoginRequest for the view model, whose
 * loading state is observed and handed to the base class's loading dialog. When the dialog result
 * reports state 2, the app moves to the main screen. A successful return from registration logs in
 * with saved credentials, and two marked spans in the agreement text open web pages.
 */
package com.tellara.keepchat.ui2.login;

import app.api.ServerUrls;
import app.util.ClickDelayUtils;
import app.util2.ActivityStack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImloginBinding;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import app.request.LoginRequest;

public class IMLoginActivity extends BaseActivity {

    /**
     * Created in onCreate and cleared in onDestroy; the spans, watcher and listeners all read it,
     * so they only work between those two calls.
     */
    public ActivityImloginBinding binding;
    public IMLoginViewModel viewModel;
    public ActivityResultLauncher<Intent> registerLauncher;
    /**
     * Starts at 0, so the first back press always lands in the toast branch, because any current
     * time minus 0 exceeds 2000.
     */
    public long lastBackPressTime;

    // TextWatcher to monitor input changes
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every text change in both the account and password fields, so the button
            // state follows each keystroke.
            binding.btnLogin.setEnabled(isInputValid());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Styling and click handling are identical to userAgreementSpan except for the page it opens.
     */
    public final ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            openPrivacyPolicy(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // getDimensionPixelSize returns pixels, which matches what TextPaint.setTextSize
            // expects.
            ds.setTextSize(getResources().getDimensionPixelSize(com.qyxt.qyxim.R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(binding.checkBoxPrivacyPolicy.getContext(), com.qyxt.qyxim.R.color.color_key_1));
        }
    };

    public final ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            openUserAgreement(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setTextSize(getResources().getDimensionPixelSize(com.qyxt.qyxim.R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(binding.checkBoxPrivacyPolicy.getContext(), com.qyxt.qyxim.R.color.color_key_1));
        }
    };

    /**
     * The string must hold two 《…》 pairs, the user agreement first and the privacy policy second.
     * Example "Agree 《A》 and 《B》": the first pair spans 6..9. substring(6) finds the next 《 at
     * local index 8, so the second pair starts at 14. substring(8) finds the next 》 at 8, so it
     * ends at 16 and the span covers 14..17.
     */
    public final void setupAgreementText() {
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        binding.checkBoxPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        String rawText = getString(com.qyxt.qyxim.R.string.own_key_61);
        SpannableStringBuilder spannable = new SpannableStringBuilder(rawText);
        char bookStart = '《';
        char bookEnd = '》';

        int firstStart = rawText.indexOf(bookStart);
        int firstEnd = rawText.indexOf(bookEnd);
        spannable.setSpan(userAgreementSpan, firstStart, firstEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String secondMarkerString = rawText.substring(firstStart);
        // Searching from offset 1 skips the 《 at position 0 of the substring, which is the first
        // pair's own mark; adding firstStart converts back to a full-string index.
        int secondStart = secondMarkerString.indexOf(bookStart, 1) + firstStart;

        String secondEndString = rawText.substring(firstEnd);
        int secondEnd = secondEndString.indexOf(bookEnd, 1) + firstEnd;
        spannable.setSpan(privacyPolicySpan, secondStart, secondEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        binding.checkBoxPrivacyPolicy.setText(spannable);
    }

    public final void initLoginButton() {
        // Starts disabled because no input has been checked yet; the watcher and checkbox listener
        // re-enable it later.
        binding.btnLogin.setEnabled(false);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(IMLoginViewModel.class);
        // Observing with the activity as lifecycle owner stops delivery once the activity is
        // destroyed.
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
    }

    public final void addInputWatchers() {
        binding.edtPassword.addTextChangedListener(inputWatcher);
        binding.edtAccount.addTextChangedListener(inputWatcher);
    }

    public final void setupAgreementCheckListener() {
        binding.checkBoxPrivacyPolicy.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.btnLogin.setEnabled(isInputValid()));
    }

    public final void initRegisterLauncher() {
        // Registered in onCreate because registerForActivityResult must be called before the
        // activity is started.
        registerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onRegisterResult);
    }

    public final void initClickListeners() {
        binding.txvRegister.setOnClickListener(this::onRegisterClicked);
        binding.btnLogin.setOnClickListener(this::onLoginClicked);
        binding.imvPasswordImage.setOnClickListener(this::onPasswordVisibilityToggled);
    }

    public final boolean isInputValid() {
        String account = binding.edtAccount.getText().toString().trim();
        String password = binding.edtPassword.getText().toString().trim();
        // Trimming means whitespace-only input counts as empty.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && binding.checkBoxPrivacyPolicy.isChecked();
    }

    public final void onLoginClicked(View view) {
        // The click is dropped when ClickDelayUtils rejects it, so rapid taps do not send
        // duplicate login requests.
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        LoginRequest request = new LoginRequest();
        request.setAccount(binding.edtAccount.getText().toString().trim());
        // The password is trimmed as well, so leading and trailing spaces are never sent.
        request.setPassword(binding.edtPassword.getText().toString().trim());
        viewModel.login(request);
    }

    public final void openUserAgreement(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", ServerUrls.getInstance().getAgreementUrl());
        startActivity(intent);
    }

    public final void onRegisterClicked(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        registerLauncher.launch(new Intent(this, IMRegisterActivity.class));
    }

    public final void openPrivacyPolicy(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", ServerUrls.getInstance().getPrivacyPolicyUrl());
        startActivity(intent);
    }

    public final void onPasswordVisibilityToggled(View view) {
        // Uses a 500 ms gate instead of the default used by the other click handlers.
        if (!ClickDelayUtils.isClickAllowedAfter(view, 500L)) return;
        // The selected flag holds the visibility state: selected means the password is shown in
        // plain text.
        boolean isSelected = !view.isSelected();
        binding.imvPasswordImage.setSelected(isSelected);

        if (isSelected) {
            binding.imvPasswordImage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.qyxt.qyxim.R.drawable.ic_im_password_show, 0);
            binding.edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.imvPasswordImage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.qyxt.qyxim.R.drawable.ic_im_password_hide, 0);
            binding.edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        int length = binding.edtPassword.getText().length();
        // Changing the transformation method can move the cursor, so it is put back at the end; an
        // empty field is skipped.
        if (length > 0) binding.edtPassword.setSelection(length);
    }

    public final void onRegisterResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // Auto-login happens only on RESULT_OK with isRegister set to true; a cancelled or
            // plain return leaves the screen as is.
            if (data != null && data.getBooleanExtra("isRegister", false)) {
                viewModel.loginWithSavedCredentials();
            }
        }
    }

    public final void navigateToMain() {
        // Finishes every other tracked activity first. Main is then started with CLEAR_TOP, and
        // this activity finishes last, so only the main screen remains.
        ActivityStack.getInstance().finishOthers(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState state) {
        super.onLoadingDialogResult(state);
        // Only state 2 triggers navigation; any other state is left to the base implementation
        // alone.
        if (state.getState() == 2) {
            navigateToMain();
        }
    }

    @Override
    public boolean supportsSwipeBack() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(com.qyxt.qyxim.R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: last=0 and a press at 10000 shows the toast and stores 10000. A press at 11500
        // (gap 1500) exits. A press at 12500 (gap 2500) would show the toast again.
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(this, com.qyxt.qyxim.R.string.own_key_5, Toast.LENGTH_SHORT).show();
            lastBackPressTime = now;
        } else {
            // Tells the analytics SDK the process is ending before the default back handling
            // closes the activity.
            MobclickAgent.onKillProcess(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImloginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // All of these steps need binding, so they must follow inflation. The launcher is
        // registered before the click listeners that can launch it.
        setupAgreementText();
        initLoginButton();
        initViewModel();
        addInputWatchers();
        setupAgreementCheckListener();
        initRegisterLauncher();
        initClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the binding after super.onDestroy releases the view hierarchy held by this
        // activity.
        binding = null;
    }
}
