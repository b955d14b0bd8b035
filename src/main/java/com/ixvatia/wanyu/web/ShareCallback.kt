/*
 * Reports share-popup events for a web page. Each callback turns the channel name into a
 * ShareActionName label. When analytics data was supplied, it sends the matching event through
 * WebShareAnalytics with that label under the key action.
 */
package com.ixvatia.wanyu.web

import com.ixvatia.chat.share.ShareUrlPop
import com.ixvatia.wanyu.analytics.data.ShareActionName
import share.ShareData

class ShareCallback(
    private val shareAnalyticsData: ShareData.ShareAnalyticsData?,
    private val webAnalytics:WebShareAnalytics,
):ShareUrlPop.ShareCallbackListener {

    /**
     * Three fixed channel names map to their own labels. Any other name, null included, falls
     * through to system_share, so the result is never null.
     */
    private fun getAction(name: String?):ShareActionName? =
        when (name) {
            "copylink" -> {
                ShareActionName.copy_link
            }

            "wcmoments" -> {
                ShareActionName.friend_circle
            }

            "wcfriend" -> {
                ShareActionName.wechat
            }

            else -> {
                ShareActionName.system_share//"系统分享"
            }
        }

    
    override fun onShare(
        popView: ShareUrlPop,
        channelName: String,
        action: ShareActionName,
        shareUrl: String,
        result: (String?) -> Unit
    ) {
        val action = getAction(channelName)
        shareAnalyticsData?.let {
            webAnalytics.trackEvent(it.shareEventName, mutableMapOf("action" to action!!.name))
        }
        // The share URL is passed back unchanged, whether or not an event was tracked.
        result(shareUrl)
    }

    
    override fun onSuccess(channelName: String) {
        val action = getAction(channelName)
        shareAnalyticsData?.let {
            webAnalytics.trackEvent(it.successEventName, mutableMapOf("action" to action!!.name))
        }
    }
}
