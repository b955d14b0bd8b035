package com.ixvatia.share.base.channel.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.share.ShareResultBroadcaster
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The screen WeChat opens when it answers the app (the wxapi entry activities): the intent goes to
 * the OpenSDK, which calls onReq or onResp. A request from WeChat goes to handleReq; a login
 * answer to onAuthResp; any other answer (a share) is broadcast to the share channel waiting for
 * it. The screen then closes.
 */
abstract class BaseWXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    abstract fun getAppId(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val wxApi = api ?: WXAPIFactory.createWXAPI(this, getAppId(), true).also { api = it }
        // An intent the SDK can't read has nothing to answer: the screen closes.
        val handled = runCatching { wxApi.handleIntent(intent, this) }.getOrDefault(false)
        if (!handled) {
            finish()
        }
    }

    /** A request WeChat sends (e.g. opening the app from a message); true when it was handled. */
    open fun handleReq(req: BaseReq): Boolean = false

    /** The answer of a WeChat login: its error code and, on success, the code to sign in with. */
    open fun onAuthResp(result: Int, code: String?) {}

    open fun shouldFinishOnResp(): Boolean = true

    override fun onReq(req: BaseReq) {
        handleReq(req)
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            onAuthResp(resp.errCode, resp.code)
        } else if (resp != null) {
            ShareResultBroadcaster.sendResultBroadcast(this, resp.errCode)
        }
        if (shouldFinishOnResp()) {
            finish()
        }
    }
}
