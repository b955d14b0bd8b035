/*
 * Settings screen that lets the user pick system, Chinese or English as the app language. initView
 * links each row to switchLanguage and shows a check icon only on the row matching what
 * LanguageManager reports. switchLanguage does nothing but show a toast when offline. Otherwise it
 * saves the language, sets a persisted switch_language flag, closes every activity and relaunches
 * through an intent built by the IntentFactory service.
 */
package com.ixvatia.setting

import app.intent.IntentFactory
import app.language.Language
import app.language.LanguageManager
import app.util2.setVisibleOrGone
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.base.mvvm.CommBindTitleActivity
import com.ixvatia.setting.databinding.ActivityLanguageBinding
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.utils.MmkvDefaultStore
import launcher.IntentLauncher
import com.didi.drouter.api.DRouter as ServiceLocator
import toast.Toasts

class LanguageActivity  : CommBindTitleActivity<ActivityLanguageBinding>() {

    override fun initView() {
        binding.llModeSystem.setOnClickListener {
            switchLanguage(Language.SYSTEM)
        }
        binding.llModeZh.setOnClickListener {
            switchLanguage(Language.CHINESE)
        }
        binding.llModeEn.setOnClickListener {
            switchLanguage(Language.ENGLISH)
        }
        // Runs once at setup so the stored language is marked before any tap.
        refreshModeIcons()
    }

    override fun pageBackgroundColor(): Int {
        return com.ixvatia.common.R.color.page_bg_color_gray
    }

    override fun createTitleBar(): TitleBar.Builder {
        return TitleBar.Builder().title(getString(R.string.setting_text_language))
            .titleBackgroundColor(resources.getColor(pageBackgroundColor()))
    }

    private fun refreshModeIcons() {
        val currentLanguage = LanguageManager.getLanguage(this)

        binding.ivModeSystem.setVisibleOrGone(currentLanguage == Language.SYSTEM)
        binding.ivModeZh.setVisibleOrGone(currentLanguage == Language.CHINESE)
        binding.ivModeEn.setVisibleOrGone(currentLanguage == Language.ENGLISH)
    }

    //切换语言
    private fun switchLanguage(language: Language) {
        // When offline the language stays unchanged, and the toast is shown only if the error
        // string is non-blank and not the literal text "null".
        if (!NetworkUtils.isConnected()){
            val message = StringUtils.getString(com.ixvatia.common.R.string.network_err_msg)
            if (message.isNullOrBlank() || message.lowercase() == "null") {
                return
            }
            Toasts.showShort(message)
            return
        }
        // 调用LanguageManager改变语言
        LanguageManager.setLanguage(this, language)
        // 刷新选中图标
        refreshModeIcons()
        // 设置切换语言标志
        MmkvDefaultStore.getInstance().putBoolean("switch_language", true)
        // Closes every open activity before the relaunch below, so the whole activity stack is
        // replaced rather than just this screen.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities()
        // 重新启动页面
        IntentLauncher.startActivities(BaseApp.getApp(), ServiceLocator.build(IntentFactory::class.java).getService()?.createIntent(this))
    }
}
