/*
 * Text view that always reports itself as focused; TextView's marquee only scrolls focused or
 * selected views, so such labels keep scrolling without holding input focus.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeText extends AppCompatTextView {
    public MarqueeText(@NonNull Context context) {
        this(context,null);
    }

    public MarqueeText(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Falls back to the theme's textViewStyle, the same default a plain TextView uses.
        this(context, attrs,    android.R.attr.textViewStyle);

    }

    public MarqueeText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 始终视为获得焦点，使跑马灯持续滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
