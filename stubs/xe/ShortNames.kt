// Shortened names of Fresco's memory caches (served imagepipeline-base 3.1.3): w_2 CountingMemoryCache,
// f_2 AnimatedCache.
package xe

typealias w_2<K, V> = com.facebook.imagepipeline.cache.CountingMemoryCache<K, V>
typealias f_2 = com.facebook.imagepipeline.cache.AnimatedCache
