/*
 * Converts between ISO-style strings, epoch milliseconds and Date objects in the default time
 * zone, and labels a time relative to now. Each method builds its own SimpleDateFormat and turns
 * failures into an empty string or null. formatRelativeTime parses with parseIsoDate, then checks
 * isToday, isYesterday and isSameWeek in that order, so the first match picks the label.
 */
package com.ixvatia.common.utils

import android.content.Context
import com.ixvatia.common.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils2 {
    /**
     * Reads a seconds-precision string with a T separator, shifts it by offsetSeconds and rewrites
     * it with a space; e.g. a value ending T10:00:00 with offset 90 ends 10:01:30. Unparseable
     * input gives an empty string.
     */
    fun formatIsoDateShifted(iso8601DateTime: String, offsetSeconds: Int = 0): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = inputFormat.parse(iso8601DateTime)
            val newTimestamp = date.time + offsetSeconds * 1000
            val newDate = Date(newTimestamp)
            outputFormat.format(newDate)
        } catch (e: ParseException) {
            ""
        }
    }

    // 解析ISO 8601格式日期时间的方法
    fun parseIsoDate(dateTime: String): Date? {
        return try {
            // The string carries no zone, so it is read as local time; on failure null is
            // returned, which formatRelativeTime turns into an empty label.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            inputFormat.parse(dateTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Null input, or text that toLong rejects, gives null; the output uses the pattern that
     * parseIsoDate reads.
     */
    fun formatTimestampIso(timestamp: String?): String? {
        if (timestamp == null) {
            return null
        }
        return try {
            val date = Date(timestamp.toLong())
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun formatDateDots(millis: Long?): String {
        // Zero and negative values give an empty string, like null, rather than a date at or
        // before the epoch.
        return if (millis != null && millis > 0) {
            try {
                val date = Date(millis)
                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                sdf.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
    }

    fun currentDateTime(): String {
        val currentDate = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dateFormat.format(currentDate)
    }

    /**
     * Output matches what parseIsoDate accepts, so it can be fed to formatRelativeTime.
     */
    fun currentIsoDateTime(): String {
        val currentDate = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return sdf.format(currentDate)
    }

    fun isSameWeek(calendar2: Calendar): Boolean {
        val calendar = Calendar.getInstance()
        // Week numbering follows the default locale's Calendar rules for the first day of the
        // week.
        return calendar.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)
                && calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
    }

    fun isToday(calendar2: Calendar): Boolean {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
    }

    fun isYesterday(calendar2: Calendar): Boolean {
        val calendar = Calendar.getInstance()
        // Stepping back one DATE crosses month and year boundaries, so on the first of a month
        // this gives the previous month's last day.
        calendar.add(Calendar.DATE, -1) // 获取昨天的日期
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
    }


    fun formatRelativeTime(
        isoDateTimeString: String,
        context: Context
    ): String {
        return try {
            // 使用提供的解析方法将ISO 8601格式的字符串转换为Date对象
            val date = parseIsoDate(isoDateTimeString) ?: return ""
            val calendar = Calendar.getInstance()
            calendar.time = date

            // Today and yesterday may also lie in the current week, so they are tested first;
            // today shows the hour unpadded and the minutes padded, e.g. 9:05.
            val format: String = if (isToday(calendar)) {

                "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE).toString().padStart(2, '0')}"
            } else if (isYesterday(calendar)) {
                context.getString(R.string.common_date_time_yesterday)
            } else if (isSameWeek(calendar)) {
                val dayWeekList = context.resources.getStringArray(R.array.common_date_time_week_list)
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so the array is read from index 0, e.g.
                // Wednesday (4) reads index 3.
                dayWeekList[calendar.get(Calendar.DAY_OF_WEEK) - 1]
            } else {
                // Calendar.MONTH is zero-based
                context.getString(
                    R.string.common_date_time,
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
            format
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
