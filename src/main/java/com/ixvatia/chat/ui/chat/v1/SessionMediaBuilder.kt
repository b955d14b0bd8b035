/*
 * Copies parsed upload results into an outgoing SSE request and into the question's preview list,
 * then redraws the chat list. Each ParseSuc, taken in order, yields one attachment entry for the
 * request and one MediaInfo for display. Both lists therefore match fileUploadSucList in length
 * and order. invoke only forwards to fillMediaInfo, so this builder can be passed wherever a
 * three-argument function is expected.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.FileUploadState
import com.ixvatia.sse.data.MediaInfo
import com.ixvatia.sse.data.SSEAttachmentFileData
import com.ixvatia.sse.data.SSEReq

class SessionMediaBuilder(
    private val fileUploadSucList: List<FileUploadState.ParseSuc>,
    private val fragment: ChatFragment
) : (ChatItem, ChatItem, SSEReq) -> Unit {

    fun fillMediaInfo(question: ChatItem, answer: ChatItem, req: SSEReq) {
        val mediaInfos = mutableListOf<SSEAttachmentFileData>()
        val previewList = mutableListOf<MediaInfo>()
        // An empty upload list still assigns empty lists, which replaces any earlier media on req
        // and question.
        fileUploadSucList.forEach { upload ->
            mediaInfos.add(
                SSEAttachmentFileData(
                    upload.parseResp.fileId ?: "",
                    upload.parseResp.fileMd5 ?: "",
                    upload.fileInfo.type
                )
            )
            previewList.add(
                MediaInfo(
                    upload.fileInfo.fileName,
                    upload.fileInfo.fileType,
                    upload.parseResp.downloadUrl,
                    upload.parseResp.thumb,
                    upload.fileInfo.fileSize,
                    upload.fileInfo.fileUri
                )
            )
        }
        req.mediaInfos = mediaInfos
        question.mediaInfos = previewList
        // The whole list is refreshed so the question's new previews appear.
        ChatFragment.getBinding(fragment).botChatRv.mAdapter.refreshAll()
    }

    override fun invoke(p1: ChatItem, p2: ChatItem, p3: SSEReq) {
        fillMediaInfo(p1, p2, p3)
    }
}
