package app.response

import network.NetworkManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Creates the app's Retrofit services: on the backend base URL (ApiConfig) unless another base URL
 * is given, on the shared HTTP client, through [RetrofitProvider].
 */
object ServiceLocator {

    fun <T> create(service: Class<T>): T = RetrofitProvider.getRetrofit().create(service)

    fun <T> create(service: Class<T>, baseUrl: String): T =
        RetrofitProvider.getRetrofit(baseUrl).create(service)

    fun <T> get(service: Class<T>): T = create(service)

    fun <T> getService(service: Class<T>): T = create(service)

    fun <T> createService(service: Class<T>): T = create(service)

    fun createRetrofit(baseUrl: String): Retrofit = RetrofitProvider.getRetrofit(baseUrl)

    /** The shared client; every base URL uses the same one. */
    fun getHttpClient(baseUrl: String): OkHttpClient = NetworkManager.getClient()
}
