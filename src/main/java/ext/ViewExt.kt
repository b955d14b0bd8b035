package ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.resources.DimenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * View and context helpers that app.util2 doesn't have. Sizes are in dp unless the name says px.
 */

val Int.dp: Int
    get() = DimenUtils.dp(this)

fun Int.dp(): Int = DimenUtils.dp(this)

fun dp(value: Number): Int = DimenUtils.dp(value)

fun Int.dpToPx(): Int = DimenUtils.dp(this)

fun dpFloat(value: Number): Float = DimenUtils.dpToPx(value.toFloat())

fun px2dp(px: Int): Int = SizeUtils.px2dp(px.toFloat())

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.toast(@StringRes id: Int) {
    Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
}

/** Widens this view's touch area by the given pixels each side (see app.util2.expandTouchArea). */
fun View.expandTouchArea(width: Int, height: Int) = app.util2.expandTouchArea(this, width, height)

/** Calls [onChange] with the new text after each edit. */
fun TextView.bindTextChange(onChange: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onChange(s?.toString().orEmpty())
        }
    })
}

/** Like [bindTextChange], but an edit that leaves the text as it was doesn't call [onChange]. */
fun TextView.addAntiRepeatTextChangedListener(onChange: (String) -> Unit) {
    var last = text?.toString().orEmpty()
    bindTextChange { text ->
        if (text != last) {
            last = text
            onChange(text)
        }
    }
}
