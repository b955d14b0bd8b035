/*
 * Part of the backend stand-in (see BackendStub.kt): conversations and their history, bots and
 * follows, the chat SSE stream with cancel, and the TTS SSE stream.
 */
package backend

import java.io.IOException
import java.io.OutputStream
import java.util.Base64
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

object ChatRoutes {
    private const val PAGE = 20
    private const val CHUNK_DELAY_MS = 40L

    fun register(r: Router) {
        // ----- the chat stream (ApiConfigHolder.chatSseUrl / musetSseUrl) and its cancel -----
        r.post("core/conversation/chat/v3") { chatStream(it) }
        r.post("core/conversation/chat/muset/v3") { chatStream(it) }
        r.post("core/user/reactions/cancelchat") { cancelChat(it) }
        r.post("core/conversations/users/{userId}/bots/{botId}/conversation") { call ->
            val user = call.requireUser()
            newConversation(user, call.param("botId")).id
        }

        // ----- conversation list (SessionApi) -----
        r.get("core/conversations/names/v2") { listConversations(it) }
        r.get("core/conversations/name") { call -> sessionData(ownConversation(call, call.param("conversationId"))) }
        r.put("core/conversations/conversation/name") { call ->
            val conv = ownConversation(call, call.obj.str("conversationId"))
            conv.name = call.obj.str("name")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Refused(400, "name is empty")
            sessionData(conv)
        }
        r.delete("core/conversations/conversation") { call ->
            val conv = ownConversation(call, call.param("conversationId"))
            Store.conversations.remove(conv.id)
            null
        }
        r.post("core/conversations/name/top") { call -> ownConversation(call, call.obj.str("conversationId")).top = true; null }
        r.delete("core/conversations/name/top") { call -> ownConversation(call, call.obj.str("conversationId")).top = false; null }
        r.get("core/conversation/config") { call ->
            val conv = ownConversation(call, call.param("conversationId"))
            linkedMapOf<String, Any?>("conversationId" to conv.id) + conv.config
        }
        r.post("core/conversation/config") { call ->
            val conv = ownConversation(call, call.obj.str("conversationId"))
            call.obj.entrySet().filter { it.key != "conversationId" }.forEach { conv.config[it.key] = JsonIo.gson.fromJson(it.value, Any::class.java) }
            null
        }
        r.post("core/conversations/beRead") { call -> call.obj.str("conversationId")?.let { ownConversation(call, it).read = true }; null }
        r.delete("core/conversations/users/{userId}/bots") { call ->
            val user = call.requireUser()
            Store.conversations.values.removeIf { it.userId == user.id }
            "ok"
        }

        // ----- sharing -----
        r.post("core/share/chat") { shareChat(it) }
        r.post("core/share/bot") { call ->
            val bot = Store.bot(call.obj.str("botId")) ?: throw Refused(404, "no such bot")
            share(call, mapOf("botId" to bot.id), bot.name, bot.description)
        }
        r.get("core/conversations/conversationByShareId") { call ->
            val shared = Store.shares[call.param("shareId")] ?: throw Refused(404, "share not found")
            val conv = Store.conversations[shared["conversationId"]] ?: throw Refused(404, "conversation deleted")
            linkedMapOf("conversationId" to conv.id, "botId" to conv.botId, "name" to conv.name,
                "botInfo" to Store.bot(conv.botId)?.let { botItem(it, null) },
                "conversationList" to listOf(conversationItem(conv, conv.turns.toList(), Store.users[conv.userId])))
        }

        // ----- history -----
        r.get("core/conversations/conversation/v1") { call ->
            val conv = ownConversation(call, call.param("conversationId"))
            val before = call.query["startTime"]?.toLongOrNull()
            val count = call.query["turnCount"]?.toIntOrNull() ?: PAGE
            val older = conv.turns.filter { before == null || it.time < before }
            val page = older.takeLast(count)
            linkedMapOf("hasMore" to (older.size > page.size), "messageList" to listOf(conversationItem(conv, page, call.user)))
        }
        r.get("core/conversations/conversation") { call ->
            val conv = ownConversation(call, call.param("conversationId"))
            val before = call.query["startTime"]?.toLongOrNull()
            listOf(conversationItem(conv, conv.turns.filter { before == null || it.time < before }.takeLast(PAGE), call.user))
        }
        r.get("core/conversations/history/query") { call ->
            val conv = ownConversation(call, call.param("conversationId"))
            val turns = conv.turns.toList()
            val at = call.query["turnId"]?.let { id -> turns.indexOfFirst { it.turnId == id } } ?: -1
            val count = call.query["count"]?.toIntOrNull() ?: PAGE
            val include = call.query["isIncludeCurTurn"] == "true"
            // direction 1 (DOWN_SCROLL, the default) reads the turns after turnId, anything else those before it
            val page = when {
                at < 0 -> turns.takeLast(count)
                call.query["direction"] != null && call.query["direction"] != "1" ->
                    turns.subList(0, if (include) at + 1 else at).takeLast(count)
                else -> turns.subList(if (include) at else at + 1, turns.size).take(count)
            }
            conversationItem(conv, page, call.user)
        }
        r.get("core/conversations/users/{userId}/bots/{botId}") { call ->
            val user = call.requireUser()
            val conv = Store.conversations.values.filter { it.userId == user.id && it.botId == call.param("botId") }
                .maxByOrNull { it.updateTime } ?: return@get emptyList<Any>()
            val before = call.query["startTime"]?.toLongOrNull()?.takeIf { it > 0 }
            val count = call.query["turnCount"]?.toIntOrNull() ?: PAGE
            listOf(conversationItem(conv, conv.turns.filter { before == null || it.time < before }.takeLast(count), user))
        }
        r.post("core/conversations/turns/delete") { call ->
            val conv = ownConversation(call, call.obj.str("conversationId"))
            val ids = idsIn(call.obj)
            val removed = conv.turns.filter { it.turnId in ids || it.answerSentenceId in ids || it.querySentenceId in ids }
            conv.turns.removeAll(removed.toSet())
            linkedMapOf("conversationId" to conv.id, "turnIds" to removed.map { it.turnId })
        }
        r.get("core/conversations/regenerate") { call ->
            val (conv, turn) = findTurn(call.requireUser(), call.param("turnId"))
            // the one model here: regenerating asks the same bot again
            linkedMapOf("modelList" to listOf(linkedMapOf("requestBotParams" to linkedMapOf("agentId" to conv.botId, "modelId" to null))))
        }

        // ----- answer feedback and favorites -----
        r.post("core/conversations/users/{userId}/bots/{botId}/turns/{sentenceId}") { call ->
            val user = call.requireUser()
            val (_, turn) = findTurn(user, call.param("sentenceId"))
            call.param("actions").split(',').forEach { action ->
                turn.feedback = when (action.trim()) { "like" -> 1; "dislike" -> 2; "cancel" -> 0; else -> turn.feedback }
            }
            turn.feedback.toString()
        }
        r.post("core/conversations/users/{userId}/bots/{botId}/turns/{turnId}/report") { call ->
            val user = call.requireUser()
            findTurn(user, call.param("turnId"))
            Store.reports += mapOf("kind" to "turn", "userId" to user.id, "turnId" to call.param("turnId"), "body" to call.text)
            "ok"
        }
        r.post("core/user/chat/action/v1") { call ->
            val user = call.requireUser()
            val id = call.obj.str("sentenceId", "answerSentenceId", "turnId", "id") ?: throw BadRequest(400, "missing sentenceId")
            val (_, turn) = findTurn(user, id)
            val favorites = user.reacted("favorite")
            when (call.obj.str("action")) {
                "favorite" -> favorites[turn.answerSentenceId] = System.currentTimeMillis()
                "cancel_favorite" -> favorites.remove(turn.answerSentenceId)
                else -> throw Refused(400, "unknown action")
            }
            turn.answerSentenceId
        }
        r.post("core/user/reactions/delete/v1") { call ->
            val user = call.requireUser()
            idsIn(call.obj).forEach { id -> user.reactions.values.forEach { it.remove(id) } }
            null
        }

        // ----- bots and follows -----
        r.get("core/bot/homepage") { botItem(Store.bots.first(), it.user) }
        r.get("core/bot/query/v2") { call -> botItem(Store.bot(call.param("botId")) ?: throw Refused(404, "no such bot"), call.user) }
        r.get("core/bot/list/v2") { call ->
            val tag = call.query["tag"]?.toIntOrNull()
            val page = call.query["page"]?.toIntOrNull() ?: 1
            val all = synchronized(Store.bots) { Store.bots.filter { it.ownerId == null && (tag == null || tag == 0 || it.tag == tag) && (call.query["botId"] == null || it.id == call.query["botId"]) } }
            val items = all.drop((page - 1) * PAGE).take(PAGE)
            linkedMapOf("botList" to items.map { botItem(it, call.user) }, "page" to page, "hasMore" to (all.size > page * PAGE))
        }
        r.get("core/bot/tag/list/v2") { linkedMapOf("tagList" to Store.tags.map { (id, name) -> linkedMapOf("id" to id, "name" to name) }) }
        r.get("core/bot/v3/list") { call ->
            val user = call.requireUser()
            val mine = synchronized(Store.bots) { Store.bots.filter { it.ownerId == user.id || user.myBots.containsKey(it.id) } }
            linkedMapOf("botList" to mine.map { botItem(it, user) }, "hasMore" to false)
        }
        r.post("core/bot/v2/create") { call ->
            // A botId adds that catalogue bot to the user's bots; a name creates a new one.
            val added = call.obj.str("botId")?.let { Store.bot(it) ?: throw Refused(404, "no such bot") }
            if (added != null) added.id.also { call.requireUser().myBots.putIfAbsent(it, System.currentTimeMillis()) } else createBot(call).id
        }
        r.post("core/bot/v2/delete") { call ->
            val user = call.requireUser()
            val id = call.obj.str("botId", "agentId")
            if (id != null && user.myBots.remove(id) != null) null else { deleteBot(user, id); null }
        }
        r.get("core/ugc/list-agent") { call ->
            val user = call.requireUser()
            val end = call.query["endTimestampMs"]?.toLongOrNull()
            synchronized(Store.bots) { Store.bots.filter { it.ownerId == user.id && (end == null || it.createTime < end) } }
                .sortedByDescending { it.createTime }.take(PAGE).map { botItem(it, user) }
        }
        r.delete("core/ugc/delete-agent/{agentId}") { call -> deleteBot(call.requireUser(), call.param("agentId")); null }
        r.post("core/agent/follow") { call -> follow(call, true) }
        r.delete("core/agent/follow") { call -> follow(call, false) }
        r.post("core/agent/follow/status") { call ->
            val id = call.obj.str("agentId", "botId") ?: throw BadRequest(400, "missing agentId")
            linkedMapOf("agentId" to id, "follow" to (call.user?.follows?.containsKey(id) == true))
        }
        r.get("core/agent/follow/list") { call ->
            val user = call.requireUser()
            val end = call.query["endTimestampMs"]?.toLongOrNull()
            user.follows.entries.filter { end == null || it.value < end }.sortedByDescending { it.value }.take(PAGE)
                .mapNotNull { (id, _) -> Store.bot(id)?.let { botItem(it, user) } }
        }
        r.get("core/recommend/icebreaking") { call ->
            val bot = Store.bot(call.query["botId"]) ?: Store.bots.first()
            linkedMapOf("botId" to bot.id, "questions" to bot.sugQuestions)
        }
        r.post("core/conversation/task/query") { call ->
            val user = call.requireUser()
            val conv = call.obj.str("conversationId")?.let { Store.conversations[it] }?.takeIf { it.userId == user.id }
            val running = conv?.turns?.filter { it.state == Turn.GENERATING }.orEmpty()
            linkedMapOf("conversationId" to conv?.id, "taskList" to running.map {
                linkedMapOf("turnId" to it.turnId, "answerSentenceId" to it.answerSentenceId, "state" to it.state)
            })
        }

        // ----- reading aloud -----
        r.post("core/chat/tts/stream") { ttsStream(it) }
        r.get("core/chat/tts/audio/{requestId}") { call ->
            Reply.Raw(200, "audio/wav", ttsAudio[call.param("requestId")] ?: throw BadRequest(404, "no such audio"))
        }
    }

