// Shortened names of Fresco's cache keys (served imagepipeline-base 3.1.3), handed on to the real ones.
package key

/** CacheKey: what a postprocessed image is cached under. */
typealias FilterKey = com.facebook.cache.common.CacheKey

/** SimpleCacheKey: a cache key made of one string. */
typealias StringFilterKey = com.facebook.cache.common.SimpleCacheKey
