/*
 * Part of the backend stand-in (see BackendStub.kt): the portfolio host (XiaobaiProConstants'
 * graphQLBaseUrl): session refresh, the user check, GraphQL workspaces and docs (an account that
 * logs in holds two sample documents), and the Socket.IO workspace sync, served as Engine.IO v4
 * long-polling in its plainest form (no upgrades).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

object PortfolioRoutes {
    fun register(r: Router) {
        // SessionApi2 (api/v1.0/user/sessions/refresh; the router drops the api/v1.0 prefix)
        r.get("user/sessions/refresh") { call ->
            val user = appUser(call) ?: throw BadRequest(401, "not signed in")
            if (!user.isTourist) samples(user)
            val session = newId().replace("-", "")
            Store.sessions[session] = user.id
            linkedMapOf("token" to session, "userId" to user.id)
        }
        r.get("user/muset/user/exists") { call -> appUser(call)?.let { true } ?: throw Refused(5000, "login required") }
        r.post("graphql") { call -> Reply.Json(graphql(call)) }
        r.get("socket.io") { call -> SocketIo.poll(call) }
        r.post("socket.io") { call -> SocketIo.receive(call) }
    }

    /** An account that logs in holds two sample documents, in a workspace of its own (made at its first login). */
    private fun samples(user: User) = synchronized(Store.workspaces) {
        if (Store.workspaces.values.any { it.ownerId == user.id }) return@synchronized
        val ws = Workspace(newId(), user.id, System.currentTimeMillis()).apply { initialized = true; docs[id] = ByteArray(0) to createdAt }
        listOf("Trip notes", "Reading list").forEachIndexed { i, title ->
            val docId = newId()
            ws.docs[docId] = title.toByteArray() to ws.createdAt - i
            ws.titles[docId] = title
        }
        Store.workspaces[ws.id] = ws
    }

    /** The app token in X-Ixvatia-Authorization ("Bearer ..."). */
    private fun appUser(call: Call): User? =
        call.header("X-Ixvatia-Authorization")?.removePrefix("Bearer")?.trim()?.let { Store.userByToken(it) }

    /** A portfolio session token (or the app token it falls back to). */
    fun sessionUser(token: String?): User? {
        val t = token?.trim()?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return Store.sessions[t]?.let { Store.users[it] } ?: Store.userByToken(t)
    }

    private fun graphql(call: Call): JsonObject {
        val multipart = call.header("Content-Type")?.startsWith("multipart/") == true
        val parts = if (multipart) Multipart.parts(call) else emptyList()
        val request = if (multipart) {
            // Only the operations part is parsed here; unlike servers that follow the GraphQL
            // multipart request spec, the map part that ties each file to a variable is never
            // read, and createWorkspace below just takes the first part that has a file name.
            parts.firstOrNull { it.name == "operations" }?.let { JsonParser.parseString(String(it.bytes)).asJsonObject }
                ?: throw BadRequest(400, "missing operations")
        } else call.obj
        val user = sessionUser(call.header("Authorization") ?: call.header("X-Ixvatia-Authorization"))
            ?: return error("Unauthorized")
        val operation = request.str("operationName", "name") ?: call.header("x-operation-name") ?: ""
        val query = request.str("query") ?: ""
        val variables = request.getAsJsonObject("variables") ?: JsonObject()
        val data = JsonObject()
        // Unlike a GraphQL server, which parses the query and returns only the fields it selects,
        // this stub picks a branch from operationName, the x-operation-name header or a substring
        // of the query text, and returns the fixed shape built in that branch whatever fields were
        // asked for.
        when {
            operation == "createWorkspace" || "createWorkspace" in query -> {
                val ws = Workspace(newId(), user.id, System.currentTimeMillis())
                // the uploaded init file is the workspace's root doc
                parts.firstOrNull { it.fileName != null }?.let { ws.docs[ws.id] = it.bytes to ws.createdAt; ws.initialized = true }
                Store.workspaces[ws.id] = ws
                data.add("createWorkspace", JsonIo.tree(linkedMapOf("id" to ws.id, "public" to false, "createdAt" to iso(ws.createdAt))))
            }
            operation == "deleteWorkspace" || "deleteWorkspace" in query -> {
                val ws = own(user, variables.str("id")) ?: return error("Workspace not found")
                Store.workspaces.remove(ws.id)
                data.addProperty("deleteWorkspace", true)
            }
            operation == "getRecentlyUpdatedDocs" || "recentlyUpdatedDocs" in query -> {
                val ws = own(user, variables.str("workspaceId")) ?: return error("Workspace not found")
                val pagination = variables.getAsJsonObject("pagination") ?: JsonObject()
                val first = pagination.long("first")?.toInt() ?: 10
                val docs = synchronized(ws) { ws.docs.entries.toList() }
                    .filter { it.key != ws.id && !it.key.startsWith("db$") }.sortedByDescending { it.value.second }
                val from = pagination.str("after")?.let { after -> docs.indexOfFirst { it.key == after } + 1 } ?: 0
                val page = docs.drop(from).take(first)
                data.add("workspace", JsonIo.tree(linkedMapOf("recentlyUpdatedDocs" to linkedMapOf(
                    "totalCount" to docs.size,
                    "pageInfo" to linkedMapOf("endCursor" to page.lastOrNull()?.key, "hasNextPage" to (from + page.size < docs.size)),
                    "edges" to page.map { (id, doc) ->
                        linkedMapOf("node" to linkedMapOf("id" to id, "createdAt" to iso(doc.second),
                            "updatedAt" to iso(doc.second), "workspaceId" to ws.id) + ws.titles[id]?.let { mapOf("title" to it) }.orEmpty())
                    },
                ))))
            }
            operation == "getWorkspaces" || "workspaces" in query -> {
                val mine = Store.workspaces.values.filter { it.ownerId == user.id }.sortedBy { it.createdAt }
                data.add("workspaces", JsonIo.tree(mine.map {
                    linkedMapOf("id" to it.id, "initialized" to it.initialized, "team" to false, "owner" to linkedMapOf("id" to user.id))
                }))
            }
            else -> return error("Unknown operation $operation")
        }
        return JsonObject().apply { add("data", data) }
    }

    fun own(user: User, id: String?): Workspace? = id?.let { Store.workspaces[it] }?.takeIf { it.ownerId == user.id }

    private fun error(message: String): JsonObject = JsonObject().apply {
        add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", message) }) })
    }

    private fun iso(ms: Long): String = Instant.ofEpochMilli(ms).toString().let { if ('.' in it) it else it.removeSuffix("Z") + ".000Z" }
}

