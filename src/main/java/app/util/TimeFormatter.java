/*
 * Formats a second count as mm:ss, or as hh:mm:ss once it reaches an hour. For example, 125 gives
 * "02:05", and 3725 is 1 h, 2 min, 5 s, so "01:02:05".
 */
package app.util;

public class TimeFormatter {

    public static String padTwoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatDuration(long durationInSeconds) {
        long hours = durationInSeconds / 3600;
        long remainingSeconds = durationInSeconds % 3600;
        long minutes = remainingSeconds / 60;
        long secs = remainingSeconds % 60;

        return hours == 0
            ? padTwoDigits(minutes) + ":" + padTwoDigits(secs)
            : padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(secs);
    }

}
