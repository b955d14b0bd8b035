package app.language

/**
 * The app languages a user can choose. [tag] is the stored value and the locale tag; [code] is the
 * value reported to pages and the server. SYSTEM follows the device.
 */
enum class Language(val tag: String, val code: String) {
    SYSTEM("system", "system"),
    CHINESE("zh", "zh"),
    ENGLISH("en", "en"),
}
