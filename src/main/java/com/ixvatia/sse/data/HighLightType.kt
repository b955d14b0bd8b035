package com.ixvatia.sse.data

/**
 * Kind of a highlighted term; it picks the link the term is wrapped in.
 */
enum class HighLightType {
    baike,
    marking,
    webSearch
}
