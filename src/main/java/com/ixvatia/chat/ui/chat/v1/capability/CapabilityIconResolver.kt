/*
 * Maps capability icon names to bundled drawables and loads the match, logging a debug line on
 * both hits and misses and returning null when nothing loads.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.content.Context
import android.graphics.drawable.Drawable
import com.ixvatia.chat.R
import timber.log.Timber
import ext.getDrawableCompat

object CapabilityIconResolver {
    /**
     * Keys must match exactly and are case-sensitive; "DeepSeek" and "deepseekR1" share one icon.
     */
    private val iconResIds = mapOf(
        "DeepSeek" to R.drawable.capability_deepseekr1,
        "auto" to R.drawable.capability_auto,
        "cameraSolve" to R.drawable.capability_camerasolve,
        "helpWriteNAV2" to R.drawable.capability_helpwritenav2,
        "imageGenerateV2" to R.drawable.capability_imagegeneratev2,
        "camera" to R.drawable.capability_camera,
        "file" to R.drawable.capability_file,
        "image" to R.drawable.capability_image,
        "no_search" to R.drawable.capability_no_search,
        "total_abilities" to R.drawable.chat_icon_show_capabilities_v2,
        "deep_search" to R.drawable.capability_deep_search,
        "deep_think" to R.drawable.capability_deep_think,
        "deepseekR1" to R.drawable.capability_deepseekr1,
        "deepseekR2" to R.drawable.capability_deepseekr2,
        "deepseekV3" to R.drawable.capability_deepseekv3,
        "intelligentModeSearch" to R.drawable.capability_intelligentmodesearch,
        "Qwen3" to R.drawable.capability_qwen3
    )

    fun getIconDrawable(context: Context, iconName: String?): Drawable? {
        // A null or unlisted name finds no id and goes straight to the miss log.
        val drawableResId = iconResIds[iconName]
        if (drawableResId != null) {
            ("获取资源ID成功:id-$iconName, $drawableResId").also {
                if (it.isNotBlank()) {
                    Timber.d(it)
                }
            }
            // If the id exists but getDrawableCompat returns null, control falls through to the
            // miss log, so that log does not always mean the name is unmapped.
            context.getDrawableCompat(drawableResId)?.let { return it }
        }
        ("未找到对应的图标资源: $iconName").also {
            if (it.isNotBlank()) {
                Timber.d(it)
            }
        }
        return null
    }
}
