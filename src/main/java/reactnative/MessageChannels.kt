package reactnative

/**
 * MessageChannel 命名
 */
object MessageChannels {
    const val CHANNEL_PREFIX = "com.ixvatia.reactnative.engine.messageChannel"

    /**
     * For example, channelFor("x") gives "com.ixvatia.reactnative.engine.messageChannel.x".
     */
    fun channelFor(type: String): String = "$CHANNEL_PREFIX.$type"

    const val MODULE_NAME_KEY = "moduleName"
}
