/*
 * Carries one report reason as an id, name and contents, each optional.
 */
package com.ixvatia.feed.network.data

data class ReportReason(
    val id: Int? = null,
    val name: String? = null,
    val contents: String? = ""
)
