/*
 * Turns counts into short strings. formatCount uses string resources for ten-thousand units with
 * one truncated digit, while the short variants add a "w" suffix with one rounded digit.
 */
package app.util

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import java.text.DecimalFormat

fun formatCount(num: Long): String {
    return when {
        num >= 10000L * 10000L -> StringUtils.getString(R.string.common_ten_thousand_max_format)
        num >= 10000L -> {
            val wan = num / 10000L
            // Example: 123456 gives wan 12 and qian 3 for the decimal format, and 120000 has qian
            // 0 and takes the integer format.
            val qian = (num % 10000L) / 1000L
            if (qian == 0L) StringUtils.getString(R.string.common_ten_thousand_integer_format, wan)
            else StringUtils.getString(R.string.common_ten_thousand_decimal_format, wan, qian)
        }
        else -> num.toString()
    }
}

fun formatNullableCount(num: Int?): String {
    val value = num?.toLong() ?: 0L
    return formatCount(value)
}

fun formatIntShort(value: Int): String {
    return when {
        // Only values above one million become 100w+, so exactly 1,000,000 still yields 100w.
        value > 1_000_000 -> "100w+"
        value >= 10_000 -> {
            val df = DecimalFormat("#.0").apply {
                minimumFractionDigits = 0
                maximumFractionDigits = 1
            }
            // Example: 12345 becomes 1.2345 and prints as 1.2w, and 20000 prints as 2w because
            // minimumFractionDigits is 0.
            df.format(value / 10000.0) + "w"
        }
        else -> value.toString()
    }
}

fun formatLongShort(value: Long): String {
    return when {
        value > 1_000_000L -> "100w+"
        value >= 10_000L -> {
            val df = DecimalFormat("#.0").apply {
                minimumFractionDigits = 0
                maximumFractionDigits = 1
            }
            df.format(value / 10000.0) + "w"
        }
        else -> value.toString()
    }
}
