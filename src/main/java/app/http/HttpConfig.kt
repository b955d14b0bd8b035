/*
 * Holds the settings for an OkHttp-based client in one mutable object: base URL, interceptor
 * chains, redirect and retry flags, timeouts, thread pool, call factory, TLS socket factory and
 * trust manager, certificate streams, event listener and protocols. Every field has a default, so
 * callers set only what they need.
 */
package app.http

import java.io.InputStream
import java.util.concurrent.ExecutorService
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.Protocol

/**
 * Because this is a data class, copy() passes along the same ArrayList instances for interceptors,
 * networkInterceptors and certs. Adding to a copy's list therefore also changes the original's
 * list, while the var fields can be reassigned per copy.
 */
data class HttpConfig(

    /**
     * 是否启用调试
     */
    var debugEnable: Boolean = false,

    /**
     * 基础URL
     */
    var baseUrl: String? = null,

    /**
     * 拦截器
     */
    val interceptors: ArrayList<Interceptor> = ArrayList(),

    /**
     * 网络拦截器
     */
    val networkInterceptors: ArrayList<Interceptor> = ArrayList(),

    /**
     * 是否跟随SSL重定向
     */
    var followSslRedirects: Boolean = false,
    /**
     * 是否跟随重定向
     */
    var followRedirects: Boolean = false,
    /**
     * 是否在连接失败时重试
     */
    var retryOnConnectionFailure: Boolean = false,
    /**
     * 线程池
     */
    val executorService: ExecutorService? = null,
    /**
     * 连接超时
     */
    var connectTimeout: Int = 30,
    /**
     * 读取超时
     */
    var readTimeout: Int = 30,
    /**
     * 写入超时
     */
    var writeTimeout: Int = 30,

    var callFactory: Call.Factory? = null,

    /**
     * SSLSocketFactory
     */
    var sslSocketFactory: SSLSocketFactory? = null,

    /**
     * 可信任的证书管理器
     */
    var x509TrustManager: X509TrustManager? = null,

    /**
     * 证书列表
     */
    val certs: ArrayList<InputStream> = ArrayList(),

    var eventListener: EventListener? = null,

    /**
     * 请求协议
     */
    var protocols: List<Protocol>? = null

)
