/*
 * Builds ShareParam objects for share channels from an image config that is parsed from the
 * activity's share XML configuration. The single, map and list variants each parse that config
 * once per call and reuse it for every channel. When no loader is given, buildImageConfig falls
 * back to UnimplementedImageLoader, so image requests fail through their callbacks.
 */
package app.notification

import android.app.Activity
import share.error.ShareConfigException
import share.loader.ImageLoader
import share.ShareParam
import share.config.ShareConfigXmlParser

object NotificationChannelFactory {
    @Throws(ShareConfigException::class)
    fun createChannel(context: Activity, channels: String, loader: ImageLoader? = null): ShareParam {
        val config = buildImageConfig(context, loader)
        return ShareParam(context, channels, config)
    }

    @Throws(ShareConfigException::class)
    fun createChannelMap(
        context: Activity,
        channels: List<String>,
        loader: ImageLoader? = null
    ): Map<String, ShareParam> {
        // For duplicate channel names, only the last ShareParam is kept.
        val map = HashMap<String, ShareParam>()
        val config = buildImageConfig(context, loader)
        for (channel in channels) {
            map[channel] = ShareParam(context, channel, config)
        }
        return map
    }

    @Throws(ShareConfigException::class)
    fun createChannelList(
        context: Activity,
        channels: List<String>,
        loader: ImageLoader? = null
    ): List<ShareParam> {
        val list = mutableListOf<ShareParam>()
        val config = buildImageConfig(context, loader)
        for (channel in channels) {
            list.add(ShareParam(context, channel, config))
        }
        return list
    }

    @Throws(ShareConfigException::class)
    fun buildImageConfig(activity: Activity, loader: ImageLoader? = null): ShareImage2 {
        // This parse can throw ShareConfigException, as declared, before any ShareParam is built.
        val config = ShareConfigXmlParser.parseConfig(activity)
        return ShareImage2.Builder(activity)
            .setImageResName(config.defaultImage)
            .setDirectory(config.imageCachePath)
            .setDownloader(loader ?: UnimplementedImageLoader())
            .build()
    }
}
