package debug

/**
 * Switches of the debug tools. The test bot sends every question to the fixed test bot; it is off
 * unless a debug tool turns it on.
 */
object DebugConfig {

    @Volatile
    var testBotEnabled: Boolean = false

    fun isTestBotEnabled(): Boolean = testBotEnabled
}
