/*
 * Orders elements by the wrapped comparator and breaks its ties by WorkspaceInfo id, so equally
 * ranked workspaces keep one fixed order.
 */
package com.ixvatia.chat.data.repository

/**
 * 同排序结果下保证 ID 稳定顺序
 */
internal class WorkspaceIdComparator<T>(
    private val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val primaryCompare = comparator.compare(o1, o2)
        if (primaryCompare != 0) return primaryCompare
        return compareValues(
            (o1 as XiaobaiProPortfolioRepository.WorkspaceInfo).id,
            (o2 as XiaobaiProPortfolioRepository.WorkspaceInfo).id
        )
    }
}
