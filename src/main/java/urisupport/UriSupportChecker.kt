package urisupport

/**
 * Whether this app version supports a route (the version gate of remote config). [callback] is
 * told false for an unsupported route; when it returns true it has handled that, and no upgrade
 * tip is shown.
 */
interface UriSupportChecker {
    fun check(uri: String, callback: ((Boolean) -> Boolean)?): Boolean
}
