// Shortened name of Fresco's XferRoundFilter (served imagepipeline 3.1.3); draw = xferRoundBitmap.
package drawing

import android.graphics.Bitmap
import com.facebook.imagepipeline.filter.XferRoundFilter

object XferRoundDrawer {
    @JvmStatic
    fun draw(output: Bitmap, source: Bitmap, enableAntiAliasing: Boolean) =
        XferRoundFilter.xferRoundBitmap(output, source, enableAntiAliasing)
}
