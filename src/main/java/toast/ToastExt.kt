package toast

import android.content.Context
import androidx.annotation.StringRes

/** Shows the text of [resId] as a short toast. */
fun Context.showToast(@StringRes resId: Int) {
    Toasts.showShort(getString(resId))
}
