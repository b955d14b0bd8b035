package com.ixvatia.wanyu.utils

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import java.text.DecimalFormat

// 数字格式化：统一处理各种数字的"万"单位格式化

/**
 * 格式化大数字为"万"单位显示（支持Long类型）
 * 规则：
 * - >= 1亿：使用上限格式
 * - >= 1万：按万为单位显示，小数部分为0时只显示整数
 * - < 1万：直接显示原始数字
 * - 只显示1位小数，不四舍五入
 * 
 * @param count 要格式化的数字
 * @return 格式化后的字符串
 */
fun formatLargeCount(count: Long): String {
    return when {
        // Any count of 100,000,000 or more shows the same fixed upper-limit text.
        count >= 100000000 -> StringUtils.getString(R.string.common_ten_thousand_max_format)
        count >= 10000 -> {
            val wan = count / 10000
            val remainder = count % 10000
            // The decimal is truncated, not rounded. For example, 15,999 gives wan=1,
            // remainder=5999 and decimal=5.
            val decimal = remainder / 1000  // 只取前1位小数
            if (decimal == 0L) {
                StringUtils.getString(R.string.common_ten_thousand_integer_format, wan)
            } else {
                StringUtils.getString(R.string.common_ten_thousand_decimal_format, wan, decimal)
            }
        }
        else -> count.toString()
    }
}

/**
 * 格式化整数为"w"单位显示（支持Int类型）
 * 规则：
 * - > 1000000（100万）：显示"100w+"
 * - >= 10000（1万）：显示为"X.Xw" 或 "Xw"（如 1.5w、12w）
 * - < 10000：直接显示原始数字
 * - 只显示1位小数（有小数时）
 * 
 * @param count 要格式化的数字
 * @return 格式化后的字符串
 */
fun formatIntCountWan(count: Int): String {
    return when {
        // Exactly 1,000,000 is not greater than the limit, so it formats as "100w". Negative
        // counts fall through to toString.
        count > 1000000 -> "100w+"  // 超过100万
        count >= 10000 -> {
            // DecimalFormat rounds here, unlike formatLargeCount. For example, 15,560 gives 1.556,
            // shown as "1.6w", and 120,000 shows as "12w" because the minimum fraction digits is
            // 0.
            val decimalFormat = DecimalFormat("#.0")
            decimalFormat.minimumFractionDigits = 0
            decimalFormat.maximumFractionDigits = 1
            decimalFormat.format(count / 10000.0) + "w"
        }
        else -> count.toString()
    }
}

/**
 * 格式化长整数为"w"单位显示（支持Long类型）
 * 规则：
 * - > 1000000（100万）：显示"100w+"
 * - >= 10000（1万）：显示为"X.Xw" 或 "Xw"（如 1.5w、12w）
 * - < 10000：直接显示原始数字
 * - 只显示1位小数（有小数时）
 * 
 * @param count 要格式化的数字
 * @return 格式化后的字符串
 */
fun formatLongCountWan(count: Long): String {
    return when {
        count > 1000000L -> "100w+"  // 超过100万
        count >= 10000L -> {
            val decimalFormat = DecimalFormat("#.0")
            decimalFormat.minimumFractionDigits = 0
            decimalFormat.maximumFractionDigits = 1
            decimalFormat.format(count / 10000.0) + "w"
        }
        else -> count.toString()
    }
}
