/*
 * Handles a bridge call that shows or hides the ASR host. It parses a visibility flag from the
 * parameters and posts it to the main thread, where it goes to the host registered in
 * AsrHostHolder. Success is reported right away, without waiting for the dispatch.
 */
package asr.bridge

import android.os.Handler
import android.os.Looper
import bridge2.ActivityHost as ActionModel
import bridge2.BridgeHandler

/**
 * BridgeHandler 处理 ASR 可见性事件。
 */
class AsrVisibilityHandler : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        async: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        val moduleName = params?.get("moduleName") as? String
        // Any non-empty moduleName ends the call with success and leaves visibility unchanged.
        if (!moduleName.isNullOrEmpty() && moduleName != "") {
            onSuccess?.invoke(mapOf())
            return
        }

        val raw = params?.get("visible")
        // Examples: "TRUE" gives true, 0 gives false, and 2.7 truncates to 2 and gives true; a
        // missing or other-typed value defaults to visible.
        val visible = when (raw) {
            is Boolean -> raw
            is String -> raw.equals("true", ignoreCase = true)
            is Number -> raw.toInt() != 0
            else -> true
        }

        // Posting keeps the host update on the main thread whatever thread called in; if no host
        // is held or it was collected, nothing happens.
        Handler(Looper.getMainLooper()).post { applyVisible(visible) }
        onSuccess?.invoke(emptyMap())
    }

    private fun applyVisible(visible: Boolean) {
        AsrHostHolder.dispatchVisible(visible)
    }
}
