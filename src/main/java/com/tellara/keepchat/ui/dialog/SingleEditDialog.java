/*
 * Shows a centred dialog with a title, one text field and cancel and confirm buttons, configured
 * from the fragment arguments. onCreate copies the arguments into fields, then onViewCreated wires
 * the buttons and calls setupEditText to apply those fields to the EditText. Cancel notifies its
 * listener and then dismisses; confirm hands the current text to its listener and leaves closing
 * to it. Nothing here assigns the public listener fields, so the caller must set them.
 */
package com.tellara.keepchat.ui.dialog;

import app.util.ClickDelayUtils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentSingleEditDialogBinding;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

public class SingleEditDialog extends BaseDialog {

    public EditCancelListener cancelListener;
    public EditConfirmListener confirmListener;
    public FragmentSingleEditDialogBinding binding;
    public String title;
    public String hint;
    public String originalText;
    /**
     * -1 means the layout's own input type is kept; see setupEditText.
     */
    public int inputType;
    /**
     * Zero or less means no length limit is added.
     */
    public int maxLength;
    public boolean singleLine;
    public String digits;


    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Same layout as the reminder but narrower: the screen width less the dp_96 dimension, so
        // 1080 px less 288 px gives 792 px.
        attributes.width = ScreenUtils.getScreenWidth(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.dp_96);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        attributes.alpha = 1f;
        attributes.dimAmount = .7f;
        window.setAttributes(attributes);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public final void onCancelClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (null != cancelListener) {
            cancelListener.onCancel(this);
        }
        // Runs whether or not a listener exists, so a cancel listener cannot keep the dialog open.
        dismissSafely(isResumed());
    }

    /**
     * Without a listener a confirm click does nothing and the dialog stays up. The listener
     * receives the typed text, possibly empty, and must dismiss the dialog itself.
     */
    public final void onConfirmClick(View v) {
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        if (null != confirmListener) {
            String text = binding.edtText.getText().toString();
            confirmListener.onConfirm(this, text);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key has its own default when missing. With no arguments at all the fields keep Java
        // defaults instead: title and digits null, inputType 0, maxLength 0 and singleLine false,
        // so setupEditText then sets input type 0 and takes the multi-line branch.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The title falls back to a fixed Chinese text when the key is absent.
            title = arguments.getString("titleText", "温馨提示");
            hint = arguments.getString("hintText", "");
            originalText = arguments.getString("originalText", "");
            inputType = arguments.getInt("inputType", -1);
            maxLength = arguments.getInt("maxLength", 0);
            singleLine = arguments.getBoolean("isSingleLine", true);
            digits = arguments.getString("digits", "");
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSingleEditDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        setupEditText();
    }

    public final void setupEditText() {

        binding.txvTitle.setText(title);
        binding.txvEdtHint.setHint(hint);
        EditText txvEdt = binding.edtText;

        txvEdt.setText(originalText);
        txvEdt.setSingleLine(singleLine);
        // Multi-line mode pads the field, aligns text to the start and makes the field wrap its
        // content with the dp_108 dimension as its minimum height. The cast assumes the field sits
        // directly in a ConstraintLayout.
        if (!singleLine) {
            int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            txvEdt.setPadding(dp8, dp8, dp8, dp8);
            txvEdt.setGravity(Gravity.START);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txvEdt.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.matchConstraintMinHeight = getResources().getDimensionPixelOffset(R.dimen.dp_108);
            txvEdt.setLayoutParams(layoutParams);
        }
        // Runs after setSingleLine. setInputType also replaces the key listener, so the digits
        // listener below must come after it to stay in effect.
        if (inputType != -1) {
            txvEdt.setInputType(inputType);
        }
        if (!TextUtils.isEmpty(digits)) {
            txvEdt.setKeyListener(DigitsKeyListener.getInstance(digits));
            
        }
        if (maxLength > 0) {
            // setFilters replaces any filters from the layout with this single limit; maxLength 20
            // stops input at 20 characters.
            txvEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public interface EditConfirmListener {
        void onConfirm(SingleEditDialog dialog, String message);
    }

    public interface EditCancelListener {
        void onCancel(SingleEditDialog dialog);
    }
}
