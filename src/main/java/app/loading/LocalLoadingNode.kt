/*
 * Defines the markdown node for local loading blocks, which holds the LoadingData parsed by
 * LoadingBlockVisitor, plus helpers that detect or remove such a block in raw text. The detection
 * regex is shared mutable state: setBlockRegex changes it for every later call.
 */
package app.loading

import android.util.Size
import markdown.FencedBlockNode

class LocalLoadingNode : FencedBlockNode() {
    var loadingData: LoadingData? = null

    data class LoadingData(
        // 支持 header1 v1 header2 v2 的格式
        val headerMap: Map<String, String>?,
        val whList: List<Size> = emptyList(),
    )

    /**
     * 工具类，用于处理 SSE 的 loading block
     */
    companion object LoadingBlockHelper {
        const val LOCAL_LOADING_TAG = "ys_local_loading"
        const val HEADER_PREFIX = "header"
        const val WH_PREFIX = "wh"

        /**
         * Greedy match from the opening fence to the last fence followed only by whitespace at the
         * end of input, so a block is found only at the tail of the text.
         */
        private var blockRegex = "``` $LOCAL_LOADING_TAG[\\s\\S]*```\\s*\$".toRegex()

        /**
         * 检查内容是否包含 loading 块
         */
        fun containsLoadingBlock(content: String?): Boolean =
            try {
                content?.let { blockRegex.containsMatchIn(it) } ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        /**
         * 从内容中移除 loading 块
         */
        fun stripLoadingBlock(content: String?): String? =
            try {
                // Without a match, including null input, the content is returned unchanged.
                if (containsLoadingBlock(content)) {
                    content?.replace(blockRegex, "")
                } else {
                    content
                }
            } catch (e: Exception) {
                e.printStackTrace()
                content
            }

        fun getBlockRegex(): Regex = blockRegex

        fun setBlockRegex(regex: Regex) {
            blockRegex = regex
        }
    }
}
