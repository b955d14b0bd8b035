/*
 * Stores the chat font-size multiple, vibration and dark-mode settings through SpUtils, and
 * exposes them to other modules as a DRouter SettingsContract service. The companion fields cache
 * each value after its first read, so every AppSettings instance shares the same values. Each
 * write updates the cache before storing the value, so later reads return it without going back to
 * SpUtils.
 */
package app.intent

import androidx.appcompat.app.AppCompatDelegate
import app.navigation2.SettingsContract
import com.didi.drouter.annotation.Service
import com.ixvatia.utils.SpUtils

@Service(function = [SettingsContract::class])
class AppSettings : SettingsContract {

    companion object {
        const val fontSizeKey = "setting_chat_font_size_multiple_key"
        // Cached values, loaded lazily from preferences
        private var fontSize: Float? = null

        const val vibratorKey = "setting_vibrator_key"
        private var vibrator: Boolean? = null

        const val darkModeKey = "setting_dark_mode_key"
        private var darkMode: Int? = null

        /**
         * When nothing is stored, the multiple defaults to 1.
         */
        fun readFontSize(): Float {
            if (fontSize == null) {
                fontSize = SpUtils.getInstance().getFloat(fontSizeKey, 1f)
            }
            return fontSize!!
        }

        fun readDarkMode(): Int {
            if (darkMode == null) {
                // When nothing is stored, the mode follows the system.
                darkMode = SpUtils.getInstance().getInt(darkModeKey, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            return darkMode ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }

        fun readVibrator(): Boolean {
            if (vibrator == null) {
                // When nothing is stored, vibration is on.
                vibrator = SpUtils.getInstance().getBoolean(vibratorKey, true)
            }
            return vibrator ?: true
        }

        fun writeFontSize(value: Float) {
            fontSize = value
            SpUtils.getInstance().putFloat(fontSizeKey, value, true)
        }

        fun writeDarkMode(value: Int) {
            darkMode = value
            // This applies the mode to the running app at once, besides saving it.
            AppCompatDelegate.setDefaultNightMode(value)
            SpUtils.getInstance().putInt(darkModeKey, value, true)
        }

        fun writeVibrator(value: Boolean) {
            vibrator = value
            SpUtils.getInstance().putBoolean(vibratorKey, value, true)
        }
    }

    override fun getDarkMode(): Int = readDarkMode()

    override fun isVibratorOn(): Boolean = readVibrator()

    override fun getChatFontSizeMultiple(): Float = readFontSize()
}
