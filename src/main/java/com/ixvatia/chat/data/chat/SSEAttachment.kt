package com.ixvatia.chat.data.chat

import com.ixvatia.sse.data.SSEAttachmentData
import com.ixvatia.sse.data.SSEReq

/**
 * The request's attachment with the links of urlInfoMap (link -> fetched content) in place of
 * those it had.
 */
fun obtainSSEAttachmentData(old: SSEAttachmentData?, urlInfoMap: Map<String, String>): SSEAttachmentData {
    return (old ?: SSEAttachmentData()).copy(url = LinkedHashMap(urlInfoMap))
}

/**
 * Number of links of the request whose content was fetched.
 */
fun hasValidUrlInfoSize(req: SSEReq): Int {
    return req.attachmentInfo?.url?.values?.count { it.isNotEmpty() } ?: 0
}
