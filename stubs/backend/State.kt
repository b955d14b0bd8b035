/*
 * Part of the backend stand-in (see BackendStub.kt): the server's in-memory state, and the small
 * catalogue (bots, tags, feed cards, topics, encyclopedia entries, products) a backend holds.
 */
package backend

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class User(val id: String) {
    var phone: String? = null
    var username: String? = null
    var password: String? = null
    var nickname: String = "User ${id.takeLast(4)}"
    var avatar: String = ""
    var sex: Int? = null
    var city: String? = null
    var isTourist: Boolean = false
    var deviceId: String? = null
    var wechatName: String? = null
    var bindGoogle: Boolean = false
    var googleAccount: String? = null
    var bindUentrance: Boolean = false
    var uentrancePid: String? = null
    var preferredTopics: List<Any> = emptyList()
    var coins: Long = Store.START_COINS
    var freeChats: Int = Store.FREE_CHATS
    val follows = LinkedHashMap<String, Long>()
    /** Catalogue bots added to "my bots" (core/bot/v2/create with a botId), by when. */
    val myBots = LinkedHashMap<String, Long>()
    val topicSubs = LinkedHashMap<String, Long>()

    /** "praise" / "favorite" -> id (card id or answer sentence id) -> time. */
    val reactions = HashMap<String, LinkedHashMap<String, Long>>()
    val feedbacks = ArrayList<Map<String, Any?>>()

    fun reacted(action: String) = reactions.getOrPut(action) { LinkedHashMap() }
}

class Turn(
    val turnId: String,
    val query: String,
    val querySentenceId: String,
    val answerSentenceId: String,
    val time: Long,
    val mediaInfos: Any?,
) {
    @Volatile var answer: String = ""
    @Volatile var thinking: String = ""
    /** SentenceState: 1 generating, 2 finished, 3 cancelled. */
    @Volatile var state: Int = GENERATING
    @Volatile var cancelled = false
    var feedback: Int = 0
    var coin: Map<String, Any?>? = null
    /** The research agent's steps (agentThinking events), streamed before the answer. */
    var agentSteps: List<Map<String, Any?>> = emptyList()

    companion object {
        const val GENERATING = 1
        const val FINISHED = 2
        const val CANCELLED = 3
    }
}

class Conversation(val id: String, val userId: String, val botId: String, val createTime: Long) {
    var name: String? = null
    var top: Boolean = false
    var updateTime: Long = createTime
    var read: Boolean = true
    val turns = java.util.concurrent.CopyOnWriteArrayList<Turn>()
    val config = LinkedHashMap<String, Any?>()
}

class Bot(
    val id: String,
    val name: String,
    val description: String,
    val tag: Int,
    val openingRemarks: String,
    val sugQuestions: List<String>,
    val ownerId: String? = null,
    val createTime: Long = System.currentTimeMillis(),
)

class Card(val cardId: String, val channel: Int, val title: String, val content: String, val topicId: String, val time: Long)

class StoredFile(val fileId: String, val name: String, val type: String) {
    var bytes: ByteArray? = null
}

class Workspace(val id: String, val ownerId: String, val createdAt: Long) {
    var initialized = false
    /** docId -> (update bytes, time) */
    val docs = LinkedHashMap<String, Pair<ByteArray, Long>>()
    /** docId -> title, for the documents that have one (the sample documents) */
    val titles = HashMap<String, String>()
}

object Store {
    const val START_COINS = 100L
    const val FREE_CHATS = 5
    const val CHAT_PRICE = 2L
    const val ZERO_ID = "00000000-0000-0000-0000-000000000000"

    private val seq = AtomicLong(1000)
    fun nextId(prefix: String): String = "$prefix${seq.incrementAndGet()}"

    val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, String>()
    val sessions = ConcurrentHashMap<String, String>() // portfolio session token -> user id
    val conversations = ConcurrentHashMap<String, Conversation>()
    val shares = ConcurrentHashMap<String, Map<String, Any?>>()
    val files = ConcurrentHashMap<String, StoredFile>()
    val reports = java.util.Collections.synchronizedList(ArrayList<Map<String, Any?>>())
    val orders = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    val workspaces = ConcurrentHashMap<String, Workspace>()
    val bots = java.util.Collections.synchronizedList(ArrayList<Bot>())
    val cardReactionCounts = ConcurrentHashMap<String, Int>()
    /** Remote config values set on top of the defaults (core/apollo/config), as an operator would. */
    val settings = ConcurrentHashMap<String, Any>()