/**
 * Engine.IO v4 over long-polling with the Socket.IO v5 packets XiaobaiProWorkspaceSync uses:
 * CONNECT with auth {token}, then events space:join and space:push-doc-update, each acknowledged.
 */
object SocketIo {
    private const val PING_INTERVAL = 25_000L
    private const val SEP = '\u001e'

    private class Session(val sid: String) {
        val outbox = LinkedBlockingQueue<String>()
        var user: User? = null
        @Volatile var closed = false
    }

    private val sessions = ConcurrentHashMap<String, Session>()

    /** GET: the handshake (no sid), or a long poll that returns queued packets or a ping. */
    fun poll(call: Call): Reply {
        if (call.query["EIO"] != "4" || call.query["transport"] != "polling") throw BadRequest(400, "polling, EIO=4 only")
        val sid = call.query["sid"]
        if (sid == null) {
            val session = Session(newId().replace("-", "").take(20))
            sessions[session.sid] = session
            val open = linkedMapOf("sid" to session.sid, "upgrades" to emptyList<String>(), "pingInterval" to PING_INTERVAL,
                "pingTimeout" to 20_000, "maxPayload" to 1_000_000)
            return text("0" + JsonIo.gson.toJson(open))
        }
        val session = sessions[sid] ?: throw BadRequest(400, "unknown sid")
        if (session.closed) return text("1")
        // Engine.IO v4 servers send a ping every pingInterval and drop a session whose pong does
        // not arrive within pingTimeout; here a ping goes out only when a poll has waited
        // PING_INTERVAL with nothing queued, and since receive ignores pongs, a session ends only
        // when the client sends a close packet.
        val first = session.outbox.poll(PING_INTERVAL, TimeUnit.MILLISECONDS) ?: return text("2")
        val packets = mutableListOf(first)
        session.outbox.drainTo(packets)
        return text(packets.joinToString(SEP.toString()))
    }

