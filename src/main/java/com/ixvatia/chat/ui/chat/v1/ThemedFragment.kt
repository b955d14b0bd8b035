/*
 * Lets a fragment switch between night and light themes at runtime. onAttach records the current
 * night mode from the context's configuration. setNightMode then builds a context with the
 * requested mode and, if a content container exists, clears it and rebuilds the content view with
 * that context.
 */
package com.ixvatia.chat.ui.chat.v1

import android.content.Context
import android.content.res.Configuration
import androidx.viewbinding.ViewBinding
import com.ixvatia.base.mvvm.CommBindFragment

abstract class ThemedFragment<T : ViewBinding> : CommBindFragment<T>() {
    // 当前主题
    @JvmField
    var nightMode = false
    // 当前主题的Context
    @JvmField
    var themedContext: Context? = null

    // region 核心方法
    fun setNightMode(nightMode: Boolean) {
        // Returning early avoids rebuilding the views when the mode is unchanged.
        if (this.nightMode == nightMode) {
            // 未改变
            return
        }
        this.nightMode = nightMode
        // 为当前fragment设置主题
        themedContext = createThemedContext(hostContext(), this.nightMode)
        // 重新加载视图
        contentContainer()?.let {
            it.removeAllViews()
            buildContentView(themedContext ?: hostContext())
        }
    }
    // endregion

    // region 使用到的方法，核心流程无需处理
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 读取当前主题
        nightMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    fun createThemedContext(context: Context, isNightMode: Boolean): Context {
        val configuration = Configuration(context.resources.configuration)
        val newUiMode = if (isNightMode) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        // Clears only the night bits and sets the new value, so the other UI mode bits are kept.
        configuration.uiMode = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or newUiMode
        return context.createConfigurationContext(configuration)
    }
    // endregion
}
