/*
 * Six single-character cells that collect a verification code, plus a resend countdown. Only one
 * cell is focusable at a time: typing moves focus forward, delete clears and steps back, and a
 * six-character paste into the first cell is replayed cell by cell. Changes in the last cell and
 * countdown ticks both report to listener.
 */
package com.ixvatia.common.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import ext.bindTextChange
import app.util2.setMonoTypeface
import com.ixvatia.common.R
import com.ixvatia.common.utils.KeyboardUtils2
import com.ixvatia.common.utils.vibrateIfEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneCodeLayout : FrameLayout {
    private var container: ViewGroup
    private var editTexts: List<EditText>

    /**
     * Guards cancel, since the lateinit timer is unset until the first startCountdown.
     */
    private var counting = false
    private lateinit var countDownTimer: CountDownTimer
    var listener: LoadingCallback? = null

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        // inflate with this as root returns this layout, so shakeError moves the whole view.
        container = LayoutInflater.from(context).inflate(R.layout.view_phone_code, this) as ViewGroup
        editTexts = bindCodeViews(container)
    }

    /**
     * Joins the cells in order; empty cells add nothing, so the result is shorter than six
     * characters until all are filled.
     */
    val code: String
        get() {
            val builder = StringBuilder()
            editTexts.forEach { builder.append(it.text.toString()) }
            return builder.toString()
        }

    fun cancelTimer() {
        if (counting) {
            countDownTimer.cancel()
            counting = false
        }
    }

    /**
     * Writes one character per cell 150 ms apart on the main thread; each write fires that cell's
     * listener, so focus follows and the sixth write reports completion. Needs at most six
     * characters.
     */
    private fun setCode(code: String) {
        CoroutineScope(Dispatchers.IO).launch {
            code.forEachIndexed { i, c ->
                withContext(Dispatchers.Main) {
                    val s = c.toString()
                    val et = editTexts[i]
                    et.setText(s)
                    et.setSelection(s.length)
                }
                delay(150)
            }
        }
    }

    fun lockInputView() {
        cancelTimer()
        editTexts.forEach {
            it.isEnabled = false
        }
    }

    private fun clearCode() {
        editTexts.forEach {
            it.setText("")
            it.setBackground(
                resources.getDrawable(R.drawable.view_phone_code_bg)
            )
        }
        setFocus(editTexts[0], editTexts)
    }

    // 只让当前格子可获取焦点
    private fun setFocus(et: EditText?, ets: List<EditText>?) {
        ets?.forEach {
            it.isFocusable = it == et
            it.isFocusableInTouchMode = it == et
            it.isClickable = it == et
        }
        et?.requestFocus()
    }

    fun shakeError() {
        // Moves between -6 and 6 px for 100 ms a pass; two reversing repeats make three passes,
        // ending at 6 px.
        val animator2 = ObjectAnimator.ofFloat(container, "translationX", -6f, 6f).apply {
            duration = 100
            repeatCount = 2
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }
        val animator = ObjectAnimator.ofFloat(container, "translationX", 0f).apply {
            duration = 1
        }
        animator2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            // The snap back to 0 and the clearing wait until the shake ends, so the error
            // background shows throughout.
            override fun onAnimationEnd(p0: Animator) {
                animator.start()
                clearCode()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        editTexts.forEach {
            it.setBackground(
                resources.getDrawable(R.drawable.view_phone_code_bg_err)
            )
        }
        animator2.start()
        vibrateIfEnabled(500)
    }

    fun startCountdown() {
        if (counting) return
        counting = true
        // Runs 59 s with 1 s ticks, reporting whole seconds left plus one: a tick at 58,999 ms
        // reports 59, one at 500 ms reports 1.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val count = millisUntilFinished / 1000
                listener?.onProgress(count + 1L)
            }

            override fun onFinish() {
                listener?.onShow()
                counting = false
            }
        }.start()
    }

    private fun bindCodeViews(view: View): List<EditText> {
        val et1 = view.findViewById<DelEditText>(R.id.code_1)
        val et2 = view.findViewById<DelEditText>(R.id.code_2)
        val et3 = view.findViewById<DelEditText>(R.id.code_3)
        val et4 = view.findViewById<DelEditText>(R.id.code_4)
        val et5 = view.findViewById<DelEditText>(R.id.code_5)
        val et6 = view.findViewById<DelEditText>(R.id.code_6)
        val list = listOf(et1, et2, et3, et4, et5, et6)

        list.forEachIndexed { idx, et ->
            et.setOnLongClickListener { true }
            et.setMonoTypeface()

            // 删除监听
            if (idx > 0) {
                // A filled last cell clears itself; otherwise the previous cell is cleared and
                // focused, so delete in empty cell 3 clears cell 2 and moves there.
                et.setDelKeyEventListener {
                    if (et == list.last() && et.text.isNotEmpty()) {
                        list[idx].setText("")
                    } else {
                        list[idx - 1].setText("")
                        setFocus(list[idx - 1], list)
                    }
                }
            }

            // 中间几个监听
            if (idx in 1..(list.size - 2)) {
                et.bindTextChange {
                    if (it.isNotEmpty()) {
                        setFocus(list[idx + 1], list)
                    }
                }
            }
        }

        // 第一个格子内容变化
        et1.bindTextChange {
            if (it.isNotEmpty()) {
                // One character advances focus; six are moved out and replayed by setCode; any
                // other length keeps the first character, which refires this listener with length
                // 1, so pasting 12 leaves 1 and focuses cell 2.
                if (it.length == 1) {
                    setFocus(et2, list)
                } else if (it.length == 6) {
                    et1.setText("")
                    setCode(it)
                } else {
                    val char = it[0].toString()
                    et1.setText(char)
                }
            }
        }

        // 最后一个格子内容变化
        et6.bindTextChange {
            // Runs on every change, deletes included, so listener also hears false when the code
            // becomes incomplete.
            listener?.onFinish(it.length == 1, code)
        }

        setFocus(et1, list)
        return list
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed({
            KeyboardUtils2.showKeyboard(editTexts[0])
        }, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks reaching listener after the view leaves the window.
        cancelTimer()
    }
}
