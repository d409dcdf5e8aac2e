/*
 * Button that is enabled only while every EditText in watchedViews holds text. It re-checks on
 * each text change it receives as their TextWatcher.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有关联输入框都有内容时才可点击的按钮
 */
public class ObserverButton extends AppCompatButton implements TextWatcher {

    /**
     * Inputs that must all be non-empty; each entry is dereferenced, so none may be null.
     */
    public List<EditText> watchedViews = new ArrayList<>();

    public ObserverButton(Context context) {
        super(context);
    }

    public ObserverButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback re-evaluates; the new text is already in place when it runs, so
        // getText sees it.
        updateEnabledState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    public final void updateEnabledState() {
        // A null or empty list disables the button; otherwise the first empty field ends the scan
        // and disables it. Whitespace counts as content.
        if (watchedViews != null && watchedViews.size() > 0) {
            boolean enabled = true;
            for (EditText et : watchedViews) {
                String text = et.getText().toString();
                if (text.isEmpty()) {
                    enabled = false;
                    break;
                }
            }
            setEnabled(enabled);
        } else {
            setEnabled(false);
        }
    }
}
