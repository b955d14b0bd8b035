/*
 * Stand-in for the app's backend, which can't be had here: one small HTTP server on a loopback
 * port that answers the calls the app's code makes (its Retrofit interfaces, the chat and TTS SSE
 * streams, the portfolio host's GraphQL, session and Socket.IO endpoints, the RN bundle and the
 * app-update download) with the request and response shapes of the app's own models. It keeps its
 * state in memory: accounts and tokens, conversations, bots and follows, cards and reactions,
 * topics, coins, uploaded files, error reports and workspaces. Answers are computed from the
 * question; no language model or speech engine is involved.
 *
 * Start: BackendStub.start(port) returns the base URL, or `java -cp <class path> backend.BackendStubKt 8080`.
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

object BackendStub {
    private var server: HttpServer? = null
    private var baseUrl: String? = null

    /**
     * Starts the server on the loopback interface (port 0 picks a free one) and returns its base
     * URL with a trailing slash, as Retrofit wants it. A second call returns the running server's URL.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0): String {
        baseUrl?.let { return it }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "backend-stub").apply { isDaemon = true }
        }
        http.createContext("/") { exchange -> Router.handle(exchange) }
        http.start()
        server = http
        val url = "http://${http.address.hostString}:${http.address.port}/"
        baseUrl = url
        return url
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        baseUrl = null
        Store.reset()
    }

    fun url(): String = baseUrl ?: error("backend stub not started")

    /** The settings the app reads its hosts from: ApiConfig, XiaobaiProConstants, AppUpdateManager. */
    val HOST_SETTINGS = listOf("api.base.url", "portfolio.base.url", "update.base.url")

    /** Starts the server and points the app's host settings (system properties) at it. */
    @JvmStatic
    @JvmOverloads
    fun startForApp(port: Int = 0): String = start(port).also { url -> HOST_SETTINGS.forEach { System.setProperty(it, url) } }
}

/** Starts the server on the port given (8080 when none) and prints its base URL; it runs until stopped. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    println(BackendStub.start(port))
}

/** A business error: HTTP 200 with a BaseResponse whose code is not 0. */
class Refused(val code: Int, override val message: String) : RuntimeException(message)

/** A request the server can't read: an HTTP error with an ErrorResponse body. */
class BadRequest(val status: Int, override val message: String) : RuntimeException(message)

/** What a handler returns besides plain data (which goes out wrapped in a BaseResponse). */
sealed class Reply {
    class Raw(val status: Int, val contentType: String, val bytes: ByteArray) : Reply()
    class Json(val body: Any?) : Reply()

    /** The handler wrote the response itself (streams). */
    object Streamed : Reply()
}

/** Shared JSON helpers: Gson for the wire, lenient readers for request bodies. */
object JsonIo {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    fun tree(value: Any?): JsonElement = if (value is JsonElement) value else gson.toJsonTree(value)

    fun parse(text: String): JsonElement =
        if (text.isBlank()) JsonNull.INSTANCE else try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            throw BadRequest(400, "malformed JSON body")
        }

    /** BaseResponse as the app reads it: {code, msg, requestId, data}, code 0 = success. */
    fun envelope(code: Int, msg: String, data: Any?): String =
        gson.toJson(linkedMapOf("code" to code, "msg" to msg, "requestId" to newId(), "data" to tree(data)))

    /** ErrorResponse for requests that fail at the HTTP level. */
    fun errorBody(status: Int, message: String): String =
        gson.toJson(linkedMapOf("code" to status, "msg" to message, "requestId" to newId()))
}

fun newId(): String = UUID.randomUUID().toString()

/** String view of a JSON field, or null when absent or null. */
fun JsonObject.str(vararg names: String): String? {
    for (name in names) {
        val value = get(name)
        if (value != null && !value.isJsonNull) {
            return if (value.isJsonPrimitive) value.asString else value.toString()
        }
    }
    return null
}

fun JsonObject.long(vararg names: String): Long? = str(*names)?.toDoubleOrNull()?.toLong()

fun JsonObject.bool(vararg names: String): Boolean? = str(*names)?.let { it == "true" || it == "1" }

