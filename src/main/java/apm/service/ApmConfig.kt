/*
 * Settings handed to the bridges; ApmServiceImpl and BuglyBridge skip their crash-reporting setup
 * when their own key config is null.
 */
package apm.service

data class ApmConfig(
    val debug: Boolean,
    val appVersion: String,
    val channelName:String,
    val aliKeyConfig: AliKeyConfig? = null,
    val byteKeyConfig: ByteKeyConfig? = null,
    val buglyKeyConfig: BuglyKeyConfig? = null,
    val sentryKeyConfig: SentryKeyConfig? = null,
    val volcDid:String? = null
)
