// Shortened name of Fresco's BitmapUtil (served imagepipeline-base 3.1.3), handed on to the real one:
// h(width, height, config) is the byte size of such a bitmap.
package qf

import android.graphics.Bitmap
import com.facebook.imageutils.BitmapUtil

object a_2 {
    @JvmStatic
    fun h(width: Int, height: Int, config: Bitmap.Config): Int = BitmapUtil.getSizeInByteForBitmap(width, height, config)
}
