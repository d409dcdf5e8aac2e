/*
 * Checks how DateUtils turns instants into text and back: the chat-list form chosen by the date's
 * age (style 2), the hour-and-minute message form (style 4), the server text form, day headers,
 * call lengths and the coloured online-status text. setUp pins the default locale to US so that
 * words such as "Yesterday" and weekday names are in English and predictable, and tearDown puts
 * the earlier default back.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    /**
     * The JVM default locale from before the test, restored in tearDown so the forced US locale
     * does not carry into other test classes that run in the same JVM.
     */
    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    /**
     * Noon keeps the instant well inside the intended calendar day whatever the current hour is.
     * For example, at 00:30 with days = 1 it gives yesterday at 12:00, far from either midnight.
     * Seconds and milliseconds keep their current values, which only matters below minute
     * precision.
     */
    private static long daysAgoAtNoon(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void conversationListTimeDependsOnHowLongAgo() {
        // Style 2 shows a time from today as 24-hour HH:mm.
        long now = DateUtils.currentTimeMillis();
        assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(now),
                DateUtils.formatCalendar(DateUtils.toCalendar(now), 2));
        assertEquals("Yesterday", DateUtils.formatCalendar(DateUtils.toCalendar(daysAgoAtNoon(1)), 2));
        // Three days back, style 2 gives the full weekday name, the same text that the EEEE
        // pattern gives.
        long threeDaysAgo = daysAgoAtNoon(3);
        assertEquals(new SimpleDateFormat("EEEE", Locale.US).format(threeDaysAgo),
                DateUtils.formatCalendar(DateUtils.toCalendar(threeDaysAgo), 2));

        // A date in an earlier year includes the year. For example, if the current year is 2025,
        // this is 2024-03-09 at noon and the expected text is "2024-03-09".
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(lastYear.get(Calendar.YEAR), Calendar.MARCH, 9, 12, 0);
        assertEquals(lastYear.get(Calendar.YEAR) + "-03-09", DateUtils.formatCalendar(lastYear, 2));

        Calendar newYear = Calendar.getInstance();
        // The check is skipped in the first eight days of the year. On those days 1 January is
        // recent enough to fall under the shorter forms checked above, so "01-01" without a year
        // would not be the expected result.
        assumeTrue(newYear.get(Calendar.DAY_OF_YEAR) > 8);
        newYear.set(Calendar.MONTH, Calendar.JANUARY);
        newYear.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals("01-01", DateUtils.formatCalendar(newYear, 2));
    }

    @Test
    public void messageTimeIsHoursAndMinutes() {
        Calendar calendar = Calendar.getInstance();
        // The 30 seconds are dropped and the leading zeros are kept, so 8:05:30 becomes "08:05".
        calendar.set(2024, Calendar.MAY, 1, 8, 5, 30);
        assertEquals("08:05", DateUtils.formatCalendar(calendar, 4));
    }

    @Test
    public void serverTimeIsReadAndWrittenInOneFormat() throws Exception {
        // One text layout goes both ways. The parsed instant is read in the default time zone, and
        // the three formatters then drop the seconds, the year, or both.
        long time = DateUtils.parseTimeMillis("2024-05-01 08:30:15");
        Calendar calendar = DateUtils.toCalendar(time);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, calendar.get(Calendar.MONTH));
        assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals("2024-05-01 08:30:15", DateUtils.formatFullTime(time));
        assertEquals("2024-05-01 08:30", DateUtils.formatDateTime(time));
        assertEquals("05-01 08:30", DateUtils.formatChatTime(time));
    }

    @Test
    public void dayHeaderShowsWeekdayAndDate() throws Exception {
        long time = DateUtils.parseTimeMillis("2024-05-01 08:30:15");
        // The US locale from setUp fixes the word order and the English names.
        assertEquals("Wednesday, May 1, 2024",
                DateUtils.formatDateWithWeekday(RuntimeEnvironment.getApplication(), time));
    }

    @Test
    public void callLengths() {
        // Under an hour the text is mm:ss. At 3725 s = 1 h 2 min 5 s an hours field is added in
        // front.
        assertEquals("01:05", DateUtils.formatDuration(65 * 1000L));
        assertEquals("01:02:05", DateUtils.formatDuration(3725 * 1000L));
        // Milliseconds are truncated, not rounded: 65,400 ms is 65 s, giving [1, 5], and 59,999 ms
        // is 59 s, giving [0, 59].
        assertArrayEquals(new int[]{1, 5}, DateUtils.splitMinutesSeconds(65_400L));
        assertArrayEquals(new int[]{0, 59}, DateUtils.splitMinutesSeconds(59_999L));
    }

    @Test
    public void onlineStatusTextAndColour() {
        Application app = RuntimeEnvironment.getApplication();
        // When online is true the text is "now" in the online colour, whatever time is passed in.
        CharSequence online = DateUtils.getRelativeTimeText(app, 0, true, 0xff0000ff, 0xff999999);
        assertEquals("now", online.toString());
        assertEquals(0xff0000ff, colourOf(online));

        // The extra second keeps the elapsed time above five minutes. At about 5 min 1 s the
        // expected text is still "5 minutes ago", so minutes are counted down, not up.
        long fiveMinutesAgo = DateUtils.currentTimeMillis() - 5 * 60 * 1000L - 1000L;
        CharSequence offline = DateUtils.getRelativeTimeText(app, fiveMinutesAgo, false, 0xff0000ff, 0xff999999);
        assertEquals("5 minutes ago", offline.toString());
        assertEquals(0xff999999, colourOf(offline));

        // Offline with time 0 gives empty text.
        assertEquals("", DateUtils.getRelativeTimeText(app, 0, false, 0xff0000ff, 0xff999999).toString());
    }

    /**
     * The cast fails on text without spans, and exactly one colour span is required, so a text
     * that carries both colours also fails.
     */
    private static int colourOf(CharSequence text) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getForegroundColor();
    }
}
