// Shortened names of Fresco's memory pools (served imagepipeline 3.1.3), handed on to the real ones:
// l0_2 PoolFactory (b() its bitmap pool, e() the most threads of its byte array pool).
package hf

import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory

open class l0_2(config: PoolConfig) : PoolFactory(config) {
    fun b(): BitmapPool = bitmapPool
    fun e(): Int = flexByteArrayPoolMaxNumThreads
}
