package app.navigation2

/** The user's display settings, as the settings module serves them (AppSettings). */
interface SettingsContract {
    fun getDarkMode(): Int

    fun isVibratorOn(): Boolean

    fun getChatFontSizeMultiple(): Float
}
