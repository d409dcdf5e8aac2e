/*
 * Inflates a simple layout holding one TextView and shows a group notice in it.
 */
package com.tellara.keepchat.view.conv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qyxt.qyxim.R;

public class ConvGroupNoticeView extends LinearLayout {

    public TextView noticeText;

    public ConvGroupNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public ConvGroupNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvGroupNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.custom_conv_group_notice, this);
        noticeText = findViewById(R.id.txv_notice);
    }

    /**
     * Replaces the shown text on each call. Every constructor inflates the layout first, so
     * noticeText is always set before this can run.
     */
    public void setGroupNotice(String notice) {
        noticeText.setText(notice);
    }
}
