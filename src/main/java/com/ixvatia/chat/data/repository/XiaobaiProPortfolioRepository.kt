/*
 * Talks to a GraphQL workspace service to find or create a usable workspace for a bearer token and
 * to list that workspace's recently updated docs. ensureMusetSession turns a login secret into a
 * session token. fetchOrCreateWorkspaces then resolves workspace ids, preferring initialized ones
 * and creating or initializing one when none qualify, and pushes empty structure docs to the first
 * id. fetchPortfolioDocs reads one page of docs per workspace. Every JSON call goes through
 * postGraphQL or postGraphQLMultipart, which pass the same authorization, origin, referer and
 * device id values, and initialization state is always re-read from the server after a push rather
 * than assumed.
 */
package com.ixvatia.chat.data.repository

import android.util.Base64
import app.api.AuthCheckApi
import app.api.GraphqlApi
import app.api.SessionApi2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProApiFactory
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProConstants
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProPortfolioDoc
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProPortfolioFetchResult
import com.ixvatia.chat.data.xiaobaipro.XiaobaiProWorkspaceSync
import com.ixvatia.chat.data.repository.ensureWorkspacesAvailable as ensureWorkspacesAvailableIn
import com.ixvatia.chat.data.repository.fetchAllPortfolioDocs as fetchAllPortfolioDocsIn
import com.ixvatia.http.internal.adapter.response.ApiResult
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * A single shared instance, so its only mutable state, the current workspace id and the
 * structure-doc set, is built to be touched from several coroutines at once.
 */
object XiaobaiProPortfolioRepository {
    private const val TAG = "XiaobaiProPortfolio"
    /**
     * Only the first page of this size is requested; totalCount is logged but further pages are
     * not fetched, so a workspace with more docs yields at most 50.
     */
    private const val DEFAULT_PAGE_SIZE = 50

    /**
     * Volatile so a value written on one thread is seen by readers on any other; nothing in this
     * object assigns it.
     */
    @Volatile
    internal var currentWorkspaceId: String? = null

    /**
     * One entry of the getWorkspaces result; initialized decides both the sort order and which ids
     * resolveWorkspaceIds reuses.
     */
    data class WorkspaceInfo(
        val id: String,
        val initialized: Boolean
    )

    /** Empty Y.Doc update (V1 encoding). */
    private val EMPTY_YDOC_UPDATE: ByteArray = byteArrayOf(0x00, 0x00)

    /**
     * Workspace ids whose folders and docProperties docs were pushed successfully during this
     * process; a ConcurrentHashMap-backed set lets concurrent callers check and add without a
     * lock.
     */
    private val structureDocsEnsured: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Built on first access and then reused; all three services come from the same factory.
     */
    private val apiService: GraphqlApi by lazy { XiaobaiProApiFactory.create(GraphqlApi::class.java) }

    private val sessionService: SessionApi2 by lazy { XiaobaiProApiFactory.create(SessionApi2::class.java) }

    private val musetUserService: AuthCheckApi by lazy { XiaobaiProApiFactory.create(AuthCheckApi::class.java) }

    fun currentWorkspaceId(): String? = currentWorkspaceId

    /**
     * The aliased imports matter: an unqualified call inside these members would resolve to the
     * member itself and recurse instead of reaching the top-level function.
     */
    suspend fun ensureWorkspacesAvailable(): List<String> = withContext(Dispatchers.IO) {
        // The one copy of the workspace set-up (EnsureWorkspacesAvailable.kt).
        ensureWorkspacesAvailableIn()
    }

    suspend fun fetchAllPortfolioDocs(): XiaobaiProPortfolioFetchResult =
        withContext(Dispatchers.IO) {
            // The fullest copy (FetchAllPortfolioDocs.kt): the workspaces and their docs.
            fetchAllPortfolioDocsIn()
        }

    /**
     * Normalizes any token to one Bearer prefix, e.g. " Bearer abc " trims to "Bearer abc", loses
     * the prefix to " abc", trims to "abc" and returns "Bearer abc"; a bare "abc" gives the same
     * result.
     */
    private fun buildAuthorizationValue(token: String): String {
        return "Bearer " + token.trim().removePrefix("Bearer").trim()
    }

