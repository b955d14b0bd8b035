package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The backend stand-in's state rules, over plain HTTP as the app's client sends them. */
class BackendStubTest {

    companion object {
        private lateinit var base: String
        private val client = OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            base = BackendStub.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = BackendStub.stop()
    }

    @Test
    fun loginReturnsTheTokenTheNextCallsCarry() {
        val login = login("13900000001")
        val token = login["token"].asString
        val userId = login.getAsJsonObject("user")["id"].asString

        val me = call("GET", "user/users/$userId", token = token)
        assertEquals(0, me["code"].asInt)
        assertEquals("13900000001", me.getAsJsonObject("data")["phone"].asString)
        assertEquals(5000, call("GET", "user/users/$userId")["code"].asInt)

        call("DELETE", "user/sessions/$userId", token = token)
        assertEquals(5000, call("GET", "user/users/$userId", token = token)["code"].asInt)
    }

    @Test
    fun aChatCreatesAConversationThatRenamePinAndDeleteChange() {
        val token = login("13900000002")["token"].asString
        val first = stream(token, "first question").first { it.first == "opened" }.second["conversationId"].asString
        val second = stream(token, "second question").first { it.first == "opened" }.second["conversationId"].asString
        assertNotEquals(first, second)
        assertEquals(listOf(second, first), conversations(token).map { it["conversationId"].asString })

        call("PUT", "core/conversations/conversation/name", """{"conversationId":"$first","name":"Renamed"}""", token)
        call("POST", "core/conversations/name/top", """{"conversationId":"$first"}""", token)
        val listed = conversations(token)
        assertEquals(first, listed[0]["conversationId"].asString)
        assertEquals("Renamed", listed[0]["name"].asString)
        assertTrue(listed[0]["top"].asBoolean)

        call("DELETE", "core/conversations/conversation?conversationId=$first", token = token)
        assertEquals(listOf(second), conversations(token).map { it["conversationId"].asString })
    }

    @Test
    fun theStreamEndsInAFinishedAnswerComputedFromTheQuestion() {
        val token = login("13900000003")["token"].asString
        val events = stream(token, "Why is the sky blue?")
        assertEquals(listOf("generateEnd", "close"), events.takeLast(2).map { it.first })
        assertEquals(0, events.last().second["code"].asInt)
        val answer = events.filter { it.first == "message" }.joinToString("") { it.second["content"].asString }
        assertTrue(answer, answer.contains("> Why is the sky blue?"))
        assertTrue(answer.contains("<thinking>") && answer.contains("```text"))
        assertTrue(events.any { it.first == "thinking" })

        val opened = events.first().second
        val history = call("GET", "core/conversations/conversation/v1?conversationId=${opened["conversationId"].asString}",
            token = token).getAsJsonObject("data")
        val stored = history.getAsJsonArray("messageList")[0].asJsonObject.getAsJsonArray("turnList")[0]
            .asJsonObject.getAsJsonArray("answerSentence")[0].asJsonObject
        assertEquals(answer, stored["contents"].asString)
        assertEquals(Turn.FINISHED, stored["state"].asInt)
        assertNotEquals(answer, stream(token, "Why is grass green?").filter { it.first == "message" }.joinToString("") { it.second["content"].asString })
    }

    @Test
    fun cancelStopsTheStream() {
        val token = login("13900000004")["token"].asString
        val question = "Cancel me " + "word ".repeat(60)
        val events = stream(token, question) { event ->
            if (event.first == "opened") {
                call("POST", "core/user/reactions/cancelchat", """{"turnId":"${event.second["turnId"].asString}"}""", token)
            }
        }
        assertEquals("close", events.last().first)
        assertEquals(1, events.last().second["code"].asInt)
        assertFalse(events.any { it.first == "generateEnd" })
        val sent = events.filter { it.first == "message" }.joinToString("") { it.second["content"].asString }
        val full = Answers.compose(question, emptyList()).second
        assertTrue(sent.length < full.length)
    }

    // ----- helpers -----

    private fun login(phone: String): JsonObject {
        val code = call("POST", "user/verificationCode", """{"phone":"$phone"}""").getAsJsonObject("data")["code"].asString
        val reply = call("POST", "user/sessions", """{"phoneNumber":"$phone","verificationCode":"$code"}""")
        assertEquals(0, reply["code"].asInt)
        return reply.getAsJsonObject("data")
    }

    private fun conversations(token: String) =
        call("GET", "core/conversations/names/v2", token = token).getAsJsonObject("data")
            .getAsJsonArray("conversationInfos").map { it.asJsonObject }

    private fun call(method: String, path: String, body: String? = null, token: String? = null): JsonObject {
        val request = Request.Builder().url(base + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("x-ixvatia-authorization", "Bearer $token") }
            .build()
        client.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** The chat stream's events, in order, as (event name, data). */
    private fun stream(token: String, query: String, onEvent: (Pair<String, JsonObject>) -> Unit = {}): List<Pair<String, JsonObject>> {
        val body = """{"agentId":"1001","query":${JsonIo.gson.toJson(query)},"conversationId":"${Store.ZERO_ID}"}"""
        val request = Request.Builder().url(base + "core/conversation/chat/v3")
            .post(body.toRequestBody("application/json".toMediaType()))
            .header("x-ixvatia-authorization", "Bearer $token").build()
        val events = ArrayList<Pair<String, JsonObject>>()
        client.newCall(request).execute().use { response ->
            val source = response.body!!.source()
            var name = ""
            while (true) {
                val line = source.readUtf8Line() ?: break
                when {
                    line.startsWith("event: ") -> name = line.removePrefix("event: ")
                    line.startsWith("data: ") -> {
                        val event = name to JsonParser.parseString(line.removePrefix("data: ")).asJsonObject
                        events += event
                        onEvent(event)
                    }
                }
            }
        }
        return events
    }
}
