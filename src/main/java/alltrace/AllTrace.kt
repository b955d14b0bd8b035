/*
 * Singleton reporter for full-chain tracing. The Builder checks that reporters are set and passes
 * the params provider into configure, which fills the shared params and then calls onBuilt.
 * onBuilt runs a one-time setup: it clears the sessions cached before initialization when
 * reporting is off, or migrates those that pass sampling when it is on. Before that point,
 * startSession and startNamedSession serve sessions from PreInitCacheManager. Afterwards they
 * return a session only when reporting is enabled and the config from getReportingConfig gives a
 * sampling hit.
 */
package alltrace

import android.app.Application
import app.cache.PreInitCacheManager
import app.cache.TraceSession2
import app.params.CommonParamsProvider
import com.ixvatia.base.BaseReporter
import com.ixvatia.base.DataFactory
import com.ixvatia.base.Logger
import com.ixvatia.base.db.TraceDatabase
import com.ixvatia.base.db.TraceRepository
import com.ixvatia.base.entities.TraceType
import com.ixvatia.ysalltrace.core.entities.ReportingConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 全链路上报的简化 API。
 */
object AllTrace : BaseReporter() {
    /**
     * Builder：用于配置 AllTrace 的构造期属性（如共享参数提供器）。
     */
    class Builder(context: Application) : BaseReporter.Builder<Builder>(context) {
        /**
         * Optional; when it is left null, configure leaves sharedParams empty.
         */
        private var commonParamsProvider: CommonParamsProvider? = null

        fun setCommonParamsProvider(provider: CommonParamsProvider): Builder {
            this.commonParamsProvider = provider
            return this
        }

        fun getCommonParamsProvider(): CommonParamsProvider? = commonParamsProvider

        override fun build(): BaseReporter {
            val rs = reporters()
            // Null and empty reporter lists both throw, so configure and onBuilt never run without
            // reporters.
            if (rs.isNullOrEmpty()) {
                throw NullPointerException("Reporters is null, please set it before using AllTrace")
            }
            return configure(this)
        }
    }

    private var commonParamsProvider: CommonParamsProvider? = null

    val instance: AllTrace
        get() = this

    /**
     * Set once by onBuilt and never reset here; while it is false, session calls go to the
     * pre-init cache.
     */
    val initialized = AtomicBoolean(false)

    /**
     * Concurrent map, so params can be read and added from several threads; it rejects null keys
     * and values.
     */
    private val sharedParams = ConcurrentHashMap<String, Any>()

    /** 对指定 session 进行采样命中判定。 */
    fun isSampled(session: String): Boolean {
        val config = getReportingConfig()
        return config.isSamplingHit(session)
    }

    private fun configure(builder: Builder): AllTrace {
        this.commonParamsProvider = builder.getCommonParamsProvider()
        // Clearing before refilling drops anything added earlier through putParams, so a rebuild
        // starts from the provider's params only.
        sharedParams.clear()
        commonParamsProvider?.getCommonParams()?.let { sharedParams.putAll(it) }
        onBuilt(builder)
        return this
    }

    /**
     * Returns a copy, so callers can't change the shared map through it.
     */
    fun getParams(): Map<String, Any> = sharedParams.toMap()

    fun putParams(params: Map<String, Any>) {
        // New values overwrite existing keys.
        sharedParams.putAll(params)
    }

    override fun onBuilt(builder: BaseReporter.Builder<*>) {
        super.onBuilt(builder)
        // 仅执行一次初始化
        if (initialized.compareAndSet(false, true)) {
            // initialized stays true on this path, so a later build won't migrate the cache that
            // was just cleared.
            if (!isEnabled()) {
                PreInitCacheManager.clear()
                Logger.log(
                    "AllTrace",
                    "[AllTrace] 初始化完成但上报未开启，已清理所有预初始化缓存会话"
                )
                return
            }

            // 上报已开启，按采样结果迁移缓存会话
            Logger.log("AllTrace", "[AllTrace] 初始化完成，缓存会话迁移开始")

            // isSampled is passed as the filter, so each cached session is judged by the same
            // sampling config as live sessions.
            PreInitCacheManager.migrate { session -> isSampled(session) }

            Logger.log("AllTrace", "[AllTrace] 初始化完成，缓存会话迁移已完成")

        }
    }

    /**
     * Debug and non-debug builds use different database names, so their traces are stored apart.
     */
    override fun createRepository(application: Application): TraceRepository =
        TraceRepository(
            TraceDatabase.getInstance(
                application,
                if (isDebug()) "debug_all_trace_db" else "all_trace_db"
            ).traceDao()
        ).apply { setup(application, this@AllTrace, TraceType.ALL_TRACE) }


    override fun switchKey(): String = "enableAllTrace"

    /**
     * 获取当前链路的上报配置。
     */
    fun getReportingConfig(): ReportingConfig {
        // A missing or unparsable allTraceConfig, or any exception on the way, yields a default
        // ReportingConfig, so callers always get a config.
        return try {
            val rs = trackingStore()
            DataFactory.instance.toObject(rs?.getConfigValue("allTraceConfig"), ReportingConfig::class.java)
                ?: ReportingConfig()
        } catch (e: Exception) {
            ReportingConfig()
        }
    }

    /** 便捷开始会话并附带额外参数。 */
    fun startSession(session: String, extra: String? = null): TraceSession2? {
        // Before initialization a session is created without checking enablement or sampling;
        // onBuilt applies those checks later.
        if (!initialized.get()) {
            return PreInitCacheManager.getOrCreate(session, extra)
        }
        if (!isEnabled()) return null
        val cfg = getReportingConfig()
        return if (cfg.isSamplingHit(session)) {
            TraceSession2.getOrCreate(session, extra)
        } else {
            Logger.log("AllTrace", "[AllTrace] 采样率未命中：session = $session")
            null
        }
    }

    /**
     * 使用AllTrace内部定义的场景名称，获取或创建一个新的TraceSession
     */
    fun startNamedSession(sessionName: String, extra: String? = null): TraceSession2? {
        if (!initialized.get()) {
            // 尚未初始化，使用专用的预构建缓存管理器获取会话
            return PreInitCacheManager.get(sessionName, extra)
        }
        if (!isEnabled()) return null
        val cfg = getReportingConfig()

        // Unlike startSession, this only looks up existing sessions after initialization and never
        // creates one.
        val startTrace = if (cfg.isSamplingHit(sessionName)) {
            // A null or empty extra uses the name-only lookup.
            if (extra.isNullOrEmpty()) {
                TraceSession2.find(sessionName)
            } else {
                TraceSession2.find(sessionName, extra)
            }
        } else {
            Logger.log("AllTrace", "[AllTrace] 采样率未命中：session = $sessionName")
            null
        }
        return startTrace
    }
}