    // =====================================================================================
    // conversations
    // =====================================================================================

    private val conversationCount = java.util.concurrent.atomic.AtomicLong()

    /** Numbered in the order made (c1, c2, ...), so that a person can name one (a push message given to the start). */
    fun newConversation(user: User, botId: String): Conversation {
        val conv = Conversation("c${conversationCount.incrementAndGet()}", user.id, botId, System.currentTimeMillis())
        Store.conversations[conv.id] = conv
        return conv
    }

    private fun ownConversation(call: Call, id: String?): Conversation {
        val user = call.requireUser()
        val conv = id?.let { Store.conversations[it] } ?: throw Refused(404, "conversation not found")
        if (conv.userId != user.id) throw Refused(403, "not your conversation")
        return conv
    }

    /** Conversations with at least one turn, pinned first, newest first, paged by updateTime. */
    private fun listConversations(call: Call): Any {
        val user = call.requireUser()
        val before = call.query["startTime"]?.toLongOrNull()?.takeIf { it > 0 }
        // The app asks for every bot's conversations with botId 0.
        val botId = call.query["botId"]?.takeIf { it.isNotEmpty() && it != "0" }
        val withTop = call.query["hasTop"] != "false"
        val mine = Store.conversations.values.filter { it.userId == user.id && it.turns.isNotEmpty() && (botId == null || it.botId == botId) }
        val pinned = if (withTop && before == null) mine.filter { it.top }.sortedByDescending { it.updateTime } else emptyList()
        val rest = mine.filter { !(withTop && it.top) && (before == null || it.updateTime < before) }
            .sortedByDescending { it.updateTime }.take(PAGE)
        val list = pinned + rest
        val bots = list.mapNotNull { Store.bot(it.botId) }.distinctBy { it.id }.associate { it.id to botItem(it, user) }
        return linkedMapOf("botInfo" to bots, "conversationInfos" to list.map { sessionData(it) })
    }

