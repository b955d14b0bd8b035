/*
 * A fenced block whose info string may hold a star-separated link target.
 */
package app.markdown

import markdown.FencedBlockNode

class ParsedUrlBlock : FencedBlockNode() {

    fun hasStarMarker(): Boolean = info?.contains("*") == true

    var linkTarget: String? = null
        get() {
            if (field.isNullOrBlank()) {
                // Caches the text after the first star, e.g. "a*b*c" gives "b". Without a star it
                // stays null and is recomputed on each read.
                field = info?.split("*")?.getOrNull(1)
            }
            return field
        }
}
