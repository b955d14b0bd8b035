/*
 * Inserts a Muset operation, or replaces the first existing one that shares its non-blank result
 * id.
 */
package com.ixvatia.sse.data

fun MutableList<SseEventItem.MusetOperation>.upsertMusetOperation(op: SseEventItem.MusetOperation) {
    val id = op.result?.id?.takeIf { it.isNotBlank() }
    if (id == null) {
        add(op)
        return
    }
    val idx = indexOfFirst { it.result?.id == id }
    if (idx >= 0) {
        this[idx] = op
    } else {
        add(op)
    }
}
