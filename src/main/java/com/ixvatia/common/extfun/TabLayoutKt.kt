/*
 * Sets tab titles from a string array resource, covering only as many tabs as both have.
 */
package com.ixvatia.common.extfun

import androidx.annotation.ArrayRes
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.tabs.TabLayout

fun TabLayout.setTabTexts(@ArrayRes textRes: Int) {
    val array = StringUtils.getStringArray(textRes)

    // With 5 tabs and 3 strings, tabs 3 and 4 keep their old text.
    val maxIndex = kotlin.math.min(tabCount, array.size)

    for (i in 0 until maxIndex) {
        getTabAt(i)?.let { tab ->
            tab.text = array[i]
        }
    }
}
