/*
 * Turns an epoch-millisecond timestamp into a localized relative label by counting whole days back
 * from the end of today. Each call builds its own Calendar, so the shared INSTANCE holds no state.
 */
package com.ixvatia.wy.topics.utils;

import com.blankj.utilcode.util.StringUtils;
import com.ixvatia.wy.topics.R;

import annotation.Nullable2;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * 时间格式化：显示相对时间（今天、昨天、星期几、xx 周前等）
 */
public final class RelativeDateFormatter {
    public static final long MILLIS_PER_DAY = 24 * 3600 * 1000L;
    @NotNull
    public static final RelativeDateFormatter INSTANCE = new RelativeDateFormatter();

    private RelativeDateFormatter() {
    }
    @Nullable2
    public final String formatRelativeDate(@Nullable2 Long timestampMillis) {
        if (timestampMillis == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Moves the current time to today's last millisecond in the default time zone, so any
        // earlier moment today yields a day count of zero.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long timestamp = calendar.getTimeInMillis();
        long diff = timestamp - timestampMillis;
        // Division truncates: a timestamp at noon yesterday is 36 hours before tonight's end and
        // gives 1.
        long dayDiff = diff / MILLIS_PER_DAY;


        if (dayDiff == 0L) {
            return StringUtils.getString(R.string.date_today);
        } else if (dayDiff == 1L) {
            return StringUtils.getString(R.string.date_yesterday);
        } else if (2L <= dayDiff && dayDiff < 7L) {
            // Only counts 2 to 6 reach here, so a weekday name still points into the past week.
            calendar.setTimeInMillis(timestampMillis);
            return switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY ->
                        StringUtils.getString(R.string.date_monday);
                case Calendar.TUESDAY ->
                        StringUtils.getString(R.string.date_tuesday);
                case Calendar.WEDNESDAY ->
                        StringUtils.getString(R.string.date_wednesday);
                case Calendar.THURSDAY ->
                        StringUtils.getString(R.string.date_thursday);
                case Calendar.FRIDAY ->
                        StringUtils.getString(R.string.date_friday);
                case Calendar.SATURDAY ->
                        StringUtils.getString(R.string.date_saturday);
                case Calendar.SUNDAY ->
                        StringUtils.getString(R.string.date_sunday);
                default -> "";
            };
        } else if (7L <= dayDiff && dayDiff < 30L) {
            // Weeks truncate: 20 days gives 20 / 7 = 2.
            return StringUtils.format(StringUtils.getString(R.string.date_weeks_ago), dayDiff / 7);
        } else if (30L <= dayDiff && dayDiff < 365L) {
            // Months are counted as 30 days: 95 days gives 3.
            return StringUtils.format(StringUtils.getString(R.string.date_months_ago), dayDiff / 30);
        } else {
            // Years are counted as 365 days: 800 days gives 2.
            return StringUtils.format(StringUtils.getString(R.string.date_years_ago), dayDiff / 365);
        }
    }
}
