/*
 * Shows short or long toasts from text or string resources and skips empty messages, and reads
 * colours and drawables through ContextCompat. Resource overloads resolve the text and then pass
 * it to the text overload.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Toasts and resource lookups that take the caller's context.
 */
object ToastUtils2 {

    /** Shows [message] unless it is blank; [duration] is a Toast length. */
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, message: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        // Null, empty and whitespace-only messages show nothing.
        if (message.isNullOrBlank()) return
        // The application context is used, so a toast still showing does not hold a finished
        // activity.
        Toast.makeText(context.applicationContext, message, duration).show()
    }

    /**
     * The string is resolved with the caller's context, so its locale and configuration apply.
     */
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, @StringRes messageRes: Int, duration: Int = Toast.LENGTH_SHORT) =
        show(context, context.getString(messageRes), duration)

    @JvmStatic
    fun showToast(context: Context, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showToast(context: Context, @StringRes messageRes: Int) = show(context, messageRes)

    @JvmStatic
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)
}
