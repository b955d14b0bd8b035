package com.ixvatia.model.feed

/**
 * A card recommending features (JSON bots).
 */
class FeatureRecommendationCard : FeedBaseBean() {
    var image: CoverImage? = null
    var featureCards: List<FeatureCardBean>? = null
}
