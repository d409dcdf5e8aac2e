/*
 * Builds a red packet for a group. The activity reads the group id from the intent, loads a group
 * user list whose size caps the packet count, and lets the user pick a send type through
 * OptionRedPaperDialog and enter a count, an amount and a remark. The send button is enabled only
 * while count and amount are both non-empty. On send, a per-packet amount is turned into a total
 * for type 2, and the values go to GroupRPSendViewModel.sendRedPacket, whose loading state is
 * shown through showLoadingDialogWithCallback. When the dialog reports state 2, the SendRedBean
 * payload is returned as JSON in the "data" extra with RESULT_OK and the screen closes.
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
import com.tellara.keepchat.databinding.ActivityGroupRpsendBinding;
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import java.math.BigDecimal;
import java.util.List;

import redpaper.RedPaperTextUtils;

public class GroupRPSendActivity extends BaseActivity {

    public ActivityGroupRpsendBinding binding;
    public GroupRPSendViewModel viewModel;

    public long groupId;
    /**
     * Starts as 3 from initData and changes through OptionRedPaperDialog; type 2 means the entered
     * amount is per packet.
     */
    public int sendType;
    /**
     * Stays 0 until the group user list arrives, so any count sent before then is rejected as too
     * large.
     */
    public int memberCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGroupRpsendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initData();
        initViews();
        initViewModel();
        addTextWatchers();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState result) {
        super.onLoadingDialogResult(result);

        if (result.getState() == 2) {

            // The payload is cast to SendRedBean, the object the ViewModel passes to
            // showLoadingResWithData after a successful send.
            SendRedBean redBean = (SendRedBean) result.getPayload();

            Intent intent = new Intent();

            intent.putExtra("data", GsonHelper.toJson2(redBean, false));

            setResult(RESULT_OK, intent);

            onBackPressed();
        }
    }

    public final void initData() {

        // The "groupId" extra is a string that must parse as a long.
        groupId = Long.parseLong(getIntent().getStringExtra("groupId"));

        // Runs after the binding is inflated, because setSendType writes type labels into it; type
        // 3 is the starting choice.
        setSendType(3);
    }

    public final void initViews() {
        initStatusHeight(binding.headBinding.viewStatus);

        binding.headBinding.txvTitle.setText(R.string.sxw_key_488);

        binding.headBinding.txvRight.setVisibility(View.GONE);

        binding.unitText.setText("￥");

        MaxValueInputFilter inputFilter = new MaxValueInputFilter();

        inputFilter.setDecimalPlaces(2);

        binding.amountEdit.setFilters(new InputFilter[] { inputFilter });

        // Disabled until the text watchers find both count and amount filled in.
        binding.sendButton.setEnabled(false);
    }

    public final void addTextWatchers() {

        binding.countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.sendButton.setEnabled(isInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // A count beginning with 0 is cleared completely, so "0" or "05" empties the
                // field. The delete fires this watcher again, which re-checks the button against
                // the empty text.
                if (inputText.startsWith("0")) {
                    s.delete(0, inputText.length());
                }
            }
        });


        binding.amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String amount = s.toString().trim();

                // The preview shows "0.0" while the field is empty or ends with a dot: "12." shows
                // 0.0, then "12.5" shows 12.5.
                binding.amountText.setText(TextUtils.isEmpty(s) || amount.endsWith(".") ? "0.0" : amount);

                binding.sendButton.setEnabled(isInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // A leading dot clears the whole field, so a pasted ".5" becomes empty.
                if (inputText.startsWith(".")) {
                    s.delete(0, inputText.length());
                }
            }
        });

    }

    public final void setClickListeners() {

        binding.headBinding.imvBack.setOnClickListener(this::onBackClick);

        binding.sendButton.setOnClickListener(this::onSendClick);

        binding.redPaperText.setOnClickListener(this::onOptionClick);
    }

    public final void initViewModel() {

        viewModel = new ViewModelProvider(this).get(GroupRPSendViewModel.class);

        viewModel.getLoadingState().observe(this, this::showLoadingDialogWithCallback);

        viewModel.getMembers().observe(this, this::showMemberCount);

        viewModel.loadMembers(groupId);
    }

    public final boolean isInputValid() {

        String countText = binding.countEdit.getText().toString().trim();

        String amountText = binding.amountEdit.getText().toString().trim();

        // Only checks that both fields are filled in; the count limit is checked in onSendClick
        // and the amount limits in the ViewModel.
        return !TextUtils.isEmpty(amountText) && !TextUtils.isEmpty(countText);
    }

    public final void onOptionClick(View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) return;

        OptionRedPaperDialog.show(this, getSupportFragmentManager(), this::setSendType, isActivityResumed());
    }

    public final void onBackClick(View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) return;

        onBackPressed();
    }

    public final void onSendClick(View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) return;

        // The button is enabled only with a non-empty count, and a leading zero never stays, so
        // the text reaching parseInt is filled in.
        int count = Integer.parseInt(binding.countEdit.getText().toString());

        // For example, with 10 users a count of 11 shows the reminder and nothing is sent.
        if (count > memberCount) {

            showRemindDialog(getString(R.string.sxw_key_528));

            return;
        }

        String amount = binding.amountEdit.getText().toString();

        // For type 2 the entered amount is per packet, so the total is amount * count
        if (sendType == 2) {

            // Example: "2.50" times 3 is 7.50, stripTrailingZeros makes it 7.5, and toPlainString
            // prints it without an exponent, so a total of 100 prints as "100" and not "1E+2".
            BigDecimal decimal = new BigDecimal(amount);

            decimal = decimal.multiply(new BigDecimal(count));

            decimal = decimal.stripTrailingZeros();

            amount = decimal.toPlainString();
        }

        String comment = binding.remarkEdit.getText().toString();

        // For every type the amount sent is the total: other types pass the entered text
        // unchanged, and the ViewModel checks this total against its minimum and against the
        // balance.
        viewModel.sendRedPacket(sendType, groupId, amount, comment, count);
    }

    public final void showMemberCount(List<ConvGroupUser> members) {

        // The list size becomes the upper limit for the packet count checked in onSendClick.
        memberCount = members.size();

        binding.groupHintText.setText(getString(R.string.sxw_key_505, String.valueOf(memberCount)));
    }

    /**
     * Called from initData and as the OptionRedPaperDialog callback; RedPaperTextUtils gives the
     * type name and the amount hint for the chosen type.
     */
    public final void setSendType(int sendType) {

        this.sendType = sendType;

        binding.redPaperText.setText(RedPaperTextUtils.getTypeName(sendType));

        binding.amountHintText.setText(RedPaperTextUtils.getAmountHint(sendType));
    }
}
