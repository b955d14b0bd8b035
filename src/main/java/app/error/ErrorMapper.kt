/*
 * Converts throwables and error details into React Native bridge maps. errorToMap recurses through
 * the cause chain and nests each cause under "cause", and buildErrorMap embeds one such map beside
 * code, message and userInfo.
 */
package app.error

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

fun errorToMap(throwable: Throwable): ReadableMap = Arguments.createMap().apply {
    putString("message", throwable.message)
    putString("stacktrace", throwable.stackTraceToString())
    throwable.cause?.let { putMap("cause", errorToMap(it)) }
}

fun buildErrorMap(code: String? = null, message: String? = null, throwable: Throwable? = null, userInfo: WritableMap? = null): ReadableMap = Arguments.createMap().apply {
    putString("code", code)
    putString("message", message)
    putMap("cause", throwable?.let { errorToMap(it) })
    putMap("userInfo", userInfo)
}
