/*
 * Shows a page built in code: a title bar above one text holding the community description from
 * resources. Nothing here reads or sends data.
 */
package com.ixvatia.wanyu.ui.setting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvatia.titlebar.TitleBar
import com.ixvatia.wanyu.R

/** The user community page: how to join it. */
class CommunityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this).apply {
            setTitleBarBuilder(TitleBar.Builder().title(getString(R.string.setting_community)))
        }
        val text = TextView(this).apply { setText(R.string.setting_community_desc) }
        // Both views span the width and take only the height they need, stacked from the top.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }
}
