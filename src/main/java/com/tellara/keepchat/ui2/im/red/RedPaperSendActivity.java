/*
 * Lets the user type an amount and an optional remark and send them to the friend named by the
 * "friendId" extra. onCreate binds the layout, reads the extra, and then sets up the views, the
 * view model and the listeners. The amount watcher keeps the preview text and the send button in
 * step with what is typed. Sending is handed to RedPaperSendViewModel, whose loading state is
 * shown through the base activity's dialog. A state-2 dialog result returns the SendRedBean as
 * JSON to the calling screen and closes this one.
 */
package com.tellara.keepchat.ui2.im.red;

import app.util.ClickDelayUtils;
import app.util.MaxValueInputFilter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityRedPaperSendBinding;
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import json.GsonHelper;

public class RedPaperSendActivity extends BaseActivity
{
    public ActivityRedPaperSendBinding binding;
    public RedPaperSendViewModel viewModel;
    /**
     * Set once from the intent. onSendClick parses it with Long.parseLong, so it must hold a
     * decimal long by the time send is pressed.
     */
    public String friendId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityRedPaperSendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupViewModel runs before setupClickListeners because the send handler calls viewModel.
        // setupViews leaves send disabled until the watcher sees a valid amount.
        readIntentExtras();
        setupViews();
        setupViewModel();
        addAmountTextWatcher();
        setupClickListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState ds)
    {
        super.onLoadingDialogResult(ds);
        if (ds.getState() == 2)
        {
            // The payload of a state-2 result is cast to SendRedBean and returned as JSON under
            // "data" with RESULT_OK before the screen is left.
            SendRedBean data = (SendRedBean) ds.getPayload();
            Intent intent = new Intent();
            intent.putExtra("data", GsonHelper.toJson2(data, false));
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    public final void addAmountTextWatcher()
    {
        binding.edtAmount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String amount = s.toString().trim();
                // A trailing dot counts as empty for the preview. Typing "12." shows "0.0" and
                // disables send; typing "12.5" then shows "12.5" and enables it.
                boolean empty = s.length() == 0 || amount.endsWith(".");
                binding.txvAmount.setText(empty ? "0.0" : amount);
                binding.btnSend.setEnabled(isAmountValid(amount));
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    public final void readIntentExtras()
    {
        Intent intent = getIntent();
        friendId = intent.getStringExtra("friendId");
    }

    public final void setupViews()
    {
        initStatusHeight(binding.incHead.titleBar);
        binding.incHead.titleText.setText(R.string.sxw_key_488);
        binding.incHead.rightButton.setVisibility(View.GONE);
        binding.txvUnit.setText("￥");
        MaxValueInputFilter mvif = new MaxValueInputFilter();
        // The amount filter is configured for two decimal places.
        mvif.setDecimalPlaces(2);
        binding.edtAmount.setFilters(new InputFilter[]{mvif});
        binding.btnSend.setEnabled(false);
    }

    public final void setupClickListeners()
    {
        binding.incHead.backButton.setOnClickListener(v -> onBackClick(v));
        binding.btnSend.setOnClickListener(v -> onSendClick(v));
    }

    public final void setupViewModel()
    {
        viewModel = (new ViewModelProvider(this)).get(RedPaperSendViewModel.class);
        viewModel.getLoadingState().observe(this, (ds) -> showLoadingDialogWithCallback(ds));
    }

    public final boolean isAmountValid(String amount)
    {
        // Rejects null text, empty text and text ending in a dot. The numeric minimum is checked
        // later, in the view model.
        return !TextUtils.isEmpty(amount) && !amount.endsWith(".");
    }

    public final void onBackClick(View v)
    {
        if (!ClickDelayUtils.isClickAllowed(v))
        {
            return;
        }
        onBackPressed();
    }

    public final void onSendClick(View v)
    {
        if (!ClickDelayUtils.isClickAllowed(v))
        {
            return;
        }
        // The raw amount text is passed untrimmed. The view model parses it with BigDecimal, so a
        // non-numeric value fails there and goes down its error path.
        String amount = binding.edtAmount.getText().toString();
        String comment = binding.edtRemark.getText().toString();
        viewModel.sendRedPaper(Long.parseLong(friendId), amount, comment);
    }
}
