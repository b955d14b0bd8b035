/*
 * Part of the backend stand-in (see BackendStub.kt): the card feed, card detail and reactions,
 * topics and subscriptions, the encyclopedia popup, and the Mine lists of liked and saved items.
 */
package backend

object FeedRoutes {
    private const val PAGE = 6

    fun register(r: Router) {
        r.post("core/recommend/tag/list") {
            linkedMapOf("tagList" to listOf(linkedMapOf("name" to "All", "recoChannel" to 0, "supportContribute" to true)) +
                Store.tags.map { (id, name) -> linkedMapOf("name" to name, "recoChannel" to id, "supportContribute" to true) })
        }
        r.post("core/recommend/cards/v3") { call ->
            val channel = call.obj.long("recoChannel")?.toInt()?.takeIf { it != 0 }
            val search = (call.obj.str("searchQuery") ?: call.obj.str("searchTag"))?.lowercase()?.takeIf { it.isNotBlank() }
            val topicId = call.obj.str("topicId")?.takeIf { it.isNotBlank() }
            val cards = Store.cards.filter { (channel == null || it.channel == channel) &&
                (topicId == null || it.topicId == topicId) &&
                (search == null || search in it.title.lowercase() || search in it.content.lowercase()) }
            page(call, cards, call.obj.str("lastCardId"), PAGE)
        }
        r.get("core/card/info/v1") { call ->
            val item = feedItem(card(call.param("cardId")), call.user)
            // needLabel=1 asks for the card with its labels as well (the detail page reads labelCard)
            linkedMapOf("card" to item, "labelCard" to item.takeIf { call.query["needLabel"] == "1" })
        }
        r.post("core/card/addition/v1") { call ->
            val ids = call.obj.getAsJsonArray("cardIds")?.map { it.asString } ?: listOfNotNull(call.obj.str("cardId"))
            linkedMapOf("additionList" to ids.mapNotNull { id -> Store.cards.firstOrNull { it.cardId == id } }.map { addition(it, call.user) })
        }
        r.post("core/card/action/v1") { call -> cardAction(call) }
        r.get("core/card/cardreactions/v1") { call ->
            val user = call.requireUser()
            val ids = user.reacted(call.param("action")).entries.sortedByDescending { it.value }.map { it.key }
            val cards = ids.mapNotNull { id -> Store.cards.firstOrNull { it.cardId == id } }
            page(call, cards, call.query["lastCardId"], call.query["count"]?.toIntOrNull() ?: PAGE)
        }
        r.post("core/share/card") { call ->
            val card = card(call.obj.str("cardId") ?: throw BadRequest(400, "missing cardId"))
            val shareId = newId().replace("-", "").take(16)
            Store.shares[shareId] = mapOf("cardId" to card.cardId)
            linkedMapOf("shareId" to shareId, "baseUrl" to "${call.base}share/", "shareUrl" to "${call.base}share/$shareId")
        }
        r.get("core/share/chat/card") { call ->
            val id = call.param("cardId")
            val shared = Store.shares[id]
            val conv = shared?.get("conversationId")?.let { Store.conversations[it] }
            val turnIds = (shared?.get("turnIds") as? List<*>)?.toSet()
            linkedMapOf("isAllowChat" to (conv != null),
                "conversationList" to listOfNotNull(conv?.let { c ->
                    ChatRoutes.conversationItem(c, c.turns.filter { turnIds == null || it.turnId in turnIds }, call.user)
                }))
        }
        r.get("core/user/reactions/list/v1") { call -> mineList(call) }

        // ----- topics (TopicApi) -----
        r.get("core/topic/tag/list") { Store.tags.map { (id, name) -> linkedMapOf("id" to id.toString(), "text" to name) } }
        r.post("core/topic/list") { call ->
            val tagId = call.obj.getAsJsonObject("tag")?.str("id")?.toIntOrNull()
            val only = call.obj.getAsJsonObject("extraInfo")?.getAsJsonArray("topicIdList")?.map { it.asString }
            val topics = Store.topics.filter { (tagId == null || tagId == 0 || it.tagId == tagId) && (only == null || it.topicId in only) }
            linkedMapOf("topicList" to topics.map { topic(it, call.user) })
        }
        r.get("core/topic/sub/list") { call ->
            val user = call.user
            val subs = user?.topicSubs?.entries?.sortedByDescending { it.value }?.mapNotNull { e -> Store.topics.firstOrNull { it.topicId == e.key } }.orEmpty()
            // with none subscribed, isRecommend=1 asks for topics to suggest
            val list = if (subs.isEmpty() && call.query["isRecommend"] == "1") Store.topics else subs
            linkedMapOf("topicList" to list.map { topic(it, user) })
        }
        r.post("core/topic/sub/add") { call -> subscribe(call, true) }
        r.post("core/topic/sub/delete") { call -> subscribe(call, false) }
        r.post("core/page/action") { call ->
            Store.reports += mapOf("kind" to "pageAction", "userId" to call.user?.id, "body" to call.text)
            null
        }

        // ----- encyclopedia (BaikeApi): an entry is a word, described from the cards that use it -----
        r.get("core/baike") { call -> baike(call.param("id")) }
        r.post("core/baike/action") { call ->
            val user = call.requireUser()
            val id = call.obj.str("id", "baikeId") ?: throw BadRequest(400, "missing id")
            val action = call.obj.str("action") ?: throw BadRequest(400, "missing action")
            if (action.startsWith("cancel_")) user.reacted("baike:" + action.removePrefix("cancel_")).remove(id)
            else user.reacted("baike:$action")[id] = System.currentTimeMillis()
            null
        }
    }

