/*
 * Builds one OkHttpClient, one Retrofit instance and one ChatApiService on first use and reuses
 * them afterwards. Each is created from the previous one through the getters. Kotlin's default
 * lazy is synchronized, so concurrent first calls still create a single instance. The upload
 * helpers wrap a file, a string or a content URI in a request body and send it through the
 * service's PUT.
 */
package app.network.api2

import android.content.Context
import android.net.Uri
import com.ixvatia.wanyu.http.internal.ApiConfig
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private val httpClientLazy: Lazy<OkHttpClient> = lazy {
        createHttpClient()
    }
    private val retrofitLazy: Lazy<Retrofit> = lazy {
        Retrofit.Builder()
            .client(getHttpClient())
            .baseUrl(ApiConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    private val apiServiceLazy: Lazy<ChatApiService> = lazy {
        getRetrofit().create(ChatApiService::class.java)
    }

    fun getHttpClient() = httpClientLazy.value
    fun getRetrofit() = retrofitLazy.value
    fun getApiService(): ChatApiService = apiServiceLazy.value

    /**
     * Only HTTP/1.1 is offered. Redirects are not followed, so a 3xx response comes back to the
     * caller unchanged, and failed connections are not retried.
     */
    private fun createHttpClient(): OkHttpClient {
        // 使用系统默认的证书与主机名校验
        return OkHttpClient.Builder()
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .followRedirects(false)
            .build()
    }

    suspend fun uploadFileFromDisk(url: String, file: File): Response<ResponseBody> {
        val requestBody = file.asRequestBody(
            "application/octet-stream".toMediaType()
        )
        return getApiService().uploadFile(url, requestBody)
    }

    suspend fun uploadContent(
        url: String, content: String, charsetName: String
    ): Response<ResponseBody> {
        // The string is encoded with the requested charset before it is sent.
        val requestBody = content.toByteArray(charset(charsetName)).toRequestBody(
            "application/octet-stream".toMediaTypeOrNull()
        )
        return getApiService().uploadFile(url, requestBody)
    }

    suspend fun uploadUri(
        context: Context,
        url: String,
        uri: Uri,
        stepSize: Int = 2,
        progressListener: UriRequestBody.ProgressListener? = null,
    ): Response<ResponseBody> {
        val requestBody = UriRequestBody(context, uri, progressListener, stepSize)
        return getApiService().uploadFile(url, requestBody)
    }

}
