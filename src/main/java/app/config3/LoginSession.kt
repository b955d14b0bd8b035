/*
 * Keeps the current login response in memory and persists it as JSON under one key in SpUtils,
 * moving any copy still held in ContextStore over to SpUtils. restore must run before isLoggedIn,
 * getUserId and the other checks can reflect an earlier session. The update methods change the
 * in-memory user in place and then go through saveLoginInfo. That call persists the JSON, removes
 * the ContextStore copy, sets the user_id trace parameter and posts a bus event. logout clears
 * both stores and the in-memory value.
 */
package app.config3

import android.content.Context
import eventbus.LiveDataBus as RxEventManager
import com.google.gson.Gson
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.utils.ContextStore
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.data.login.LoginInfoResp
import com.ixvatia.wanyu.data.login.User
import alltrace.AllTrace

object LoginSession {

    private const val KEY_LOGIN_INFO = "login_info_key"

    var loginInfo: LoginInfoResp? = null

    /** 恢复登录信息 */
    fun restore(context: Context) {
        try {
            // SpUtils is read first; ContextStore is only consulted when nothing usable is stored
            // there.
            var jsonStr =  SpUtils.getInstance().getString(KEY_LOGIN_INFO)
            if (jsonStr.isNullOrBlank()) {
                jsonStr =  ContextStore.getInstance(context)
                    .getString(KEY_LOGIN_INFO)
                if (!jsonStr.isNullOrBlank()) {
                    // The value is copied into SpUtils before clearStorage removes it from
                    // ContextStore, so this move happens at most once.
                    SpUtils.getInstance().put(KEY_LOGIN_INFO, jsonStr)
                    clearStorage()
                }
            }
            // If parsing throws, the catch below leaves loginInfo as it was.
            loginInfo = Gson().fromJson(jsonStr, LoginInfoResp::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 是否已登录 */
    fun isLoggedIn(): Boolean {
        // Only checks that a value is present, so a tourist session counts as logged in too.
        return loginInfo != null
    }

    fun getUserId() :String{
        // Reads user.id, while the trace parameter in saveLoginInfo uses user.userId.
        return loginInfo?.user?.id?:""
    }

    /** 退出登录 */
    fun logout() {
        SpUtils.getInstance().remove(KEY_LOGIN_INFO, true)
        clearStorage()
        loginInfo = null
    }

    fun clearStorage(){
        ContextStore.getInstance(BaseApp.getContext()).remove( KEY_LOGIN_INFO)
    }


    /** 保存登录信息 */
    fun saveLoginInfo(info: LoginInfoResp?) {
        // A null argument is ignored, so this cannot clear the session; logout does that.
        if (info == null) return
        loginInfo  = info
        val jsonStr = Gson().toJson(loginInfo)
        SpUtils.getInstance().put(KEY_LOGIN_INFO, jsonStr)
        clearStorage()

        // With no user or userId, the trace parameter is set to an empty string.
        AllTrace.putParams(
            mapOf("user_id" to loginInfo?.user?.userId.orEmpty())
        )

        // The event is posted only after the JSON is persisted.
        RxEventManager.get("login_Info_event").post(loginInfo)

    }

    /** 更新 token */
    fun updateToken(newToken: String) {
        val info = loginInfo ?: return
        info.token = newToken
        saveLoginInfo(info)
    }

    /** 更新头像 */
    fun updateAvatar(avatar: String) {
        val info = loginInfo ?: return
        val user = info.user ?: return
        user.avatar = avatar
        saveLoginInfo(loginInfo)
    }

    /** 更新用户 */
    fun updateUser(newUser: User) {
        val info = loginInfo ?: return
        val user = info.user ?: return
         // runCatching swallows any exception from these assignments; fields set before a failure
         // stay changed, and the save below still runs.
         user.runCatching {
            // username is replaced by the phone only when isTourist is explicitly false; a null
            // isTourist leaves it unchanged.
            if(newUser.isTourist==false){
                username = newUser.phone
            }
            // Null nickname, userId and avatar become "", and null topics become an empty list;
            // sex, city and the binding fields are copied as they are, including null.
            userId = newUser.userId?:""
            nickname = newUser.nickname?:""
            avatar = newUser.avatar?:""
            sex = newUser.sex
            city = newUser.city
            preferredTopics = newUser.preferredTopics?: emptyList()
            wechatName = newUser.wechatName  // ✅ 更新微信登录名
            bindUentrance = newUser.bindUentrance  // ✅ 更新绑定状态
            uentrancePid = newUser.uentrancePid
            bindGoogle = newUser.bindGoogle  // ✅ 更新Google绑定状态
            googleAccount = newUser.googleAccount  // ✅ 更新Google账号
            isTourist = newUser.isTourist
            areaCode = newUser.areaCode
        }
        saveLoginInfo(loginInfo)
    }

    /** 更新个人资料 */
    fun updateProfile(nick: String, sex:Int) {
        val info = loginInfo ?: return
        val user = info.user ?: return
        user.sex = sex
        user.nickname = nick
        saveLoginInfo(loginInfo)
    }

    /** 更新偏好话题 */
    fun updatePreferredTopics(list: List<Int>?) {
        val info = loginInfo ?: return
        val user = info.user ?: return
        user.preferredTopics = list
        saveLoginInfo(loginInfo)
    }

    /**
     * 是否为注册用户
     * 已登录账号用户（非游客）
     */
    fun isRegisteredUser(): Boolean {
        // 检查当前用户是否为游客 + 有用户名
        return loginInfo?.user?.isTourist==false && loginInfo?.user?.username?.isNotBlank() == true
    }




    /**
     * 已绑定账号用户（非游客 + 已绑定 Uentrance 或有用户名）
     */
    fun isBoundAccount(): Boolean {
        val user = loginInfo?.user ?: return false
        // A null isTourist is treated like a tourist here.
        if (user.isTourist!=false) return false

        // 检查是否已绑定 Uentrance
        if (user.bindUentrance == true) return true

        // 检查是否有关联的手机号码
        if (user.username?.isNotBlank() == true) return true

        return false
    }

    /**
     * 是否绑定了微信账号
     */
    fun hasWechatBound(): Boolean {
        // A blank WeChat name counts as not bound.
        return loginInfo?.user?.wechatName.isNullOrBlank()==false
    }


}
