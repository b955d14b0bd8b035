/*
 * Turns SSE stream callbacks into SseState values and passes each one to the view model's
 * dispatchSseState, together with the event source and the isPolling flag, so the view model can
 * tell polling streams from direct ones. parseEvent decodes the raw data with the view model's
 * Gson before onParsedEvent forwards it. onOpen, onClosed and onFailure map to the open, closed,
 * and failure or cancel states.
 */
package com.ixvatia.chat.ui.chat.vm

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.ixvatia.chat.R
import com.ixvatia.sse.SseListener
import com.ixvatia.sse.SseState
import com.ixvatia.sse.data.SSEPollingReq
import com.ixvatia.sse.data.SSEReq
import com.ixvatia.sse.data.SseEventItem
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import org.json.JSONObject
import logging.AppLogger
import app.loading.toLocalLoadingMarkdownOrNull
import timber.log.Timber

internal class ChatSseListener(
    private val viewModel: ChatViewModelV2,
    private val isPolling: Boolean,
    private val req: SSEReq?
) : SseListener<SseEventItem>() {

    /**
     * Parsing is keyed on eventName, and the event argument is unused. Loading items get
     * placeholderContent from toLocalLoadingMarkdownOrNull, which may leave it null.
     */
    override fun parseEvent(event: String?, eventName: String?, data: String): SseEventItem? {
        val item = SseEventItem.parse(event = eventName, data = data, gson = viewModel.gson)
        if (item is SseEventItem.Loading) {
            item.placeholderContent = item.toLocalLoadingMarkdownOrNull()
        }
        return item
    }

    /**
     * A polling request is built only for an "opened" event that carries a JSON object. It copies
     * that object's conversationId, turnId and answerSentenceId, plus req's botId, which is null
     * when req is null. Every other input returns null.
     */
    fun onPollingRequestBody(event: String?, data: String, obj: JSONObject?): RequestBody? {
        if ("opened" == event && obj != null) {
            val json = Gson().toJson(
                SSEPollingReq(
                    req?.botId, obj.optString("conversationId"), obj.optString("turnId"), obj.optString("answerSentenceId")
                )
            )
            return json.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
        }
        return null
    }

    override fun onOpen(eventSource: EventSource, response: Response) {
        AppLogger.log("EventSourceListener-SSE-onOpen", viewModel.tag)
        viewModel.dispatchSseState(SseState.OpenState, eventSource, isPolling)
    }

    override fun onParsedEvent(eventSource: EventSource, item: SseEventItem?, event: String?, eventName: String?, data: String) {
        AppLogger.log("EventSourceListener-SSE-onEvent : $eventName : $data : $item", viewModel.tag)
        // A null item is logged but not dispatched, so events that fail to parse are dropped.
        if (item != null)
            viewModel.dispatchSseState(SseState.EventState(item), eventSource, isPolling)
    }

    override fun onClosed(eventSource: EventSource) {
        AppLogger.log("EventSourceListener-SSE-onClosed", viewModel.tag)
        viewModel.dispatchSseState(SseState.ClosedState, eventSource, isPolling)
    }

    override fun onFailure(eventSource: EventSource, e: Throwable?, response: Response?) {
        e?.printStackTrace()
        AppLogger.log("EventSourceListener-SSE-onFailure: code: ${response?.code} - ${e?.message} - ${eventSource.isCanceled()}", viewModel.tag)

        // The error code is parsed only for streams that were not cancelled. The cancel branch
        // below uses the raw HTTP code instead.
        val rspCode = if (!eventSource.isCanceled()) viewModel.parseErrorCode(response) else null

        // A cancelled stream maps to the view model's cancelled state, not to a failure. Otherwise
        // errCode falls back to -999 when no API code resolves, and NetworkUtils.isConnected() picks between
        // the two error messages.
        val sseState = if (eventSource.isCanceled()) viewModel.buildCancelState(response?.code, e) else
            SseState.FailureState(
                failureMsg = if (NetworkUtils.isConnected()) StringUtils.getString(R.string.chat_sse_err_msg) else StringUtils.getString(R.string.chat_sse_net_err_msg),
                code = rspCode ?: -999,
                apiCode = rspCode,
                httpCode = response?.code,
                t = e
            )

        viewModel.dispatchSseState(sseState, eventSource, isPolling)
    }

    /**
     * This is not an override. It writes a Timber debug line prefixed with the tag and "-SSE-log".
     */
    fun log(tag: String, msg: String) {
        val logData = "$tag-SSE-log: $msg"
        if (logData.isNotBlank()) Timber.d(logData)
    }
}
