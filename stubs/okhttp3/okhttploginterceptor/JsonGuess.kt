// Stand-in for the JSON check of the logging-interceptor fork the app was built with.
package okhttp3.okhttploginterceptor

/** True when the text looks like a JSON object or array (it is not parsed). */
fun isGuessJson(text: String?): Boolean {
    val trimmed = text?.trim() ?: return false
    return (trimmed.startsWith("{") && trimmed.endsWith("}")) ||
        (trimmed.startsWith("[") && trimmed.endsWith("]"))
}
