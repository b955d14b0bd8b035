/*
 * Holds an optional VIP link and title; either may be null.
 */
package com.ixvatia.sse.data

data class AdExt(
    val vipUrl: String?,
    val vipTitle: String?,
)
