/*
 * Pushes binary doc updates to a Socket.IO server over one short-lived connection. On connect it
 * sends a join for the workspace space, then emits each doc update in list order, sending the next
 * only after the previous ack reports no error. A suspended coroutine carries the outcome: finish
 * resumes it once, and a 15-second timeout bounds the whole exchange. Socket creation failure, a
 * connect error, an error ack or the timeout all yield false. Listeners and the socket are torn
 * down in finish or on cancellation.
 */
package com.ixvatia.chat.data.xiaobaipro

import android.util.Base64
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.resume

/**
 * 通过 Socket.IO 向服务端推送 doc 的更新快照。
 * 流程：连接 → space:join → space:push-doc-update（可含多个 doc） → 断开。
 */
object XiaobaiProWorkspaceSync {

    private const val TAG = "XiaobaiProWorkspaceSync"

    /**
     * Bounds the whole connect, join and push sequence, not each step separately.
     */
    private const val SOCKET_TIMEOUT_MS = 15_000L
    private const val SPACE_TYPE_WORKSPACE = "workspace"
    private const val CLIENT_VERSION = "android-wy1"

    /**
     * 推送 root doc 的快照到服务端。
     *
     * @param token Bearer token
     * @param workspaceId workspace id
     * @param rootDocBytes root doc 的更新二进制
     * @return true 表示 join + push 均成功；false 表示超时或报错
     */
    suspend fun pushRootDocSnapshot(
        token: String,
        workspaceId: String,
        rootDocBytes: ByteArray
    ): Boolean = pushDocSnapshots(
        token = token,
        workspaceId = workspaceId,
        docs = listOf(workspaceId to rootDocBytes)
    )

