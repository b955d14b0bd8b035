// Stand-in for the media picker library's result kinds (package mediaresult).
package mediaresult

enum class MediaResultType {
    SUCCESS,
    CANCEL,
    ERROR,
}
