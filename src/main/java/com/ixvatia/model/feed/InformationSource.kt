package com.ixvatia.model.feed

import java.io.Serializable

/**
 * A source a card or topic gathers information from.
 */
data class InformationSource(
    val name: String? = null,
    val icon: String? = null
) : Serializable
