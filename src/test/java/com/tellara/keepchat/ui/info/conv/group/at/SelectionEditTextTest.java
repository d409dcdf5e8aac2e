/*
 * Checks how SelectionEditText treats the cursor and selection around a mention span. A cursor set
 * inside the span moves to the nearer edge, and a selection reaching into it is widened to cover
 * all of it. Positions outside any span are left alone. setUp gives every test the text "hi @Tom
 * x", with the span from 3 to 7.
 */
package com.tellara.keepchat.ui.info.conv.group.at;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qyxt.qyxim.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import chat.emoji.EmojiManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectionEditTextTest {

    private SelectionEditText editText;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        editText = new SelectionEditText(app);
        // As the bottom bar styles a typed mention: "hi @Tom x" with the span over "@Tom" (3..7).
        editText.setText(EmojiManager.getInstance().applyAtColor(app, "hi @(name:Tom,id:7) x", R.color.color_3460f7));
        assertEquals("hi @Tom x", editText.getText().toString());
    }

    @Test
    public void aCursorInsideAMentionGoesToTheNearerEdge() {
        // Offset 4 is one from the start (3) and three from the end (7), so it goes to 3; offset 6
        // is three from 3 and one from 7, so it goes to 7.
        editText.setSelection(4);
        assertEquals(3, editText.getSelectionStart());
        assertEquals(3, editText.getSelectionEnd());
        editText.setSelection(6);
        assertEquals(7, editText.getSelectionStart());
        assertEquals(7, editText.getSelectionEnd());
    }

    @Test
    public void aSelectionReachingIntoAMentionTakesAllOfIt() {
        // The end 5 falls inside the span, so only the end moves, out to 7; in the second case the
        // start 5 is inside and moves back to 3, while the end 9, the text's length, stays.
        editText.setSelection(1, 5);
        assertEquals(1, editText.getSelectionStart());
        assertEquals(7, editText.getSelectionEnd());
        editText.setSelection(5, 9);
        assertEquals(3, editText.getSelectionStart());
        assertEquals(9, editText.getSelectionEnd());
    }

    @Test
    public void aCursorOutsideMentionsStaysWhereItIs() {
        // 7 is the span's end edge, not inside it, so the cursor stays there.
        editText.setSelection(7);
        assertEquals(7, editText.getSelectionStart());
        editText.setSelection(1);
        assertEquals(1, editText.getSelectionStart());
    }
}
