// Fresco's decoder type under the name the app's decoder/ files use (served imagepipeline 3.1.3):
// PlatformDecoder is Fresco's DefaultDecoder, which decodes
// through BitmapFactory into bitmaps of the pool, sized by the subclass's createBitmap (bytes of a
// bitmap of that width and height). The app's DecoderOptions stay with the subclass.
package decoder

import android.graphics.BitmapFactory
import androidx.core.util.Pools
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder
import com.facebook.imagepipeline.platform.PlatformDecoderOptions
import java.nio.ByteBuffer

abstract class PlatformDecoder(
    bitmapPool: BitmapPool,
    decodeBuffers: Pools.Pool<ByteBuffer>,
    @Suppress("UNUSED_PARAMETER") platformDecoderOptions: DecoderOptions
) : DefaultDecoder(bitmapPool, decodeBuffers, PlatformDecoderOptions()) {

    abstract fun createBitmap(width: Int, height: Int, options: BitmapFactory.Options): Int

    override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int =
        createBitmap(width, height, options)
}
