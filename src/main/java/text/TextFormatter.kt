package text

import android.content.Context
import android.content.res.Configuration
import app.language.Language
import app.language.LanguageManager
import java.util.Locale

/**
 * Text shown in the user's language. [init] reads the chosen language (again on every locale
 * change); texts that come from the server or config already come in that language and pass
 * through [format]; keys are looked up among the app's string resources.
 */
object TextFormatter {

    private var appContext: Context? = null

    /** The language texts are shown in: the chosen one, or for SYSTEM the device's. */
    @Volatile
    var language: Language = Language.CHINESE
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
        val chosen = LanguageManager.getLanguage(context)
        language = if (chosen == Language.SYSTEM) systemLanguage() else chosen
    }

    /** The device language, where the app supports it; otherwise Chinese, as the app then shows. */
    fun systemLanguage(): Language {
        val systemTag = LanguageManager.getSystemLanguageTag()
        return Language.entries.firstOrNull {
            it != Language.SYSTEM && systemTag.startsWith(it.tag, ignoreCase = true)
        } ?: Language.CHINESE
    }

    fun format(text: String?): String? = text

    fun formatText(text: String): String? = format(text)

    /** The string resource named [key] in the current language, or null. */
    fun lookup(key: String): String? = translate(key, language.tag)

    /** The string resource named [key] in the language [languageCode], or null if there is none. */
    fun translate(key: String, languageCode: String): String? {
        val context = appContext ?: return null
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        if (id == 0) return null
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.forLanguageTag(languageCode))
        return context.createConfigurationContext(config).getString(id)
    }
}
