/*
 * The PlatformDecoder subclass chosen on API 26 and up, whose createBitmap takes the config
 * BitmapFactory reported in outConfig.
 */
package decoder

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.util.Pools
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.infer.annotation.ThreadSafe
import java.nio.ByteBuffer
import qf.a_2

@ThreadSafe
@TargetApi(26)
class PlatformDecoderApi26(
    bitmapPool: BitmapPool,
    decodeBuffers: Pools.Pool<ByteBuffer>, platformDecoderOptions: DecoderOptions
) : PlatformDecoder(bitmapPool, decodeBuffers, platformDecoderOptions) {
    val options: DecoderOptions = platformDecoderOptions

    override fun createBitmap(width: Int, height: Int, options: BitmapFactory.Options): Int {
        // When outConfig is null, ARGB_8888 is used, so unlike PlatformDecoderApi21 this path
        // never throws for a missing config.
        val bitmapConfig = options.outConfig ?: Bitmap.Config.ARGB_8888
        return a_2.h(width, height, bitmapConfig)
    }
}