    /**
     * Returns the session token from refreshSession, or null when that call throws or its response
     * holds no usable token; the user-existence check runs first but its outcome is only logged
     * and never changes the result.
     */
    internal suspend fun ensureMusetSession(loginSecret: String): String? {
        val authorization = buildAuthorizationValue(loginSecret)
        val oaid = OaidProvider.getOaid()
        // Any failure here, thrown or non-success, is swallowed so the refresh below always runs.
        runCatching {
            musetUserService.checkUserExists(
                authorization = authorization,
                deviceId = oaid
            )
        }
            .onSuccess {
                when (it) {
                    is ApiResult.Success<*> -> {
                        val successLog = "[$TAG] checkMusetUserExists success, body=${it.body}"
                        if (successLog.isNotBlank()) {
                            Timber.d(successLog)
                        }
                    }
                    else -> {
                        val nonSuccessLog = "[$TAG] checkMusetUserExists non-success: $it"
                        if (nonSuccessLog.isNotBlank()) {
                            Timber.d(nonSuccessLog)
                        }
                    }
                }
            }
            .onFailure {
                val failureLog = "[$TAG] checkMusetUserExists failed: ${it.message}"
                if (failureLog.isNotBlank()) {
                    Timber.d(failureLog)
                }
            }
        // A thrown refresh ends the method with null; a response that arrives but lacks a token
        // also ends as null via extractMusetToken.
        val response = runCatching {
            sessionService.refreshSession(
                authorization = authorization,
                deviceId = oaid,
                origin = XiaobaiProConstants.requestOrigin,
                referer = XiaobaiProConstants.requestReferer
            )
        }.getOrElse {
            val refreshFailureLog = "[$TAG] refreshSession failed: ${it.message}"
            if (refreshFailureLog.isNotBlank()) {
                Timber.d(refreshFailureLog)
            }
            return null
        }
        // The response carries the session token, so only its arrival is logged.
        val responseLog = "[$TAG] refreshSession response received"
        if (responseLog.isNotBlank()) {
            Timber.d(responseLog)
        }
        val token = extractMusetToken(response)
        val tokenLog = "[$TAG] refreshSession musetToken.isNotEmpty=${!token.isNullOrEmpty()}"
        if (tokenLog.isNotBlank()) {
            Timber.d(tokenLog)
        }
        return token
    }

    /**
     * Tries four key names in order, checking the nested data object before the top level for each
     * name. For example, with data.accessToken = "x" and a top-level token = "y", the first name
     * "token" finds nothing in data but "y" at the top, so "y" wins before accessToken is ever
     * checked.
     */
    private fun extractMusetToken(response: JsonObject?): String? {
        if (response == null) {
            return null
        }
        // When data is missing, the data?. lookups yield null and only the top-level keys can
        // match.
        val data = response.getAsJsonObject("data")
        val candidates = listOf("token", "accessToken", "access_token", "musetToken")
        for (key in candidates) {
            val token = data?.get(key)?.takeUnless { it.isJsonNull }?.asString?.trim()
            // Blank values are skipped after trimming, so "  " counts as absent and the search
            // goes on.
            if (!token.isNullOrEmpty()) {
                return token
            }
            val topToken = response.get(key)?.takeUnless { it.isJsonNull }?.asString?.trim()
            if (!topToken.isNullOrEmpty()) {
                return topToken
            }
        }
        return null
    }

    /**
     * Resolves the ids and then seeds structure docs for the first one only; an empty id list
     * skips that step and is returned as is.
     */
    internal suspend fun fetchOrCreateWorkspaces(token: String): List<String> {
        val ids = resolveWorkspaceIds(token)
        ids.firstOrNull()?.let { ensureWorkspaceStructureDocs(token, it) }
        return ids
    }

