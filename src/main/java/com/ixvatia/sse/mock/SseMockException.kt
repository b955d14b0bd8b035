package com.ixvatia.sse.mock

/**
 * 自定义异常
 */
class SseMockException(message: String, cause: Throwable? = null) : Exception(message, cause)
