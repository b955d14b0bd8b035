/*
 * Builds behaviour-tracking JSON payloads for the chat screens and hands each one to the tracking
 * session from AnalyticsReporter under a fixed event name. Most events start from
 * buildBehaviorJson, which sets bhv_type plus page and refer_page from the shared defaults, and
 * then add their own keys. The conversation-level methods build their JSON inline and accept page
 * and referPage overrides. Because defaultPage and defaultReferPage are mutable fields on a
 * singleton, whichever caller set them last decides the pages for every later event. When
 * getTrackingSession() returns null, the event is silently dropped.
 */
package com.ixvatia.chat.analytics

import com.ixvatia.model.Page
import com.ixvatia.wanyu.analytics.data.ShareActionName
import org.json.JSONObject
import app.config.AnalyticsReporter

/**
 * 聊天页相关埋点，通过 AnalyticsReporter 上报。
 */
object ChatPageTracker {
    /** 埋点 page */
    var defaultPage = Page.recentConversations
    /** 默认 refer_page */
    var defaultReferPage = Page.main


    /** 最近会话：个人中心点击 */
    fun trackRecentConversationsProfileClick() {
        // The click payload carries only bhv_type "click" with the current default page and
        // refer_page names; with no session, nothing is sent.
        val data = buildClickJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("recent_conversations_profile_click", data)
    }

    /** 追踪页入口点击（entry_refer=message_page） */
    fun trackEntryClick() {
        // apply adds entry_refer on top of the base payload, so the event holds four keys:
        // bhv_type, page, refer_page and entry_refer.
        val data = buildClickJson().apply {
            put("entry_refer", "message_page")
        }
        AnalyticsReporter.getTrackingSession()?.trackEvent("trackingpage_entry_click", data)
    }

    /** 追踪页入口曝光（entry_refer=message_page） */
    fun trackEntryExposure() {
        // Same shape as the entry click but with bhv_type "exposure"; the red-point exposure below
        // sends an identical payload under a different event name.
        val data = buildExposureJson().apply {
            put("entry_refer", "message_page")
        }
        AnalyticsReporter.getTrackingSession()?.trackEvent("trackingpage_entry_exposure", data)
    }

    /** 追踪页入口红点曝光 */
    fun trackEntryRedPointExposure() {
        // Only the event name distinguishes this from the plain entry exposure, so callers must
        // pick the right method.
        val data = buildExposureJson().apply {
            put("entry_refer", "message_page")
        }
        AnalyticsReporter.getTrackingSession()?.trackEvent("trackingpage_entry_redpoint_exposure", data)
    }

    /** 历史对话：标题区「登录」按钮点击 */
    fun trackChatHistoryLoginClick() {
        val data = buildClickJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("chathistory_title_login_btn_click", data)
    }

    /** Bot 聊天页：「全部 Bot」点击 */
    fun trackAllBotClick() {
        val data = buildClickJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("chatpage_allbot_click", data)
    }

    /** Bot 聊天页：「全部 Bot」曝光 */
    fun trackAllBotShow() {
        val data = buildExposureJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("chatpage_allbot_show", data)
    }

    /** Bot 聊天页：Bot 点击 */
    fun trackBotClick(botName: String) {
        // agent_name is added after the base keys, and botName is passed through as given,
        // including an empty string.
        val data = buildClickJson().apply {
            put("agent_name", botName)
        }
        AnalyticsReporter.getTrackingSession()?.trackEvent("chatpage_bot_click", data)
    }

    /** Bot 聊天页：Bot 曝光 */
    fun trackBotShow(botName: String) {
        // Mirrors trackBotClick with bhv_type "exposure", so a bot's show and click events share
        // the same agent_name value.
        val data = buildExposureJson().apply {
            put("agent_name", botName)
        }
        AnalyticsReporter.getTrackingSession()?.trackEvent("chatpage_bot_show", data)
    }

    /** 构建通用 bhv_json（page/refer_page 来自当前默认值） */
    fun buildBehaviorJson(bhvType: String): JSONObject =
        JSONObject()
            .put("bhv_type", bhvType)
            .put("page", defaultPage.name)
            .put("refer_page", defaultReferPage.name)

    /** 构建 click 类型 bhv_json */
    fun buildClickJson(): JSONObject = buildBehaviorJson("click")

    /** 构建 exposure 类型 bhv_json */
    fun buildExposureJson(): JSONObject = buildBehaviorJson("exposure")

