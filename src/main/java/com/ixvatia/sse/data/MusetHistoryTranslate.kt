/*
 * Turns Muset operations into fenced ys_muset_doc JSON blocks that are appended to message text,
 * and strips them back out. collectMusetOperations removes duplicate operations by result id.
 * buildMusetDocFenceAppendix writes one fence per canvas file, and stripMusetDocFences removes
 * fences in the same shape the appendix writes.
 */
package com.ixvatia.sse.data

import org.json.JSONObject

// Helpers that translate Muset operations into ys_muset_doc fences and back.

object MusetHistoryTranslate {
    // Matches a ys_muset_doc fence together with up to two leading newlines.
    private val MUSET_DOC_FENCE = Regex("(?:\\n){0,2}```ys_muset_doc\\n[\\s\\S]*?\\n```")
    fun collectMusetOperations(
        writingToolUse: Map<String, WritingToolUseItem>?
    ): List<SseEventItem.MusetOperation> {
        // Folding through upsertMusetOperation keeps each result id at its first position but
        // holds the latest operation for it, and every operation without an id is kept.
        return writingToolUse.orEmpty().values.mapNotNull { it.toMusetOperation() }.let { ops ->
            if (ops.isEmpty()) ops
            else ops.fold(ArrayList<SseEventItem.MusetOperation>(ops.size)) { acc, op ->
                acc.upsertMusetOperation(op)
                acc
            }
        }
    }

    fun buildMusetDocFenceAppendix(
        musetOps: List<SseEventItem.MusetOperation>?,
        titleFilterRegex: String? = null
    ): String {
        if (musetOps.isNullOrEmpty()) return ""
        // 最新操作覆盖历史操作，按 fileId 去重
        val docs = musetOps.filter { op ->
            op.toolName == "canvas_operation" && (op.result?.id?.isNotBlank() == true || op.linkInfo?.extra?.docId?.isNotBlank() == true)
        }
        if (docs.isEmpty()) return ""

        // Maps each fileId to its slot in items, so a repeated file keeps its first position but
        // takes the newest title: id1 "x", id2, id1 "y" gives [id1 "y", id2].
        val indexByFileId = HashMap<String, Int>()
        val items = ArrayList<Pair<String, String>>(docs.size)
        for (op in docs) {
            val fileId = op.result?.id?.takeIf { it.isNotBlank() } ?: op.linkInfo?.extra?.docId ?: ""
            // This is reached when the result id is blank and docId is null or blank, and such
            // operations are skipped.
            if (fileId.isNullOrBlank()) continue
            val title = op.result?.title ?: op.linkInfo?.title ?: ""
            // Because filtering runs before the duplicate check, a discarded later title never
            // overwrites an earlier title that was kept.
            if (shouldDiscardByTitle(title, titleFilterRegex)) continue
            val idx = indexByFileId[fileId]
            if (idx == null) {
                indexByFileId[fileId] = items.size
                items.add(fileId to title)
            } else {
                items[idx] = fileId to title
            }
        }
        if (items.isEmpty()) return ""

        return buildString {
            for ((fileId, title) in items) {
                val json = JSONObject().apply {
                    put("id", fileId)
                    put("title", title)
                }.toString()
                // The two leading newlines match the optional prefix in MUSET_DOC_FENCE, so
                // stripping removes each appended fence without leaving blank lines behind.
                append("\n\n```ys_muset_doc\n").append(json).append("\n```")
            }
        }
    }

    fun stripMusetDocFences(text: String?): String {
        return text?.replace(MUSET_DOC_FENCE, "") ?: ""
    }

    /**
     * 根据 titleFilterRegex 判断是否丢弃该标题对应的 ys_muset_doc。
     *
     * 未传入、为空或正则无效时不过滤。
     */
    fun shouldDiscardByTitle(title: String?, titleFilterRegex: String?): Boolean {
        val pattern = titleFilterRegex?.takeIf { it.isNotBlank() } ?: return false
        val regex = runCatching { Regex(pattern.trim()) }.getOrNull() ?: return false
        // A null title is matched as an empty string, so a pattern such as .* also discards
        // untitled docs.
        return regex.containsMatchIn((title ?: "").trim())
    }
}
