/*
 * Receives a URI, either set by start or delivered from outside, dispatches it, and finishes
 * straight away without showing a view. handleIntent sends URIs whose host is "push" through
 * handlePushIntent, which parses the push click payload as JSON and prefers its scheme field as
 * the target. Every other URI goes straight to openRoute. openRoute hands the URI to
 * DeepLinkHandler.handleHotStart when WYMainActivity is already in the back stack; otherwise it
 * stores the URI with savePendingUri and launches SplashActivity.
 */
package com.ixvatia.wanyu.init.push

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.ixvatia.base.mvvm.BaseActivity
import com.ixvatia.push.data.PushNotifyData
import com.ixvatia.wanyu.ui.WYMainActivity
import com.ixvatia.wanyu.ui.splash.SplashActivity
import app.deeplink.DeepLinkHandler
import pushclick.PushClickManager
import timber.log.Timber

class DeepLinkActivity : BaseActivity() {

    companion object {
        fun start(context: Context, router: String) {
            val intent = Intent(context, DeepLinkActivity::class.java)
            intent.data = Uri.parse(router)
            context.startActivity(intent)
        }
    }

    /**
     * Gson is built only the first time a push payload is parsed.
     */
    private val gsonLazy = lazy { Gson() }

    override fun getContentView(): View? = null

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).apply {
            transparentBar()
            init()
        }
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {// 8.0方向变化问题
            // The try keeps a failure to set the orientation from stopping onCreate before the
            // intent is handled.
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A non-null state means the activity is being recreated, so the URI was already handled
        // and is not dispatched twice.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Each new intent is dispatched the same way, and then the activity closes again.
        handleIntent(intent)
        finish()
    }

    private fun handleIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.host == "push") {
            handlePushIntent(intent)
            return
        }
        openRoute(uri)
    }

    private fun handlePushIntent(intent: Intent) {
        val clickData = PushClickManager.getHandler()?.getCustomContent(this, intent)
        val logMessage = "customContent: $clickData"
        if (logMessage.isNotBlank()) {
            Timber.d(logMessage)
        }
        val pushData = try {
            getGson().fromJson(clickData, PushNotifyData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Falls back to the original URI when the payload is missing, cannot be parsed or has no
        // scheme; for example, a null payload gives a null pushData, so intent.data is opened
        // instead.
        val pushUri = pushData?.scheme?.let { Uri.parse(it) } ?: intent.data ?: return
        openRoute(pushUri)
    }

    private fun openRoute(uri: Uri) {
        val mainActivityExists = com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(WYMainActivity::class.java)
        if (mainActivityExists) {
            DeepLinkHandler.handleHotStart(this, uri)
        } else {
            DeepLinkHandler.savePendingUri(uri)
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
        }
    }

    private fun getGson(): Gson = gsonLazy.value

}