    private fun card(id: String): Card = Store.cards.firstOrNull { it.cardId == id } ?: throw Refused(404, "card not found")

    private fun page(call: Call, cards: List<Card>, lastCardId: String?, size: Int): Map<String, Any?> {
        val from = lastCardId?.let { id -> cards.indexOfFirst { it.cardId == id } + 1 } ?: 0
        val items = cards.drop(from).take(size)
        return linkedMapOf("cards" to items.map { feedItem(it, call.user) }, "streamId" to "", "requestId" to newId())
    }

    /** FeedItem with its imageText (FeedType.FeedText, 1). */
    fun feedItem(card: Card, viewer: User?): Map<String, Any?> {
        val topic = Store.topics.first { it.topicId == card.topicId }
        return linkedMapOf(
            "cardId" to card.cardId, "type" to 1, "cardType" to 1, "author" to "Editors", "streamId" to "",
            "requestId" to newId(), "feedAccessLevel" to 0,
            "imageText" to linkedMapOf(
                "cardId" to card.cardId, "type" to 1, "cardType" to 1, "title" to card.title, "summary" to card.content,
                "content" to "<h3>${card.title}</h3><p>${card.content}</p>",
                "topic" to topic(topic, viewer), "createTimeDesc" to java.time.Instant.ofEpochMilli(card.time).toString().take(10),
                "infoSourceList" to listOf(linkedMapOf("name" to topic.title, "icon" to null)), "infoSourceSumNm" to 1,
            ) + addition(card, viewer),
        )
    }

    private fun addition(card: Card, viewer: User?): Map<String, Any?> = linkedMapOf(
        "cardId" to card.cardId,
        "likeCount" to (Store.cardReactionCounts["praise:${card.cardId}"] ?: 0),
        "favoriteCount" to (Store.cardReactionCounts["favorite:${card.cardId}"] ?: 0),
        "liked" to (viewer?.reactions?.get("praise")?.containsKey(card.cardId) == true),
        "favorited" to (viewer?.reactions?.get("favorite")?.containsKey(card.cardId) == true),
    )

