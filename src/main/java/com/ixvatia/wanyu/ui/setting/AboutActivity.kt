/*
 * Shows a page built in code, with no layout file: a title bar above one line giving the app
 * version.
 */
package com.ixvatia.wanyu.ui.setting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvatia.common.utils.getVersionName
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.R

/** About the app: its name and version. */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_about)))
        }
        val version = TextView(this).apply {
            // If getVersionName returns null, an empty string fills the setting_about_version
            // format, so the format still gets its argument.
            text = getString(R.string.setting_about_version, getVersionName().orEmpty())
        }
        // Both views are stacked vertically, each full width and only as tall as its content.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(version, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }
}
