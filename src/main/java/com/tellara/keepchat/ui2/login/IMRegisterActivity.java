/*
 * Registration screen that collects a username, nickname, password typed twice, an optional invite
 * code and a consent checkbox, and keeps the register button enabled only while validateForm
 * passes. Every field and the checkbox re-run that check on each change. The view model supplies
 * the loading state, a config deciding whether the invite code is required or hidden, and a
 * prefilled invite code. A register click checks that the two passwords match, then hands a
 * LoginRequest to the view model. A loading-dialog result of state 2 returns RESULT_OK to the
 * caller.
 */
package com.tellara.keepchat.ui2.login;

import app.util.ClickDelayUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImregisterBinding;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.web.WebViewActivity;
import com.qyxt.qyxim.R;

import app.api.ServerUrls;

import app.request.LoginRequest;

/**
 * The binding is created in onCreate and cleared in onDestroy, so view access through it is valid
 * only between those two calls.
 */
public class IMRegisterActivity extends BaseActivity {

    public ActivityImregisterBinding binding;
    public ImRegisterViewModel viewModel;
    // 邀请码是否必填：1-必填，2-隐藏邀请码输入区域
    public int inviteCodeNeed;


    /**
     * One watcher instance is shared by all five text fields, so an edit to any field re-validates
     * the whole form.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validation runs on every keystroke, including programmatic setText calls such as
            // setInviteCode.
            binding.btnRegister.setEnabled(validateForm());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must be inflated before the setup calls that follow, since each one reads
        // views from it.
        super.onCreate(savedInstanceState);
        // 视图绑定
        binding = ActivityImregisterBinding.inflate(getLayoutInflater());
        // 设置内容视图
        setContentView(binding.getRoot());
        setupPrivacyText();
        // 初始化界面组件
        initViews();
        setupRegisterText();
        initViewModel();
        addTextWatchers();
        // 设置点击事件监听器
        setClickListeners();
    }

    public final void addTextWatchers() {
        binding.etNickname.addTextChangedListener(textWatcher);
        binding.etPassword.addTextChangedListener(textWatcher);
        binding.etUsername.addTextChangedListener(textWatcher);
        binding.etPasswordAgain.addTextChangedListener(textWatcher);
        binding.etInviteCode.addTextChangedListener(textWatcher);
        // Ticking the checkbox changes no text, so it needs its own listener to refresh the button
        // state.
        binding.cbPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> binding.btnRegister.setEnabled(validateForm()));
    }


    /**
     * Builds the agreement line as plain text, then a clickable bracketed title, then more plain
     * text. LinkMovementMethod is needed for the span to receive clicks.
     */
    public final void setupRegisterText() {
        // 设置点击事件并确保样式生效
        binding.tvRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 添加注册协议部分文字
        builder.append(getString(R.string.register_key_11));

        // 创建协议标题并设置点击
        String agreementTitle = "《" + getString(R.string.aboutus_key_3) + "》";
        SpannableString agreementText = new SpannableString(agreementTitle);

        // The span covers the whole bracketed title, brackets included, so a tap anywhere on it
        // opens the agreement.
        agreementText.setSpan(agreementSpan, 0, agreementTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(agreementText);

        // 拼接协议之后剩余文字
        builder.append(getString(R.string.register_key_12));

        binding.tvRegisterAgreement.setText(builder);
    }

    /**
     * Makes the first and second bracketed titles inside one string resource clickable. The
     * resource must contain two bracket pairs: if there is none, indexOf returns -1 and
     * substring(-1) throws StringIndexOutOfBoundsException.
     */
    public final void setupPrivacyText() {
        // 设置点击事件并确保样式生效
        binding.cbPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // 获取包含特殊标记的原始文本
        String originalText = getString(R.string.own_key_61);
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);

// 定义标记常量
        final String AGREEMENT_START = "《";
        final String AGREEMENT_END = "》";
        final String PRIVACY_START = "《";  // 注意这里与协议标记相同
        final String PRIVACY_END = "》";    // 注意这里与协议标记相同

// 第一个《》
        int agreementStart = originalText.indexOf(AGREEMENT_START);
        int agreementEnd = originalText.indexOf(AGREEMENT_END);

// 第二个《》（通过截取字符串后查找第二个标记）
        int privacyStart = originalText.substring(agreementStart).indexOf(PRIVACY_START, 1) + agreementStart;
        int privacyEnd = originalText.substring(agreementEnd).indexOf(PRIVACY_END, 1) + agreementEnd;

        // The first bracket pair becomes the agreement link, styled by agreementSpanAlt rather
        // than by the span used in setupRegisterText.
        builder.setSpan(
                agreementSpanAlt,
                agreementStart,
                agreementEnd + 1, // +1 包含结束标记
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );

        // The second bracket pair becomes the privacy-policy link.
        builder.setSpan(
                privacySpan,
                privacyStart,
                privacyEnd + 1, // +1 包含结束标记
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );

        binding.cbPrivacy.setText(builder);
    }