    /** RecentSessionData's JSON names. */
    private fun sessionData(conv: Conversation): Map<String, Any?> = linkedMapOf(
        "conversationId" to conv.id,
        "id" to conv.id,
        "name" to (conv.name ?: ""),
        "updateTime" to conv.updateTime,
        "createTime" to conv.createTime,
        "notRead" to if (conv.read) 0 else 1,
        "userId" to conv.userId,
        "botId" to conv.botId,
        "botName" to Store.bot(conv.botId)?.name,
        "state" to 0,
        "lastFinishedSentenceId" to conv.turns.lastOrNull { it.state == Turn.FINISHED }?.answerSentenceId,
        "top" to conv.top,
    )

    /** A ChatConversationItem: the conversation with its turns, each a query sentence and its answer. */
    fun conversationItem(conv: Conversation, turns: List<Turn>, viewer: User?): Map<String, Any?> {
        val favorites = viewer?.reactions?.get("favorite").orEmpty()
        return linkedMapOf(
            "conversationId" to conv.id,
            "userId" to conv.userId,
            "botId" to conv.botId,
            "turnList" to turns.map { turn ->
                linkedMapOf(
                    "turnId" to turn.turnId,
                    "querySentence" to linkedMapOf(
                        "sentenceId" to turn.querySentenceId, "direction" to 1, "contents" to turn.query,
                        "sentTime" to turn.time.toString(), "timestamp" to turn.time.toString(), "state" to Turn.FINISHED,
                        "feedback" to 0, "isFavorited" to 0, "mediaInfos" to turn.mediaInfos,
                    ),
                    "answerSentence" to listOf(
                        linkedMapOf(
                            "sentenceId" to turn.answerSentenceId, "direction" to 2, "contents" to turn.answer,
                            "sentTime" to turn.time.toString(), "timestamp" to turn.time.toString(), "state" to turn.state,
                            "feedback" to turn.feedback,
                            "isFavorited" to if (favorites.containsKey(turn.answerSentenceId)) 1 else 0,
                            "extraInfo" to linkedMapOf(
                                "thinking" to linkedMapOf(
                                    "appHeadTitle" to THINK_TITLE,
                                    "thinkingList" to listOf(linkedMapOf("thinkIndex" to 0, "content" to turn.thinking)),
                                ),
                                "suanli" to turn.coin,
                                "coinErrTextConfig" to if (turn.coin?.get("status") == 1) NO_COINS else null,
                            ),
                        ),
                    ),
                )
            },
        )
    }

