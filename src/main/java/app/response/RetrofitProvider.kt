package app.response

import com.ixvatia.wanyu.http.internal.ApiConfig
import network.CommonRetrofit
import network.NetworkManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * One Retrofit per base URL on the shared client; they are built again when the client is
 * replaced (a new NetworkManager setup).
 */
object RetrofitProvider {

    private val retrofits = HashMap<String, Retrofit>()

    private var builtOn: OkHttpClient? = null

    /** The Retrofit of the backend base URL that ApiConfig currently names. */
    fun getRetrofit(): Retrofit = getRetrofit(ApiConfig.getBaseUrl())

    @Synchronized
    fun getRetrofit(baseUrl: String): Retrofit {
        val client = NetworkManager.getClient()
        if (builtOn !== client) {
            retrofits.clear()
            builtOn = client
        }
        return retrofits.getOrPut(baseUrl) { CommonRetrofit.createRetrofit(baseUrl) }
    }
}
