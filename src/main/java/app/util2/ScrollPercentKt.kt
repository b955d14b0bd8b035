package app.util2

import androidx.core.widget.NestedScrollView

/**
 * 计算滚动百分比的扩展函数（处理NestedScrollView的特殊性）
 * 保留两位小数
 *
 */
fun NestedScrollView.getScrollPercent(): Float {
    // 获取当前滚动位置
    val scrollY = scrollY
    // 计算可滚动的总距离（内容高度 - 视图高度）
    val totalScrollRange = getChildAt(0).height - height

    // 防止除数为0的情况
    return if (totalScrollRange > 0) {
        // 计算原始滚动百分比
        val rawPercentage = (scrollY.toFloat() / totalScrollRange * 100)
        // 保留两位小数
        (Math.rint((rawPercentage * 100).toDouble()).toFloat() / 100)
    } else {
        // 如果不可滚动，百分比为0
        0f
    }
}
