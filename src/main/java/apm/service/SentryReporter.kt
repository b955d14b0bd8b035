/*
 * Sends monitoring data to Sentry. initService starts the Android SDK with options built from
 * ApmConfig, and buildHttpClient adds OkHttp tracing and failed-request capture. logMessage and
 * setUserId act on the global Sentry API, so they only reach Sentry after initService has run.
 * getDid returns null, and the user-field, enable, debug and page-load members forward to
 * ReporterContract defaults with empty bodies.
 */
package apm.service

import android.app.Application
import android.content.Context
import android.util.Log
import com.ixvatia.wanyu.http.internal.ApiConfig
import io.sentry.Hint
import io.sentry.HttpStatusCodeRange
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryLogLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.logger.ILoggerApi
import io.sentry.okhttp.SentryOkHttpEventListener
import io.sentry.okhttp.SentryOkHttpInterceptor
import io.sentry.protocol.User
import okhttp3.OkHttpClient

class SentryReporter : ReporterContract {

    override fun getDid(app: Context): String? =
        ReporterContract.ReporterContractDefaults.defaultAppTag(this, app)

    override fun markEnabled(canPublish: Boolean) =
        ReporterContract.ReporterContractDefaults.defaultSetEnabled(this, canPublish)

    /**
     * Changes the given builder in place and builds it, so reusing one builder adds another
     * interceptor on each call. Requests whose URL matches the API base URL and that return a
     * status from 300 to 599 are captured as failed requests.
     */
    override fun buildHttpClient(build: OkHttpClient.Builder): OkHttpClient? {
        return build
            .addInterceptor(
                SentryOkHttpInterceptor(
                    captureFailedRequests = true,
                    failedRequestStatusCodes = listOf(HttpStatusCodeRange(300, 599)),
                    failedRequestTargets = listOf(ApiConfig.getBaseUrl())
                )
            )
            .eventListener(SentryOkHttpEventListener())
            .build()
    }

    /**
     * Forwards to the empty clear-state default, so this call has no effect.
     */
    override fun enablePageLoad() =
        ReporterContract.ReporterContractDefaults.defaultClearState(this)

    override fun setUserField(key: String, value: String, isLazy: Boolean) =
        ReporterContract.ReporterContractDefaults.defaultSetUserField(this, key, value, isLazy)

    override fun setDebug(isDebug: Boolean) =
        ReporterContract.ReporterContractDefaults.defaultSetDebugMode(this, isDebug)

    override fun flushLog() = Unit

    override fun initService(app: Application, config: ApmConfig) {
        SentryAndroid.init(app.applicationContext) { options ->
            configureOptions(config, options)
        }
    }

    override fun startService(app: Application, config: ApmConfig) {
    }

    override fun reportMetric(key: String, first: Long, second: Long) {
        // No-op
    }

    override fun logMessage(level: Int, tag: String?, message: String) {
        val api: ILoggerApi = Sentry.logger()

        // Only INFO, WARN and ERROR are mapped; VERBOSE, DEBUG, ASSERT or any other value returns
        // without logging. For example, WARN with tag "Net" and message "timeout" logs "[Net]
        // timeout", and a null tag prints as "[null]".
        val sentryLevel = when {
            level == Log.INFO -> SentryLogLevel.INFO
            level == Log.WARN -> SentryLogLevel.WARN
            level == Log.ERROR -> SentryLogLevel.ERROR
            else -> return
        }

        api.log(sentryLevel, "[$tag] $message")
    }

    /**
     * Replaces the whole Sentry user with one that carries only this id; a null id still sets a
     * user, just without an id.
     */
    override fun setUserId(userId: String?) {
        val user = User().apply {
            id = userId
        }
        Sentry.setUser(user)
    }

    override fun setDeviceId(context: Context, deviceId: String) =
        ReporterContract.ReporterContractDefaults.defaultBindDeviceId(this, context, deviceId)

    /**
     * Runs inside the SDK init callback, so these values apply to later events. The
     * http_environment tag is "prd" only when a key config exists and its flag is true.
     */
    private fun configureOptions(
        config: ApmConfig,
        options: SentryAndroidOptions
    ) {
        options.dsn = config.sentryKeyConfig?.getDsn().orEmpty()
        options.environment = if (config.debug) "dev" else "production"
        options.setTag("app_channel", config.channelName)
        options.setTag("http_environment", if (config.sentryKeyConfig?.isHttpPrdActive() == true) "prd" else "dev")
        options.beforeSend = SentryOptions.BeforeSendCallback { event, hint -> filterEvent(event, hint) }
    }

    // 丢弃 DEBUG 级别的事件
    private fun filterEvent(
        event: SentryEvent,
        hint: Hint
    ): SentryEvent? {
        // An event with a null level is not DEBUG, so it is kept.
        return if (SentryLevel.DEBUG == event.level) {
            null
        } else {
            event
        }
    }
}
