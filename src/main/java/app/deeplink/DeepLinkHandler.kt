package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.service.IntentResolver
import com.ixvatia.model.router.FromWay
import com.ixvatia.router.AppRouter
import com.ixvatia.wanyu.ui.WYMainActivity
import timber.log.Timber

/**
 * 深度链接处理核心类
 *
 * 职责：
 * 1. 解析 Intent 标志
 * 2. 解析 DeepLink URI 并分发到对应页面
 * 3. 管理冷启动时的待处理 Uri
 *
 * 单例模式，通过 DeepLinkServiceImpl 对外提供服务
 */
object DeepLinkHandler : IntentResolver {

    /** 标记此 Intent 来自 DeepLink 跳转，用于判断是否需要特殊处理 */
    private const val EXTRA_DEEP_LINK_MODE = "WxbDeepLinkMode"

    /** 热启动标记：true=热启动，false=冷启动 */
    private const val EXTRA_HOT_START = "wXBDeepLinkHotStart"

    /** 冷启动时暂存的待处理 Uri */
    private var pendingUri: Uri? = null

    /**
     * 从 Intent 中解析标志位对。
     *
     * 用于判断当前是否为 DeepLink 跳转，以及是否为热启动。
     *
     * @return Pair<Boolean, Boolean>
     *   - first: 是否为 DeepLink 模式
     *   - second: 是否为热启动
     */
    override fun resolveIntentFlags(intent: Intent): Pair<Boolean, Boolean> {
        // Both flags default to false, so an intent without these extras reads as a non-deep-link
        // cold start.
        val isDeepLinkMode = intent.getBooleanExtra(EXTRA_DEEP_LINK_MODE, false)
        val hotStart = intent.getBooleanExtra(EXTRA_HOT_START, false)
        return isDeepLinkMode to hotStart
    }

    // ──────────────────────────────────────────────
    // 公开 API
    // ──────────────────────────────────────────────

    /**
     * 热启动处理：直接解析 Uri 并跳转到目标页面。
     *
     * @param activity 当前 Activity
     * @param uri DeepLink URI
     */
    fun handleHotStart(activity: Activity, uri: Uri) {
        "热启动：handleDeepLink".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        handleUri(activity, uri, true)
    }

    /**
     * 冷启动处理：暂存待处理的 Uri。
     *
     * Uri 暂存于 [pendingUri]，之后调用 [handlePendingColdStart] 消费。
     *
     * @param uri 待处理的 DeepLink URI
     */
    fun savePendingUri(uri: Uri) {
        "冷启动：saveSchemeUri".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        pendingUri = uri
    }

    /**
     * 检查是否存在待处理的冷启动 Uri。
     */
    fun hasPendingUri(): Boolean = pendingUri != null

    /**
     * 处理待处理的冷启动 Uri。
     *
     * @return 若存在待处理 Uri 则返回 [handleUri] 的结果，否则返回 null
     */
    fun handlePendingColdStart(activity: Activity): Uri? {
        "冷启动：handleDeepLink".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        // Cold start passes hot=false, so a card Uri is returned to the caller instead of opening
        // the card here.
        val uri = pendingUri ?: return null
        pendingUri = null
        return handleUri(activity, uri, false)
    }

    // ──────────────────────────────────────────────
    // 私有 API：Uri 解析与分发
    // ──────────────────────────────────────────────

    /**
     * 统一的 Uri 处理入口，适用于热启动和冷启动。
     *
     * 流程：
     * 1. 将 Uri 转为去除首尾空白的字符串
     * 2. 为空、"wxb://" 或以 "wxb://app" 开头时不处理
     * 3. 卡片详情页 URI 单独处理
     * 4. 其余情况路由到对应页面（附带 DeepLink 模式与冷热启动标记）
     *
     * @param hot true=热启动，false=冷启动
     * @return 冷启动情况下，若为卡片页 Uri，返回原 Uri；其余情况返回 null
     */
    private fun handleUri(activity: Activity, uri: Uri, hot: Boolean): Uri? {
        val logContent = "handleDeepLink：[${if(hot) "热" else "冷"}]"
        if (logContent.isNotBlank()) {
            Timber.d(logContent)
        }
        val uriString = uri.toString().trim()
        if (uriString.isEmpty() || uriString == "wxb://" || uriString.startsWith("wxb://app")) {
            return null
        }

        // Card links are checked before generic routing, so in either start mode they never reach
        // AppRouter.
        val cardData = parseCardUri(uri)
        if (cardData != null) {
            // 卡片详情页：热启动直接打开卡片页，冷启动返回原 Uri 交由调用方处理
            if (hot) {
                WYMainActivity.startWithPush(activity, cardData.first, cardData.second)
                return null
            }
            return uri
        }

        // 其余情况路由到对应页面
        val extra = Bundle().apply {
            putBoolean(EXTRA_DEEP_LINK_MODE, true)
            putBoolean(EXTRA_HOT_START, hot)
        }
        AppRouter.navigate(activity, uriString, extra)
        return null
    }

    // ──────────────────────────────────────────────
    // 卡片页解析
    // ──────────────────────────────────────────────

    /**
     * 解析卡片详情页的 DeepLink。
     *
     * 支持的格式：
     * - 以 wxb://card 开头，如 wxb://card...?cardId=xxx&from=FromWay
     * - 以 wxb://router/card/card 开头，如 wxb://router/card/card?cardId=xxx
     *
     * @return Pair<cardId, FromWay?>，解析失败返回 null
     */
    fun parseCardUri(uri: Uri): Pair<String, FromWay?>? {
        val uriString = uri.toString()
        if (!uriString.startsWith("wxb://card") && !uriString.startsWith("wxb://router/card/card")) {
            return null
        }
        val cardId = uri.getQueryParameter("cardId")
        val fromStr = uri.getQueryParameter("from")
        // A missing or blank cardId means this is not a card link, so handleUri falls through to
        // AppRouter.
        if (cardId.isNullOrBlank()) return null
        val fromWay = parseFromWay(fromStr)
        return cardId to fromWay
    }

    /**
     * An unknown or mis-cased name makes valueOf throw. That case and a missing from both give
     * null rather than rejecting the link.
     */
    private fun parseFromWay(fromStr: String?): FromWay? {
        return try {
            fromStr?.let { FromWay.valueOf(it) }
        } catch (e: Exception) {
            null
        }
    }
}
