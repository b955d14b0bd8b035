// Shortened names of AndroidUtilCode (com.blankj:utilcodex, served) classes whose members have
// logic of their own: y_2.b/d and q1_2.g take a flag, true reading the night-mode variant of
// the resource.
@file:Suppress("ClassName", "FunctionName")

package com.blankj.utilcode.util

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/** The app's resources, in night mode when [night] is true. */
private fun themedResources(night: Boolean?): Resources {
    val app = Utils.getApp()
    if (night != true) return app.resources
    val config = Configuration(app.resources.configuration)
    config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
    return app.createConfigurationContext(config).resources
}

object y_2 {
    @JvmStatic fun b(@ColorRes id: Int, night: Boolean?): Int = ResourcesCompat.getColor(themedResources(night), id, null)
    @JvmStatic fun d(@ArrayRes id: Int, night: Boolean?): IntArray {
        val array = themedResources(night).obtainTypedArray(id)
        try {
            return IntArray(array.length()) { array.getColor(it, 0) }
        } finally {
            array.recycle()
        }
    }
}

object q1_2 {
    @JvmStatic fun g(@DrawableRes id: Int, night: Boolean?): Drawable = ResourcesCompat.getDrawable(themedResources(night), id, null)!!
}
