/*
 * Holds one bottom navigation entry with optional badge text, colors, display window, icon and
 * scheme, and navTitleStr chooses which label to show.
 */
package com.ixvatia.wanyu.data

data class HomeBottomNavigationItem(
    val id: Int,
    val title: String,
    val navTitle: String? = null,
    val tipsText: String? = null,
    val tipsTextColor: String? = null,
    val tipsBgColor: String? = null,
    val tipsStartTime: Long? = null,
    val tipsEndTime: Long? = null,
    val inputBarHide: Boolean? = false,
    val icon: String? = null,
    val scheme: String? = null
) {
    /**
     * Falls back to title when navTitle is null or blank, so a navTitle of "  " yields title.
     */
    val navTitleStr: String
        get() = navTitle?.takeIf { it.isNotBlank() } ?: title
}
