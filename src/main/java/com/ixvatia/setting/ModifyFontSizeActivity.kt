/*
 * Font size settings screen: a seek bar with four stops (0.8, 1.0, 1.2, 1.4) previews and saves a
 * text scale. While the user drags, the preview follows the nearest stop. On finger release the
 * bar snaps to that stop, sends the matching analytics event, vibrates if enabled and writes the
 * value through AppSettings. currentFontSize keeps the value read at start and selectedFontSize
 * the latest choice, and finish sets RESULT_OK only when they differ.
 */
package com.ixvatia.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.analytics.settings.SettingsAnalytics
import app.intent.AppSettings
import app.util2.ContextUtils
import app.ui.resources.DimenUtils
import com.blankj.utilcode.util.ScreenUtils
import com.didi.drouter.annotation.Router
import com.ixvatia.base.mvvm.CommBindTitleActivity
import com.ixvatia.common.utils.vibrateIfEnabled
import com.ixvatia.setting.databinding.ActivityFontSizeBinding
import com.ixvatia.titlebar.TitleBar

/**
 * 功能：修改字体大小界面
 */
@Router(path = "setting/modify_font_size")
class ModifyFontSizeActivity : CommBindTitleActivity<ActivityFontSizeBinding>() {

    /**
     * Value read from AppSettings in initView; finish compares it against selectedFontSize to
     * detect a change.
     */
    private var currentFontSize: Float = 1F
    /**
     * Latest snapped choice; it starts equal to currentFontSize and changes only on touch release.
     */
    private var selectedFontSize: Float = 1F

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Track width is the value from ScreenUtils.getScreenWidth() minus 40dp; a quarter of it gives each of the
        // four stops its width.
        val seekBarDrawable = ScreenUtils.getScreenWidth() - DimenUtils.dp(40)
        val itemHeight = DimenUtils.dp(40)
        // Example: a 1080 px wide screen at density 3 has a 960 px track (1080 - 120), so each
        // stop is 240 px wide.
        val itemWidth = seekBarDrawable / 4
        val sbItemDrawable = GradientDrawable()
        sbItemDrawable.shape = GradientDrawable.RECTANGLE
        sbItemDrawable.setColor(ContextCompat.getColor(ContextUtils.getAppContext(this), R.color.font_size_sb_item_bg))
        sbItemDrawable.cornerRadius = DimenUtils.dp(8).toFloat()
        sbItemDrawable.setSize(itemWidth, itemHeight)
        binding.seekBar.thumb = sbItemDrawable
        // Half a stop of padding on each side keeps the stop-wide thumb inside the track at
        // progress 0 and 99.
        binding.seekBar.setPadding(itemWidth / 2, 0, itemWidth / 2, 0)

        // Returns true only on UP or CANCEL, consuming the release event itself. Any other event
        // returns false, so the SeekBar still handles the drag normally.
        binding.seekBar.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                val progressInfo = progressToFontSize(binding.seekBar.progress, true)
                selectedFontSize = progressInfo.first
                // Setting progress from code reports fromUser as false, so onProgressChanged does
                // not preview a second time.
                setSeekProgress(progressInfo.second)
                applyFontSizePreview(selectedFontSize)
                vibrateIfEnabled()
                AppSettings.writeFontSize(selectedFontSize)
                return@setOnTouchListener true
            }
            false
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags update the preview; the progress set at startup and the snap on
                // release are skipped here.
                if (fromUser) {
                    val progressInfo = progressToFontSize(progress)
                    applyFontSizePreview(progressInfo.first)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        currentFontSize = AppSettings.readFontSize()
        // Exact float comparisons against the four stops; any other stored value leaves progress
        // untouched, but the preview still uses that value.
        if (currentFontSize == 0.8F) {
            binding.seekBar.progress = 0
        } else if (currentFontSize == 1.0F) {
            binding.seekBar.progress = 33
        } else if (currentFontSize == 1.2F) {
            binding.seekBar.progress = 66
        } else if (currentFontSize == 1.4F) {
            binding.seekBar.progress = 99
        }
        selectedFontSize = currentFontSize
        applyFontSizePreview(selectedFontSize)
    }

    /**
     * Maps progress to the nearest stop using cut points 16, 49 and 82, which lie roughly halfway
     * between 0, 33, 66 and 99. For example, 40 gives (1.0F, 33) and 90 gives (1.4F, 99).
     * Analytics are sent only when isAnalytics is true, which happens on release.
     */
    private fun progressToFontSize(progress: Int, isAnalytics: Boolean = false): Pair<Float, Int> {
        return if (progress < 16) {
            if (isAnalytics) SettingsAnalytics.INSTANCE.sendFontSizeSmallClick()
            Pair(0.8F, 0)
        } else if (progress < 49) {
            if (isAnalytics) SettingsAnalytics.INSTANCE.sendFontSizeStandardClick()
            Pair(1.0F, 33)
        } else if (progress < 82) {
            if (isAnalytics) SettingsAnalytics.INSTANCE.sendFontSizeLargeClick()
            Pair(1.2F, 66)
        } else {
            if (isAnalytics) SettingsAnalytics.INSTANCE.sendFontSizeSuperLargeClick()
            Pair(1.4F, 99)
        }
    }

    private fun applyFontSizePreview(fontSizeMultiple: Float) {
        // The base size of 16 is scaled by the multiple; with 1.2 the text is set to 19.2 sp.
        binding.tvPreviewTitle.textSize = 16 * fontSizeMultiple
        binding.tvPreviewContent.textSize = 16 * fontSizeMultiple
        // Adds 8dp of extra line spacing scaled by the same multiple, while keeping the spacing
        // multiplier at 1.
        binding.tvPreviewContent.setLineSpacing(fontSizeMultiple * DimenUtils.dp(8), 1f)
    }

    private fun setSeekProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    override fun pageBackgroundColor(): Int {
        return com.ixvatia.common.R.color.page_bg_color_gray
    }

    override fun createTitleBar(): TitleBar.Builder {
        return TitleBar.Builder().title(getString(R.string.setting_title_font_size))
            .titleBackgroundColor(resources.getColor(pageBackgroundColor()))
    }

    override fun finish() {
        // Both values come from the same four-stop table or from the stored value, so they differ
        // only when a release landed on a different stop.
        if (currentFontSize != selectedFontSize) {
            // 字体大小有变化，返回结果并发送事件
            setResult(Activity.RESULT_OK)
            xn.b_2.c("chat_modify_font_size").g(Activity.RESULT_OK)
        }
        super.finish()
    }
}
