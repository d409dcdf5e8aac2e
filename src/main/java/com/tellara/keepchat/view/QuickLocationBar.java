/*
 * Vertical index bar that draws its characters in equal slots and maps touches to them. The
 * characters come from a resource array unless setCharacters supplies a non-empty list. While a
 * finger is down, each move into a new slot reports that letter to the listener and shows it in
 * the optional dialog view. Lifting the finger clears the selection and hides the dialog.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qyxt.qyxim.R;

import java.util.List;

public class QuickLocationBar extends View {
    public CharSequence[] characters;
    /**
     * -1 means no slot is selected; onDraw highlights this index.
     */
    public int currentIndex = -1;
    public final Paint letterPaint = new Paint();
    public OnTouchLetterChangedListener touchListener;
    public TextView textDialog;

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String s);
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCharacters(List<String> characters) {
        if (characters != null && !characters.isEmpty()) {
            // A null or empty list is ignored and the previous characters stay.
            this.characters = characters.toArray(new String[characters.size()]);
            invalidate();
        }
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public QuickLocationBar(Context context) {
        this(context, null);
    }

    public QuickLocationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickLocationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        characters = getResources().getTextArray(R.array.dl_side_bar_def_list);
    }

    /**
     * Rounds half up; 10 at density 2.5 gives 25.5, truncated to 25.
     */
    public final int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // Slot from the touch's share of the height: height 540, 27 characters and y 100 give
        // 100/540*27 = 5.0, slot 5.
        final int c = (int) (y / getHeight() * characters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only when the slot changes and is in range, so dragging within one slot
                // fires once and touches past the bar's ends are ignored.
                if (currentIndex != c && c >= 0 && c < characters.length) {
                    if (touchListener != null) {
                        touchListener.onTouchLetterChanged(characters[c].toString());
                    }
                    if (textDialog != null) {
                        textDialog.setText(characters[c]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    currentIndex = c;
                }
                break;
            case MotionEvent.ACTION_UP:
                currentIndex = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.GONE);
                }
                break;
        }
        // Consumes every touch event so a drag keeps arriving here.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        // Integer slot height; any remainder of the height is left unused at the bottom.
        final int singleHeight = getHeight() / characters.length;
        final int px = dp2px(getContext(), getResources().getDimension(R.dimen.sp_6));
        for (int i = 0; i < characters.length; i++) {
            letterPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
            letterPaint.setAntiAlias(true);

            // Text shrinks to the slot height minus 6 when the preferred size would not fit the
            // slot.
            if (px > singleHeight) {
                letterPaint.setTextSize(singleHeight - 6);
            } else {
                letterPaint.setTextSize(px);
            }

            // The selected slot gets a different colour and fake bold.
            if (i == currentIndex) {
                letterPaint.setColor(ContextCompat.getColor(getContext(), R.color.ripple_color));
                letterPaint.setFakeBoldText(true);
            }
            final float xPos = width / 2f - letterPaint.measureText(characters[i].toString()) / 2;
            Paint.FontMetrics metrics = letterPaint.getFontMetrics();
            final float textHeight = metrics.descent - metrics.ascent;
            // The baseline sits half the spare space above the slot bottom: a slot of 20 and a
            // text height of 14 give a range of 3, so the baseline is at 20*i + 17.
            final float range = (singleHeight - textHeight) / 2;
            final float yPos = singleHeight * i + singleHeight - range;

            canvas.drawText(characters[i].toString(), xPos, yPos, letterPaint);

            // Reset on every letter so the highlight colour and bold do not carry into later
            // letters.
            letterPaint.reset();
        }

    }

}
