/*
 * Keeps the cursor and the selection of a text field out of the inside of AtColorSpan mentions by
 * correcting the selection on every change and setting the corrected one back.
 */
package com.tellara.keepchat.ui.info.conv.group.at;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.tellara.keepchat.ui2.im.conv.emoji.AtColorSpan;

/**
 * Chat input that treats each @-mention (an AtColorSpan) as one piece: the cursor can stand
 * before or after a mention but never inside it, and a selection that reaches into a mention
 * takes the whole mention. With the cursor at a mention's end, a backspace therefore removes the
 * mention's last character, which the bottom bar's watcher turns into removing the whole mention.
 */
public class SelectionEditText extends AppCompatEditText {

    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = selStart;
        int end = selEnd;
        // Edges are compared strictly, so a cursor or edge standing exactly on a mention's start
        // or end is already valid and is left alone; with several mentions each one can widen the
        // selection in turn.
        for (AtColorSpan span : text.getSpans(0, text.length(), AtColorSpan.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (selStart == selEnd) {
                // A cursor inside "@name" goes to the nearer edge.
                if (selStart > spanStart && selStart < spanEnd) {
                    // Ties go to the end. Example: a mention over 3..8 moves a cursor at 5 to 3 (2
                    // < 3) and a cursor at 6 to 8 (3 < 2 is false).
                    start = end = (selStart - spanStart < spanEnd - selStart) ? spanStart : spanEnd;
                }
            } else {
                if (start > spanStart && start < spanEnd) {
                    start = spanStart;
                }
                if (end > spanStart && end < spanEnd) {
                    end = spanEnd;
                }
            }
        }
        // Only a changed selection is set again, which stops the callback from recursing without
        // end.
        if (start != selStart || end != selEnd) {
            // Calls back here once more with edges that are no longer inside a mention.
            setSelection(start, end);
        }
    }
}
