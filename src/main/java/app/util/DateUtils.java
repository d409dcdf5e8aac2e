/*
 * Formats epoch milliseconds for chat screens: list and message times, full stamps, durations and
 * online status. Each result comes from a fresh SimpleDateFormat or from the platform's
 * relative-time helpers, and every day-based choice goes through startOfDay and format.
 */
package app.util;

import android.content.Context;
import android.icu.text.RelativeDateTimeFormatter;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. Times are epoch milliseconds in the default time zone; words such as weekdays
 * and "yesterday" come from the platform in the current locale.
 */
public class DateUtils {

    /**
     * The single source of the current time, used by every relative calculation below.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Calendar toCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Style 2 (conversation list): "HH:mm" today, "Yesterday", the weekday within the last 7 days,
     * "MM-dd" this year, else "yyyy-MM-dd". Style 4 (a message's time) and others: "HH:mm".
     */
    public static String formatCalendar(Calendar calendar, int style) {
        long time = calendar.getTimeInMillis();
        if (style == 2) {
            Calendar today = startOfDay(currentTimeMillis());
            Calendar day = startOfDay(time);
            // Rounding absorbs the 23- or 25-hour days at daylight saving changes. Example: a
            // message from three calendar days back gives 3, and so shows its weekday.
            long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) android.text.format.DateUtils.DAY_IN_MILLIS);
            if (days == 0) {
                return format("HH:mm", time);
            }
            // Exactly one calendar day back; the platform phrases it in the current locale.
            if (days == 1) {
                return android.text.format.DateUtils.getRelativeTimeSpanString(time, currentTimeMillis(),
                        android.text.format.DateUtils.DAY_IN_MILLIS).toString();
            }
            // A time after today gives a negative count, skips these branches and is shown by its
            // date.
            if (days > 1 && days < 7) {
                return format("EEEE", time);
            }
            // Only reached from 7 days back. Example: a day 10 days back that falls in the
            // previous year gets "yyyy-MM-dd".
            if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
                return format("MM-dd", time);
            }
            return format("yyyy-MM-dd", time);
        }
        // Any style other than 2 ends here.
        return format("HH:mm", time);
    }

    /**
     * The date with weekday and year in the context's locale, e.g. "Wednesday, May 1, 2024".
     */
    public static String formatDateWithWeekday(Context context, long time) {
        // The month and weekday words and their order come from the context's locale.
        return android.text.format.DateUtils.formatDateTime(context, time,
                android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY
                        | android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatFullTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * "MM-dd HH:mm".
     */
    public static String formatChatTime(long time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * "mm:ss", or "HH:mm:ss" from one hour on; 65000 gives "01:05".
     */
    public static String formatDuration(long millis) {
        // Integer division drops any remainder under a second, so 999 gives "00:00".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Locale.US keeps ASCII digits. Example: 3725000 gives 1 hour, 2 minutes and 5
            // seconds, "01:02:05"; hours are not capped at 24.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Whole minutes and the remaining seconds of a length in milliseconds: 65000 gives {1, 5}.
     */
    public static int[] splitMinutesSeconds(long millis) {
        long seconds = millis / 1000;
        // Negative input gives negative parts, because Java division truncates toward zero.
        return new int[]{(int) (seconds / 60), (int) (seconds % 60)};
    }

    /**
     * Parses a server time "yyyy-MM-dd HH:mm:ss".
     */
    public static long parseTimeMillis(String text) throws ParseException {
        // The text is read in the default time zone; text that does not match the pattern throws
        // ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
    }

    /**
     * Online users get "now" in onlineColor; others the time since lastOnlineTs, e.g.
     * "5 minutes ago", in offlineColor, or "" when that time is not known.
     */
    public static CharSequence getRelativeTimeText(Context context, long lastOnlineTs, boolean online, int onlineColor, int offlineColor) {
        CharSequence text;
        int color;
        if (online) {
            // The ICU formatter needs API 24; older devices use getRelativeTimeSpanString with now
            // as both times.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = RelativeDateTimeFormatter.getInstance().format(RelativeDateTimeFormatter.Direction.PLAIN,
                        RelativeDateTimeFormatter.AbsoluteUnit.NOW);
            } else {
                text = android.text.format.DateUtils.getRelativeTimeSpanString(currentTimeMillis(), currentTimeMillis(),
                        android.text.format.DateUtils.MINUTE_IN_MILLIS);
            }
            color = onlineColor;
        } else if (lastOnlineTs > 0) {
            text = android.text.format.DateUtils.getRelativeTimeSpanString(lastOnlineTs, currentTimeMillis(),
                    android.text.format.DateUtils.MINUTE_IN_MILLIS);
            color = offlineColor;
        } else {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // One span colours the whole text.
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = toCalendar(time);
        // Zeroing the clock fields moves the calendar to local midnight of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String format(String pattern, long time) {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe; pattern words such as EEEE follow the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
