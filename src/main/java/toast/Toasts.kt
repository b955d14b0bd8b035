/*
 * Routes app toasts through the Toaster library with one custom style: init sets up Toaster and
 * then installs CustomToastStyle, and show is an alias of showShort. The style wraps the library's
 * black toast view in a wrap-content FrameLayout so the side margins set on the inner view can
 * apply. It places toasts at the top centre, offset downward, with 16sp text and the app's toast
 * background.
 */
package toast

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2
import com.blankj.utilcode.util.ConvertUtils
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.ixvatia.base.R

object Toasts {

    fun init(application: Application) {
        Toaster.init(application)
        Toaster.setStyle(CustomToastStyle())
    }

    fun showShort(msg: CharSequence) {
        Toaster.showShort(msg)
    }

    /** [showShort], as the account and Mine pages call it. */
    fun show(msg: CharSequence) = showShort(msg)

    fun showLong(msg: CharSequence) {
        Toaster.showLong(msg)
    }

    class CustomToastStyle : BlackToastStyle() {
        override fun createView(context: Context): View {
            val view = super.createView(context)
            // Margins only take effect when a parent lays out the view with margin-aware params,
            // which is why the view is placed inside the FrameLayout below.
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginStart = DimenUtils.dpToPx(20)
            layoutParams.marginEnd = DimenUtils.dpToPx(20)
            view.layoutParams = layoutParams

            val root = FrameLayout(context)
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            root.addView(view)
            return root
        }

        override fun getBackgroundDrawable(context: Context): Drawable {
            // The !! throws if ToastUtils2 returns null for this drawable.
            return ToastUtils2.getDrawable(context, R.drawable.view_toast_bg)!!
        }

        override fun getTextColor(context: Context): Int {
            return super.getTextColor(context)
        }

        /**
         * The text size is 16sp scaled by the display metrics: at density 2 and font scale 1 it is
         * 32px. A null context throws here.
         */
        override fun getTextSize(context: Context?): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                context!!.resources.displayMetrics
            )
        }

        override fun getYOffset(): Int {
            // Because gravity is TOP, this is the distance from the top edge: 50dp converted to
            // pixels.
            return ConvertUtils.dp2px(50f)
        }

        override fun getGravity(): Int {
            return Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
    }
}