    private fun findTurn(user: User, id: String): Pair<Conversation, Turn> {
        for (conv in Store.conversations.values) {
            if (conv.userId != user.id) continue
            conv.turns.firstOrNull { it.turnId == id || it.answerSentenceId == id || it.querySentenceId == id }
                ?.let { return conv to it }
        }
        throw Refused(404, "turn not found")
    }

    /** Every string found in the body, lists included: the ids a delete or cancel names. */
    private fun idsIn(obj: com.google.gson.JsonObject): Set<String> {
        val ids = HashSet<String>()
        fun walk(e: com.google.gson.JsonElement) {
            when {
                e.isJsonArray -> e.asJsonArray.forEach { walk(it) }
                e.isJsonObject -> e.asJsonObject.entrySet().forEach { walk(it.value) }
                e.isJsonPrimitive -> ids += e.asString
            }
        }
        walk(obj)
        return ids
    }

    private fun shareChat(call: Call): Any {
        val user = call.requireUser()
        val conv = call.obj.str("conversationId")?.let { ownConversation(call, it) }
        val ids = idsIn(call.obj)
        val turns = conv?.turns?.toList() ?: Store.conversations.values.filter { it.userId == user.id }
            .flatMap { c -> c.turns.filter { it.answerSentenceId in ids || it.querySentenceId in ids || it.turnId in ids } }
        if (turns.isEmpty()) throw Refused(404, "nothing to share")
        val owner = conv ?: Store.conversations.values.first { c -> c.turns.any { it in turns } }
        return share(call, mapOf("conversationId" to owner.id, "turnIds" to turns.map { it.turnId }),
            turns.first().query, turns.first().answer)
    }

    private fun share(call: Call, what: Map<String, Any?>, query: String, answer: String): Map<String, Any?> {
        val shareId = newId().replace("-", "").take(16)
        Store.shares[shareId] = what
        return linkedMapOf(
            "shareId" to shareId, "baseUrl" to "${call.base}share/", "baseUrlImage" to "${call.base}share/image/",
            "shareUrl" to "${call.base}share/$shareId", "generateImageFailMsg" to "", "query" to query, "answer" to answer,
        )
    }

