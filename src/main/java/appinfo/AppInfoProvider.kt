package appinfo

/**
 * The app's description handed to pages (React Native host, web): app and version, device,
 * language and time zone, channel, settings.
 */
interface AppInfoProvider {
    fun getAppInfo(): Map<String, Any>
}