    /** 历史对话页：删除会话弹窗按钮点击 */
    fun trackConversationDeleteDialogClick(
        conversationId: String?,
        isConfirm: Boolean,
        page: Page = defaultPage,
        referPage: Page = defaultReferPage
    ) {
        // A null or empty id ends the call before any JSON is built. The page defaults are read
        // when the call is made. Unlike buildBehaviorJson, these methods put the Page values
        // themselves rather than their name.
        if (conversationId.isNullOrEmpty()) return
        JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", page)
            put("conversationId", conversationId)
            // isConfirm true gives action "confirm" and false gives "cancel"; the edit-name dialog
            // below uses the same mapping.
            put("action", if (isConfirm) "confirm" else "cancel")
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent(
                "conversation_delete_dialog_click",
                json
            )
        }
    }

    /** 历史对话页：编辑名字弹窗按钮点击 */
    fun trackConversationEditNameDialogClick(
        conversationId: String?,
        isConfirm: Boolean,
        page: Page = defaultPage,
        referPage: Page = defaultReferPage
    ) {
        // Same guard and payload as the delete dialog; only the event name differs.
        if (conversationId.isNullOrEmpty()) return
        JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", page)
            put("conversationId", conversationId)
            put("action", if (isConfirm) "confirm" else "cancel")
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent(
                "conversation_edit_name_dialog_click",
                json
            )
        }
    }

    /** 历史对话页：更多功能面板曝光 */
    fun trackConversationMorePanelExposure(
        conversationId: String?,
        page: Page = defaultPage,
        referPage: Page = defaultReferPage
    ) {
        // Panel exposures carry no action key, just the ids and pages after the same null or empty
        // id guard.
        if (conversationId.isNullOrEmpty()) return
        JSONObject().apply {
            put("bhv_type", "exposure")
            put("refer_page", referPage)
            put("page", page)
            put("conversationId", conversationId)
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent(
                "conversation_more_panel_exposure",
                json
            )
        }
    }

    /** 历史对话页：分享面板操作点击 */
    fun trackConversationSharePanelActionClick(
        conversationId: String?,
        action: ShareActionName,
        page: Page = defaultPage,
        referPage: Page = defaultReferPage

    ) {
        if (conversationId.isNullOrEmpty()) return
        JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", page)
            put("conversationId", conversationId)
            // The share action is recorded by its enum constant name, so renaming a
            // ShareActionName constant changes the reported value.
            put("action", action.name)
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent(
                "conversation_share_panel_action_click",
                json
            )
        }
    }

    /** 历史对话页：分享面板曝光 */
    fun trackConversationSharePanelExposure(
        conversationId: String?,
        page: Page = defaultPage,
        referPage: Page = defaultReferPage
    ) {
        // A share panel shown without a conversation id produces no exposure event.
        if (conversationId.isNullOrEmpty()) return
        JSONObject().apply {
            put("bhv_type", "exposure")
            put("refer_page", referPage)
            put("page", page)
            put("conversationId", conversationId)
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent(
                "conversation_share_panel_exposure",
                json
            )
        }
    }

    /** 最近会话：「登录」按钮点击 */
    fun trackRecentChatLoginClick() {
        val data = buildClickJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("recent_chat_login_click", data)
    }

    /** 最近会话：「登录」按钮曝光 */
    fun trackRecentChatLoginExposure() {
        val data = buildExposureJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("recent_chat_login_exposure", data)
    }

    /** 最近会话：登录点击后登录成功 */
    fun trackRecentChatLoginSuccessClick() {
        // Reuses the plain click payload, so only the event name separates a successful login from
        // the login click above.
        val data = buildClickJson()
        AnalyticsReporter.getTrackingSession()?.trackEvent("recent_chat_login_click_login_suc", data)
    }

    // ===== 最近会话 =====

    /** 最近会话列表曝光 */
    fun trackRecentConversationsExposure() {
        // Built inline from the defaults rather than through buildExposureJson, so page and
        // refer_page hold the Page values rather than their names.
        JSONObject().apply {
            put("bhv_type", "exposure")
            put("refer_page", defaultReferPage)
            put("page", defaultPage)
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent("recent_conversations_exposure", json)
        }
    }

    /** 最近会话某条会话点击 */
    fun trackRecentConversationItemClick(conversationId: String?) {
        // Item clicks without an id are not reported at all.
        if (conversationId.isNullOrEmpty()) return
        JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", defaultReferPage)
            put("page", defaultPage)
            put("conversationId", conversationId)
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent("recent_conversations_item_click", json)
        }
    }

    /** 最近会话新建对话点击：titleButton=true 为标题区按钮（titleBt），false 为中间按钮（centerBt） */
    fun trackRecentConversationsNewChatClick(titleButton: Boolean) {
        JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", defaultReferPage)
            put("page", defaultPage)
            // For example, tapping the title-area button (titleButton = true) sends local
            // "titleBt", and the centre button sends "centerBt".
            put("local", if (titleButton) "titleBt" else "centerBt")
        }.also { json ->
            AnalyticsReporter.getTrackingSession()?.trackEvent("recent_conversations_new_chat_click", json)
        }
    }
}