    /**
     * Requests the first DEFAULT_PAGE_SIZE recently updated docs of one workspace and maps each
     * edge node to a doc. A GraphQL error thrown by postGraphQL propagates to the caller; a
     * response without the expected nesting gives an empty list.
     */
    internal suspend fun fetchPortfolioDocs(token: String, workspaceId: String): List<XiaobaiProPortfolioDoc> {
        val query = XiaobaiProConstants.DOCS_GRAPHQL_QUERY
        val variables = mapOf(
            "workspaceId" to workspaceId,
            "pagination" to mapOf("first" to DEFAULT_PAGE_SIZE)
        )
        val response = postGraphQL(
            token = token,
            operationName = "getRecentlyUpdatedDocs",
            query = query,
            variables = variables
        ) ?: return emptyList()
        val recentlyUpdatedDocs = response.getAsJsonObject("data")
            ?.getAsJsonObject("workspace")
            ?.getAsJsonObject("recentlyUpdatedDocs")
        val totalCount = recentlyUpdatedDocs?.get("totalCount")
            ?.takeUnless { it.isJsonNull }
            ?.asInt
        val totalCountLog = "[$TAG] getRecentlyUpdatedDocs workspace=$workspaceId, totalCount=$totalCount"
        if (totalCountLog.isNotBlank()) {
            Timber.d(totalCountLog)
        }
        val edges = recentlyUpdatedDocs
            ?.getAsJsonArray("edges")
            ?: return emptyList()
        // Nodes without an id are dropped; a missing or blank node workspaceId falls back to the
        // requested one, and a null or blank title becomes "Untitled".
        return edges.mapNotNull { edge ->
            val node = edge.asJsonObject.getAsJsonObject("node") ?: return@mapNotNull null
            val id = node.get("id")?.asString?.trim().orEmpty()
            val wsId = node.get("workspaceId")?.asString?.trim()?.takeIf { it.isNotEmpty() } ?: workspaceId
            if (id.isEmpty()) {
                return@mapNotNull null
            }
            val title = node.get("title")?.takeUnless { it.isJsonNull }?.asString?.trim()?.takeIf { it.isNotEmpty() } ?: "Untitled"
            // updatedAt may come back null when the value has none of the shapes parseTimestamp
            // accepts.
            val updatedAt = parseTimestamp(node.get("updatedAt"))
            XiaobaiProPortfolioDoc(
                id = id,
                title = title,
                updatedAt = updatedAt,
                workspaceId = wsId
            )
        }
    }

    /**
     * Lists all workspaces visible to the token; entries without an id are dropped and a missing
     * initialized flag counts as false.
     */
    private suspend fun fetchWorkspaceInfos(token: String): List<WorkspaceInfo> {
        val query = XiaobaiProConstants.WORKSPACES_GRAPHQL_QUERY
        val variables = emptyMap<String, Any>()
        val response = postGraphQL(
            token = token,
            operationName = "getWorkspaces",
            query = query,
            variables = variables
        ) ?: return emptyList()
        val workspaces = response.getAsJsonObject("data")?.getAsJsonArray("workspaces") ?: return emptyList()
        // Sorted initialized first, then by id, e.g. b(false), c(true), a(true) becomes a, c, b;
        // resolveWorkspaceIds relies on this to pick the same uninitialized workspace each time.
        return workspaces.mapNotNull { workspace ->
            val json = workspace.asJsonObject
            val id = json.get("id")?.asString?.trim().orEmpty()
            if (id.isEmpty()) return@mapNotNull null
            WorkspaceInfo(
                id = id,
                initialized = json.get("initialized")?.asBoolean ?: false
            )
        }.sortedWith(compareByDescending<WorkspaceInfo> { it.initialized }.thenBy { it.id })
    }

    /**
     * Three cases: any initialized workspaces are returned as they are; none at all leads to
     * creating one; otherwise the first uninitialized workspace is initialized in place.
     */
    private suspend fun resolveWorkspaceIds(token: String): List<String> {
        val infos = fetchWorkspaceInfos(token)
        val initializedIds = infos.filter { it.initialized }.map { it.id }
        if (initializedIds.isNotEmpty()) {
            val reuseLog = "[$TAG] reuse initialized workspaces=$initializedIds"
            if (reuseLog.isNotBlank()) {
                Timber.d(reuseLog)
            }
            return initializedIds
        }

        val uninitialized = infos.filter { !it.initialized }
        if (uninitialized.isEmpty()) {
            val createLog = "[$TAG] no workspace found, create new cloud workspace"
            if (createLog.isNotBlank()) {
                Timber.d(createLog)
            }
            return createNewInitializedWorkspace(token)
        }

        // Because of the sort, this is the uninitialized workspace with the smallest id.
        val targetId = uninitialized.first().id
        val foundLog = "[$TAG] found uninitialized workspace=$targetId, initialize in place"
        if (foundLog.isNotBlank()) {
            Timber.d(foundLog)
        }
        ensureWorkspaceInitialized(token, targetId)
        // Both branches return the same id; the check only decides which message is logged, so an
        // init failure still leaves this workspace in use rather than replacing it.
        return if (isWorkspaceInitialized(token, targetId)) {
            val initializedLog = "[$TAG] workspace initialized in place id=$targetId"
            if (initializedLog.isNotBlank()) {
                Timber.d(initializedLog)
            }
            listOf(targetId)
        } else {
            val keepLog = "[$TAG] in-place init failed, keep workspace id=$targetId to avoid delete loop"
            if (keepLog.isNotBlank()) {
                Timber.d(keepLog)
            }
            listOf(targetId)
        }
    }

