/*
 * Lets the user pick one of three AppCompatDelegate night modes from radio buttons. Each button
 * carries its mode Int in its tag. The button matching the mode from AppSettings.readDarkMode is
 * checked while the group is built. The change listener is attached only afterwards, so only later
 * user checks reach AppSettings.writeDarkMode.
 */
package com.ixvatia.wanyu.ui.setting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.intent.AppSettings
import com.ixvatia.setting.R
import com.ixvatia.titlebar.TitleBar

/**
 * Dark mode: follow the system, light or dark. The choice is stored (AppSettings) and applied at
 * once; the app applies it again at every start.
 */
class DarkModeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_text_dark_mode)))
        }
        // The list order is the on-screen order; each pair joins a mode with its label.
        val modes = listOf(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM to R.string.setting_text_dark_mode_default,
            AppCompatDelegate.MODE_NIGHT_NO to R.string.setting_text_dark_mode_light,
            AppCompatDelegate.MODE_NIGHT_YES to R.string.setting_text_dark_mode_dark
        )
        val group = RadioGroup(this)
        val current = AppSettings.readDarkMode()
        modes.forEach { (mode, text) ->
            val button = RadioButton(this).apply {
                // Generated ids keep the three buttons distinct, so RadioGroup can check one by
                // id; the tag holds the mode that the listener reads back.
                id = ViewGroup.generateViewId()
                setText(text)
                tag = mode
            }
            group.addView(button)
            // If the stored mode matches none of the three, no button starts checked.
            if (mode == current) group.check(button.id)
        }
        // Set after the initial check, so showing the stored mode does not write it again.
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            val mode = radioGroup.findViewById<RadioButton>(checkedId)?.tag as? Int ?: return@setOnCheckedChangeListener
            // Writes only on a real change, so rechecking the stored mode stores nothing.
            if (mode != AppSettings.readDarkMode()) AppSettings.writeDarkMode(mode)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(group, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }
}
