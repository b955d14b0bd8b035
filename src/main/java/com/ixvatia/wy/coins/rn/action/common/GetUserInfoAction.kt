/*
 * Answers a bridge request for the logged-in user. It reads the session's login info, and when
 * that is absent it fails with a not-logged-in error. Otherwise buildUserMap flattens the user and
 * token into a map for the callback. The whole action runs on the calling thread, with no
 * coroutine.
 */
package com.ixvatia.wy.coins.rn.action.common

import app.download.ErrorCodeException
import app.config3.LoginSession
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.wanyu.data.login.LoginInfoResp
import timber.log.Timber

class GetUserInfoAction : BridgeHandler {

    override fun execute(
        params: Map<String?, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable?) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        val loginInfo = LoginSession.loginInfo
        "用户数据: $loginInfo".takeIf { it.isNotBlank() }?.let {
            Timber.d(it)
        }

        // This checks only that login info exists, so a session without a user object still
        // reaches success, with an empty map.
        if (loginInfo != null) {
            success?.invoke(buildUserMap(loginInfo))
        } else {
            // Code -110000 tells the caller that no session exists.
            failed?.invoke(ErrorCodeException(-110000, "User not logged in"))
        }
    }

    /**
     * Build success callback data map
     * @param loginInfo Login info response.
     * @return Key-value map for RN callback (success parameter).
     */
    fun buildUserMap(loginInfo: LoginInfoResp): Map<String, Any?> {
        // The token comes from the response itself, not from the user object.
        return with(loginInfo) {
            // Nullable flags default to false and nullable account strings default to "". Id,
            // nickname, username, avatar, sex and phone pass through and may be null.
            user?.let {
                mapOf(
                    "uid" to it.id,
                    "nickName" to it.nickname,
                    "userName" to it.username,
                    "avatar" to it.avatar,
                    "token" to token,
                    "isTourist" to (it.isTourist ?: false),
                    "sex" to it.sex,
                    "phone" to it.phone,
                    "wechatName" to (it.wechatName ?: ""),
                    "bindApple" to (it.bindApple ?: false),
                    "bindGoogle" to (it.bindGoogle ?: false),
                    "googleAccount" to (it.googleAccount ?: ""),
                    "uentrancePid" to (it.uentrancePid ?: ""),
                    "bindUentrance" to (it.bindUentrance ?: false)
                )
            } ?: emptyMap()
        }
    }
}