    // =====================================================================================
    // bots
    // =====================================================================================

    /** BotItem's JSON names. */
    fun botItem(bot: Bot, viewer: User?): Map<String, Any?> = linkedMapOf(
        "id" to bot.id, "agentId" to bot.id, "name" to bot.name, "description" to bot.description, "avatar" to "",
        "alias" to bot.name.lowercase(), "state" to 0, "botIndex" to Store.bots.indexOf(bot), "openingRemarks" to bot.openingRemarks,
        "sugQuestions" to bot.sugQuestions, "fullDesc" to bot.description, "botType" to if (bot.ownerId != null) "ugc" else "official",
        "isUGCAgent" to (bot.ownerId != null), "followTime" to viewer?.follows?.get(bot.id),
        "ugcAgentExtra" to bot.ownerId?.let { linkedMapOf("status" to "REVIEW_SUCCESS", "publishTime" to bot.createTime) },
        "addedTool" to (viewer != null && (bot.ownerId == viewer.id || viewer.myBots.containsKey(bot.id))),
    ) + Capabilities.botFields(bot.id)

    private fun createBot(call: Call): Bot {
        val user = call.requireUser()
        val name = call.obj.str("name", "botName")?.trim()?.takeIf { it.isNotEmpty() } ?: throw Refused(400, "name is empty")
        val desc = call.obj.str("description", "desc", "prompt") ?: ""
        val bot = Bot(Store.nextId("b"), name, desc, 1, call.obj.str("openingRemarks") ?: "Hello, I am $name.",
            emptyList(), ownerId = user.id)
        Store.bots += bot
        return bot
    }

    private fun deleteBot(user: User, id: String?) {
        val bot = Store.bot(id) ?: throw Refused(404, "no such bot")
        if (bot.ownerId != user.id) throw Refused(403, "not your bot")
        Store.bots.remove(bot)
        Store.users.values.forEach { it.follows.remove(bot.id) }
    }

    private fun follow(call: Call, on: Boolean): Any? {
        val user = call.requireUser()
        val id = call.obj.str("agentId", "botId") ?: throw BadRequest(400, "missing agentId")
        Store.bot(id) ?: throw Refused(404, "no such agent")
        if (on) user.follows.putIfAbsent(id, System.currentTimeMillis()) else user.follows.remove(id)
        return null
    }

    // =====================================================================================
    // the chat stream
    // =====================================================================================

    private const val THINK_TITLE = "Reading the question"
    /** The texts under an answer that lacks coins (CoinErrTextConfigObj, as a JSON string). */
    private val NO_COINS = JsonIo.gson.toJson(linkedMapOf(
        "enough" to linkedMapOf("title" to "Free answers are used up", "content" to "An answer costs ${Store.CHAT_PRICE} coins.", "button" to "Continue"),
        "notEnough" to linkedMapOf("title" to "Not enough coins", "content" to "An answer costs ${Store.CHAT_PRICE} coins once the free ones are used.", "button" to "Recharge"),
    ))

    /** Turns being streamed, by answer sentence id. */
    private val running = java.util.concurrent.ConcurrentHashMap<String, Turn>()

    private fun cancelChat(call: Call): Any? {
        val user = call.requireUser()
        val ids = idsIn(call.obj)
        Store.conversations.values.filter { it.userId == user.id }.forEach { conv ->
            conv.turns.filter { it.state == Turn.GENERATING && (it.turnId in ids || it.answerSentenceId in ids || conv.id in ids) }
                .forEach { it.cancelled = true }
        }
        return null
    }

