/*
 * Sends login-flow analytics events. Each event is built as a fresh JSONObject and passed to
 * AnalyticsReporter.reportEvent, or, for a few events, to the tracking session from
 * AnalyticsReporter.getTrackingSession(). Most payloads share the bhv_type, refer_page and page
 * keys, with page fixed to the login page. The mutable currentPage is read when each event is
 * built, so callers must set it before reporting if refer_page is to be right; otherwise it stays
 * Page.unknown. Session-based calls are skipped without notice when no session is returned.
 */
package app.tracking.login

import app.config.AnalyticsReporter
import com.ixvatia.model.Page
import com.ixvatia.wanyu.data.login.LoginSource
import org.json.JSONObject

object LoginTracker {
    /**
     * Every event that sends refer_page from this field reads it here. Since the object is a
     * singleton, the last assignment from anywhere wins.
     */
    var currentPage: Page = Page.unknown
    val loginPage: Page = Page.login

    fun reportNewUserGuideExposure() {
        AnalyticsReporter.reportEvent(
            "login_new_user_guida_exposure",
            JSONObject().apply {
                put("bhv_type", "exposure")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    fun reportLoginCloseClick() {
        AnalyticsReporter.reportEvent(
            "login_close_btn_click",
            JSONObject().apply {
                put("bhv_type", "click")
                // Unlike most events here, refer_page is fixed to Page.main and ignores
                // currentPage.
                put("refer_page", Page.main)
                put("page", loginPage)
            })
    }

    fun reportPhoneNumAuthExposure() {
        AnalyticsReporter.reportEvent(
            "login_phone_num_auth_exposure",
            JSONObject().apply {
                put("bhv_type", "exposure")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    /**
     * This payload has no bhv_type key, unlike the exposure and click events.
     */
    fun reportPreLogin(isSuccess: Boolean, costTime: Long, message: String? = null) {
        AnalyticsReporter.reportEvent("login_phone_num_auth_pre_login",
            JSONObject().apply {
                put("refer_page", currentPage)
                put("page", loginPage)
                // Duration is sent as a string, while code is "0" for success and "1" otherwise.
                put("duration", costTime.toString())
                put("code", if (isSuccess) "0" else "1")
                // The message key appears only when a message is non-null.
                message?.let {
                    put("message", message)
                }
            })
    }

    fun reportLoginFailed(source: LoginSource, message: String? = null, errorCode: Int? = null) {
        // This event goes through the tracking session rather than reportEvent, so it is dropped
        // if getTrackingSession() returns null.
        AnalyticsReporter.getTrackingSession()?.trackEvent(
            "login_failed", JSONObject().apply {
                put("method", source.mappingAnalyticsName())
                // org.json's put with a null value removes the key, so a missing message or error
                // code leaves msg or code out of the payload.
                put("msg", message)
                put("code", errorCode)
            })
    }

    fun reportPhoneNumAuthInit(
        isSuccess: Boolean,
        costTime: Long,
        message: String? = null,
        params: JSONObject? = null
    ) : JSONObject? {
        // When the caller supplies params, they are reported unchanged, the other arguments are
        // ignored and null is returned.
        if (params != null) {
            AnalyticsReporter.reportEvent("login_phone_num_auth_init", params)
            return null
        }

        // Otherwise the payload is built, reported, then returned; e.g. isSuccess=false and
        // costTime=120 yield duration "120" and code "1".
        return JSONObject().apply {
            put("refer_page", currentPage)
            put("page", loginPage)
            put("duration", costTime.toString())
            put("code", if (isSuccess) "0" else "1")

            message?.let {
                put("message", message)
            }
        }.also {
            AnalyticsReporter.reportEvent("login_phone_num_auth_init", it)
        }
    }

    fun reportPhoneNumAuthClick(result: LoginResult,
                                code: String,
                                desc: String,) {
        AnalyticsReporter.reportEvent(
            "login_phone_num_auth_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
                // result.value, code and desc are passed through as given; the cyber identity,
                // wechat and google auth click events use the same shape.
                put("result", result.value)
                put("error_code", code)
                put("error_message", desc)
            })
    }

    fun reportCyberIdentityButtonClick() {
        AnalyticsReporter.reportEvent(
            "login_cyber_identity_button_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    fun reportCyberIdentityAuthClick(result: LoginResult,
                                     code: String,
                                     desc: String,) {
        AnalyticsReporter.reportEvent(
            "login_cyber_identity_auth_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
                put("result", result.value)
                put("error_code", code)
                put("error_message", desc)
            })
    }

    fun reportPhoneButtonClick() {
        AnalyticsReporter.reportEvent(
            "login_phone_button_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    fun reportWechatButtonClick() {
        AnalyticsReporter.reportEvent(
            "login_wechat_button_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    fun reportWechatNumAuthClick(result: LoginResult,
                                 code: String,
                                 desc: String,) {
        AnalyticsReporter.reportEvent(
            "login_wechat_num_auth_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
                put("result", result.value)
                put("error_code", code)
                put("error_message", desc)
            })
    }

    fun reportGoogleButtonClick() {
        AnalyticsReporter.reportEvent(
            "login_google_button_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    fun reportGoogleAuthClick(result: LoginResult,
                              code: String,
                              desc: String,) {
        AnalyticsReporter.reportEvent(
            "login_google_auth_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
                put("result", result.value)
                put("error_code", code)
                put("error_message", desc)
            })
    }

    fun reportUserIdentity(userId: String, isLogin: Boolean) {
        // The session receives the negation of isLogin as its second argument, and nothing is
        // reported if there is no session.
        AnalyticsReporter.getTrackingSession()?.setUserId(userId, !isLogin)
    }

    fun reportPhoneNumAuthOtherWayClick() {
        AnalyticsReporter.reportEvent(
            "login_phone_num_auth_other_way_click",
            JSONObject().apply {
                put("bhv_type", "click")
                put("refer_page", currentPage)
                put("page", loginPage)
            })
    }

    fun reportLoginWithDiffAccount(visitorUserId: String, loginUserId: String) {
        AnalyticsReporter.getTrackingSession()?.trackEvent(
            "loginWithDiffAccount", JSONObject().apply {
                // This is also a session event, so it is dropped without a session; its keys use
                // camelCase, unlike the other login payloads.
                put("visitorUserId", visitorUserId)
                put("loginUserId", loginUserId)
            })
    }

    fun reportAccountSwitchDone() {
        // The session is only checked for null; the flush itself is called on
        // analytics2.AnalyticsTracker.
        AnalyticsReporter.getTrackingSession()?.let { analytics2.AnalyticsTracker.flushEvents() }
    }

    fun reportMainTitleLoginClick() {
        AnalyticsReporter.reportEvent(
            "main_title_login_btn_click",
            JSONObject().apply {
                put("bhv_type", "click")
                // Both refer_page and page are Page.main, independent of currentPage and
                // loginPage.
                put("refer_page", Page.main)
                put("page", Page.main)
            })
    }

    fun reportMainHalfScreenLoginExposure(page: Page) {
        AnalyticsReporter.reportEvent("main_half_screen_login_exposure", JSONObject().apply {
            put("bhv_type", "exposure")
            put("refer_page", Page.main)
            // Here page comes from the caller, while refer_page stays Page.main.
            put("page", page)
        })
    }
}