    /**
     * 一次 join workspace 后，依次推送多个 doc 的更新快照。
     */
    suspend fun pushDocSnapshots(
        token: String,
        workspaceId: String,
        docs: List<Pair<String, ByteArray>>
    ): Boolean = withContext(Dispatchers.IO) {
        // An empty list counts as success without opening any connection.
        if (docs.isEmpty()) return@withContext true
        val ok = withTimeoutOrNull(SOCKET_TIMEOUT_MS) {
            suspendCancellableCoroutine<Boolean> { cont ->
                val bearerToken = token.trim().removePrefix("Bearer").trim()
                val baseUrl = XiaobaiProConstants.graphQLBaseUrl.trimEnd('/')
                val startMessage =
                    "[XiaobaiProWorkspaceSync] pushDocSnapshots start workspace=$workspaceId, docIds=${docs.map { it.first }}, url=$baseUrl"
                if (startMessage.isNotBlank()) Timber.d(startMessage)
                val options = IO.Options().apply {
                    // Reconnection is off, so a failed connect ends the attempt through the
                    // connect-error listener instead of retrying until the timeout.
                    transports = arrayOf("polling", "websocket")
                    reconnection = false
                    auth = mapOf("token" to bearerToken)
                }
                // On failure the continuation is resumed with false, and the block returns before
                // any listener or cancellation handler is registered.
                val socketResult = runCatching { IO.socket(baseUrl, options) }
                socketResult.onFailure { e ->
                    val createFailedMessage = "[XiaobaiProWorkspaceSync] socket create failed: ${e.message}"
                    if (createFailedMessage.isNotBlank()) Timber.d(createFailedMessage)
                    cont.resume(false)
                }
                val socket = socketResult.getOrNull() ?: return@suspendCancellableCoroutine

                // When the timeout cancels the coroutine, this closes the socket so it does not
                // stay open.
                cont.invokeOnCancellation { runCatching { socket.disconnect() } }

                // Every outcome passes through here. The isActive check ensures that a late ack or
                // a second error after a result or cancellation does not resume the continuation
                // twice.
                fun finish(success: Boolean) {
                    runCatching { socket.off() }
                    runCatching { socket.disconnect() }
                    if (cont.isActive) cont.resume(success)
                }

                // Recursion through acks keeps pushes strictly sequential, and the first failed
                // ack stops the remaining docs. With three docs, clean acks for indexes 0, 1 and 2
                // lead to pushDocAt(3), which hits the size check and finishes with true.
                fun pushDocAt(index: Int) {
                    if (index >= docs.size) {
                        val successMessage =
                            "[XiaobaiProWorkspaceSync] pushDocSnapshots success workspace=$workspaceId, count=${docs.size}"
                        if (successMessage.isNotBlank()) Timber.d(successMessage)
                        finish(true)
                        return
                    }
                    val (docId, updateBytes) = docs[index]
                    val pushPayload = JSONObject()
                        .put("spaceType", SPACE_TYPE_WORKSPACE)
                        .put("spaceId", workspaceId)
                        .put("docId", docId)
                        .put("update", Base64.encodeToString(updateBytes, Base64.NO_WRAP))
                    socket.emit("space:push-doc-update", pushPayload, Ack { args ->
                        val pushErr = args.extractSocketError()
                        if (pushErr != null) {
                            val pushFailedMessage =
                                "[XiaobaiProWorkspaceSync] space:push-doc-update failed doc=$docId, error=$pushErr"
                            if (pushFailedMessage.isNotBlank()) Timber.d(pushFailedMessage)
                            finish(false)
                        } else {
                            pushDocAt(index + 1)
                        }
                    })
                }

                socket.on(Socket.EVENT_CONNECT_ERROR, Emitter.Listener { args ->
                    val connectErrorMessage =
                        "[XiaobaiProWorkspaceSync] connect error workspace=$workspaceId, args=${args.joinToString()}"
                    if (connectErrorMessage.isNotBlank()) Timber.d(connectErrorMessage)
                    finish(false)
                })

                // Pushing starts at index 0 only after the join ack carries no error.
                socket.on(Socket.EVENT_CONNECT, Emitter.Listener {
                    val joinPayload = JSONObject()
                        .put("spaceType", SPACE_TYPE_WORKSPACE)
                        .put("spaceId", workspaceId)
                        .put("clientVersion", CLIENT_VERSION)
                    socket.emit("space:join", joinPayload, Ack { args ->
                        val joinErr = args.extractSocketError()
                        if (joinErr != null) {
                            val joinFailedMessage =
                                "[XiaobaiProWorkspaceSync] space:join failed workspace=$workspaceId, error=$joinErr"
                            if (joinFailedMessage.isNotBlank()) Timber.d(joinFailedMessage)
                            finish(false)
                            return@Ack
                        }
                        pushDocAt(0)
                    })
                })

                // Both listeners are registered before connecting, so the connect or error event
                // cannot fire before they exist.
                socket.connect()
            }
        }
        // A null result can only come from the timeout, because every resume inside the block
        // passes a Boolean.
        if (ok == null) {
            val timeoutMessage = "[XiaobaiProWorkspaceSync] pushDocSnapshots timeout workspace=$workspaceId"
            if (timeoutMessage.isNotBlank()) Timber.d(timeoutMessage)
            return@withContext false
        }
        ok
    }

    /**
     * 解析 Socket.IO ack 返回参数中的错误信息；成功时返回 null。
     * 服务端失败 ack 形如 [{ error: { name, message } }]。
     */
    private fun Array<Any?>?.extractSocketError(): String? {
        // A missing or empty args array, or a first element that is not a JSONObject, counts as
        // success.
        val first = this?.firstOrNull() ?: return null
        val obj = first as? JSONObject ?: return null
        val error = obj.optJSONObject("error") ?: return null
        // The message is preferred and the name is the fallback. For example,
        // {error:{name:"Forbidden",message:""}} yields "Forbidden". If both are empty, the result
        // is null and the ack is treated as success.
        return error.optString("message").takeIf { it.isNotEmpty() }
            ?: error.optString("name").takeIf { it.isNotEmpty() }
    }
}
