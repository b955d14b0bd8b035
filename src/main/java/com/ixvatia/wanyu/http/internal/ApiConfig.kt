package com.ixvatia.wanyu.http.internal

import app.http.HttpConfig

/**
 * Where the backend is. Every host comes from a Java system property, read on each call, so a run
 * or a test can point the app at another server (for example one on this machine) before it makes
 * its calls; without the property the placeholder host applies.
 */
object ApiConfig {

    /** System property holding the backend base URL, e.g. `http://localhost:8080/api/v1.0/`. */
    const val BASE_URL_PROPERTY = "api.base.url"

    /** System property holding the server type reported with app info. */
    const val SERVER_TYPE_PROPERTY = "api.server.type"

    private const val DEFAULT_BASE_URL = "https://api.example/api/v1.0/"

    private const val DEFAULT_SERVER_TYPE = "prod"

    /** The backend base URL that relative Retrofit paths resolve against; it ends with a slash. */
    fun getBaseUrl(): String = hostSetting(BASE_URL_PROPERTY, DEFAULT_BASE_URL)

    fun getServerType(): String =
        System.getProperty(SERVER_TYPE_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_SERVER_TYPE

    /** The HTTP client settings for the current base URL. */
    fun currentConfig(): HttpConfig = HttpConfig(baseUrl = getBaseUrl())

    /**
     * The URL held by the system property [key], or [fallback] when it is unset; a base URL
     * always ends with a slash, as Retrofit requires.
     */
    fun hostSetting(key: String, fallback: String): String {
        val url = System.getProperty(key)?.trim()?.takeIf { it.isNotEmpty() } ?: fallback
        return if (url.endsWith("/")) url else "$url/"
    }
}
