package com.ixvatia.wanyu.start

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device the app runs on, as a phone with a connection is. */
object Device {
    /** Online: the active network is validated, and WorkManager's network trackers hear of it, so network-bound work runs. */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork ?: return
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, capabilities)
        }
    }

    /**
     * WeChat opens the app from a message there: the message (its messageExt as given) comes to the
     * app's WeChat entry through the OpenSDK's channel, as WeChat sends it; the intent it starts.
     */
    fun weChatMessage(messageExt: String): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val token = "com.tencent.mm.openapi.token"
        val request = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { this.messageExt = messageExt } }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            this.token = token
            bundle = Bundle().also { request.toBundle(it); it.putString("wx_token_key", token) }
        })
        return shadowOf(app).nextStartedActivity
    }
}
