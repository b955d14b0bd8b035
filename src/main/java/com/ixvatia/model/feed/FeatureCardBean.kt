package com.ixvatia.model.feed

import java.io.Serializable

/**
 * One recommended feature (an agent) of a [FeatureRecommendationCard], with its button and the
 * colours its name, description and button are drawn in.
 */
data class FeatureCardBean(
    val id: String? = null,
    val alias: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val fullDesc: String? = null,
    val title: String? = null,
    val buttonText: String? = null,
    val extra: Extra? = null
) : Serializable {
    data class Extra(
        val buttonTextColor: String? = null,
        val buttonColor: String? = null,
        val nameColor: String? = null,
        val descColor: String? = null
    ) : Serializable
}
