package com.ixvatia.reactnative.core.entities

/**
 * One use of a bundle: which version was loaded from which path.
 */
data class UseageBundleDetail(
    val bundleName: String,
    val version: String?,
    val path: String?,
)