    fun reset() {
        users.clear(); tokens.clear(); sessions.clear(); conversations.clear(); shares.clear()
        files.clear(); reports.clear(); orders.clear(); workspaces.clear(); bots.clear()
        cardReactionCounts.clear()
        seed()
    }

    fun userByToken(token: String): User? = tokens[token]?.let { users[it] }

    /** A new session token for the user; earlier tokens stay valid until logout. */
    fun issueToken(user: User): String = (newId().replace("-", "") + newId().replace("-", "")).also { tokens[it] = user.id }

    fun revokeTokens(user: User) {
        tokens.entries.removeIf { it.value == user.id }
        sessions.entries.removeIf { it.value == user.id }
    }

    /** The account for a login key (phone, username, device or third-party id), made on first login. */
    @Synchronized
    fun account(match: (User) -> Boolean, create: (User) -> Unit): User =
        users.values.firstOrNull(match) ?: User(nextId("u")).also { create(it); users[it.id] = it }

    fun deleteUser(user: User) {
        revokeTokens(user)
        users.remove(user.id)
        conversations.values.removeIf { it.userId == user.id }
    }

    // ----- catalogue -----

    val tags = listOf(1 to "General", 2 to "Writing", 3 to "Tools")

    val topics = listOf(
        Topic("t1", "Everyday questions", "Short answers to common questions", 1),
        Topic("t2", "Writing craft", "Drafts, outlines and edits", 2),
        Topic("t3", "Code corner", "Snippets and explanations", 3),
        Topic("t4", "Travel notes", "Plans and checklists", 1),
    )

    val cards = ArrayList<Card>()

    class Topic(val topicId: String, val title: String, val desc: String, val tagId: Int)

    val products = listOf(
        Triple("p60", 60L, 6.0), Triple("p300", 300L, 30.0), Triple("p980", 980L, 98.0)
    )

    private fun seed() {
        val now = System.currentTimeMillis()
        bots += Bot("1001", "Assistant", "General questions and answers", 1,
            "Ask me anything.", listOf("What can you do?", "Explain a word for me"))
        bots += Bot("1002", "Writer", "Outlines, drafts and edits", 2,
            "Tell me what to write.", listOf("Outline a short story", "Polish this sentence"))
        bots += Bot("1003", "Coder", "Code snippets and reviews", 3,
            "Paste code or describe a task.", listOf("Write a function that sorts a list", "Explain recursion"))
        bots += Bot("1004", "Translator", "Translates between languages", 3,
            "Give me a sentence to translate.", listOf("Translate 'good morning'", "How do you say thanks?"))
        cards.clear()
        topics.forEachIndexed { t, topic ->
            repeat(4) { i ->
                val n = t * 4 + i + 1
                cards += Card("card$n", topic.tagId, "${topic.title} #${i + 1}",
                    "Note ${i + 1} on ${topic.title.lowercase()}: ${topic.desc.lowercase()}.", topic.topicId,
                    now - n * 3_600_000L)
            }
        }
        // A returning account (phone 13900000001): two agents of its own, a followed bot, a favourite card.
        // She has used her free answers and spent her coins: her next answer lacks coins.
        val returning = User("u0900").apply { phone = "13900000001"; username = phone; nickname = "Mei"; freeChats = 0; coins = 0 }
        users[returning.id] = returning
        bots += Bot("b0901", "Study buddy", "Quizzes me on my notes", 1, "What shall we revise?", emptyList(), returning.id, now - 7_200_000L)
        bots += Bot("b0902", "Recipe helper", "Dinner ideas from what is in the fridge", 1, "What is in the fridge?", emptyList(), returning.id, now - 3_600_000L)
        returning.follows["1002"] = now - 1_800_000L
        returning.reacted("favorite")["card1"] = now - 900_000L
    }

    init {
        seed()
    }

    fun bot(id: String?): Bot? = synchronized(bots) { bots.firstOrNull { it.id == id } }

    fun md5(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
