/*
 * Orders WorkspaceInfo values by initialized, largest first, because compareValues receives its
 * arguments swapped.
 */
package com.ixvatia.chat.data.repository

internal class WorkspaceInfoDescendingComparator :
    java.util.Comparator<XiaobaiProPortfolioRepository.WorkspaceInfo> {
    override fun compare(
        a: XiaobaiProPortfolioRepository.WorkspaceInfo,
        b: XiaobaiProPortfolioRepository.WorkspaceInfo
    ): Int = compareValues(b.initialized, a.initialized)
}