/** One request: its method, path (relative to the base URL), query, headers and body. */
class Call(val exchange: HttpExchange, val method: String, val path: String, val params: Map<String, String>) {
    val query: Map<String, String> = parseQuery(exchange.requestURI.rawQuery)
    val bytes: ByteArray by lazy { exchange.requestBody.readBytes() }
    val text: String by lazy { String(bytes, Charsets.UTF_8) }
    val json: JsonElement by lazy { JsonIo.parse(text) }
    val obj: JsonObject by lazy { json.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun param(name: String): String = params[name] ?: query[name] ?: throw BadRequest(400, "missing $name")

    /** Base URL the client used, so links point back at this server. */
    val base: String get() = "http://${header("Host") ?: exchange.localAddress.let { "${it.hostString}:${it.port}" }}/"

    /** The app sends `x-ixvatia-authorization: Bearer <token>` (HttpHeaders.buildHeaders). */
    val token: String?
        get() = (header("x-ixvatia-authorization") ?: header("Authorization"))
            ?.trim()?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }

    val user: User? get() = token?.let { Store.userByToken(it) }

    fun requireUser(): User = user ?: throw Refused(5000, "login required")

    private fun parseQuery(raw: String?): Map<String, String> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val map = LinkedHashMap<String, String>()
        raw.split('&').filter { it.isNotEmpty() }.forEach { pair ->
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            // repeated keys (a Retrofit @Query list) are joined with commas
            map[key] = map[key]?.let { "$it,$value" } ?: value
        }
        return map
    }
}

/** The one router: method + path pattern ("{name}" segments) to a handler. */
object Router {
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Any?)

    private val routes = ArrayList<Route>()

    fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.split('/'), handler)
    }

    fun get(pattern: String, handler: (Call) -> Any?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Any?) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Any?) = route("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Any?) = route("DELETE", pattern, handler)

    init {
        AccountRoutes.register(this)
        ChatRoutes.register(this)
        FeedRoutes.register(this)
        ServiceRoutes.register(this)
        PortfolioRoutes.register(this)
    }

    fun handle(exchange: HttpExchange) {
        // -Dbackend.log=true (the start sets it) prints each call as it arrives
        if (System.getProperty("backend.log") == "true") println("backend: ${exchange.requestMethod} ${exchange.requestURI}")
        try {
            val reply = dispatch(exchange)
            when (reply) {
                is Reply.Streamed -> Unit
                is Reply.Raw -> send(exchange, reply.status, reply.contentType, reply.bytes)
                is Reply.Json -> send(exchange, 200, JSON, JsonIo.gson.toJson(JsonIo.tree(reply.body)).toByteArray())
                else -> send(exchange, 200, JSON, JsonIo.envelope(0, "success", reply).toByteArray())
            }
        } catch (e: Refused) {
            send(exchange, 200, JSON, JsonIo.envelope(e.code, e.message, null).toByteArray())
        } catch (e: BadRequest) {
            send(exchange, e.status, JSON, JsonIo.errorBody(e.status, e.message).toByteArray())
        } catch (e: IOException) {
            // the client went away
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { send(exchange, 500, JSON, JsonIo.errorBody(500, e.toString()).toByteArray()) }
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(exchange: HttpExchange): Any? {
        // "//core/..." (a base URL joined with "/") and the "api/v1.0/" prefix that the app's
        // hosts put before the API (NetInterceptor's skip path) route the same way.
        // a path starting with "//" parses as an authority: put it back in front of the path
        val uri = exchange.requestURI
        val raw = if (uri.scheme == null && uri.rawAuthority != null) "/${uri.rawAuthority}${uri.rawPath.orEmpty()}" else uri.rawPath.orEmpty()
        val path = raw.split('/').filter { it.isNotEmpty() }
            .let { if (it.size > 2 && it[0] == "api" && it[1] == "v1.0") it.drop(2) else it }
            .map { URLDecoder.decode(it, "UTF-8") }
        val method = exchange.requestMethod.uppercase()
        var pathMatched = false
        for (route in routes) {
            val params = match(route.segments, path) ?: continue
            pathMatched = true
            if (route.method != method) continue
            return route.handler(Call(exchange, method, path.joinToString("/"), params))
        }
        throw BadRequest(if (pathMatched) 405 else 404, "no such endpoint: $method /${path.joinToString("/")}")
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = HashMap<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = path[i]
            else if (p != path[i]) return null
        }
        return params
    }

    fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        if (exchange.requestMethod.equals("HEAD", true)) {
            exchange.sendResponseHeaders(status, -1)
            return
        }
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    const val JSON = "application/json; charset=utf-8"
}
