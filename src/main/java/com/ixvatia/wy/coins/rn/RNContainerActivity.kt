/*
 * Hosts a React Native screen opened through a router URI, keeping status and navigation bar icon
 * colours matched to night mode and emitting an onUiModeChanged event when the configuration
 * changes under a system-following theme. It owns one AsrEngine, created lazily on the first
 * getEngine call and destroyed in onDestroy. Permission requests go to XXPermissions, and the
 * PermissionCallback turns its callbacks into per-permission grant codes for the caller's
 * listener. The pageType extra read in onCreate decides whether finish replaces the transition
 * animation.
 */
package com.ixvatia.wy.coins.rn

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.KeyboardUtils
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ixvatia.core.react_native_bridge.ui.ReactNativeActivity
import com.ixvatia.common.R
import com.ixvatia.wy.coins.utils.asr.AsrEngine
import com.ixvatia.wy.coins.utils.asr.AsrEngineProvider
import com.ixvatia.wy.coins.utils.asr.RNAsrHelper
import app.storage.JsonConverter
import permission.PermissionRequester
import permission.PermissionResultListener

@Router(uri = "wxb://router/rn/container")
class RNContainerActivity : ReactNativeActivity(), AsrEngineProvider, PermissionRequester {

    /**
     * Supplies the string resource that onLaunchMsg returns for a permission; any permission not
     * listed here yields 0.
     */
    private val permissionMessages: Map<String, Int> = mapOf(
        Permission.RECORD_AUDIO to R.string.permissions_voice
    )

    private var asrEngine: AsrEngine? = null
    private var pageType: String? = null

    private fun applyStatusBarStyle() {
        // Masks uiMode down to its night bits; in night mode the bars get light icons, otherwise
        // dark ones.
        val isNightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(!isNightMode)
            navigationBarDarkIcon(!isNightMode)
            init()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        JsonConverter.clearLocalData("页面发生折叠变化")
        applyStatusBarStyle()
        notifyUiModeChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored for isPopUp, which finish uses to choose the exit animation.
        pageType = intent.getStringExtra("pageType")
        JsonConverter.clearLocalData("页面发生onCreate")
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        asrEngine?.destroy()
    }

    override fun getEngine(): AsrEngine {
            // Builds an RNAsrHelper bound to this activity on the first call, then returns that
            // same instance.
            if (asrEngine == null) {
                asrEngine = RNAsrHelper(this)
            }
            return asrEngine!!
        }

    fun isPopUp(): Boolean = pageType == "popUp"

    fun notifyUiModeChanged() {
        // Reports changes only while the app follows the system theme; a forced light or dark mode
        // emits nothing.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) return
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        // mode is 1 for dark and 0 otherwise.
        emitEvent("onUiModeChanged", mapOf("mode" to if (isDark) 1 else 0))
    }

    override fun finish() {
        super.finish()
        // Applies the same no-animation resource to both enter and exit only for popUp pages.
        if (isPopUp()) overridePendingTransition(
            com.ixvatia.router.R.anim.enter_exit_no_animation,
            com.ixvatia.router.R.anim.enter_exit_no_animation
        )
    }

    class PermissionCallback(
        private val listener: PermissionResultListener?,
        private val requestCode: Int,
        private val permissionNames: Array<String>,
        private val activity: RNContainerActivity,
    ) : OnPermissionCallback {

        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            // Each requested name maps to GRANTED if it is in the granted list, else DENIED;
            // requesting A and B with only A granted gives [GRANTED, DENIED].
            listener?.onRequestPermissionsResult(
                requestCode, permissionNames,
                permissionNames.map { p -> if (permissions.contains(p)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray()
            )
        }

        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean): Boolean {
            // Inverse mapping: names in the denied list become DENIED and all others GRANTED,
            // keeping the codes in permissionNames order.
            listener?.onRequestPermissionsResult(
                requestCode, permissionNames,
                permissionNames.map { p -> if (permissions.contains(p)) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED }.toIntArray()
            )
            // Returns false once the user has chosen not to be asked again.
            return !doNotAskAgain
        }

        /**
         * Uses only the first permission; a null or empty list, or an unmapped permission, gives
         * 0.
         */
        override fun onLaunchMsg(permissions: List<String>?): Int =
            activity.permissionMessages[permissions?.firstOrNull()] ?: 0
    }

    override fun requestPermissions(permissions: Array<String>?, requestCode: Int, listener: PermissionResultListener?) {
        // A null array returns at once, and the listener is never called.
        permissions ?: return
        XXPermissions.with(this)
            .permission(permissions)
            .request(
                PermissionCallback(
                    listener = listener,
                    requestCode = requestCode,
                    permissionNames = permissions,
                    activity = this,
                )
            )
    }
}
