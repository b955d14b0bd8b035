/*
 * Hosts the settings screen: a title bar above a container that fills the remaining height, into
 * which SettingFragment is placed. The companion's start opens this activity from a given Context.
 */
package com.ixvatia.wanyu.ui.setting

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.annotation.Router
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.R
import android.widget.LinearLayout
import android.view.ViewGroup

/** The settings page (route setting/setting): a title bar over [SettingFragment]. */
@Router(path = "setting/setting")
class SettingActivity : AppCompatActivity() {

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, SettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_title)))
        }
        val container = FrameLayout(this).apply { id = R.id.fragment_container_view }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 makes the container take all the height the title bar
            // leaves.
            addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // On re-creation the fragment manager restores the fragment itself; replacing it again
        // here would discard that restored copy and build a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, SettingFragment())
                .commit()
        }
    }
}