    /**
     * Each call is a full getWorkspaces round trip, so repeated checks cost one request apiece.
     */
    private suspend fun isWorkspaceInitialized(token: String, workspaceId: String): Boolean {
        return fetchWorkspaceInfos(token).any { it.id == workspaceId && it.initialized }
    }

    /**
     * Tries the create-with-upload mutation, then the plain create mutation. When both give no id,
     * the workspace list is re-read: initialized ids are returned if any exist, otherwise the
     * first listed workspace is initialized and returned, and an empty list results only when no
     * workspace is listed at all.
     */
    private suspend fun createNewInitializedWorkspace(token: String): List<String> {
        var newWorkspaceId = createAndInitializeWorkspace(token)
        if (newWorkspaceId == null) {
            newWorkspaceId = createWorkspaceSimple(token)
        }
        // Covers both null from either create call and an empty id, which
        // extractCreatedWorkspaceId never returns but isNullOrEmpty tolerates.
        if (newWorkspaceId.isNullOrEmpty()) {
            val infos = fetchWorkspaceInfos(token)
            val afterInitializedIds = infos.filter { it.initialized }.map { it.id }
            if (afterInitializedIds.isNotEmpty()) {
                val verifiedLog = "[$TAG] create verified initialized ids=$afterInitializedIds"
                if (verifiedLog.isNotBlank()) {
                    Timber.d(verifiedLog)
                }
                return afterInitializedIds
            }
            val fallbackId = infos.firstOrNull()?.id
            if (fallbackId.isNullOrEmpty()) {
                val failedLog = "[$TAG] create workspace failed"
                if (failedLog.isNotBlank()) {
                    Timber.d(failedLog)
                }
                return emptyList()
            }
            ensureWorkspaceInitialized(token, fallbackId)
            return listOf(fallbackId)
        }
        // ensureWorkspaceInitialized repeats this same check internally, so this path can issue
        // two lookups before any push.
        if (!isWorkspaceInitialized(token, newWorkspaceId)) {
            ensureWorkspaceInitialized(token, newWorkspaceId)
        }
        val afterInitialized = isWorkspaceInitialized(token, newWorkspaceId)
        if (afterInitialized) {
            val createdLog = "[$TAG] created initialized workspace id=$newWorkspaceId"
            if (createdLog.isNotBlank()) {
                Timber.d(createdLog)
            }
        } else {
            val uninitializedLog =
                "[$TAG] created workspace id=$newWorkspaceId but still uninitialized after socket push"
            if (uninitializedLog.isNotBlank()) {
                Timber.d(uninitializedLog)
            }
        }
        // The new id is returned even when it is still uninitialized; the outcome only changes the
        // log line.
        return listOf(newWorkspaceId)
    }

    /**
     * Creates a workspace with the root-doc bytes attached as the init upload; any exception,
     * including one from decoding, turns into null so the caller can fall back to the plain
     * mutation.
     */
    private suspend fun createAndInitializeWorkspace(token: String): String? {
        return runCatching {
            val query = XiaobaiProConstants.CREATE_WORKSPACE_WITH_INIT_GRAPHQL_MUTATION
            val uploadBytes = decodeWorkspaceRootDocBytes()
            val response = postGraphQLMultipart(
                token = token,
                operationName = "createWorkspace",
                query = query,
                uploadBytes = uploadBytes,
                uploadFileName = "init.data"
            ) ?: return@runCatching null
            extractCreatedWorkspaceId(response)
        }.getOrElse {
            val failureLog = "[$TAG] createAndInitializeWorkspace failed: ${it.message}"
            if (failureLog.isNotBlank()) {
                Timber.d(failureLog)
            }
            null
        }
    }

    /**
     * Plain creation without initial content; here runCatching also catches the exception
     * postGraphQL throws on a GraphQL error, mapping it to null.
     */
    private suspend fun createWorkspaceSimple(token: String): String? {
        return runCatching {
            val query = XiaobaiProConstants.CREATE_WORKSPACE_GRAPHQL_MUTATION
            val response = postGraphQL(
                token = token,
                operationName = "createWorkspace",
                query = query,
                variables = emptyMap()
            ) ?: return@runCatching null
            extractCreatedWorkspaceId(response)
        }.getOrElse {
            val failureLog = "[$TAG] createWorkspaceSimple failed: ${it.message}"
            if (failureLog.isNotBlank()) {
                Timber.d(failureLog)
            }
            null
        }
    }

