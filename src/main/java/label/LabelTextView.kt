/*
 * Shows a label and its content as one spannable text: the label's characters come first and only
 * their range, 0 to the label's length, gets the style's colour, bold weight and background, while
 * the content keeps whatever spans it already carries.
 */
package label

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import android.graphics.drawable.ColorDrawable

/**
 * A text with a label in front of it, styled by a [LabelStyle].
 */
class LabelTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setLabel(style: LabelStyle, content: CharSequence) {
        val label = style.labelText.orEmpty()
        // Example: label "New" and content "Hi" give "NewHi", and every span below covers indices
        // 0 to 3.
        val builder = SpannableStringBuilder(label).append(content)
        if (label.isNotEmpty()) {
            style.textColor?.let {
                builder.setSpan(ForegroundColorSpan(Color.parseColor(it)), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (style.bold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (style.backgroundRes != 0) {
                // Only a ColorDrawable yields a background; any other drawable type leaves the
                // label without one.
                val background = ContextCompat.getDrawable(context, style.backgroundRes) as? ColorDrawable
                background?.let {
                    builder.setSpan(BackgroundColorSpan(it.color), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        text = builder
    }
}
