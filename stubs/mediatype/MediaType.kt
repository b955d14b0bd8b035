// Stand-in for the media picker library's media kinds (package mediatype): what the picker offers.
package mediatype

enum class MediaType(val mimeType: String) {
    IMAGE("image/*"),
    VIDEO("video/*"),
}
