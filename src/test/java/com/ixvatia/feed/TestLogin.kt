package com.ixvatia.feed

import com.google.gson.Gson
import com.google.gson.JsonParser
import app.http.HttpHeaders
import com.ixvatia.wanyu.http.internal.ApiConfig
import network.NetworkManager
import okhttp3.Interceptor
import org.robolectric.RuntimeEnvironment
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.LoginSource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Logs a new phone user in at the backend stand-in and hands the session to the app, as a code login does.
 * The app's requests then carry the session's headers (HttpHeaders), as App's header interceptor adds them.
 */
object TestLogin {
    private val client = OkHttpClient()
    private var next = 13900005000L

    fun loginAsNewUser() {
        val base = System.getProperty("api.base.url")!!
        val phone = (next++).toString()
        val code = post(base, "user/verificationCode", """{"phone":"$phone"}""").getAsJsonObject("data")["code"].asString
        val data = post(base, "user/sessions", """{"phoneNumber":"$phone","verificationCode":"$code"}""").getAsJsonObject("data")
        LoginManager.saveLoginInfo(Gson().fromJson(data, LoginInfoResp::class.java), LoginSource.PhoneCode)
        NetworkManager.setupHttpClient(RuntimeEnvironment.getApplication(), false, ApiConfig.currentConfig(), listOf(Interceptor { chain ->
            val request = chain.request().newBuilder()
            HttpHeaders.buildHeaders("wanyu", token = LoginManager.getUserInfo()?.token).forEach { (k, v) -> request.header(k, v) }
            chain.proceed(request.build())
        }))
    }

    private fun post(base: String, path: String, body: String) =
        client.newCall(Request.Builder().url(base + path).post(body.toRequestBody("application/json".toMediaType())).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
