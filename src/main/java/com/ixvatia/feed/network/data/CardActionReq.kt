/*
 * Request body naming a card, the action on it, and an optional reason.
 */
package com.ixvatia.feed.network.data

data class CardActionReq(
    val cardId: String,
    val action: String,
    val reason: ReportReason? = null
)
