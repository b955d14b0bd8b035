/*
 * Renders a DataBlock through Markwon. It appends placeholder text, fills the block's data from
 * its literal JSON on the first visit, and attaches any span registered for the node over that
 * text.
 */
package app.block

import io.noties.markwon.MarkwonVisitor
import org.json.JSONObject

class DataBlockVisitor : MarkwonVisitor.NodeVisitor<DataBlock> {

    // Parses the block's JSON body once; blank id/title become null.
    fun parseData(stm: String?, block: DataBlock) {
        if (block.data != null) return

        val jsonArea = stm?.trim() ?: ""
        if (jsonArea.isEmpty()) return

        try {
            val json = JSONObject(jsonArea)
            // A missing or blank field falls back to an empty string and then becomes null.
            val idv = json.optString("id", "").takeIf { it.isNotBlank() }
            val titlev = json.optString("title", "").takeIf { it.isNotBlank() }
            block.data = DataBlock.Data(
                idv,
                titlev,
            )
        } catch (e: Exception) {
            // Malformed JSON leaves data null, and rendering still goes on.
            e.printStackTrace()
        }
    }

    override fun visit(visitor: MarkwonVisitor, nodeBlock: DataBlock) {
        visitor.blockStart(nodeBlock)
        val length = visitor.length()
        // These two spaces give the node's span a non-empty range, from length to the new end.
        visitor.builder().append("  ")
        parseData(nodeBlock.getLiteral(), nodeBlock)
        visitor.setSpansForNodeOptional(nodeBlock, length)
        visitor.blockEnd(nodeBlock)
    }

}
