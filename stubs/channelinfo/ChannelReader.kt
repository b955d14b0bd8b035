/*
 * Stand-in for the APK channel reader (channelinfo.ChannelReader): the real one reads the channel
 * name written into the signing block of the installed APK. Here the app runs from classes, not an
 * installed APK, so there is no channel written: it answers null, and the app falls back to its
 * default channel.
 */
package channelinfo

import android.content.Context
import java.io.File
import java.util.zip.ZipFile

object ChannelReader {

    /** The channel written into the installed APK (as META-INF/channel_<name>), or null. */
    @JvmStatic
    fun getChannel(context: Context): String? {
        val apk = context.applicationInfo?.sourceDir?.let { File(it) } ?: return null
        if (!apk.isFile) return null
        return runCatching {
            ZipFile(apk).use { zip ->
                zip.entries().asSequence().map { it.name }
                    .firstOrNull { it.startsWith("META-INF/channel_") }
                    ?.removePrefix("META-INF/channel_")
            }
        }.getOrNull()
    }
}
