/*
 * Builds the platform image decoder for the running Android version. The decoder gets a bitmap
 * pool from the pool factory and a pool of reusable ByteBuffers for decoding. create leaves the
 * buffer-helper flag at its default of false, so it always gets a freshly filled buffer pool.
 */
package decoder

import android.os.Build
import androidx.core.util.Pools
import com.facebook.common.memory.DecodeBufferHelper
import hf.l0_2
import java.nio.ByteBuffer

object DecoderFactory {

    @JvmStatic
    fun create(
        poolFactory: l0_2,
        isNativeCodeDisabled: Boolean,
        options: DecoderOptions
    ): com.facebook.imagepipeline.platform.PlatformDecoder {
        return createPlatformDecoder(poolFactory, isNativeCodeDisabled, platformDecoderOptions = options)
    }

    @JvmStatic
    fun createPlatformDecoder(
        poolFactory: l0_2,
        isNativeCodeDisabled: Boolean,
        decodeBufferHelperEnabled: Boolean = false,
        platformDecoderOptions: DecoderOptions
    ): com.facebook.imagepipeline.platform.PlatformDecoder {
        // Android 8.0 (API 26) and later get PlatformDecoderApi26, and older versions get
        // PlatformDecoderApi21, with the same kind of pools and options.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val bitmapPool = poolFactory.b()
            val pool = createBufferPool(poolFactory, decodeBufferHelperEnabled)
            PlatformDecoderApi26(bitmapPool, pool, platformDecoderOptions)

        } else {
            val bitmapPool = poolFactory.b()
            val pool = createBufferPool(poolFactory, decodeBufferHelperEnabled)
            PlatformDecoderApi21(bitmapPool, pool, platformDecoderOptions)
        }
    }

    @JvmStatic
    fun createBufferPool(
        poolFactory: l0_2,
        decodeBufferHelperEnabled: Boolean
    ): Pools.Pool<ByteBuffer> {
        if (decodeBufferHelperEnabled) {
            return DecodeBufferHelper.INSTANCE
        }
        // This value sets both the pool capacity and how many buffers are allocated up front: 2
        // gives two buffers of the recommended decode size. SynchronizedPool rejects a size below
        // 1.
        val poolSize = poolFactory.e()
        val pool: Pools.Pool<ByteBuffer> = Pools.SynchronizedPool(poolSize)
        for (i in 0 until poolSize) {
            pool.release(ByteBuffer.allocate(DecodeBufferHelper.getRecommendedDecodeBufferSize()))
        }
        return pool
    }

}