    /**
     * SSEReq in, the events SseEventItem.parse reads out: opened, thinking, onlineSearch (when the
     * question's words find pages), message (in chunks), termHighLight (the question's words that
     * are encyclopedia entries), suggestedQuestions, generateEnd, close. A body without a query but
     * with a turn (SSEPollingReq) resumes that turn's answer.
     */
    private fun chatStream(call: Call): Reply {
        val user = call.requireUser()
        val body = call.obj
        val query = body.str("query")?.takeIf { it.isNotBlank() }
        if (query == null) {
            val id = body.str("answerSentenceId", "turnId") ?: throw BadRequest(400, "missing query")
            val (conv, turn) = findTurn(user, id)
            return stream(call, conv, turn, resume = true)
        }
        val botId = body.str("agentId", "botId") ?: Store.bots.first().id
        val conv = body.str("conversationId")?.takeIf { it != Store.ZERO_ID }?.let { Store.conversations[it] }
            ?.takeIf { it.userId == user.id } ?: newConversation(user, botId)
        val files = body.getAsJsonArray("mediaInfos")?.mapNotNull { e ->
            e.takeIf { it.isJsonObject }?.asJsonObject?.str("fileId", "id")?.let { Store.files[it] }
        }.orEmpty() + Regex("""\(id:([^;)]+);type:doc\)""").findAll(query).mapNotNull { tag ->
            // a portfolio document the question's tag (@[name](id:<id>;type:doc)) points to is named as a file
            val docId = tag.groupValues[1]
            Store.workspaces.values.firstOrNull { it.ownerId == user.id && docId in it.docs }
                ?.let { ws -> StoredFile(docId, ws.titles[docId] ?: docId, "doc").apply { bytes = ws.docs[docId]?.first } }
        }
        val turn = Turn(newId(), query, newId(), newId(), System.currentTimeMillis(),
            body.get("mediaInfos")?.let { JsonIo.gson.fromJson(it, Any::class.java) })
        synchronized(user) {
            when {
                user.freeChats > 0 -> user.freeChats--
                user.coins >= Store.CHAT_PRICE -> {
                    user.coins -= Store.CHAT_PRICE
                    turn.coin = linkedMapOf<String, Any?>("status" to 0, "cost" to Store.CHAT_PRICE)
                }
                else -> turn.coin = linkedMapOf<String, Any?>("status" to 1, "cost" to Store.CHAT_PRICE)
            }
        }
        if (turn.coin?.get("status") != 1) {
            val (thinking, answer) = Answers.compose(query, files, Capabilities.requested(body))
            turn.thinking = thinking
            turn.answer = answer
            if (Capabilities.capabilityOf(body) == Capabilities.RESEARCH) turn.agentSteps = Capabilities.researchSteps(query)
        }
        synchronized(conv) {
            conv.turns += turn
            if (conv.name == null) conv.name = query.lines().first().take(30)
            conv.updateTime = turn.time
            conv.read = true
        }
        return stream(call, conv, turn, resume = false)
    }