    /**
     * Used only in the register agreement line. It takes its colour from applyLinkStyle, which
     * differs from the colour used by the checkbox spans.
     */
    public final ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // 处理协议点击事件
            openAgreement(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // 应用指定样式（13sp, 无下划线）
            applyLinkStyle(ds);
        }
    };

    // 内联样式
    public final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // 处理隐私点击事件
            openPrivacy(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // 在内联样式中指定样式参数
            ds.setUnderlineText(false);
            // The size and colour match agreementSpanAlt, so both links in the checkbox text look
            // the same.
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(binding.cbPrivacy.getContext(), R.color.color_key_1));
        }
    };

    /**
     * Opens the same agreement page as agreementSpan, but draws with the checkbox text's styling.
     */
    public final ClickableSpan agreementSpanAlt = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            openAgreement(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // 在内联样式中显式设置属性
            ds.setUnderlineText(false);
            ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_13));
            ds.setColor(ContextCompat.getColor(binding.cbPrivacy.getContext(), R.color.color_key_1));
        }
    };

    /**
     * Both toggles call the same handler, which switches the two password fields together.
     */
    public final void setClickListeners() {
        binding.titleBar.ivBack.setOnClickListener(this::onBackClick);
        binding.btnRegister.setOnClickListener(this::onRegisterClick);
        binding.tvPasswordToggle.setOnClickListener(this::togglePasswordVisibility);
        binding.tvPasswordAgainToggle.setOnClickListener(this::togglePasswordVisibility);
    }


    public final void initViews() {
        // 根据当前状态栏高度设置view高度
        initStatusHeight(binding.titleBar.statusBarView);
        // 隐藏标题栏中的附加视图
        binding.titleBar.titleExtraView.setVisibility(View.GONE);
        // The button starts disabled until the watchers see a valid form.
        binding.btnRegister.setEnabled(false);
    }

    /**
     * These observers drive the loading dialog, the invite-code visibility and requirement, and
     * the prefilled invite code.
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImRegisterViewModel.class);
        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);
        viewModel.getConfigLive().observe(this, this::showInviteCodeHint);
        viewModel.getInviteCode().observe(this, this::setInviteCode);
    }

    /**
     * Returns true only if every check passes, checked in order: username, nickname, invite code
     * when required, password rules, then consent.
     */
    public final boolean validateForm() {
        // 用户名
        if (TextUtils.isEmpty(binding.etUsername.getText().toString().trim())) {
            return false;
        }
        // 昵称
        if (TextUtils.isEmpty(binding.etNickname.getText().toString().trim())) {
            return false;
        }
        // 邀请码
        String inviteCode = binding.etInviteCode.getText().toString().trim();
        // inviteCodeNeed stays 0 until the config arrives, so until then an empty invite code does
        // not block the button.
        if (inviteCodeNeed == 1 && TextUtils.isEmpty(inviteCode)) {
            return false;
        }
        // 密码
        String pwd = binding.etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // The 6 to 20 length bounds apply to the trimmed text of the confirmation field. For
        // example, 5 characters fails, while 6 or 20 passes.
        if (pwd.length() < 6 || pwd.length() > 20) {
            return false;
        }

        if(TextUtils.isEmpty(binding.etPasswordAgain.getText().toString().trim())){
            return false;
        }
        // 隐私协议已勾选
        if (!binding.cbPrivacy.isChecked()) {
            // Consent is checked last, so a ticked box still leaves the button disabled if any
            // earlier check fails.
            return false;
        }
        return true;
    }

    /**
     * The click guard drops rapid repeat taps before a page is opened.
     */
    public final void openAgreement(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // The URL is passed to WebViewActivity under the "url" extra key.
        String agreementUrl = ServerUrls.getInstance().getAgreementUrl();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", agreementUrl);
        startActivity(intent);

    }

    public final void openPrivacy(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        String privacyUrl = ServerUrls.getInstance().getPrivacyPolicyUrl();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", privacyUrl);
        startActivity(intent);
    }

    /**
     * The button is only enabled after validateForm passes, but matching passwords is checked only
     * here.
     */
    public final void onRegisterClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        // 密码
        String pwd = binding.etPassword.getText().toString().trim();
        String pwdAgain = binding.etPasswordAgain.getText().toString().trim();
        // If the two passwords differ, a reminder dialog is shown and no request is sent.
        if (!TextUtils.equals(pwd, pwdAgain)) {
            RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
            info.setMessage(getString(R.string.safety_key_14));
            info.setConfirmText(getString(R.string.login_key_15));
            RemindDialog.show(this, info, isActivityResumed());

            return;
        }
        // All values are trimmed, the same way validateForm reads them.
        LoginRequest request = new LoginRequest();
        request.setPassword(pwd);
        request.setNickname(binding.etNickname.getText().toString().trim());
        request.setUsername(binding.etUsername.getText().toString().trim());
        request.setInviteCode(binding.etInviteCode.getText().toString().trim());

        viewModel.register(request);
    }

    /**
     * Uses a 500 ms click guard instead of the default one.
     */
    public final void togglePasswordVisibility(View view) {
        if (!ClickDelayUtils.isClickAllowedAfter(view, 500L)) {
            return;
        }
        // The new state comes from whichever toggle was tapped, then is copied to both toggles so
        // they never disagree.
        boolean newState = !view.isSelected();
        binding.tvPasswordToggle.setSelected(newState);
        binding.tvPasswordAgainToggle.setSelected(newState);
        if (newState) {
            binding.tvPasswordToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_im_password_show, 0);
            binding.tvPasswordAgainToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_im_password_show, 0);

            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.tvPasswordToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_im_password_hide, 0);
            binding.tvPasswordAgainToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_im_password_hide, 0);

            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the caret to the end of each non-empty field after the transformation changes.
        int pwdLen = binding.etPassword.getText().length();
        if (pwdLen > 0) {
            binding.etPassword.setSelection(pwdLen);
        }
        int pwdLen2 = binding.etPasswordAgain.getText().length();
        if (pwdLen2 > 0) {
            binding.etPasswordAgain.setSelection(pwdLen2);
        }

    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    /**
     * This calls setText, so the shared watcher re-validates the form after prefilling.
     */
    public final void setInviteCode(String inviteCode) {
        binding.etInviteCode.setText(inviteCode);
    }

    /**
     * A value of 1 makes the invite code required and uses the required hint text. A value of 2
     * hides the whole invite-code area. Any other value shows it with the alternative hint and
     * leaves it optional.
     */
    public final void showInviteCodeHint(PaiKeBean config) {
       inviteCodeNeed = config.getPk_invite_code_need();
        String placeHolder = getString(R.string.sxw_key_430) + "(" + getString(config.getPk_invite_code_need() == 1 ? R.string.sxw_key_156 : R.string.sxw_key_157) + ")";
        binding.etInviteCode.setHint(placeHolder);
        binding.layoutInviteCode.setVisibility(config.getPk_invite_code_need() == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean supportsSwipeBack() {
        return false;
    }

    /**
     * app主题状态栏设置
     */
    @Override
    public void initImmersionBar() {
        // Uses dark status-bar icons and a white navigation bar, and fits system windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view references once the activity is destroyed.
        binding = null;
    }

    /**
     * This link style is used only by agreementSpan. It shares the 13sp size with the other spans
     * but uses a different colour resource.
     */
    public final void applyLinkStyle(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);  // 强制关闭下划线
        ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_13));
        ds.setColor(ContextCompat.getColor(this, R.color.color_1968F8));
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState result) {
        super.onLoadingDialogResult(result);
        // On state 2, the caller receives isRegister set to true along with RESULT_OK, and the
        // screen then closes.
        if (result.getState() == 2) {
            Intent intent = new Intent();
            intent.putExtra("isRegister", true);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    }
}
