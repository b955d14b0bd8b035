/*
 * Turns VIP prompts into login, analytics and navigation steps. setup() attaches a lock listener
 * to VipManager and binds a recharge-guide popup to VipRechargeGuide. Both the guide's confirm
 * button and the lock view's unlock button lead to handleUpgradeClick. That method sends
 * logged-out users to login. Otherwise it either opens the given URL, tagged with a source query
 * parameter, or opens the coin center page when no URL is given.
 */
package com.ixvatia.wanyu.init

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import analytics2.AnalyticsTracker
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.common.R
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.router.AppRouter
import com.ixvatia.wanyu.vip.VipLockView
import com.ixvatia.wanyu.vip.VipManager
import com.ixvatia.wanyu.vip.VipRechargeGuide
import app.config3.RemoteConfig
import app.login.nav.LoginNavigator
import org.json.JSONObject
import page.PageRouter
import page.PageTarget
import text.TextFormatter

object VipUpgradeHelper {

    fun setup() {
        VipManager.setLockListener(VipLockListener())
        bindRechargeGuide()
    }

    fun bindRechargeGuide() {
        // Kept across guide requests so a new popup is not stacked on one still showing
        var popupView: BasePopupView? = null
        VipRechargeGuide.bind(
            configValueReader = { key ->
                RemoteConfig.getRawConfig(key) as? String
            }
        ) { activity, entity, entryId, callback ->
            try {
                // When the previous popup's C() returns true, the request ends here and the
                // callback is never invoked for it.
                if (popupView?.C() == true) return@bind
                val vipContent = entity
                // entryId goes into the source tag. For example, entry 3 yields source
                // "vip_guide_alert_3", so the opened URL gets source=vip_guide_alert_3.
                val confirmListener = DialogInterface.OnClickListener { _, _ ->
                    AnalyticsTracker.trackEvent("vip_popup_click_open", JSONObject())
                    handleUpgradeClick(activity, null, null, vipContent?.vipOpenUrl, "vip_guide_alert_$entryId")
                    callback(VipRechargeGuide.GuideResult.CONFIRM)
                }
                val cancelListener = DialogInterface.OnClickListener { _, _ ->
                    AnalyticsTracker.trackEvent("vip_popup_click_cancel", JSONObject())
                    callback(VipRechargeGuide.GuideResult.CANCEL)
                }

                // Each text falls back to a bundled string resource when TextFormatter.format
                // yields null. The returned view is stored so the next guide request can check it.
                DialogUtils.showPopup(
                    context = activity,
                    title = TextFormatter.format(vipContent?.popupTitle)
                        ?: StringUtils.getString(com.ixvatia.wanyu.R.string.vip_guide_title),
                    content = TextFormatter.format(vipContent?.popupContent)
                        ?: StringUtils.getString(com.ixvatia.wanyu.R.string.vip_guide_content),
                    positiveBtnText = TextFormatter.format(vipContent?.buttonConfirmText)
                        ?: StringUtils.getString(com.ixvatia.wanyu.R.string.vip_guide_confirm),
                    positiveBtnListener = confirmListener,
                    negativeBtnText = TextFormatter.format(vipContent?.buttonCancelText)
                        ?: StringUtils.getString(com.ixvatia.wanyu.R.string.common_cancel),
                    negativeBtnListener = cancelListener,
                ).also { popupView = it }

                AnalyticsTracker.trackEvent("vip_popup_show", JSONObject())
                // SHOWED is reported as soon as the popup is built. A button tap later calls the
                // same callback again with CONFIRM or CANCEL. Any exception thrown while building
                // the popup reports ERROR instead.
                callback(VipRechargeGuide.GuideResult.SHOWED)
            } catch (e: Exception) {
                callback(VipRechargeGuide.GuideResult.ERROR)
            }
        }
    }

    /**
     * onMaskClick only logs an event. onUnlockClick leaves source at its "pendant" default, so
     * handleUpgradeClick opens its URL unchanged.
     */
    class VipLockListener : VipLockView.VipLockListener {
        override fun onMaskClick(cardId: String, accessLevel: Int) {
            AnalyticsTracker.trackEvent(
                name = "vip_popup_show",
                content = JSONObject().apply {
                    putOpt("card_id", cardId)
                    putOpt("access_level", accessLevel)
                }
            )
        }

        override fun onUnlockClick(
            context: Context,
            url: String?,
            cardId: String,
            accessLevel: Int
        ) {
            handleUpgradeClick(
                context = context,
                url = url,
                cardId = cardId,
                accessLevel = accessLevel
            )
        }
    }

    /**
     * Login comes first: a logged-out user is sent to login, and neither the event nor any
     * navigation happens. The upgrade event is logged only when both cardId and accessLevel are
     * present, which never holds for the guide popup because it passes null for both.
     */
    private fun handleUpgradeClick(
        context: Context,
        cardId: String? = null,
        accessLevel: Int? = null,
        url: String?,
        source: String = "pendant"
    ) {
        if (LoginManager.needLogin()) {
            LoginNavigator.openLogin(context, false, true)
            (context as? Activity)?.overridePendingTransition(R.anim.enter_bottom, 0)
            return
        }
        if (!cardId.isNullOrBlank() && accessLevel != null) {
            AnalyticsTracker.trackEvent(
                name = "vip_click_upgrade",
                content = JSONObject().apply {
                    putOpt("card_id", cardId)
                    putOpt("access_level", accessLevel)
                }
            )
        }
        if (!url.isNullOrEmpty()) {
            try {
                if (source != "pendant") {
                    val uri = Uri.parse(url)
                    val builder = uri.buildUpon().clearQuery()
                    uri.queryParameterNames.forEach { key ->
                        if (key != "source") {
                            builder.appendQueryParameter(key, uri.getQueryParameter(key))
                        }
                    }
                    val newUri = builder.appendQueryParameter("source", source).build()
                    AppRouter.navigate(context, newUri.toString())
                } else {
                    AppRouter.navigate(context, url)
                }
            } catch (e: Exception) {
                // If parsing or rebuilding fails, the URL is opened exactly as given.
                AppRouter.navigate(context, url)
            }
        } else {
            // With no URL, the coin center page opens on the wallet membership route, and the
            // caller's source is passed along in the arguments.
            val args = Bundle().apply {
                putString("source", source)
                putString("initialRouteName", "WenXiaobai_WalletMembership")
                putString("navigationStyle", "push")
                putBoolean("enablePopGesture", true)
            }
            PageRouter.open(
                context,
                PageTarget.WenXiaobai_CoinCenter,
                args
            )
        }
    }
}