    private fun stream(call: Call, conv: Conversation, turn: Turn, resume: Boolean): Reply {
        val ex = call.exchange
        ex.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        ex.responseHeaders.set("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        var index = 0
        fun emit(event: String, data: Map<String, Any?>) {
            val payload = LinkedHashMap(data)
            payload["eventIndex"] = index++
            payload["timestamp"] = System.currentTimeMillis().toString()
            out.write("event: $event\ndata: ${JsonIo.gson.toJson(payload)}\n\n".toByteArray())
            out.flush()
        }
        running[turn.answerSentenceId] = turn
        var sent = 0
        try {
            emit("opened", linkedMapOf("conversationId" to conv.id, "turnId" to turn.turnId,
                "querySentenceId" to turn.querySentenceId, "answerSentenceId" to turn.answerSentenceId))
            // A resumed turn (SSEPollingReq) is replayed from its start with the same event
            // indexes; the client skips the ones it already has.
            if (turn.coin?.get("status") == 1) {
                emit("message", linkedMapOf("content" to "", "isAppend" to true, "suanli" to turn.coin,
                    "coinErrTextConfig" to NO_COINS))
            } else {
                // the research agent's steps come before anything of the answer
                turn.agentSteps.forEach { emit("agentThinking", it) }
                for (piece in chunks(turn.thinking, 24)) {
                    if (pause(turn)) break
                    emit("thinking", linkedMapOf("thinkIndex" to 0, "appHeadTitle" to THINK_TITLE, "content" to piece))
                }
                val pages = ServiceRoutes.searchPages(turn.query)
                if (pages.isNotEmpty()) {
                    // The web search ran before the answer: its stages as OnlineSearchDetail reads them.
                    val words = ServiceRoutes.searchWords(turn.query).toList()
                    emit("onlineSearch", linkedMapOf("content" to linkedMapOf("details" to listOf(
                        linkedMapOf("stage" to "search", "title" to "Searching the web"),
                        linkedMapOf("stage" to "webSearchKeywords", "title" to "Searched for", "content" to words),
                        linkedMapOf("stage" to "webSearchDetail", "title" to "Read ${pages.size} page${if (pages.size == 1) "" else "s"}",
                            "content" to linkedMapOf("details" to pages, "totalCount" to pages.size)),
                        linkedMapOf("stage" to "onlineSearchEnd", "title" to "Searched ${pages.size} page${if (pages.size == 1) "" else "s"}")
                    ))))
                }
                // an answer holding an html page is shown as a whiteboard
                if (turn.answer.contains("```html")) emit("htmlCodeBlock", linkedMapOf("whiteBoardEnabled" to true))
                for (piece in chunks(turn.answer, 16)) {
                    if (pause(turn)) break
                    sent += piece.length
                    emit("message", linkedMapOf("content" to piece, "isAppend" to true,
                        "suanli" to if (sent == turn.answer.length) turn.coin else null))
                }
                // the words of the answer that are encyclopedia entries, once their text is sent
                val terms = Answers.terms(turn.answer)
                if (!turn.cancelled && terms.isNotEmpty()) emit("termHighLight", linkedMapOf("content" to terms))
                // the page is made: the whiteboard's visualization is its answer
                if (!turn.cancelled && turn.answer.contains("```html")) emit("answerVisualization", linkedMapOf("content" to turn.answerSentenceId))
            }
            if (turn.cancelled) {
                turn.answer = turn.answer.take(sent)
                turn.state = Turn.CANCELLED
                emit("close", linkedMapOf("code" to 1))
            } else {
                turn.state = Turn.FINISHED
                if (turn.answer.isNotEmpty()) {
                    emit("suggestedQuestions", linkedMapOf("content" to "", "sqs" to Answers.suggestions(turn.query)))
                }
                emit("generateEnd", emptyMap())
                emit("close", linkedMapOf("code" to 0))
            }
        } catch (e: IOException) {
            // The client left; the answer is kept whole, as a server finishes it for a later resume.
            if (!turn.cancelled) turn.state = Turn.FINISHED else { turn.answer = turn.answer.take(sent); turn.state = Turn.CANCELLED }
        } finally {
            running.remove(turn.answerSentenceId)
            runCatching { out.close() }
        }
        return Reply.Streamed
    }

    /** Waits between chunks; true once the turn was cancelled. */
    private fun pause(turn: Turn): Boolean {
        Thread.sleep(CHUNK_DELAY_MS)
        return turn.cancelled
    }

    private fun chunks(text: String, size: Int): List<String> = text.chunked(size)

    // =====================================================================================
    // the TTS stream
    // =====================================================================================

    private const val SAMPLE_RATE = 24000
    private val ttsAudio = java.util.Collections.synchronizedMap(object : LinkedHashMap<String, ByteArray>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ByteArray>?) = size > 16
    })

    /**
     * SseTtsClient's body (conversation_id, sentence_id_list, text, voice_id ...) in; events opened
     * (sample_rate, channels, bits_per_sample, request_id), audio (base64 16-bit PCM) and done
     * (full_audio_url) out. Each character becomes a short tone whose pitch follows its code point.
     */
    private fun ttsStream(call: Call): Reply {
        val user = call.requireUser()
        val body = call.obj
        val ids = body.getAsJsonArray("sentence_id_list")?.map { it.asString }.orEmpty()
        val text = body.str("text")?.takeIf { it.isNotBlank() } ?: ids.mapNotNull { id ->
            Store.conversations.values.filter { it.userId == user.id }.flatMap { it.turns }
                .firstOrNull { it.answerSentenceId == id || it.querySentenceId == id }
                ?.let { if (it.answerSentenceId == id) it.answer else it.query }
        }.joinToString("\n")
        val ex = call.exchange
        ex.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        val requestId = call.header("x-request-id") ?: newId()
        try {
            val spoken = Answers.plainText(text)
            if (spoken.isBlank()) {
                event(out, "error", linkedMapOf("message" to "nothing to read"))
                return Reply.Streamed
            }
            event(out, "opened", linkedMapOf("sample_rate" to "$SAMPLE_RATE", "channels" to "1",
                "bits_per_sample" to "16", "request_id" to requestId))
            val voiceShift = (body.str("voice_id") ?: "").hashCode().let { Math.floorMod(it, 5) } * 20
            val all = java.io.ByteArrayOutputStream()
            for (piece in spoken.chunked(12)) {
                val pcm = tones(piece, voiceShift)
                all.write(pcm)
                event(out, "audio", linkedMapOf("data" to Base64.getEncoder().encodeToString(pcm)))
                Thread.sleep(20)
            }
            ttsAudio[requestId] = wav(all.toByteArray())
            event(out, "done", linkedMapOf("full_audio_url" to "${call.base}core/chat/tts/audio/$requestId"))
        } catch (e: IOException) {
            // the player stopped listening
        } finally {
            runCatching { out.close() }
        }
        return Reply.Streamed
    }

    private fun event(out: OutputStream, name: String, data: Map<String, Any?>) {
        out.write("event: $name\ndata: ${JsonIo.gson.toJson(data)}\n\n".toByteArray())
        out.flush()
    }

    /** 80 ms per character: a faded sine whose frequency follows the code point; spaces are silence. */
    private fun tones(text: String, shift: Int): ByteArray {
        val perChar = SAMPLE_RATE * 80 / 1000
        val pcm = ByteArray(text.length * perChar * 2)
        text.forEachIndexed { c, ch ->
            if (ch.isWhitespace()) return@forEachIndexed
            val freq = 220.0 + shift + (ch.code % 48) * 15
            for (i in 0 until perChar) {
                val fade = min(1.0, min(i, perChar - i) / (perChar * 0.1))
                val v = (sin(2 * PI * freq * i / SAMPLE_RATE) * fade * 8000).toInt()
                val at = (c * perChar + i) * 2
                pcm[at] = (v and 0xff).toByte()
                pcm[at + 1] = (v shr 8 and 0xff).toByte()
            }
        }
        return pcm
    }

    private fun wav(pcm: ByteArray): ByteArray {
        val b = java.nio.ByteBuffer.allocate(44 + pcm.size).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVE".toByteArray())
        b.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
            .putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(pcm.size).put(pcm)
        return b.array()
    }
}

