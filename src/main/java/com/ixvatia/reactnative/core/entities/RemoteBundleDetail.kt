package com.ixvatia.reactnative.core.entities

/**
 * A bundle release as remote config describes it ("url", "md5", "version", "size"). Two details
 * are equal when they describe the same release; isDownloading is the state of this instance.
 */
data class RemoteBundleDetail(
    val url: String?,
    val md5: String?,
    val version: String?,
    val size: String?,
) {
    var isDownloading: Boolean = false

    companion object {
        fun initWithDictionary(dict: Map<String, Any?>): RemoteBundleDetail = RemoteBundleDetail(
            url = dict["url"]?.toString(),
            md5 = dict["md5"]?.toString(),
            version = dict["version"]?.toString(),
            size = dict["size"]?.toString(),
        )
    }
}
