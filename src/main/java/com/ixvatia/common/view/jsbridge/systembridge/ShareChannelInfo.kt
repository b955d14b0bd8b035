/*
 * Describes one share channel offered to the dialog, with optional success toast.
 */
package com.ixvatia.common.view.jsbridge.systembridge

data class ShareChannelInfo(
    val channel: String? = null,
    val type: String? = null,
    val link: String? = null,
    val displayName: String? = null,
    val successToast: String? = null
)
