/*
 * Turns a timestamp into a short relative English phrase such as "5 min ago", or formats a
 * millisecond string as a clock time and date.
 */
package app.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;

    public static String getTimeAgo(long time, Context ctx) {

        // Timestamps given in seconds are converted to milliseconds
        if (time < 1000000000000L) {
            // Values below 10^12 are taken as seconds: 1,600,000,000 becomes 1,600,000,000,000 ms.
            time = time * 1000;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive times yield null, which callers must handle.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a min ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates: 479,000 ms (7 min 59 s) gives "7 min ago".
            return diff / MINUTE_MILLIS + " min ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hr ago";
        } else if (diff < HOUR_MILLIS * 24) {
            // Reached only from 90 minutes on, so the smallest result is 5,400,000 / 3,600,000 =
            // 1, printed as "1 hrs ago".
            return diff / HOUR_MILLIS + " hrs ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            // From 48 hours on; 3 days and 5 hours gives "3 days ago".
            return (diff / (HOUR_MILLIS * 24)) + " days ago";
        }

    }

    public static String formatTimestamp(String timestamp) {
        // KK is the hour 0-11, so noon prints as 00:00 PM; the string must be decimal milliseconds
        // or Long.parseLong throws NumberFormatException.
        DateFormat dateFormat = new SimpleDateFormat("KK:mm a, dd-MM-yy", Locale.ENGLISH);
        return dateFormat.format(new java.util.Date(Long.parseLong(timestamp)));
    }

}
