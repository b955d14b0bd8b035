package com.ixvatia.model.feed

import java.io.Serializable

/**
 * One recommended feature of a [FeatureRecommendationCard], with its button.
 */
data class FeatureCardBean(
    val title: String? = null,
    val buttonText: String? = null,
    val extra: Extra? = null
) : Serializable {
    data class Extra(
        val buttonTextColor: String? = null
    ) : Serializable
}
