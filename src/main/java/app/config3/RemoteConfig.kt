/*
 * Exposes server-driven configuration as typed values on one singleton object, with no parsed
 * result kept between calls. Every getter reads its key again through getConfigValue or
 * getRawConfig. In debug builds both route to a running debug service when there is one, and
 * otherwise to CacheManager. JSON object values are turned into data classes with GsonUtils. Empty
 * or unparseable JSON falls back to null or to a built-in default, and many numeric values are
 * clamped to a floor. The object also holds a fallback text provider and three in-memory strings
 * for user id, source and channel, which callers set and read directly.
 */
package app.config3

import android.net.Uri
import cache.CacheManager
import app.debug.EnvDebugManager
import logging.AppLogger
import com.ixvatia.login.manager.LoginManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.ixvatia.common.extfun.toIntList
import com.ixvatia.common.extfun.toStringList
import com.ixvatia.common.extfun.toStringMap
import com.ixvatia.common.utils.BlackNameListManager
import com.ixvatia.nativec.NativeLib
import com.ixvatia.wanyu.data.Agreement
import com.ixvatia.wanyu.data.ApmConfig
import com.ixvatia.wanyu.data.BotCapabilityConfig
import com.ixvatia.wanyu.data.CardActionConfig
import com.ixvatia.wanyu.data.ChatBrandConfig
import com.ixvatia.wanyu.data.ChatInputBarTip
import com.ixvatia.wanyu.data.FeatureDisable
import com.ixvatia.wanyu.data.Feedback
import com.ixvatia.wanyu.data.HomeBottomNavigationItem
import com.ixvatia.wanyu.data.InstalledAppInfoConfig
import com.ixvatia.wanyu.data.MusetConfig
import com.ixvatia.wanyu.data.PreferredTopic
import com.ixvatia.wanyu.data.SseConfig
import com.ixvatia.wanyu.data.VersionLimitConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RemoteConfig {
    /** Callers reach the config as RemoteConfig.instance. */
    val instance: RemoteConfig get() = this

    /**
     * Set through setFallbackStringProvider and read through getFallbackStringProvider, which
     * hides it while the login state is restricted.
     */
    private var fallbackStringProvider: (() -> String)? = null

    /**
     * Built on the first read of nativeLib, so no NativeLib is created if nothing asks for it.
     */
    private val nativeLibHolder: NativeLib by lazy {
        NativeLib()
    }

    /**
     * 设置 fallback 文案回调
     */
    fun setFallbackStringProvider(provider: (() -> String)?) {
        // Passing null removes the provider, and getFallbackStringProvider then returns null
        // whatever the login state.
        fallbackStringProvider = provider
    }

    /**
     * The stored provider is kept while the user is restricted, so it comes back unchanged once
     * LoginManager.isRestricted() turns false.
     */
    fun getFallbackStringProvider(): (() -> String)? = if (LoginManager.isRestricted()) null else fallbackStringProvider

    /**
     * Floor of 5 with a default of 7: a remote value of 3 yields 5, and 9 yields 9.
     */
    val pageExistMaxSize: Int
        get() {
            val remoteVal = RemoteConfig.getConfigValue("pageExistMaxSize", 7)
            return if (remoteVal < 5) 5 else remoteVal
        }

    /**
     * Remote array of ints; a missing key goes through an empty JSONArray to an empty list.
     */
    val feedTagWhiteList: List<Int>
        get() = getConfigValue("feedTagWhiteList", JSONArray()).toIntList()

    val feedListPreloadThreshold: Int
        get() = getConfigValue("feedListPreloadThreshold", 3)

    val enableAllTrace: Boolean
        get() = getConfigValue("enableAllTrace", true)

    val nativeLib: NativeLib
        get() = nativeLibHolder

    val wxMchId: String?
        get() = getRawConfig("wx_mch_id") as? String

    /**
     * Remote value with a floor of 3600: a configured 600 yields 3600, and 7200 yields 7200.
     */
    val feedBackgroundRefreshTime: Long
        get() {
            val triggerTime = getConfigValue("feedBackgroundRefreshTime", 3600L)
            return if (triggerTime < 3600L) {
                3600L
            } else {
                triggerTime
            }
        }

    val andoa: String?
        get() = getRawConfig("andoa") as? String

    /**
     * 获取云端配置的abtest缓存过期时间
     */
    val abTestExpiredTime: Long?
        get() = getConfigValue("abTestExpiredTime", 300L)

    /**
     * 缓存用户id
     */
    private var cachedUserId: String? = null

    /**
     * Like cachedUserId, this and cachedChannel live only in this object's memory, so they are
     * null again after a process restart until a setter runs.
     */
    private var cachedSource: String? = null
    private var cachedChannel: String? = null

    /**
     * 设置缓存渠道
     */
    fun setCachedChannel(cachedChannel: String?) {
        this.cachedChannel = cachedChannel
    }

    /**
     * 设置缓存来源
     */
    fun setCachedSource(cachedSource: String?) {
        this.cachedSource = cachedSource
    }

    /**
     * 设置缓存用户id
     */
    fun setCachedUserId(cachedUserId: String?) {
        this.cachedUserId = cachedUserId
    }

    /**
     * 获取缓存渠道
     */
    fun getCachedChannel(): String? {
        return cachedChannel
    }

    /**
     * 获取缓存来源
     */
    fun getCachedSource(): String? {
        return cachedSource
    }

    /**
     * 获取缓存用户id
     */
    fun getCachedUserId(): String? {
        return cachedUserId
    }


    /**
     * A non-empty remote map replaces the built-in table as a whole, with no merge. A remote map
     * holding only "pdf" makes "docx" unmapped.
     */
    val fileTypeMapping: Map<String, String>
        get() {
            val rawConfig = getConfigValue("androidFileTypeMapping", JSONObject()).toStringMap()
            if(rawConfig.isNotEmpty()){
                return rawConfig
            }
            // Built-in table keyed by MIME subtype, for example "vnd.ms-excel" and "xlsx" both map
            // to "excel"; used when the remote map is empty or missing.
            return mapOf(
                "plain" to "txt",
                "doc" to "word",
                "docx" to "word",
                "msword" to "word",
                "vnd.openxmlformats-officedocument.wordprocessingml.document" to "word",
                "pptx" to "ppt",
                "vnd.ms-powerpoint" to "ppt",
                "vnd.openxmlformats-officedocument.presentationml.presentation" to "ppt",
                "xls" to "excel",
                "xlsx" to "excel",
                "vnd.ms-excel" to "excel",
                "vnd.openxmlformats-officedocument.spreadsheetml.sheet" to "excel"
            )
        }

    /**
     * An empty array becomes null rather than an empty list, so callers can tell "not configured"
     * from a real list.
     */
    val androidForceLoginChannels: List<String>?
        get() {
            val array = getConfigValue("androidForceLoginChannels", JSONArray())
            if (array.length() == 0) {
                return null
            }
            return array.toStringList()
        }

    /**
     * Same rule as androidForceLoginChannels: an empty or missing array yields null, otherwise the
     * ints in array order.
     */
    val ignoreBots: List<Int>?
        get() {
            val array = getConfigValue("ignoreBots", JSONArray())
            if (array.length() == 0) {
                return null
            }
            return array.toIntList()
        }

    val adInfo: Map<String, String>
        get() = getConfigValue("adInfo", JSONObject()).toStringMap()

    /**
     * http请求头中的server_language_配置
     */
    fun serverLanguageHeader(tag: String): JSONObject {
        // The key and the third argument both come from the tag. For tag "en" it reads
        // "server_language_en" and passes "Language-EN", with an empty JSONObject as the default.
        return CacheManager.getConfig("server_language_$tag", JSONObject(), "Language-${tag.uppercase()}")
    }

    val generateImageMaxNum: Int
        get() = getConfigValue("generateImageMaxNum", 10000)

    val deepSeekStopText: String
        get() = getConfigValue("deepSeekStopText", "思考已停止")

    val onlineSearchStopText: String
        get() = getConfigValue("onlineSearchStopText", "联网搜索已停止")

    /**
     * A non-empty remote array wins. Otherwise the six built-in lines are returned in the order
     * shown.
     */
    val chatWaitingWords: List<String>
        get() {
            var chatWaitingWords = getConfigValue("chatWaitingWords", JSONArray())
            return if (chatWaitingWords.length() > 0) chatWaitingWords.toStringList() else listOf(
                "正在搜索网络🔍",
                "正在尝试连接网络😞",
                "继续尝试连接网络😷",
                "网络还是连接不上🤐",
                "需要检查一下网络🥹",
                "请稍等网络恢复后再试😞"
            )
        }


    /**
     * Negative remote values are clamped: -2 yields 0, 3 yields 3.
     */
    val showAddBotGuideTimes: Int
        get() {
            val times: Int = getConfigValue("showAddBotGuideTimes", 0)
            return if (times >= 0) times else 0
        }

    val softBreakEnable: Boolean
        get() {
            return getConfigValue("softBreakEnable", false)
        }


    /**
     * Deepseek模型 深度思考 默认关闭开关
     * false 开启
     * true 关闭
     */
    val chatDeepSeekDefaultClose: Boolean
        get() {
            return getConfigValue("chatDeepSeekDefaultClose", true)
        }

    /**
     * 联网搜索默认关闭
     */
    val chatOnlineSearchDefaultClose: Boolean
        get() {
            return getConfigValue("chatOnlineSearchDefaultClose", true)
        }

    /**
     * Defaults to 0 when the key is absent; no clamp is applied here.
     */
    val ttsMaxSynthesisLength: Int
        get() {
            return getConfigValue("ttsMaxSynthesisLength", 0)
        }

    val ttsSplitRegex: String
        get() {
            return getConfigValue("ttsSplitRegexAndroid", "[;|!?。！？；…]")
        }

    val ttsDeleteMarkRegex: String
        get() {
            return getConfigValue("ttsDeleteMarkRegexAndroid", "\\*|\\\\n\\s*- |\\\\n\\s*---\\s*\\\\n|━|─|→|#|【|】|（|）|「|」|“|”")
        }

    val deepResearchDefaultAnswer: String
        get() {
            return getConfigValue("deepResearchDefaultAnswer", "智能研报暂不支持手机浏览，请至电脑端查看。")
        }

    /**
     * The remote value is percent-decoded, so "%E4%BD%A0" style text becomes readable characters.
     * The empty default decodes to an empty string.
     */
    val chatNavTitle: String
        get() = Uri.decode(getConfigValue("chatNavTitle", ""))

    /**
     * Missing key gives an empty list; there is no built-in set of block names.
     */
    val customMdCodeBlock: List<String>
        get() {
            val array = getConfigValue("customMdCodeBlock", JSONArray())
            return array.toStringList()
        }

    /**
     * 图片文件后缀
     */
    val fileImgTypes: List<String>
        get() {
            // The six-suffix array is only the default passed to getConfigValue. A remote empty
            // array therefore yields an empty list, not the defaults.
            return getConfigValue("fileImgTypes", JSONArray(listOf("png", "jpg", "jpeg", "gif", "webp", "bmp"))).toStringList()
        }


    /**
     * sse 重试延迟的队列
     * 如果为空或者无法解析就使用固定数值
     */
    val sseRetryDelaysMs: List<Long>
        get() {
            // sseConfig is parsed again on every read, and the same parse is repeated in the next
            // two getters. An empty object skips Gson, and any parse exception becomes null.
            val sseRetryDetails = getConfigValue("sseConfig", JSONObject())
            val sseRetryDetailsConfig = try {
                if (sseRetryDetails.length() != 0) {
                    GsonUtils.fromJson(sseRetryDetails.toString(), SseConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            // Only a non-null retryDelaysMs wins. A parsed config that lacks the field still falls
            // through to the fixed 2000, 5000 and 10000 sequence.
            sseRetryDetailsConfig?.retryDelaysMs?.let {
                return it
            }

            return listOf(2000L, 5000L, 10000L)
        }

    val sseRetryEnableOnAndroid: Boolean
        get() {
            val sseRetryDetails = getConfigValue("sseConfig", JSONObject())
            val sseRetryDetailsConfig = try {
                if (sseRetryDetails.length() != 0) {
                    GsonUtils.fromJson(sseRetryDetails.toString(), SseConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            // Retry stays on unless the remote object explicitly carries retryEnableOnAndroid; an
            // absent object or field yields true.
            sseRetryDetailsConfig?.retryEnableOnAndroid?.let {
                return it
            }

            return true
        }
    val sseRetryBlackCodeList: List<Int>?
        get() {
            val sseRetryDetails = getConfigValue("sseConfig", JSONObject())
            val sseRetryDetailsConfig = try {
                if (sseRetryDetails.length() != 0) {
                    GsonUtils.fromJson(sseRetryDetails.toString(), SseConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            // Null when sseConfig is empty, unparseable or lacks retryBlackCodeList, so callers
            // see no blocked codes in those cases.
            sseRetryDetailsConfig?.retryBlackCodeList?.let {
                return it
            }

            return null
        }

    /**
     * Default 10000; truncateToMaxQueryLength reads this value on each call.
     */
    val maxQueryLength: Int
        get() {
            return getConfigValue("maxQueryLength", 10000)
        }

    /**
     * 匹配（）()包裹的内容
     */
    val chatRollPlayContentRegex: String
        get() {
            return getConfigValue("chatRollPlayContentRegexAndroid", "[（(][^）)]*[）)]")
        }

    val agreementBlackNameList: List<String>?
        get() {
            // Declared nullable, but the shown body always returns a list, empty when the key is
            // missing.
            return getConfigValue("agreementBlackNameList", JSONArray()).toStringList()
        }

    val chatUrlRegex: String
        get() = getConfigValue("chatUrlRegexAndroid", "https?:\\\\?\\\\?/\\\\?\\\\?/[\\\\A-Za-z0-9.?/=&%#*_-]+")

    /**
     * An empty object returns null before Gson runs; a Gson failure also yields null.
     * cardActionConfig and chatBrandConfig below follow the same two steps.
     */
    val featureDisableList: FeatureDisable?
        get() {
            val featureDisableList = getConfigValue("featureDisableList", JSONObject())
            if (featureDisableList.length() == 0) {
                return null
            }
            return try {
                GsonUtils.fromJson(featureDisableList.toString(), FeatureDisable::class.java)
            } catch (e: Exception) {
                null
            }
        }

    val cardActionConfig: CardActionConfig?
        get() {
            val cardActionConfig = getConfigValue("cardActionConfig", JSONObject())
            if (cardActionConfig.length() == 0) {
                return null
            }
            return try {
                GsonUtils.fromJson(cardActionConfig.toString(), CardActionConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }

    val chatBrandConfig: ChatBrandConfig?
        get() {
            val chatBrandConfig = getConfigValue("chatBrandConfig", JSONObject())
            if (chatBrandConfig.length() == 0) {
                return null
            }
            return try {
                GsonUtils.fromJson(chatBrandConfig.toString(), ChatBrandConfig::class.java)
            } catch (e: Exception) {
                null
            }
        }

    // 是否关闭青少年弹窗，默认不关闭
    val teenModeDialogDisable: Boolean
        get() {
            return getConfigValue("teenModeDialogDisable", false)
        }

    val musetConfig: MusetConfig
        get() {
            // The key read here is "xiaobai5pro", not a name matching the property.
            val musetConfig = getConfigValue("xiaobai5pro", JSONObject())
            val config = if (musetConfig.length() != 0) {
                try {
                    GsonUtils.fromJson(musetConfig.toString(), MusetConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // Any empty or unparseable remote object yields this fixed three-string MusetConfig,
            // so the getter never returns null.
            return config ?: MusetConfig("200006", "agent_chat", "Claude_Sonnet_4_5")
        }

    val musetAssetFilter: String
        get() = getConfigValue("muset_asset_filter", "")

    /**
     * Each array element is parsed on its own. Non-object entries, empty objects and elements Gson
     * rejects are skipped, and the rest keep their order. For example [{"a":1}, "x", {}] yields
     * one item.
     */
    val preferredTopics: List<PreferredTopic>
        get() {
            val array = getConfigValue("preferredTopics", JSONArray())
            return try {
                val list = ArrayList<PreferredTopic>()
                for (i in 0 until array.length()) {
                    val jsonObj = array.optJSONObject(i) ?: continue
                    val item = try {
                        if (jsonObj.length() != 0) {
                            GsonUtils.fromJson(jsonObj.toString(), PreferredTopic::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    if (item != null) {
                        list.add(item)
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }

    /**
     * Parsed element by element with the same skip rules as preferredTopics; cardFeedbackOptions
     * and chatFeedbackOptions below repeat it for their own keys.
     */
    val feedbacks: List<Feedback>
        get() {
            val array = getConfigValue("feedbacks", JSONArray())
            return try {
                val list = ArrayList<Feedback>()
                for (i in 0 until array.length()) {
                    val jsonObj = array.optJSONObject(i) ?: continue
                    val item = try {
                        if (jsonObj.length() != 0) {
                            GsonUtils.fromJson(jsonObj.toString(), Feedback::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    if (item != null) {
                        list.add(item)
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }

    /**
     * Default MIME patterns cover any application or text type; the remote list is turned into an
     * Array for callers that need one.
     */
    val uploadFileSupportTypes: Array<String>
        get() {
            return getConfigValue(
                "androidUploadFileSupportType",
                JSONArray(
                    listOf(
                        "application/*",
                        "text/*",
                    )
                )
            ).toStringList().toTypedArray()
        }

    val botFileMaxSize: Int
        get() {
            // botCapabilityConfig is parsed again by this getter and by the two after it, each
            // with the same empty-object and exception handling.
            val botCapability = getConfigValue("botCapabilityConfig", JSONObject())
            val botCapabilityConfig = try {
                if (botCapability.length() != 0) {
                    GsonUtils.fromJson(botCapability.toString(), BotCapabilityConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            // Falls back to 10 when the config is absent, unparseable or has no fileMaxSize.
            return botCapabilityConfig?.fileMaxSize ?: 10
        }

    /**
     * 图片压缩质量，仅接受 1~99，否则使用 95
     */
    val androidImageCompressQuality: Int
        get() {
            val botCapability = getConfigValue("botCapabilityConfig", JSONObject())
            val botCapabilityConfig = try {
                if (botCapability.length() != 0) {
                    GsonUtils.fromJson(botCapability.toString(), BotCapabilityConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            val quality = botCapabilityConfig?.androidImageCompressQuality
            // Both ends are excluded: 0 and 100 yield 95, while 80 yields 80.
            return if (quality != null && quality > 0 && quality < 100) quality else 95
        }

    /**
     * 图片压缩尺寸：宽、高、大小
     */
    val androidImageCompressSize: Triple<Int, Int, Int>
        get() {
            val botCapability = getConfigValue("botCapabilityConfig", JSONObject())
            val botCapabilityConfig = try {
                if (botCapability.length() != 0) {
                    GsonUtils.fromJson(botCapability.toString(), BotCapabilityConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }

            // Each dimension falls back on its own. A map holding only "w" = 800 yields (800,
            // 10000, 5120).
            botCapabilityConfig?.androidImageCompressSize?.let {
                return Triple(it["w"] ?: 1500, it["h"] ?: 10000, it["size"] ?: 5120)
            }
            return Triple(1500, 10000, 5120)
        }

    /**
     * 获取聊天接受状态轮询超时时间
     */
    val chatPollingOverTime: Long
        get() {
            // A floor of 3600000 applies, so the default of 0 and any smaller value yield 3600000.
            val chatPollingOverTime = RemoteConfig.getConfigValue("chatPollingOverTime", 0L)
            return if (chatPollingOverTime < 3600000) {
                3600000
            } else {
                chatPollingOverTime
            }
        }

    val cardFeedbackOptions: List<Feedback>
        get() {
            val array = getConfigValue("cardFeedbackOptions", JSONArray())
            return try {
                val list = ArrayList<Feedback>()
                for (i in 0 until array.length()) {
                    val jsonObj = array.optJSONObject(i) ?: continue
                    val item = try {
                        if (jsonObj.length() != 0) {
                            GsonUtils.fromJson(jsonObj.toString(), Feedback::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    if (item != null) {
                        list.add(item)
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }

    val chatFeedbackOptions: List<Feedback>
        get() {
            val array = getConfigValue("chatFeedbackOptions", JSONArray())
            return try {
                val list = ArrayList<Feedback>()
                for (i in 0 until array.length()) {
                    val jsonObj = array.optJSONObject(i) ?: continue
                    val item = try {
                        if (jsonObj.length() != 0) {
                            GsonUtils.fromJson(jsonObj.toString(), Feedback::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    if (item != null) {
                        list.add(item)
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }

    /**
     * Delegates to BlackNameListManager on every read, so nothing from the remote map is consulted
     * here.
     */
    val defaultNameList: List<String>?
        get() = BlackNameListManager.getBlackNameList()

    /**
     * Returns the whole remote object as JSON text, or null when it is empty or missing;
     * exceptions are swallowed.
     */
    val allTraceConfig: String?
        get() {
            return try {
                val json = getConfigValue("allTraceConfig", JSONObject())
                if (json.length() == 0) {
                    null
                } else {
                    json.toString()
                }
            } catch (_: Exception) {
                null
            }
        }

    /**
     * Same as allTraceConfig, except that a failure is logged under the "GlobalInfo" tag before
     * null is returned.
     */
    val userErrorMonitorConfig: String?
        get() {
            return try {
                val json = getConfigValue("userErrorMonitorConfig", JSONObject())
                if (json.length() == 0) {
                    null
                } else {
                    json.toString()
                }
            } catch (e: Exception) {
                AppLogger.log("userErrorMonitorConfig parse error = ${e.message}", "GlobalInfo")
                null
            }
        }

    val chatIgnoreAiAbility: List<String>
        get() {
            return getConfigValue("chatIgnoreAiAbility", JSONArray()).toStringList()
        }

    /**
     * An empty or missing remote list is replaced by the single entry "auto", so the result is
     * never empty.
     */
    val modelWhiteList: List<String>
        get() {
            val list = getConfigValue("modelWhiteList", JSONArray()).toStringList()

            return if (list.isEmpty()) {
                listOf("auto")
            } else {
                list
            }
        }

    val chatObtainUrlInfoEnable: Boolean
        get() {
            return getConfigValue("chatObtainUrlInfoEnable", true)
        }

    val chatObtainUrlInfoMaxTime: Long
        get() {
            return getConfigValue("chatObtainUrlInfoMaxTime", 2000L)
        }

    val chatObtainUrlInfoSingleSizeLimit: Long
        get() {
            // Default is 1024 * 1024, that is 1048576.
            return getConfigValue("chatObtainUrlInfoSingleSizeLimit", 1024 * 1024L)
        }

    /** The regular expression that finds the links of a question whose pages are fetched. */
    val urlPattern: String
        get() = getConfigValue("chatUrlPattern", "https?://[\\w\\-]+(\\.[\\w\\-]+)+[^\\s\\u4e00-\\u9fa5，。！？；：“”‘’（）【】]*")

    val enableUserErrorMonitor: Boolean
        get() {
            return getConfigValue("enableUserErrorMonitor", true)
        }

    val musetParseToolEnabled: Boolean
        get() {
            return getConfigValue("musetParseTool", true)
        }

    /**
     * 是否开启后台登录接口判断
     */
    val loginJudgeOver: Boolean
        get() {
            return getConfigValue("loginJudgeOver", true)
        }

    /**
     * 输入栏提示列表
     */
    val chatInputBarTips: List<ChatInputBarTip>
        get() {
            // Tips are parsed element by element like preferredTopics; the nullable list type
            // exists only to feed the fallback below.
            val jsonArray = getConfigValue("chatInputBarTips", JSONArray())
            val chatInputBarTips: List<ChatInputBarTip>? = try {
                val list = ArrayList<ChatInputBarTip>()
                for (i in 0 until jsonArray.length()) {
                    val jsonObj = jsonArray.optJSONObject(i) ?: continue
                    val item = try {
                        if (jsonObj.length() != 0) {
                            GsonUtils.fromJson(jsonObj.toString(), ChatInputBarTip::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    if (item != null) {
                        list.add(item)
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
            // An empty result, whether the array was missing or every element was skipped, becomes
            // one built-in tip.
            return chatInputBarTips?.takeIf { it.isNotEmpty() } ?: listOf(ChatInputBarTip("内容由 AI 生成，仅供参考"))
        }

    /**
     * 热启动最大时长（毫秒），配置值按分钟（timeUnitIsMinutes 为 true）或小时计算，最小为 1
     */
    fun getHotStartMaxDuration(timeUnitIsMinutes: Boolean): Long? {
        // A missing key returns null, so callers can tell "not configured" apart from a configured
        // value.
        getRawConfig("androidHotStartMaxDuration") ?: return null
        val valueHour = getConfigValue("androidHotStartMaxDuration", 0L)
        // Values below 1 become 1. With timeUnitIsMinutes true, 2 yields 2 * 60 * 1000 = 120000;
        // with false, 2 yields 7200000.
        val timeValue = if (valueHour < 1) 1L else valueHour
        return if (timeUnitIsMinutes) timeValue * 60 * 1000 else timeValue * 60 * 60 * 1000
    }

    val installedAppInfoConfig: InstalledAppInfoConfig?
        get() {
            val info = getConfigValue("installedAppInfoConfig", JSONObject())
            return if (info.length() != 0) {
                try {
                    GsonUtils.fromJson(info.toString(), InstalledAppInfoConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

    val enableTopicView: Boolean
        get() {
            return getConfigValue("enableTopicView", false)
        }

    /**
     * 首页底部导航配置，优先使用当前包名对应的配置
     */
    val homeNavigationMenu: List<HomeBottomNavigationItem>?
        get() {
            // The package-specific key strips "com.ixvatia." from the package name. For example,
            // "com.ixvatia.foo" reads "homeNavigationMenuV8-Android-foo".
            val packageName = AppUtils.getAppPackageName()
            // The package-specific array is read first.
            var array = getConfigValue(
                "homeNavigationMenuV8-Android-" + packageName.replace("com.ixvatia.", ""),
                JSONArray()
            )
            // The generic key is used only when the package-specific array is empty or missing;
            // the two arrays are never merged.
            if (array.length() == 0) {
                array = getConfigValue("homeNavigationMenuV8", JSONArray())
            }
            // Items are parsed with the same skip rules as preferredTopics; the result is empty
            // rather than null when nothing parses.
            return try {
                val list = ArrayList<HomeBottomNavigationItem>()
                for (i in 0 until array.length()) {
                    val jsonObj = array.optJSONObject(i) ?: continue
                    val item = try {
                        if (jsonObj.length() != 0) {
                            GsonUtils.fromJson(jsonObj.toString(), HomeBottomNavigationItem::class.java)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    if (item != null) {
                        list.add(item)
                    }
                }
                list
            } catch (e: Exception) {
                emptyList()
            }
        }

    /**
     * Parses the whole "agreements" array on each call and keeps only entries that are non-empty
     * objects Gson accepts.
     */
    fun getAgreementUrl(name: String?): String? {
        val jsonArr = getConfigValue("agreements", JSONArray())
        val agreements: List<Agreement> = try {
            val list = ArrayList<Agreement>()
            for (i in 0 until jsonArr.length()) {
                val jsonObj = jsonArr.optJSONObject(i) ?: continue
                val item = try {
                    if (jsonObj.length() != 0) {
                        GsonUtils.fromJson(jsonObj.toString(), Agreement::class.java)
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                if (item != null) {
                    list.add(item)
                }
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
        // The first entry whose name equals the argument wins, so later duplicates are ignored. A
        // null name matches only an entry whose name is null. The result is null when nothing
        // matches or the match has no cosUrl.
        return agreements.firstOrNull { it.name == name }?.cosUrl
    }

    /**
     * 用户隐私协议地址
     */
    val userPrivacyAgreementUrl: String
        get() {
            // Falls back to the built-in address when no agreement is named
            // "UserPrivacyAgreement"; the two getters below do the same for their names.
            return getAgreementUrl("UserPrivacyAgreement")
                ?: "https://www.app.example/protocol/privacy"
        }

    /**
     * 用户协议地址
     */
    val userAgreementUrl: String
        get() {
            return getAgreementUrl("UserAgreement") ?: "https://www.app.example/protocol/user"
        }

    /**
     * 注销协议地址
     */
    val userLogOffAgreementUrl: String
        get() {
            return getAgreementUrl("UserLogOffAgreement")
                ?: "https://www.app.example/protocol/termination"
        }

    /**
     * webView 白名单schemeList
     */
    val webViewWhiteSchemeList: List<String>
        get() {
            // The two-scheme array is the default handed to getConfigValue, so a remote empty
            // array yields an empty list.
            return getConfigValue("webViewWhiteSchemeList", JSONArray(listOf("https", "http")))
                .toStringList()
        }

    /**
     * 验证码页面地址
     */
    val verifyCaptchaUrl: String
        get() = getConfigValue(
            "verifyCaptchaUrl",
            "https://dl.app.example/appConfig/app_config_captch.html"
        )

    val guideModelCapabilityKey: String
        get() = getConfigValue("guideModelCapabilityKey", "")

    /**
     * 云控获取一条屏蔽语
     * @return 屏蔽语
     */
    val bannedResponse: String
        get() = getConfigValue("bannedResponse", "我们换个话题吧。")

    /**
     * 公众号
     */
    val wechatOfficialAccountName: String
        get() = getConfigValue("wechatOfficialAccountName", "sample-official")

    /**
     * 公众号二维码地址
     */
    val wechatOfficialAccountQrCodeUrl: String
        get() = getConfigValue(
            "wechatOfficialAccountQrCodeUrl",
            "https://static.app.example/terminal_file/common/WechatOfficialAccount.png"
        )

    /**
     * 微信群二维码地址
     */
    val wechatGroupQrCodeUrl: String
        get() = getConfigValue(
            "wechatGroupQrCodeUrl",
            "https://static.app.example/terminal_file/common/WechatGroup.png"
        )

    /**
     * 默认 apk 下载地址 二维码
     */
    val appDownloadQrUrl: String
        get() = getConfigValue(
            "appDownloadQRUrl",
            "https://app.example/down/app.down.png"
        )

    /**
     * 获取Sentry APM监控开关状态
     * @return true-开启，false-关闭，null-未配置或解析失败
     */
    val sentryApmEnabled: Boolean?
        get() {
            // Parsed again on every read. An empty object or a parse failure gives null, which the
            // getter returns unchanged.
            val sentryConfig = getConfigValue("sentryAPMConfig", JSONObject())
            val apmConfig = try {
                if (sentryConfig.length() != 0) {
                    GsonUtils.fromJson(sentryConfig.toString(), ApmConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            // switch_android overrides switch when present, and only the value 1 means on. With
            // both fields null the result is false, not null.
            return apmConfig?.let {
                val switchValue = it.switch_android ?: it.switch
                switchValue == 1
            }
        }

    /**
     * 获取Bugly APM监控开关状态
     * @return true-开启，false-关闭，null-未配置或解析失败
     */
    val buglyApmEnabled: Boolean?
        get() {
            // Same rule as sentryApmEnabled for its own key: switch_android first, then switch,
            // and true only for 1.
            val buglyConfig = getConfigValue("buglyAPMConfig", JSONObject())
            val apmConfig = try {
                if (buglyConfig.length() != 0) {
                    GsonUtils.fromJson(buglyConfig.toString(), ApmConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            return apmConfig?.let {
                val switchValue = it.switch_android ?: it.switch
                switchValue == 1
            }
        }

    /**
     * 获取Ali APM监控开关状态
     * @return true-开启，false-关闭，null-未配置或解析失败
     */
    val aliApmEnabled: Boolean?
        get() {
            // Same parse-and-switch rule as the other APM getters; the key carries the "V2"
            // suffix.
            val aliConfig = getConfigValue("aliAPMConfigV2", JSONObject())
            val apmConfig = try {
                if (aliConfig.length() != 0) {
                    GsonUtils.fromJson(aliConfig.toString(), ApmConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            return apmConfig?.let {
                val switchValue = it.switch_android ?: it.switch
                switchValue == 1
            }
        }

    /**
     * 获取Volce APM监控开关状态
     * @return true-开启，false-关闭，null-未配置或解析失败
     */
    val volceApmEnabled: Boolean?
        get() {
            // Reads the same "volceAPMConfigV2" object that volceApmUploadLogTimeBlock parses
            // separately.
            val volceConfig = getConfigValue("volceAPMConfigV2", JSONObject())
            val apmConfig = try {
                if (volceConfig.length() != 0) {
                    GsonUtils.fromJson(volceConfig.toString(), ApmConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            return apmConfig?.let {
                val switchValue = it.switch_android ?: it.switch
                switchValue == 1
            }
        }

    /**
     * 获取Volce APM日志上传屏蔽时间，配置单位为小时，默认 48
     * @return Long? 屏蔽时间（毫秒），配置不大于 0 时为 null
     */
    val volceApmUploadLogTimeBlock: Long?
        get() {
            val volceConfig = getConfigValue("volceAPMConfigV2", JSONObject())
            val apmConfig = try {
                if (volceConfig.length() != 0) {
                    GsonUtils.fromJson(volceConfig.toString(), ApmConfig::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            // A missing config or field means 48 hours, which gives 48 * 3600 * 1000 = 172800000.
            // A configured 0 or negative value gives null.
            val uploadLogTimeBlock = apmConfig?.uploadLogTimeBlock ?: 48
            return if (uploadLogTimeBlock <= 0) null
            else uploadLogTimeBlock * 3600 * 1000
        }

    val feedDarkTheme: Boolean?
        get() {
            // Absent key yields null; otherwise only a raw value equal to the string "true" yields
            // true, and any other present value yields false.
            val value = getRawConfig("feedDarkTheme") ?: return null
            return value == "true"
        }

    /**
     * 功能黑名单
     */
    val androidFeatureBlackList: Map<String, List<String>>?
        get() {
            // Only entries whose value is a JSONArray are kept, each as a list of strings; other
            // entries are dropped. A missing key yields an empty map, never null.
            val type = getConfigValue("androidFeatureBlackList", JSONObject())
            val map = mutableMapOf<String, List<String>>()
            type.keys().forEach {
                val jsonObj = type.opt(it)
                if (jsonObj is JSONArray) {
                    map[it] = jsonObj.toStringList()
                }
            }
            return map
        }

    /**
     * 获取显示版本及限制信息
     */
    val versionLimitConfig: VersionLimitConfig?
        get() {
            // Null when the object is empty or Gson rejects it; otherwise the parsed
            // VersionLimitConfig.
            val limitConfig = getConfigValue("versionLimitConfigV2", JSONObject())
            return if (limitConfig.length() != 0) {
                try {
                    GsonUtils.fromJson(limitConfig.toString(), VersionLimitConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

    /**
     * APM 日志地址
     */
    val apmLogBaseUrl: String
        get() = getConfigValue(
            "apmLogBaseUrl",
            "https://console.volcengine.com/apmplus/region:apmplus+cn-beijing/app/custom/file/list"
        )

    /**
     * markdown 强调语法修复规则
     */
    val markdownEmphasisFixRules: String
        get() = getConfigValue(
            "markdownDynamicEmphasisFixRules",
            "[]"
        )

    /** The ys_ fenced block names the answer renders as custom blocks ("codeBlockConfig" array). */
    val codeBlockConfig: List<String>
        get() = try {
            // Goes through getConfigAsString so that a JSON array arrives as text and a plain
            // string is parsed as array text. Null becomes "[]", and text that is not an array
            // throws into the catch below and yields an empty list.
            val array = JSONArray(getConfigAsString("codeBlockConfig", "[]")?.toString() ?: "[]")
            (0 until array.length()).mapNotNull { array.optString(it).takeIf { name -> name.isNotBlank() } }
        } catch (e: Exception) {
            emptyList()
        }

    /**
     * 获取任意key值，JSON 对象和数组转成字符串
     */
    fun getConfigAsString(key: String, defaultValue: Any?): Any? {
        // Only a failure inside getRawConfig returns defaultValue. A key that is merely absent
        // returns whatever getRawConfig gives, which is not defaultValue.
        val value = try {
            getRawConfig(key)
        } catch (e: Exception) {
            e.printStackTrace()
            return defaultValue
        }
        return try {
            // JSON objects and arrays are returned as their JSON text; any other value, including
            // null, is returned as it is.
            if (value is JSONObject) {
                value.toString()
            } else if (value is JSONArray) {
                value.toString()
            } else {
                value
            }
        } catch (_: Exception) {
            value
        }
    }

    /**
     * 获取全部配置
     */
    @Throws(JSONException::class)
    fun getAllConfig(): JSONObject? = CacheManager.getAllConfig()

    /**
     * 获取任意key值
     */
    fun getRawConfig(key: String): Any? {
        // In debug builds a running debug service answers instead of CacheManager, and its answer
        // is used even when it is null.
        return if (AppEnvironment.isDebug()) {
            val service = EnvDebugManager.getDebugService()
            // A service that exists but is not running falls through to CacheManager, just as in
            // release builds.
            if (service != null && service.isRunning()) EnvDebugManager.getDebugService()
                ?.getConfig(key) else CacheManager.getRawConfig(key, null)
        } else {
            CacheManager.getRawConfig(key, null)
        }
    }

    /**
     * 获取任意key值
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfigValue(key: String, default: T): T {
        if (AppEnvironment.isDebug()) {
            val service = EnvDebugManager.getDebugService()
            if (service != null && service.isRunning()) {
                // A null from the debug service, including a service that went away between the
                // two lookups, returns the caller's default.
                val cached = EnvDebugManager.getDebugService()?.getCachedValue(key, default) ?: return default
                // The cast is unchecked, so a debug value of another type shows up as a
                // ClassCastException where the caller uses it, not here.
                return cached as T
            }
        }
        // The third argument is null here, while serverLanguageHeader passes a derived name in the
        // same position.
        return CacheManager.getConfig(key, default, null)
    }

    /**
     * 获取任意key值，异常时返回默认值
     */
    fun <T> getConfigValueSafely(key: String, default: T): T {
        // Starts as default so that any Throwable from getConfigValue leaves the caller with the
        // default after the stack trace is printed.
        var value = default
        try {
            value = getConfigValue(key, default)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * Null input yields "", a negative configured maximum is treated as 0, and any failure yields
     * "". With the default 10000, a 12000-character query keeps its first 10000 characters.
     */
    fun truncateToMaxQueryLength(query: String?): String =
        runCatching {
            query?.take(maxQueryLength.coerceAtLeast(0)).orEmpty()
        }.getOrDefault("")
}
