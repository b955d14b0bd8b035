package com.ixvatia.model.chat

/**
 * An encyclopedia entry (core/baike). id and analyticsIndex identify it where it is listed.
 */
data class Baike(
    val id: String? = null,
    val title: String? = null,
    val sub_title: String? = null,
    val brief: String? = null,
    val img_url: String? = null,
    val analyticsIndex: String? = null
)
