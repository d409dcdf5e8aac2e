/*
 * Checks that AtTextParser rewrites each "@(name:X,id:N)" mention as "@X". A mention with an empty
 * name and plain "@" text are left as written, and null input gives empty text.
 */
package com.tellara.keepchat.ui.info.conv.group.at;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AtTextParserTest {

    @Test
    public void mentionsBecomeAtName() {
        // The id -1 is treated like any other: the name "All members" is kept whole, space
        // included.
        assertEquals("hi @Tom and @All members!",
                AtTextParser.parse("hi @(name:Tom,id:7) and @(name:All members,id:-1)!").toString());
    }

    @Test
    public void mentionWithoutNameAndPlainTextStayAsWritten() {
        assertEquals("@(name:,id:7) @x", AtTextParser.parse("@(name:,id:7) @x").toString());
        assertEquals("", AtTextParser.parse(null).toString());
    }
}
