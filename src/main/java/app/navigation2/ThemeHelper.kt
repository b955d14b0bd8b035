package app.navigation2

import android.app.UiModeManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.didi.drouter.api.DRouter as ServiceLocator

/** 设置模块的主题与字号辅助工具。 */
object ThemeHelper {
    /**
     * With no settings service registered, the scale is 1 and the level is -1.
     */
    fun getFontScale(): Float = settingsContract()?.getChatFontSizeMultiple() ?: 1f

    fun getDarkMode(): Int = settingsContract()?.getDarkMode() ?: -1

    fun isEnabledFlag(): Boolean {
        return settingsContract()?.isVibratorOn() ?: true
    }

    /**
     * Any mode other than an explicit YES, including auto or custom, is reported as day mode.
     */
    fun isNightModeActive(context: Context): Boolean {
        var isNightMode = false
        val appCompatDelegate = AppCompatDelegate.getDefaultNightMode()
        if (appCompatDelegate != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            when (appCompatDelegate) {
                AppCompatDelegate.MODE_NIGHT_NO ->
                    isNightMode = false
                AppCompatDelegate.MODE_NIGHT_YES -> isNightMode = true
            }
        } else {
            // This branch runs only when the app follows the system setting, so the system night
            // mode decides the result.
            val uiModeManager =
                context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            val configration: Int = uiModeManager.getNightMode()
            when (configration) {
                UiModeManager.MODE_NIGHT_NO ->
                    isNightMode = false
                UiModeManager.MODE_NIGHT_YES -> isNightMode = true
            }
        }
        return isNightMode
    }

    fun settingsContract(): SettingsContract? {
        return ServiceLocator.build(SettingsContract::class.java).getService()
    }
}
