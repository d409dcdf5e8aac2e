/*
 * A scroll-to-bottom button with an unread-count badge; the card and text come from the inflated
 * layout, and setTxvNumber updates both.
 */
package com.tellara.keepchat.view.conv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qyxt.qyxim.R;

public class ConvScrollToBottomView extends ConstraintLayout {

    public CardView numberCard;
    public TextView numberText;

    public ConvScrollToBottomView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ConvScrollToBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvScrollToBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so both fields are set before setTxvNumber can use them.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_conv_scrool_to_bottom, this, true);
        numberText = findViewById(R.id.txv_number);
        numberCard = findViewById(R.id.card_number);
    }

    /**
     * Zero or a negative number hides the card but still writes the text. Counts above 99 are
     * capped: 7 shows "7" and 150 shows "99+".
     */
    public void setTxvNumber(int number) {
        numberCard.setVisibility(number > 0 ? VISIBLE : GONE);
        numberText.setText(number > 99 ? "99+" : String.valueOf(number));
    }
}
