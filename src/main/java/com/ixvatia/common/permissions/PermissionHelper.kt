/*
 * Installs a global XXPermissions interceptor that can show a positioned prompt when a request
 * starts, and a confirm dialog that offers the settings page when permissions are denied. The
 * callback decides which texts appear: onLaunchMsg and onDeniedMsg return string resource IDs, and
 * only positive values produce a prompt. The single currentPopup reference is set by the launch
 * step and cleared by the denied and granted steps. installInterceptor must run before requests
 * for any of this to apply. canRequestAgain and recordRejectTime separately keep a rejection
 * timestamp per key in SpUtils, which limits repeat requests to one every two days.
 */
package com.ixvatia.common.permissions

import android.app.Activity
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.common.R
import com.ixvatia.common.view.DialogUtils
import com.ixvatia.utils.SpUtils
import timber.log.Timber

/** 权限申请
 * 申请前及被拒绝后，按回调提供的文本资源ID弹出提示，未提供时不处理提示。
 * */
object PermissionHelper {

    /**
     * Both location permissions map to one name and both storage permissions map to another; any
     * other permission, including READ_PHONE_STATE, yields an empty string.
     */
    private fun getPermissionName(permission: String): String {
        return when (permission) {
            Permission.CAMERA -> R.string.permissions_name_camera
            Permission.ACCESS_FINE_LOCATION -> R.string.permissions_name_location
            Permission.ACCESS_COARSE_LOCATION -> R.string.permissions_name_location
            Permission.READ_EXTERNAL_STORAGE -> R.string.permissions_name_storage
            Permission.WRITE_EXTERNAL_STORAGE -> R.string.permissions_name_storage
            Permission.RECORD_AUDIO -> R.string.permissions_name_audio
            else -> null
        }?.let { StringUtils.getString(it) }.orEmpty()
    }

    private fun joinPermissionNames(permissions: List<String>): String {
        // Unnamed permissions are dropped but duplicates are not, so [CAMERA,
        // ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION] gives the camera name followed by the
        // location name twice, and a list of only unnamed permissions gives an empty string.
        return permissions.map { getPermissionName(it) }
            .filter { it.isNotEmpty() }
            .joinToString(", ")
    }

    private fun buildLaunchTitle(permissions: List<String>): String {
        val title = StringUtils.getString(R.string.permissions_launch_title)
        // The title resource is used as a format pattern, with the joined names as its only
        // argument.
        return String.format(title, joinPermissionNames(permissions))
    }

    private fun buildDeniedTitle(permissions: List<String>): String {
        val title = StringUtils.getString(R.string.permissions_denied_title)
        return String.format(title, joinPermissionNames(permissions))
    }

    private fun dismissPopup() {
        // The reference is cleared after calling o(), so a later call finds null and skips the
        // call.
        currentPopup?.o()
        currentPopup = null
    }

    /**
     * Holds only the popup created at launch; the denied dialog is not stored here. Because it is
     * a field of an object, all requests share it, and a second launch overwrites the previous
     * reference.
     */
    private var currentPopup: BasePopupView? = null

    private class PermissionInterceptor : OnPermissionInterceptor {

        override fun launchPermissionRequest(
            activity: Activity,
            allPermissions: MutableList<String>,
            callback: OnPermissionCallback?
        ) {
            // A null callback, or a return of zero or less, means no launch prompt; the request
            // proceeds either way.
            val exceptInfo = callback?.onLaunchMsg(allPermissions)
            if (exceptInfo != null && exceptInfo > 0) {
                currentPopup = PermissionsNotificationMsgPop.show2(activity, buildLaunchTitle(allPermissions), exceptInfo)
            }
            super.launchPermissionRequest(activity, allPermissions, callback)
        }

        override fun deniedPermissionRequest(
            activity: Activity,
            allPermissions: MutableList<String>,
            deniedPermissions: MutableList<String>,
            doNotAskAgain: Boolean,
            callback: OnPermissionCallback?
        ) {
            // 立刻执行回调事件
            if (callback?.onDenied(deniedPermissions, doNotAskAgain) == true) {
                // A true return from onDenied means the callback handled the denial itself, so no
                // dialog is shown.
                dismissPopup()
                return
            }
            val exceptInfo = callback?.onDeniedMsg(deniedPermissions, doNotAskAgain)
            if (exceptInfo != null && exceptInfo > 0) {
                // Cancel clears the launch popup, but the positive button opens the settings page
                // for the denied permissions without clearing it.
                DialogUtils.showConfirmDialog(activity,
                    title = buildDeniedTitle(deniedPermissions),
                    content = StringUtils.getString(exceptInfo),
                    positiveTextRes = R.string.permissions_go_settings,
                    positiveBtnListener = { _, _ -> XXPermissions.startPermissionActivity(activity, deniedPermissions) },
                    negativeTextRes = R.string.permissions_cancel,
                    cancelListener = { dismissPopup() },
                    iconRes = R.color.color_0029FF
                )
            } else {
                dismissPopup()
            }
        }

        override fun grantedPermissionRequest(
            activity: Activity,
            allPermissions: MutableList<String>,
            grantedPermissions: MutableList<String>,
            all: Boolean,
            callback: OnPermissionCallback?
        ) {
            // Runs on any grant, partial ones included, before the default handling.
            dismissPopup()
            super.grantedPermissionRequest(activity, allPermissions, grantedPermissions, all, callback)
        }

    }

    /** 申请读取手机状态权限 */
    fun requestPhoneStatePermission(activity: Activity, callback: OnPermissionCallback) {
        // READ_PHONE_STATE has no entry in the name map, so any launch or denied title built for
        // it contains no permission name.
        XXPermissions.with(activity).permission(Permission.READ_PHONE_STATE).request(callback)
    }

    // 距上次记录的拒绝时间超过2天才可再次申请
    fun canRequestAgain(lastRequestTimeStampSPKey: String): Boolean {
        val lastRequestTimeStamp = SpUtils.getInstance().getLong(lastRequestTimeStampSPKey, 0L)
        // With no stored value, the default of 0 makes the difference the whole current time, so
        // the first call returns true. The limit is 172,800,000 ms, and exactly two days still
        // returns false because the comparison is strict.
        val can = System.currentTimeMillis() - lastRequestTimeStamp > 2 * 24 * 60 * 60 * 1000L

        "$lastRequestTimeStampSPKey 是可以申请 $can".takeIf { it.isNotBlank() }?.let {
            Timber.d(it)
        }

        return can
    }

    fun recordRejectTime(lastRequestTimeStampSPKey: String) {
        "$lastRequestTimeStampSPKey 记录拒绝时间".takeIf { it.isNotBlank() }?.let {
            Timber.d(it)
        }
        // Stores the current time, so canRequestAgain with the same key returns false for the next
        // two days.
        SpUtils.getInstance().put(lastRequestTimeStampSPKey, System.currentTimeMillis())
    }

    fun installInterceptor() {
        // Each call sets a new interceptor instance, but every instance shares the same
        // currentPopup.
        XXPermissions.setInterceptor(PermissionInterceptor())
    }

}
