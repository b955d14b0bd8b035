package com.ixvatia.sse.data

/**
 * Parsed form of coinErrTextConfig: the texts shown under an answer when the balance is enough
 * or not enough for the cost.
 */
data class CoinErrTextConfigObj(
    val enough: CoinErrText? = null,
    val notEnough: CoinErrText? = null
) {
    data class CoinErrText(
        val title: String? = null,
        val content: String? = null,
        val button: String? = null
    )
}
