package com.ixvatia.wanyu.data

/**
 * One slot of rest/operation/api/resource-slots/slot-contents: its key and the entries it holds.
 */
data class FissionResponse(
    val slotKey: String? = null,
    val contents: List<FissionData>? = null
)
