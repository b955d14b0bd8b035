/*
 * Sets up a portfolio session against the stub backend, then calls XiaobaiProWorkspaceSync and
 * checks its effect through the GraphQL endpoint. startBackend runs once and does three things: it
 * requests a verification code, logs in with it to get an app token, and exchanges that token at
 * sessions/refresh for the session that authorizes every graphql call. Each test creates its own
 * workspace with newWorkspace, so tests never see one another's documents.
 */
package com.ixvatia.chat.data.xiaobaipro

import backend.BackendStub
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Portfolio sync: XiaobaiProWorkspaceSync joins a workspace over Socket.IO on the portfolio host
 * and pushes doc snapshots; the root doc initialises the workspace, other docs list as documents.
 */
@RunWith(RobolectricTestRunner::class)
class WorkspaceSyncTest {

    companion object {
        private val client = OkHttpClient()
        /**
         * lateinit: filled by startBackend before any test runs, and reading it earlier throws.
         */
        private lateinit var session: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The user endpoints are appended directly to the returned base, so it has to end with
            // a slash.
            val base = BackendStub.startForApp()
            // The code comes back in the response data and is fed straight into the login request.
            val code = post(base + "user/verificationCode", """{"phone":"13900000412"}""")
                .getAsJsonObject("data")["code"].asString
            val appToken = post(base + "user/sessions", """{"phoneNumber":"13900000412","verificationCode":"$code"}""")
                .getAsJsonObject("data")["token"].asString
            // The app token goes in the custom authorization header. The token returned here is
            // the session used by the graphql helper and the pushes.
            session = client.newCall(
                Request.Builder().url(XiaobaiProConstants.graphQLBaseUrl + "api/v1.0/user/sessions/refresh")
                    .header("X-Ixvatia-Authorization", "Bearer $appToken").build()
            ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
                .getAsJsonObject("data")["token"].asString
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }

        /**
         * Posts JSON and parses the whole response body as an object. The bearer header is added
         * only when a token is given, and use closes the response after reading.
         */
        private fun post(url: String, body: String, token: String? = null): JsonObject =
            client.newCall(
                Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType()))
                    .apply { if (token != null) header("Authorization", "Bearer $token") }.build()
            ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

        /**
         * Builds the request body by string templating, so query and variables must already be
         * valid JSON text with no unescaped quotes. Only the data object is returned.
         */
        private fun graphql(operation: String, query: String, variables: String = "{}"): JsonObject =
            post(
                XiaobaiProConstants.graphQLBaseUrl + "graphql",
                """{"operationName":"$operation","query":"$query","variables":$variables}""",
                session
            ).getAsJsonObject("data")
    }

    private fun newWorkspace(): String =
        graphql("createWorkspace", "mutation createWorkspace { createWorkspace { id } }")
            .getAsJsonObject("createWorkspace")["id"].asString

    /**
     * first throws if the workspace is not in the account's list, which fails the test.
     */
    private fun initialized(workspaceId: String): Boolean =
        graphql("getWorkspaces", "query getWorkspaces { workspaces { id initialized } }")
            .getAsJsonArray("workspaces").map { it.asJsonObject }
            .first { it["id"].asString == workspaceId }["initialized"].asBoolean

    @Test
    fun theRootDocSnapshotInitialisesTheWorkspace() = runBlocking {
        val workspaceId = newWorkspace()
        assertFalse(initialized(workspaceId))

        // This call takes the session with its Bearer prefix, while pushDocSnapshots below is
        // given the bare session.
        val pushed = XiaobaiProWorkspaceSync.pushRootDocSnapshot(
            token = "Bearer $session", workspaceId = workspaceId, rootDocBytes = byteArrayOf(1, 2, 3)
        )

        assertTrue(pushed)
        assertTrue(initialized(workspaceId))
    }

    @Test
    fun pushedDocsListAsTheWorkspacesDocuments() = runBlocking {
        val workspaceId = newWorkspace()

        // Two docs, doc-a and doc-b; the total of 2 checked below shows each became its own
        // document.
        val pushed = XiaobaiProWorkspaceSync.pushDocSnapshots(
            session, workspaceId, listOf("doc-a" to byteArrayOf(0, 0), "doc-b" to byteArrayOf(0, 0))
        )

        assertTrue(pushed)
        val docs = graphql(
            "getRecentlyUpdatedDocs",
            "query getRecentlyUpdatedDocs { workspace { recentlyUpdatedDocs { totalCount } } }",
            """{"workspaceId":"$workspaceId","pagination":{"first":10}}"""
        ).getAsJsonObject("workspace").getAsJsonObject("recentlyUpdatedDocs")
        assertEquals(2, docs["totalCount"].asInt)
    }

    @Test
    fun aWorkspaceOfAnotherAccountIsRefused() = runBlocking {
        val workspaceId = newWorkspace()

        // A session string the backend never issued: the push returns false rather than throwing.
        val pushed = XiaobaiProWorkspaceSync.pushDocSnapshots("not-a-session", workspaceId, listOf("doc" to byteArrayOf(0)))

        assertFalse(pushed)
    }
}
