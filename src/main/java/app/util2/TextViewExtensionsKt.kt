/*
 * TextView helpers for copying, measuring, font setup and clickable text. A string resource is
 * split on "$", and pieces starting with "@" become ClickableSpans in one color. Each span reports
 * its text and order index to a ClickableSpanListener, and LinkMovementMethod makes the spans
 * tappable.
 */
package app.util2

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ClipboardUtils
import kotlin.text.slice

fun TextView.copyText() {
    ClipboardUtils.copyText(text)
}

/**
 * 创建可点击的SpannableString
 * @param text 文本内容
 * @param color 文本颜色
 * @param index 可点击片段的序号
 * @param listener 点击监听器
 * @return 可点击的SpannableString
 */
fun createClickableSpan(
    text: String,
    @ColorInt color: Int,
    index: Int,
    listener: ClickableSpanListener
): SpannableString {
    return SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onClick(text, index)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun TextView.measureTextWidth(text: String): Float = this.paint.measureText(text)

fun TextView.setMonoTypeface() {
    try {
        // Loading the asset can throw when the file is missing; the error is printed and the
        // current typeface stays.
        typeface = Typeface.createFromAsset(resources.assets, "sfmono_heavy_3.otf")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun setSpannableText(
    @StringRes resId: Int,
    @ColorInt color: Int,
    listener: ClickableSpanListener,
    view: TextView
) {
    val rawText = view.context.getString(resId)
    // Example: "Read $@Terms$ and $@Privacy$" splits into "Read ", "@Terms", " and ", "@Privacy",
    // "", giving clickable Terms with index 0 and Privacy with index 1.
    val parts = rawText.split("$")

    val spannable = SpannableStringBuilder()
    var customIndex = 0

    parts.forEach { part ->
        if (part.startsWith("@")) {
            // Drops the leading "@"; for a part that is only "@" the range is empty and so is the
            // text.
            val text = part.slice(1..part.lastIndex)
            val span = createClickableSpan(text, color, customIndex, listener)
            spannable.append(span)
            customIndex++
        } else {
            spannable.append(part)
        }
    }

    // Without LinkMovementMethod the ClickableSpans never receive taps; the transparent highlight
    // hides the pressed-link background.
    view.movementMethod = LinkMovementMethod.getInstance()
    view.highlightColor = Color.TRANSPARENT
    view.text = spannable
}

fun TextView.setClickableText(
    @StringRes resId: Int,
    @ColorInt color: Int,
    listener: ClickableSpanListener
) {
    setSpannableText(resId, color, listener, this)
}

fun TextView.setClickableTextWithColor(
    @StringRes resId: Int,
    color: String,
    listener: ClickableSpanListener
) {
    setSpannableText(resId, Color.parseColor(color), listener, this)
}
