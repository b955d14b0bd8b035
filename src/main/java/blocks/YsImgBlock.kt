/*
 * Holds a fenced markdown block whose parsed image data is filled in by YsImgVisitor. Getters cap
 * image URLs both by the declared count and by MAX_IMAGES.
 */
package blocks

import android.util.Size
import markdown.FencedBlockNode

class YsImgBlock : FencedBlockNode() {

    /**
     * Remains null until YsImgVisitor.visit parses the block; it is also null when the info string
     * does not start with "ys_imgs".
     */
    var data: YsImgData? = null

    companion object {
        const val MAX_IMAGES = 3

        const val COUNT_KEY = "count"
        const val IMAGE_URL_KEY = "image_url"

        const val HEADER_KEY = "header"
        const val CONTENT_KEY = "content"
        const val WH_KEY = "wh"
    }

    data class YsImgData(
        private val headerMap: Map<String, String>?,
        private val contentMap: List<Map<String, String>>?,
        private val whList: List<Size> = emptyList()
    ) {
        // 提供对 headerMap 的访问
        fun getHeaderEntries(): Map<String, String>? = headerMap

        // 提供对 contentMap 的访问
        fun getContentMapList(): List<Map<String, String>>? = contentMap

        // count 为当前内容个数
        fun getCount(): Int {
            // A header with no "count" entry, or a non-numeric one, yields 0, and then
            // getImageUrls returns nothing.
            return headerMap?.get(COUNT_KEY)?.toIntOrNull() ?: 0
        }

        fun getImageUrls(): List<String> {
            val imageUrls = mutableListOf<String>()
            contentMap?.forEachIndexed { index, content ->
                if (index + 1 <= minOf(getCount(), MAX_IMAGES)) {
                    content[IMAGE_URL_KEY]?.let {
                        imageUrls.add(it)
                    }
                }
            }
            return imageUrls
        }

        fun getWhSizes(): List<Size> {
            return whList
        }

        override fun toString(): String {
            return "YsImg(headerMap=$headerMap, contentMap=$contentMap, whList=$whList)"
        }

    }
}
