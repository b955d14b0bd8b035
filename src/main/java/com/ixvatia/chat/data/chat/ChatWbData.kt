package com.ixvatia.chat.data.chat

import java.io.Serializable

/**
 * A whiteboard of an answer, handed to the whiteboard page in its Intent. url is the page link
 * (empty until generated); contentMdNodeIndex names the answer's markdown node with its HTML.
 */
data class ChatWbData(
    val status: ChatWbStatus? = null,
    var title: String? = null,
    val slogan: String? = null,
    var url: String? = null,
    var html: String? = null,
    val content: String? = null,
    val adapterPos: Int = -1,
    val axiomId: String? = null,
    val conversationId: String? = null,
    val associationId: String? = null,
    val turnId: String? = null,
    val botId: String? = null,
    val contentMdNodeIndex: String? = null
) : Serializable
