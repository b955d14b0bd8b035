package usererror

/**
 * Told of the user error events each accepted upload carried (each a map of ErrorData's fields).
 */
interface UserErrorEventListener {
    fun onEvents(events: List<Map<String, Any?>>)
}
