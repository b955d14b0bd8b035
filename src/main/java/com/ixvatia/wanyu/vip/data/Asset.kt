/*
 * Describes one user asset, keeping both the amount and its display form as strings.
 */
package com.ixvatia.wanyu.vip.data

data class Asset(
    val type: String,
    val name: String,
    val amount: String,
    val displayAmount: String
)
