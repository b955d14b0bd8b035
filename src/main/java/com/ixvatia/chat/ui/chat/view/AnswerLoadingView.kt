/*
 * Shows a horizontal row with an optional text label and a pulsing dot. The dot pulses by scaling
 * and fading between 0.8 and 1 on a 1000 ms repeating cycle. Loading starts on attach when visible
 * and whenever visibility is set to VISIBLE, and stops on detach or any other visibility. Starting
 * also posts two delayed runnables for the wave animators, and stopping removes those posts before
 * cancelling every animator.
 */
package com.ixvatia.chat.ui.chat.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.chat.R
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2 as ResUtils
import app.util2.setGone
import app.util2.show

class AnswerLoadingView : LinearLayout {

    /**
     * A single value sets the pulse cycle length and the wave start delays.
     */
    private val duration = 1000L
    private var pulseAnimator: AnimatorSet? = null

    private val textView = TextView(context)
    private val dotView = View(context)

    /**
     * These are kept as fields so stopLoading can remove the exact instances that startLoading
     * posted.
     */
    private var firstWaveRunnable: Runnable
    private var secondWaveRunnable: Runnable
    private var firstWaveAnimator: AnimatorSet? = null
    private var secondWaveAnimator: AnimatorSet? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        dotView.setBackgroundResource(R.drawable.chat_answer_loading)
        val dotSize = DimenUtils.dp(20)

        // Weight 1 lets the text take the remaining width, and the right margin keeps a 20 dp gap
        // before the dot.
        val textLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textLayoutParams.weight = 1f
        textLayoutParams.rightMargin = dotSize
        addView(textView, textLayoutParams)

        val iconLayoutParams = LayoutParams(dotSize, dotSize)
        addView(dotView, iconLayoutParams)

        val waveLayoutParams = LayoutParams(dotSize, dotSize)
        waveLayoutParams.leftMargin = dotSize
        pulseAnimator = createPulseAnimator(dotView)
        firstWaveRunnable = Runnable { startFirstWave(this) }
        secondWaveRunnable = Runnable { startSecondWave(this) }

        // The size is set in pixels from 16 dp. setTextFontSizeMultiple later sets it in sp
        // instead, so a multiple of 1.25 gives 20 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dp(16f).toFloat())
        textView.setTextColor(ResUtils.getColor(context, com.ixvatia.common.R.color.color_black_normal))

        // The text starts empty and gone until a non-blank text is set.
        setLoadingText(null)
    }

    private fun startFirstWave(view: AnswerLoadingView) {
        try {
            view.firstWaveAnimator?.start()
        } catch (_: Exception) {
        }
    }

    private fun startSecondWave(view: AnswerLoadingView) {
        try {
            view.secondWaveAnimator?.start()
        } catch (_: Exception) {
        }
    }

    /**
     * Each animator runs 0.8 → 1 → 0.8 over one cycle and restarts forever; playTogether keeps
     * scale and alpha in step.
     */
    fun createPulseAnimator(view: View): AnimatorSet = AnimatorSet().apply {
        val scaleXAnimator =
            ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f, 0.8f).apply {
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
                duration = this@AnswerLoadingView.duration
            }

        val scaleYAnimator =
            ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f, 0.8f).apply {
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
                duration = this@AnswerLoadingView.duration
            }

        val alphaAnimator =
            ObjectAnimator.ofFloat(view, "alpha", 0.8f, 1f, 0.8f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                duration = this@AnswerLoadingView.duration
            }

        playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
    }

    fun setLoadingText(text: String?) {
        if (text.isNullOrBlank()) {
            textView.text = ""
            textView.setGone()
        } else {
            textView.text = text
            textView.show()
        }
    }

    fun startLoading() {
        // This guard stops repeated VISIBLE calls from restarting the pulse or posting the wave
        // runnables again.
        if (pulseAnimator?.isStarted == true) {
            return
        }
        try {
            pulseAnimator?.start()
        } catch (exception: Exception) {
        }
        // With integer division, the waves are posted at 1000 / 6 = 166 ms and 1000 / 4 = 250 ms.
        postDelayed(firstWaveRunnable, duration / 6)
        postDelayed(secondWaveRunnable, duration / 4)
    }

    fun stopLoading() {
        // Pending runnables are removed first, so a wave cannot start after loading has stopped.
        removeCallbacks(firstWaveRunnable)
        removeCallbacks(secondWaveRunnable)
        try {
            pulseAnimator?.cancel()
            firstWaveAnimator?.cancel()
            secondWaveAnimator?.cancel()
        } catch (_: Exception) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On attach, loading starts only when the view is already visible; otherwise it waits for
        // setVisibility(VISIBLE).
        if (visibility == VISIBLE) {
            startLoading()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
    }

    fun setTextFontSizeMultiple(multiple: Float) {
        textView.textSize = 16f * multiple
    }

    fun setTheme(hasTheme: Boolean?) {
        dotView.background = q1_2.g(R.drawable.chat_answer_loading, hasTheme)

        textView.setTextColor(y_2.b(com.ixvatia.common.R.color.color_black_normal, hasTheme))
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            this@AnswerLoadingView.startLoading()
        } else {
            this@AnswerLoadingView.stopLoading()
        }
    }
}