    /**
     * Pushes the root-doc snapshot over the workspace sync channel unless the server already
     * reports the workspace as initialized; it returns nothing, so callers must re-check
     * initialization themselves.
     */
    private suspend fun ensureWorkspaceInitialized(token: String, workspaceId: String) {
        if (isWorkspaceInitialized(token, workspaceId)) {
            val skippedLog = "[$TAG] ensureWorkspaceInitialized skipped, already initialized workspace=$workspaceId"
            if (skippedLog.isNotBlank()) {
                Timber.d(skippedLog)
            }
            return
        }
        val uploadBytes = decodeWorkspaceRootDocBytes()
        val socketPushed = XiaobaiProWorkspaceSync.pushRootDocSnapshot(
            token = token,
            workspaceId = workspaceId,
            rootDocBytes = uploadBytes
        )
        // Building this message issues one more getWorkspaces request.
        val resultLog = "[$TAG] ensureWorkspaceInitialized workspace=$workspaceId, socketPush=$socketPushed, " +
            "initialized=${isWorkspaceInitialized(token, workspaceId)}"
        if (resultLog.isNotBlank()) {
            Timber.d(resultLog)
        }
    }

    /**
     * Idempotent per process for workspaces already recorded; blank ids are ignored.
     */
    private suspend fun ensureWorkspaceStructureDocs(token: String, workspaceId: String) {
        if (workspaceId.isBlank() || structureDocsEnsured.contains(workspaceId)) {
            return
        }
        // The dollar signs are literal, so workspace "w1" yields doc ids db$w1$folders and
        // db$w1$docProperties, each seeded with the empty update.
        val docs = listOf(
            "db\$$workspaceId\$folders" to EMPTY_YDOC_UPDATE,
            "db\$$workspaceId\$docProperties" to EMPTY_YDOC_UPDATE
        )
        val pushed = XiaobaiProWorkspaceSync.pushDocSnapshots(
            token = token,
            workspaceId = workspaceId,
            docs = docs
        )
        // Only a successful push is recorded, so a failed one is retried on the next call for that
        // workspace.
        if (pushed) {
            structureDocsEnsured.add(workspaceId)
        }
        val resultLog = "[$TAG] ensureWorkspaceStructureDocs workspace=$workspaceId, " +
            "docIds=${docs.map { it.first }}, pushed=$pushed"
        if (resultLog.isNotBlank()) {
            Timber.d(resultLog)
        }
    }

