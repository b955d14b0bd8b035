/*
 * Formats dates in the default time zone and turns a moment into a short label: just now or the
 * clock time today, yesterday or the day before, a weekday within a week, else year/month/day.
 * Both methods return an empty string when anything throws.
 */
package com.ixvatia.common.utils;

import com.blankj.utilcode.util.StringUtils;
import com.ixvatia.common.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Builds a new SimpleDateFormat on each call; an invalid pattern or a null date lands in the
     * catch and yields an empty string rather than an exception.
     */
    public static String format(Date date, String pattern) {
        try {
            DateFormat dateFormat = new SimpleDateFormat(pattern);
            dateFormat.setTimeZone(TimeZone.getDefault());
            return dateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 根据时间戳返回距离现在时间的字串
     *
     * @param isShowTime 非当天的日期后是否附加时间
     */
    public static String getTimeStringAutoShort(Date time, boolean isShowTime) {
        try {
            //当前时间
            Calendar currentCalendar = new GregorianCalendar();
            currentCalendar.setTime(new Date());
            final int currentYear = currentCalendar.get(Calendar.YEAR);
            final int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
            final int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
            //要判断的日期
            Calendar targetCalendar = new GregorianCalendar();
            targetCalendar.setTime(time);
            final int targetYear = targetCalendar.get(Calendar.YEAR);
            final int targetMonth = targetCalendar.get(Calendar.MONTH) + 1;
            final int targetDay = targetCalendar.get(Calendar.DAY_OF_MONTH);
            // Suffix added to the labels for other days when isShowTime is set: a space and the
            // HH:mm time, else empty.
            final String detailTime = isShowTime ? " " + format(time, "HH:mm") : "";
            if (currentYear == targetYear) {
                final long diff = currentCalendar.getTimeInMillis() - targetCalendar.getTimeInMillis();
                if (currentMonth == targetMonth && currentDay == targetDay) {
                    // Within today, a gap under 60,000 ms reads as just now; otherwise only the
                    // clock time is shown, never the detail suffix.
                    if (diff < 1000 * 60){
                        return StringUtils.getString(R.string.date_just_now);
                    }
                    return format(time, "HH:mm");
                } else {
                    //昨天
                    GregorianCalendar yesterdayCalendar = new GregorianCalendar();
                    yesterdayCalendar.add(Calendar.DATE, -1);
                    //前天
                    GregorianCalendar beforeYesterdayCalendar = new GregorianCalendar();
                    beforeYesterdayCalendar.add(Calendar.DATE, -2);
                    // Yesterday and the day before are matched on month and day alone, since this
                    // branch already requires the target year to equal the current year.
                    if (targetMonth == yesterdayCalendar.get(Calendar.MONTH) + 1 && targetDay == yesterdayCalendar.get(Calendar.DAY_OF_MONTH)) {
                        return StringUtils.getString(R.string.common_date_time_yesterday) + detailTime;
                    } else if (targetMonth == beforeYesterdayCalendar.get(Calendar.MONTH) + 1 && targetDay == beforeYesterdayCalendar.get(Calendar.DAY_OF_MONTH)) {
                        return StringUtils.getString(R.string.common_date_time_before_yesterday) + detailTime;
                    } else if (diff / (1000 * 60 * 60) < 7 * 24) {
                        return StringUtils.getStringArray(R.array.common_date_time_week_list)[targetCalendar.get(Calendar.DAY_OF_WEEK) - 1] + detailTime;
                    }
                    return format(time, "yyyy/M/d") + detailTime;
                }
            } else {
                return format(time, "yyyy/M/d") + detailTime;
            }
        } catch (Exception ex) {
            System.err.println("【DEBUG-getTimeStringAutoShort】计算出错：" + ex.getMessage() + " 【NO】");
            return "";
        }
    }
}
