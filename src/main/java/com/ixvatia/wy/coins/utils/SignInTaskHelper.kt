/*
 * Decides whether to open a sign-in task page. jumpToTask first drops the request, with only a
 * debug log, on a missing task id, a missing or unsupported jump URL, a tourist login or an
 * unbound phone. It then fetches the task detail in the activity's lifecycleScope and picks the
 * entry marked for today. It navigates to the jump URL only if that entry is unsigned and the
 * activity is still alive. The repository is created once, lazily, and shared across calls.
 * Network failures, non-success bodies and exceptions are logged and otherwise swallowed, so the
 * caller gets no result either way.
 */
package com.ixvatia.wy.coins.utils

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.router.AppRouter
import com.ixvatia.wy.coins.data.repository.CoinsRepository
import com.ixvatia.wy.coins.data.repository.CoinsRepositoryImpl
import com.ixvatia.wy.coins.rn.action.common.SupportPagesAction
import kotlinx.coroutines.launch
import com.ixvatia.login.manager.LoginManager
import timber.log.Timber

object SignInTaskHelper {

    private const val TAG = "SignInTaskHelper"

    /**
     * Uses Kotlin's default synchronized lazy mode, so concurrent first calls still build only one
     * CoinsRepositoryImpl.
     */
    private val repositoryLazy = lazy { CoinsRepositoryImpl() }
    private fun getRepository(): CoinsRepository {
        return repositoryLazy.value
    }

    fun jumpToTask(activity: ComponentActivity, jumpUrl: String?, taskId: String?) {
        if (taskId.isNullOrEmpty()) {
            val message = "SignInTaskHelper>>>taskId isNullOrEmpty。$taskId"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            return
        }
        // 判断是否是支持的跳转地址
        if (jumpUrl.isNullOrEmpty() || !SupportPagesAction.isSupported(Uri.parse(jumpUrl))) {
            val message = "SignInTaskHelper>>>jumpUrl can not open uri：$jumpUrl"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            return
        }
        // 判断是否是游客登录
        if (LoginManager.isTouristLogin()) {
            val message = "SignInTaskHelper>>>isTouristLogin return"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            return
        }
        // 判断是否绑定手机号
        if (!LoginManager.isBindPhone()) {
            val message = "SignInTaskHelper>>>is not BindPhone return"
            if (message.isNotBlank()) {
                Timber.d(message)
            }
            return
        }
        // The coroutine is cancelled when the activity is destroyed, and the isFinishing and
        // isDestroyed checks below cover the window in between.
        activity.lifecycleScope.launch {
            try {
                when (val result = getRepository().getSignTaskDetail(taskId)) {
                    is ApiResult.Success -> {
                        val body = result.body
                        if (body.isSuc()) {
                            val sucMessage = "SignInTaskHelper>>>net isSuc"
                            if (sucMessage.isNotBlank()) {
                                Timber.d(sucMessage)
                            }
                            // Entries may be null. The first entry with today == true is chosen;
                            // for example, in a list with yesterday signed and today unsigned, the
                            // second entry is taken.
                            val task = body.data.firstOrNull {
                                it?.today == true
                            }
                            // signed == false is false when task is null or signed is null, so a
                            // missing today entry or an unknown state leads to no jump.
                            if (task?.signed == false &&
                                activity.isFinishing == false &&
                                activity.isDestroyed == false) {
                                val message = "SignInTaskHelper>>>jump:$jumpUrl"
                                if (message.isNotBlank()) {
                                    Timber.d(message)
                                }
                                AppRouter.navigate(activity, jumpUrl) { true }
                                KeyboardUtils.hideSoftInput(activity)
                            } else {
                                val message = "SignInTaskHelper>>>no jump :$task"
                                if (message.isNotBlank()) {
                                    Timber.d(message)
                                }
                            }
                        } else {
                            // A successful HTTP call whose body is not a success is logged with
                            // its code and message, and nothing else happens.
                            val message = "SignInTaskHelper>>>net failed code:${body.code}, msg:${body.msg}"
                            if (message.isNotBlank()) {
                                Timber.d(message)
                            }
                        }
                    }
                    else -> {
                        // Any non-Success ApiResult is only logged.
                        val message = "SignInTaskHelper>>>net error:$result"
                        if (message.isNotBlank()) {
                            Timber.d(message)
                        }
                    }
                }
            } catch (e: Exception) {
                // CancellationException is an Exception, so a cancelled coroutine also ends here
                // and is logged.
                e.printStackTrace()
                val message = "SignInTaskHelper>>>Exception error:${e.message}"
                if (message.isNotBlank()) {
                    Timber.d(message)
                }
            }
        }
    }
}