    /**
     * Returns the trimmed createWorkspace id, or null when any level is missing or the id is
     * blank.
     */
    private fun extractCreatedWorkspaceId(response: JsonObject): String? {
        return response
            .getAsJsonObject("data")
            ?.getAsJsonObject("createWorkspace")
            ?.get("id")
            ?.asString
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Returns a fixed root-doc snapshot that both the multipart create path and the socket
     * initialization path upload; it is decoded again on every call, so each caller gets its own
     * array.
     */
    private fun decodeWorkspaceRootDocBytes(): ByteArray {
        return Base64.decode(
            "AQLC0v2y1JabCQAnAQRtZXRhBXBhZ2VzACgBBG1ldGEEbmFtZQF3C011c2V0IENsb3VkAA==",
            Base64.DEFAULT
        )
    }

    /**
     * Sends one JSON GraphQL request and returns the parsed body. A body with an errors array
     * makes it throw IllegalStateException carrying the first error's message, or a default text
     * when that message is absent.
     */
    private suspend fun postGraphQL(
        token: String,
        operationName: String,
        query: String,
        variables: Map<String, Any?>
    ): JsonObject? {
        // Variables are logged in full, including workspace ids.
        val requestLog = "[$TAG] postGraphQL operation=$operationName, variables=$variables"
        if (requestLog.isNotBlank()) {
            Timber.d(requestLog)
        }
        val authorization = buildAuthorizationValue(token)
        val oaid = OaidProvider.getOaid()
        val response = apiService.query(
            authorization = authorization,
            standardAuthorization = authorization,
            origin = XiaobaiProConstants.requestOrigin,
            referer = XiaobaiProConstants.requestReferer,
            deviceId = oaid,
            body = mapOf(
                "operationName" to operationName,
                "query" to query,
                "variables" to variables
            )
        )
        val responseLog = "[$TAG] postGraphQL operation=$operationName, response=$response"
        if (responseLog.isNotBlank()) {
            Timber.d(responseLog)
        }
        if (response.has("errors")) {
            val message = response
                .getAsJsonArray("errors")
                ?.firstOrNull()
                ?.asJsonObject
                ?.get("message")
                ?.asString
                ?: "GraphQL request failed"
            val errorLog = "[$TAG] postGraphQL operation=$operationName error=$message, raw=$response"
            if (errorLog.isNotBlank()) {
                Timber.d(errorLog)
            }
            error(message)
        }
        return response
    }

    /**
     * Sends a GraphQL multipart request with one file upload. Unlike postGraphQL, GraphQL errors
     * and thrown exceptions are logged and turned into null rather than propagated.
     */
    private suspend fun postGraphQLMultipart(
        token: String,
        operationName: String,
        query: String,
        uploadBytes: ByteArray,
        uploadFileName: String
    ): JsonObject? {
        val requestLog = "[$TAG] postGraphQLMultipart operation=$operationName, uploadSize=${uploadBytes.size}"
        if (requestLog.isNotBlank()) {
            Timber.d(requestLog)
        }
        return runCatching {
            val authorization = buildAuthorizationValue(token)
            // The operations part sets variables.init to null, and the map part points file part
            // "0" at variables.init, so the server substitutes the uploaded bytes for that
            // variable.
            val operations = JSONObject()
                .put("name", operationName)
                .put("query", query)
                .put("variables", JSONObject().put("init", JSONObject.NULL))
                .toString()
            val map = JSONObject()
                .put("0", JSONArray().put("variables.init"))
                .toString()

            val operationsBody = operations.toRequestBody("application/json".toMediaType())
            val mapBody = map.toRequestBody("application/json".toMediaType())
            val filePartBody = uploadBytes.toRequestBody("application/octet-stream".toMediaType())
            // The form field name "0" must match the key used in the map part above.
            val filePart = MultipartBody.Part.createFormData(
                name = "0",
                filename = uploadFileName,
                body = filePartBody
            )
            val oaid = OaidProvider.getOaid()

            // Arguments are positional, so their order must follow the upload declaration exactly.
            val response = apiService.upload(
                oaid,
                authorization,
                authorization,
                XiaobaiProConstants.requestOrigin,
                XiaobaiProConstants.requestReferer,
                operationName,
                "ext",
                operationsBody,
                mapBody,
                filePart
            )
            val responseLog = "[$TAG] postGraphQLMultipart operation=$operationName, response=$response"
            if (responseLog.isNotBlank()) {
                Timber.d(responseLog)
            }
            if (response.has("errors")) {
                val message = response
                    .getAsJsonArray("errors")
                    ?.firstOrNull()
                    ?.asJsonObject
                    ?.get("message")
                    ?.asString
                    ?: "GraphQL multipart request failed"
                val errorLog = "[$TAG] postGraphQLMultipart operation=$operationName error=$message, raw=$response"
                if (errorLog.isNotBlank()) {
                    Timber.d(errorLog)
                }
                null
            } else {
                response
            }
        }.getOrElse {
            val failureLog = "[$TAG] postGraphQLMultipart operation=$operationName failed: ${it.message}"
            if (failureLog.isNotBlank()) {
                Timber.d(failureLog)
            }
            null
        }
    }

    /**
     * Accepts a JSON number, a numeric string or a UTC timestamp of the form
     * yyyy-MM-ddTHH:mm:ss.SSSZ; numbers and numeric strings are returned unchanged, e.g.
     * "1700000000000" parses to the same Long. Anything else, including a timestamp without
     * milliseconds, gives null.
     */
    private fun parseTimestamp(value: JsonElement?): Long? {
        if (value == null || value.isJsonNull || !value.isJsonPrimitive) {
            return null
        }
        val primitive = value.asJsonPrimitive
        if (primitive.isNumber) {
            return primitive.asLong
        }
        val raw = primitive.asString.trim()
        if (raw.isEmpty()) {
            return null
        }
        raw.toLongOrNull()?.let { return it }
        // A new SimpleDateFormat per call keeps the formatter unshared, since that class is not
        // thread-safe; parse errors become null through runCatching.
        return runCatching {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(raw)?.time
        }.getOrNull()
    }
}
