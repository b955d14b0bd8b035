package analytics2

import alltrace.AllTrace
import android.app.Application
import app.exposure.SdkSettings
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import org.json.JSONObject

/**
 * Event Tracking SDK
 */
object AnalyticsTracker {
    val instance: AnalyticsTracker get() = this

    /**
     * Recorded by init and setEnabled and copied to SdkSettings.enabled in init; trackEvent never
     * checks it.
     */
    private var enabled = false

    /**
     * Stored as 1 or 0 because updateHeaderInfo sends it as a string header value.
     */
    private var oversea: Int = 0

    //1代表访客，0为正常模式
    private var visitorMode: Int = 0
    /**
     * The fields below are only sent when updateHeaderInfo runs, so setters alone do not change
     * the header.
     */
    private var configId: Long = 0
    private val domesticAppId = "YOUR_DOMESTIC_APP_ID"
    private val overseaAppId = "YOUR_OVERSEA_APP_ID"

    private var appUserId = ""
    private var userId = ""
    private var deviceId = ""
    private var smDeviceId = ""
    private var apmDeviceId = ""
    private var appVersion = ""
    private var appCode = ""

    /**
     * 添加监听
     */
    fun addIdObserver(observer: IdLoadListener) {
        // Each call registers a new adapter, so a listener added twice is notified twice.
        AppLog.addDataObserver(DataObserverAdapter(observer))
    }

    private class DataObserverAdapter(private val listener: IdLoadListener) : IDataObserver {
        override fun onAbVidsChange(abVids: String, abVers: String) {

        }

        /**
         * A blank did with a non-empty ssid still notifies and is written to the cache.
         */
        override fun onIdLoaded(did: String, iid: String, ssid: String) {
            if (did.isNotBlank() || ssid.isNotEmpty()) {
                listener.onIdLoaded(
                    did,
                    iid,
                    ssid
                )
                DeviceIdCache.saveDid(did)  // 保存DEVICE_ID
            }
        }

        override fun onRemoteAbConfigGet(success: Boolean, config: JSONObject) {
            //  log abtest 结果
            log("onRemoteAbConfigGet>>>: ${config}")
        }

        override fun onRemoteConfigGet(
            success: Boolean,
            config: JSONObject?
        ) {
        }

        override fun onRemoteIdGet(
            success: Boolean,
            config: String?,
            newDid: String,
            oldIid: String,
            newIid: String,
            oldSsid: String,
            newSsid: String
        ) {
            // Failed remote fetches are ignored, so the cached did survives a failed request.
            if (success && (newDid.isNotBlank() || newSsid.isNotEmpty())) {
                listener.onIdLoaded(
                    newDid,
                    newIid,
                    newSsid
                )
                DeviceIdCache.saveDid(newDid) // 保存DEVICE_ID
            }
        }
    }

    interface IdLoadListener {
        fun onIdLoaded(did: String, iid: String, ssid: String)
    }

    /**
     * 埋点
     * @param name 事件名称
     * @param content 事件内容
     */
    fun trackEvent(name: String, content: JSONObject) {
        // Writes into the caller's object, so the same JSONObject gains user_id and appUserId. For
        // a visitor, user_id keeps the last non-visitor id.
        content.put("user_id", userId)
        content.put("appUserId", appUserId)
        log("Event: $name: $content")
        AppLog.onEventV3(name, content)
    }

    fun flushEvents() {
        AppLog.flush()
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getDeviceId(): String {
        // Falls back to the stored did while the SDK has none yet, such as before its id loads.
        // Returns "" when neither has one.
        var did = AppLog.getDid()
        if (did.isNullOrBlank()) {
            did = DeviceIdCache.getDid()
        }

        return did ?: ""
    }

    fun getSsid2(): String {
        return AppLog.getSsid()
    }

    fun init(
        application: Application,
        enable: Boolean,
        channel: String = "main",
        debug: Boolean,
        oversea: Boolean,
    ) {
        this.enabled = enable
        val appId = if (oversea) {
            overseaAppId
        } else {
            domesticAppId
        }
        val config = InitConfig(appId, channel)
        val uriConfig: UriConfig =
            UriConfig.createByDomain("https://gator.volces.com", null)
        config.uriConfig = uriConfig
        // With auto start off, events are not sent until start() is called.
        config.setAutoStart(false)
        config.setAutoTrackEnabled(false)
        config.setLogEnable(false)
        config.uriConfig.setAbUri("https://tab.volces.com/service/2/abtest_config/")
        config.setAbEnable(true)
        config.clearABCacheOnUserChange(true)
        AppLog.setEncryptAndCompress(true)
        AppLog.init(application, config)
        // Set before updateHeaderInfo so the first header already carries isOversea.
        this.oversea =
            ( if (oversea) 1 else 0)

        updateHeaderInfo()

        SdkSettings.enabled = enabled

        // 设置通用参数，用于AllTrace
        AllTrace.putParams(
            mapOf(
                "user_thirdparty_did" to getDeviceId(),
                "user_thirdparty_ssid" to getSsid2()
            )
        )
    }

    /**
     * The body is empty, so every log call produces no output.
     */
    private fun log(text: String) {
        // 日志输出已关闭
    }

    fun setUserId(uId: String, isVisitor: Boolean) {
        appUserId = uId
        // Visitors only change appUserId and the mode flag. The SDK unique id and userId keep
        // their previous values.
        if (isVisitor) {
            visitorMode = 1
        } else {
            visitorMode = 0
            userId = uId
            AppLog.setUserUniqueID(uId)
        }
        // The header is refreshed before flushing so queued events go out with the new user
        // fields.
        updateHeaderInfo()
        flushEvents()
    }

    fun clearUserId() {
        // Only userId is reset. appUserId, visitorMode and the header keep their values until
        // updateHeaderInfo runs again.
        userId = ""
        AppLog.setUserUniqueID(null)
        flushEvents()
    }

    fun removeHeader(key: String) {
        AppLog.removeHeaderInfo(key)
    }

    fun setApmDeviceId(apmDeviceId: String) {
        this.apmDeviceId = apmDeviceId
    }

    fun setConfigId(configId: Long) {
        this.configId = configId
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun updateHeaderInfo() {
        // Every value is a string. Numbers are rendered with toString, e.g. oversea true gives
        // "1".
        val header: HashMap<String, Any> = HashMap()
        header["user_info.user_id"] = userId
        header["user_info.appUserId"] = appUserId
        header["user_info.isVisitorMode"] = visitorMode.toString()
        header["user_info.isOversea"] = oversea.toString()
        header["client_info.device_id"] = deviceId
        header["client_info.app_version"] = appVersion
        header["client_info.app_code"] = appCode
        header["client_info.sm_device_id"] = smDeviceId
        header["client_info.apm_device_id"] = apmDeviceId
        header["client_info.config_id"] = configId.toString()
        log("HeaderInfo: $header")
        AppLog.setHeaderInfo(header)
    }

    fun setHeaderInfo(header: HashMap<String, Any>) {
        AppLog.setHeaderInfo(header)
    }

    /**
     * Stored only. This takes effect on the next updateHeaderInfo call.
     */
    fun setAppInfo(did: String, version: String, code: String) {
        this.deviceId = did
        this.appVersion = version
        this.appCode = code
    }

    fun setSmDeviceId(id: String) {
        smDeviceId = id
    }

    fun start() {
        AppLog.start()
    }
}
