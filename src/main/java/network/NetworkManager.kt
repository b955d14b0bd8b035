package network

import android.content.Context
import app.http.HttpConfig
import com.ixvatia.wanyu.http.internal.ApiConfig
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the app's one OkHttp client, which every Retrofit service and image load shares.
 */
object NetworkManager {

    @Volatile
    private var client: OkHttpClient? = null

    @Volatile
    private var config: HttpConfig? = null

    /**
     * Builds the shared client from [config] and [interceptors] (added in list order, after the
     * config's own). [configure] may finish the builder itself (APM hooks) and return the client;
     * when it returns null the builder is built here.
     */
    fun setupHttpClient(
        context: Context,
        isDebug: Boolean,
        config: HttpConfig,
        interceptors: List<Interceptor>,
        configure: ((OkHttpClient.Builder) -> OkHttpClient?)? = null,
    ) {
        config.debugEnable = isDebug
        config.interceptors.addAll(interceptors)
        val builder = newBuilder(config)
        this.config = config
        client = configure?.invoke(builder) ?: builder.build()
    }

    /** The shared client; before setup, a client with the default settings. */
    fun getClient(): OkHttpClient =
        client ?: synchronized(this) {
            client ?: newBuilder(currentConfig()).build().also { client = it }
        }

    /** The settings the shared client was built with. */
    fun currentConfig(): HttpConfig = config ?: ApiConfig.currentConfig()

    private fun newBuilder(config: HttpConfig): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(config.connectTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(config.readTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(config.writeTimeout.toLong(), TimeUnit.SECONDS)
            .followRedirects(config.followRedirects)
            .followSslRedirects(config.followSslRedirects)
            .retryOnConnectionFailure(config.retryOnConnectionFailure)
        config.interceptors.forEach { builder.addInterceptor(it) }
        config.networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
        config.executorService?.let { builder.dispatcher(Dispatcher(it)) }
        config.eventListener?.let { builder.eventListener(it) }
        config.protocols?.let { builder.protocols(it) }
        val sslSocketFactory = config.sslSocketFactory
        val trustManager = config.x509TrustManager
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }
        return builder
    }
}