    /** praise / favorite (and cancel_*) stick per user and move the card's counts; others are recorded. */
    private fun cardAction(call: Call): Any {
        val user = call.requireUser()
        val card = card(call.obj.str("cardId") ?: throw BadRequest(400, "missing cardId"))
        val action = call.obj.str("action") ?: throw BadRequest(400, "missing action")
        val kind = action.removePrefix("cancel_")
        val set = user.reacted(kind)
        val changed = if (action.startsWith("cancel_")) set.remove(card.cardId) != null
        else set.put(card.cardId, System.currentTimeMillis()) == null
        if (changed) Store.cardReactionCounts.merge("$kind:${card.cardId}", if (action.startsWith("cancel_")) -1 else 1, Int::plus)
        if (kind == "report" || kind == "dislike") Store.reports += mapOf("kind" to "card:$kind", "userId" to user.id, "body" to call.text)
        return action
    }

    /** Mine: cards and answers the user liked ("like") or saved ("favorite"), newest first, paged by lastId. */
    private fun mineList(call: Call): Any {
        val user = call.requireUser()
        val action = call.param("action")
        val entries = (user.reacted(if (action == "like") "praise" else action).entries.toList() +
            user.reacted(action).entries.toList()).distinctBy { it.key }.sortedByDescending { it.value }
        val items = entries.mapNotNull { (id, time) ->
            Store.cards.firstOrNull { it.cardId == id }?.let {
                linkedMapOf("id" to id, "type" to "card", "actionId" to id, "reactionTime" to time, "card" to feedItem(it, user))
            }
                ?: Store.conversations.values.filter { it.userId == user.id }.firstNotNullOfOrNull { conv ->
                    conv.turns.firstOrNull { it.answerSentenceId == id }?.let { turn ->
                        linkedMapOf("id" to id, "type" to "chat", "actionId" to id, "reactionTime" to time,
                            "chat" to linkedMapOf("conversationId" to conv.id, "turnId" to turn.turnId, "query" to turn.query, "answer" to turn.answer),
                            "bot" to Store.bot(conv.botId)?.let { ChatRoutes.botItem(it, user) })
                    }
                }
        }
        val from = call.query["lastId"]?.let { last -> items.indexOfFirst { (it["id"] ?: it["cardId"]) == last } + 1 } ?: 0
        val page = items.drop(from).take(PAGE)
        return linkedMapOf("list" to page, "hasMore" to (from + page.size < items.size))
    }

    /** Topic: its cards' sources are the topic itself. */
    private fun topic(t: Store.Topic, viewer: User?): Map<String, Any?> = linkedMapOf(
        "topicId" to t.topicId, "title" to t.title, "icon" to null,
        "informationSourceList" to listOf(linkedMapOf("name" to t.desc, "icon" to null)),
        "isSubscribed" to (viewer?.topicSubs?.containsKey(t.topicId) == true),
    )

    private fun subscribe(call: Call, on: Boolean): Any? {
        val user = call.requireUser()
        val ids = call.obj.getAsJsonArray("topicIdList")?.map { it.asString } ?: listOfNotNull(call.obj.str("topicId"))
        if (ids.isEmpty()) throw BadRequest(400, "missing topicId")
        ids.forEach { id ->
            Store.topics.firstOrNull { it.topicId == id } ?: throw Refused(404, "no such topic")
            if (on) user.topicSubs.putIfAbsent(id, System.currentTimeMillis()) else user.topicSubs.remove(id)
        }
        return null
    }

    private fun baike(id: String): Map<String, Any?> {
        val word = id.trim().lowercase()
        if (word.isEmpty()) throw Refused(404, "no entry")
        val uses = Store.cards.filter { word in it.title.lowercase() || word in it.content.lowercase() }
        val content = if (uses.isEmpty()) "\"$id\" appears in no card yet."
        else "\"$id\" appears in ${uses.size} card${if (uses.size == 1) "" else "s"}: " + uses.joinToString("; ") { it.title } + "."
        return linkedMapOf("id" to id, "title" to id, "sub_title" to "${uses.size} card${if (uses.size == 1) "" else "s"}",
            "brief" to content, "img_url" to null)
    }
}