/** The answer computed from a question: no model, the question itself in markdown. */
object Answers {
    fun compose(query: String, files: List<StoredFile>, requested: String? = null): Pair<String, String> {
        val words = Regex("\\S+").findAll(query).map { it.value }.toList()
        val longest = words.maxByOrNull { it.length } ?: ""
        val lines = query.lines()
        val thinking = "The question has ${query.length} characters in ${words.size} words" +
            " on ${lines.size} line${if (lines.size == 1) "" else "s"}. The longest word is \"$longest\". " +
            "I will quote it back and list its words."
        val answer = buildString {
            appendLine("<thinking>")
            appendLine("${words.size} words, ${words.distinct().size} distinct; ${query.count { it.isLetter() }} letters.")
            appendLine("</thinking>")
            appendLine()
            requested?.let { appendLine(it); appendLine() }
            appendLine("### You asked")
            appendLine()
            lines.forEach { appendLine("> $it") }
            appendLine()
            val code = if ('`' in longest) longest else "`$longest`"
            appendLine("It has **${query.length}** characters in **${words.size}** words; the longest is $code.")
            files.forEach { f ->
                val size = f.bytes?.size ?: 0
                appendLine()
                appendLine("Attached **${f.name}**: $size bytes, md5 `${Store.md5(f.bytes ?: ByteArray(0))}`.")
            }
            appendLine()
            appendLine("```text")
            words.forEachIndexed { i, w -> appendLine("${i + 1}. $w") }
            appendLine("```")
            appendLine()
            appendLine("| # | Word | Letters |")
            appendLine("|---|------|---------|")
            words.forEachIndexed { i, w -> appendLine("| ${i + 1} | ${w.replace("|", "\\|")} | ${w.count { it.isLetter() }} |") }
            // a question that asks for html gets its words as a page too (the app shows it as a whiteboard)
            if (query.contains("html", ignoreCase = true)) {
                appendLine()
                appendLine("```html")
                appendLine("<html><head><title>Words of ${htmlText(lines.first())}</title></head><body>")
                appendLine("<ol>${words.joinToString("") { "<li>${htmlText(it)}</li>" }}</ol>")
                appendLine("</body></html>")
                appendLine("```")
            }
        }
        return thinking to answer
    }

    private fun htmlText(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * The words of the question quoted in [answer] that are encyclopedia entries (a word of the
     * cards, which core/baike describes from them), as TermHighLightItem reads them: the id is the
     * word, match_from/match_to its code points in the answer, inclusive.
     */
    fun terms(answer: String): List<Map<String, Any?>> {
        val word = Regex("\\p{L}{4,}")
        val entries = Store.cards.flatMap { c -> word.findAll("${c.title} ${c.content}".lowercase()).map { it.value } }.toSet()
        return Regex("(?m)^> .*$").findAll(answer).flatMap { line -> word.findAll(line.value).map { line.range.first + it.range.first to it.value } }
            .filter { (_, w) -> w.lowercase() in entries }
            .map { (at, w) -> linkedMapOf("id" to w.lowercase(), "value" to w,
                "match_from" to answer.codePointCount(0, at), "match_to" to answer.codePointCount(0, at + w.length) - 1) }
            .toList()
    }

    fun suggestions(query: String): List<String> {
        val words = Regex("\\S+").findAll(query).map { it.value }.toList()
        val longest = words.maxByOrNull { it.length } ?: query
        return listOf("What does \"$longest\" mean?", "Say \"${query.take(24)}\" another way", "Count the words again")
    }

    /** Markdown to the text a reader speaks: no fences, tags, markup or link targets. */
    fun plainText(markdown: String): String = markdown.lines()
        .filterNot { it.trim().startsWith("```") || it.trim().startsWith("<") }
        .joinToString(" ") { it.replace(Regex("[#>*`_]"), "").trim() }
        .replace(Regex("\\s+"), " ").trim()
}