    /** POST: packets from the client, answered by queueing packets for the next poll. */
    fun receive(call: Call): Reply {
        val session = call.query["sid"]?.let { sessions[it] } ?: throw BadRequest(400, "unknown sid")
        call.text.split(SEP).filter { it.isNotEmpty() }.forEach { packet ->
            when (packet[0]) {
                '4' -> message(session, packet.substring(1))
                '1' -> close(session)
                else -> Unit // '3' pong
            }
        }
        return text("ok")
    }

    private fun message(session: Session, packet: String) {
        // Only CONNECT, DISCONNECT and EVENT are handled: unlike a Socket.IO server, client acks
        // (3) and binary events and acks (5, 6) are dropped with no reply, and a CONNECT to a
        // namespace other than the main one ("0/name,{...}") is read as carrying no auth, so it
        // gets the 44 refusal.
        when (packet.firstOrNull()) {
            '0' -> { // CONNECT, with auth {token}
                val auth = packet.substring(1).takeIf { it.startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
                session.user = PortfolioRoutes.sessionUser(auth?.str("token"))
                session.outbox += if (session.user != null) "40" + JsonIo.gson.toJson(mapOf("sid" to newId()))
                else "44" + JsonIo.gson.toJson(mapOf("message" to "Unauthorized"))
            }
            '1' -> close(session)
            '2' -> { // EVENT: 2<ackId>["name", payload]
                val digits = packet.drop(1).takeWhile { it.isDigit() }
                val args = JsonParser.parseString(packet.drop(1 + digits.length)).asJsonArray
                val reply = event(session, args[0].asString, args.takeIf { it.size() > 1 }?.get(1)?.takeIf { it.isJsonObject }?.asJsonObject)
                if (digits.isNotEmpty()) session.outbox += "43$digits" + JsonIo.gson.toJson(listOf(reply))
            }
        }
    }

    private fun event(session: Session, name: String, payload: JsonObject?): Map<String, Any?> {
        val user = session.user ?: return failure("Unauthorized", "not connected")
        val ws = PortfolioRoutes.own(user, payload?.str("spaceId")) ?: return failure("SPACE_NOT_FOUND", "no such workspace")
        return when (name) {
            "space:join" -> mapOf("data" to mapOf("clientId" to session.sid, "success" to true))
            "space:push-doc-update" -> {
                val docId = payload?.str("docId") ?: return failure("BAD_REQUEST", "missing docId")
                val update = java.util.Base64.getDecoder().decode(payload.str("update") ?: "")
                val now = System.currentTimeMillis()
                synchronized(ws) {
                    ws.docs[docId] = update to now
                    if (docId == ws.id) ws.initialized = true
                }
                mapOf("data" to mapOf("accepted" to true, "timestamp" to now))
            }
            else -> failure("UNKNOWN_EVENT", name)
        }
    }

    private fun failure(name: String, message: String) = mapOf("error" to mapOf("name" to name, "message" to message))

    private fun close(session: Session) {
        session.closed = true
        sessions.remove(session.sid)
    }

    private fun text(body: String) = Reply.Raw(200, "text/plain; charset=UTF-8", body.toByteArray())
}
