/*
 * Reads display and feedback preferences from a settings service found through the router at each
 * call. Every getter falls back to a fixed default when no service is registered. Night mode is
 * worked out from AppCompat's default mode and, when the app follows the system, from the
 * configuration.
 */
package app.navigation2

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.didi.drouter.api.DRouter as ServiceLocator

/** 设置模块的主题与字号辅助工具。 */
object ThemeHelper {
    /**
     * With no settings service, the defaults are font scale 1, dark mode -1 and vibration on.
     */
    fun getFontScale(): Float = settingsContract()?.getChatFontSizeMultiple() ?: 1f

    fun getDarkMode(): Int = settingsContract()?.getDarkMode() ?: -1

    fun isEnabledFlag(): Boolean {
        return settingsContract()?.isVibratorOn() ?: true
    }

    /**
     * When the app follows the system, the current configuration's night flag decides, so an
     * automatic or scheduled dark theme counts as night mode.
     */
    fun isNightModeActive(context: Context): Boolean {
        var isNightMode = false
        val appCompatDelegate = AppCompatDelegate.getDefaultNightMode()
        // Modes other than NO and YES, such as auto-battery, leave the result false.
        if (appCompatDelegate != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            when (appCompatDelegate) {
                AppCompatDelegate.MODE_NIGHT_NO ->
                    isNightMode = false
                AppCompatDelegate.MODE_NIGHT_YES -> isNightMode = true
            }
        } else {
            isNightMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        }
        return isNightMode
    }

    /**
     * The service is looked up anew on each call; the result is null when none is registered.
     */
    fun settingsContract(): SettingsContract? {
        return ServiceLocator.build(SettingsContract::class.java).getService()
    }
}
