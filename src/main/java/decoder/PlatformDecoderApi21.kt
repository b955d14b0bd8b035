/*
 * The PlatformDecoder subclass chosen below API 26, whose createBitmap reads the bitmap config
 * from the decode options.
 */
package decoder

import android.annotation.TargetApi
import android.graphics.BitmapFactory
import androidx.core.util.Pools
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.infer.annotation.ThreadSafe
import java.nio.ByteBuffer
import qf.a_2

@ThreadSafe
@TargetApi(21)
class PlatformDecoderApi21(
    bitmapPool: BitmapPool,
    decodeBuffers: Pools.Pool<ByteBuffer>, platformDecoderOptions: DecoderOptions
) : PlatformDecoder(bitmapPool, decodeBuffers, platformDecoderOptions) {

    override fun createBitmap(width: Int, height: Int, options: BitmapFactory.Options): Int {
        // A null inPreferredConfig stops here with an IllegalStateException; there is no fallback
        // to a default config.
        val bitmapConfig = options.inPreferredConfig ?: error("Required value was null.")
        return a_2.h(width, height, bitmapConfig)
    }
}
