/*
 * Keeps the app language in a multi-process MMKV store and applies it to a Context. getLanguage is
 * the single read path that isEnglish and wrapContext build on, and on first read it copies a
 * value left in SharedPreferences into MMKV. saveLanguage and setLanguage write the tag back. A
 * SYSTEM choice uses the device locale when it matches a concrete Language entry and falls back to
 * Chinese otherwise.
 */
package app.language

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import com.tencent.mmkv.MMKV
import com.ixvatia.base.mvvm.BaseApp
import timber.log.Timber
import java.util.Locale

object LanguageManager {
    const val LANGUAGE_KEY = "ys_app_language_manager"
    const val PREFS_NAME = "settings"

    /**
     * MMKV must be initialized before mmkvWithID, so the lazy initializer does that first;
     * multi-process mode lets other processes of the app share the stored language.
     */
    private val mmkvLazy = lazy {
        initMmkv()
        MMKV.mmkvWithID("language_mmkv", MMKV.MULTI_PROCESS_MODE)
    }

    /**
     * 初始化MMKV
     */
    fun initMmkv() {
        // A null root dir means MMKV has not been initialized in this process yet, so repeated
        // calls are harmless.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(BaseApp.instance)
        }
    }

    /**
     * 获取MMKV实例
     */
    fun getMmkv(): MMKV = mmkvLazy.value

    /**
     * 获取当前语言设置
     */
    fun getLanguage(context: Context): Language {
        val mmkv = getMmkv()

        val mmkvValue = mmkv.getString(LANGUAGE_KEY, null)

        // A stored tag that matches no entry yields SYSTEM rather than failing.
        if (!mmkvValue.isNullOrEmpty()) {
            return Language.entries.firstOrNull { it.tag == mmkvValue }
                ?: Language.SYSTEM
        }

        // 从SharedPreferences迁移数据到MMKV
        val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val languageCode = sp.getString(LANGUAGE_KEY, null)
        if (!languageCode.isNullOrEmpty()) {
            // Copies the legacy value into MMKV so later reads stop consulting SharedPreferences;
            // the old entry is left in place.
            mmkv.putString(LANGUAGE_KEY, languageCode)

            return Language.entries.firstOrNull {
                it.tag == languageCode
            } ?: Language.SYSTEM
        }

        return Language.SYSTEM
    }

    fun getSystemLanguageTag(): String {
        // Falls back to the JVM default locale when the device locale list has no first entry.
        val currentLocale = Resources.getSystem().configuration.locales.get(0) ?: Locale.getDefault()
        val languageTag = currentLocale.toLanguageTag()
        val text =
            "系统语言: " + currentLocale.displayLanguage + ", 语言标签: " + languageTag
        if (text.isNotBlank()) {
            Timber.Forest.d(text)
        }
        return languageTag
    }

    /**
     * 判断当前是否为英文语言
     *
     * @param context Context
     * @return Boolean 是否为英文环境
     */
    fun isEnglish(context: Context): Boolean {
        val language = getLanguage(context)

        // Language has exactly these three entries, so the when needs no else branch.
        return when (language) {
            Language.ENGLISH -> true
            Language.CHINESE -> false
            Language.SYSTEM -> {
                val systemTag = getSystemLanguageTag()
                systemTag.startsWith(Language.ENGLISH.tag, ignoreCase = true)
            }
        }
    }

    /**
     * 判断设备当前是否为支持的系统语言
     *
     * @return Boolean
     */
    fun isSupportedSystemLanguage(): Boolean {
        val systemTag = getSystemLanguageTag()
        return Language.entries.any {
            it != Language.SYSTEM && systemTag.startsWith(it.tag, ignoreCase = true)
        }
    }

    /**
     * 应用语言到Context
     */
    fun wrapContext(context: Context): Context {
        val language = getLanguage(context)
        // For SYSTEM with a supported device language, the process default is reset to the device
        // locales and the original context is returned; an unsupported device language is shown in
        // Chinese.
        val locale = if (language == Language.SYSTEM) {
            if (isSupportedSystemLanguage()) {
                val systemLocales = Resources.getSystem().configuration.locales
                if (!systemLocales.isEmpty) LocaleList.setDefault(systemLocales)
                return context
            } else {
                Locale.forLanguageTag(Language.CHINESE.tag)
            }
        } else {
            Locale.forLanguageTag(language.tag)
        }
        return updateContextLocale(context, locale)
    }

    /**
     * 保存语言设置
     */
    fun saveLanguage(
        context: Context,
        language: Language,
    ) {
        getMmkv().putString(LANGUAGE_KEY, language.tag)
    }

    fun setLanguage(
        activity: Activity,
        language: Language,
    ) {
        saveLanguage(activity, language)
    }

    /**
     * 更新Context的语言配置
     */
    fun updateContextLocale(context: Context, locale: Locale): Context {
        // Works on a copy so the caller's configuration is not modified; the new locale only
        // applies through the returned context.
        val config = Configuration(context.resources.configuration)
        val localeList = LocaleList(locale)
        // This also changes the process default; getSystemLanguageTag reads the device
        // configuration instead.
        LocaleList.setDefault(localeList)
        config.setLocales(localeList)
        return context.createConfigurationContext(config)
    }
}
