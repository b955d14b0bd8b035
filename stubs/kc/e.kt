// Shortened name of Fresco's CacheKey (served imagepipeline-base 3.1.3).
package kc

typealias e = com.facebook.cache.common.CacheKey
