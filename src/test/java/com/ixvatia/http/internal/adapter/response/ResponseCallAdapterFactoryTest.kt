/*
 * Calls CoinsApi.getCoinsBalance through RetrofitProvider's Retrofit against a JDK HttpServer on a
 * free loopback port, and checks which ApiResult case comes back. A 200 with JSON is Success
 * holding the parsed BaseResponse. A 401 is HttpError carrying the parsed ErrorResponse and the
 * raw response. A stopped server is NetworkError.
 */
package com.ixvatia.http.internal.adapter.response

import app.response.RetrofitProvider
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.ixvatia.wy.coins.data.model.CoinsResponse
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wy.coins.remote.CoinsApi
import java.net.InetAddress
import java.net.InetSocketAddress

/** A service call through the app's Retrofit, against a local server named by api.base.url. */
@RunWith(RobolectricTestRunner::class)
class ResponseCallAdapterFactoryTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and the base URL below is built from the port
        // actually bound.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.start()
        // Set per test once the port is known, and cleared in stopServer so the address does not
        // carry over to other tests.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://localhost:${server.address.port}/api/v1.0")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
    }

    private fun reply(path: String, status: Int, json: String) {
        // Handlers are mounted under /api/v1.0/ to match the base URL's path; for example,
        // rest/api/reward/balance_v2 is served at /api/v1.0/rest/api/reward/balance_v2.
        server.createContext("/api/v1.0/$path") { exchange ->
            val bytes = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length sent is the byte count of the encoded body, not the string length, so the
            // header matches what is written.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /**
     * runBlocking lets the plain test wait on the service call and return its ApiResult directly.
     */
    private fun balance(): ApiResult<BaseResponse<CoinsResponse>, ErrorResponse> = runBlocking {
        RetrofitProvider.getRetrofit().create(CoinsApi::class.java).getCoinsBalance()
    }

    @Test
    fun successCarriesTheParsedBody() {
        reply(
            "rest/api/reward/balance_v2", 200,
            """{"code":0,"msg":"ok","data":{"rewardType":1,"totalCount":30,"reserverBalance":5,"validBalance":25}}"""
        )

        val result = balance()

        assertTrue(result is ApiResult.Success)
        val body = (result as ApiResult.Success).body
        assertTrue(body.isSuc())
        assertEquals(25L, body.data.validBalance)
    }

    @Test
    fun httpErrorCarriesTheErrorResponse() {
        reply("rest/api/reward/balance_v2", 401, """{"code":5000,"msg":"login expired"}""")

        val result = balance()

        assertTrue(result is ApiResult.HttpError)
        assertEquals(ErrorResponse(code = 5000, msg = "login expired"), (result as ApiResult.HttpError).body)
        assertEquals(401, result.response?.code())
    }

    @Test
    fun noServerIsANetworkError() {
        // With the server stopped before the call, nothing listens on the port, so the request
        // fails to connect.
        server.stop(0)

        val result = balance()

        assertTrue(result is ApiResult.NetworkError)
    }
}
