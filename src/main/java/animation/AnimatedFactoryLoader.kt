/*
 * Builds an animated-image factory by reflection, so the animation implementation is used only if
 * its class can be loaded at runtime. createAnimatedFactory looks the class up by name, fetches a
 * constructor with a fixed nine-parameter signature, invokes it with the caller's arguments and
 * caches the result in animatedFactory. The initialized flag is set only once a non-null factory
 * exists. A failed attempt is therefore retried on the next call, while after a success later
 * arguments are ignored and the cached instance is returned.
 */
package animation

import com.facebook.cache.common.CacheKey
import com.facebook.common.executors.SerialExecutorService
import com.facebook.imagepipeline.animated.factory.AnimatedFactory
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.cache.AnimatedCache
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.core.ExecutorSupplier
import com.facebook.imagepipeline.image.CloseableImage
import java.util.concurrent.ExecutorService

object AnimatedFactoryLoader {

    /**
     * Cached factory; stays null until a reflective construction succeeds, and is returned as is
     * on every later call.
     */
    @JvmField
    var animatedFactory: AnimatedFactory? = null

    /**
     * Becomes true only after a non-null factory is stored; while false, each call repeats the
     * class lookup.
     */
    @JvmField
    var initialized: Boolean = false

    @JvmStatic
    fun createAnimatedFactory(
        bitmapFactory: PlatformBitmapFactory?,
        pipelineSupplier: ExecutorSupplier?,
        bitmapCache: CountingMemoryCache<CacheKey, CloseableImage>?,
        animatedCache: AnimatedCache,
        useBitmapPrefetcher: Boolean,
        useDrawableBackendForAnimatedImages: Boolean,
        drawableFactoryPriority: Int,
        frameScheduler: Int,
        executor: ExecutorService?
    ): AnimatedFactory? {
        if (!initialized) {
            try {
                val clazz = Class.forName("com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl")
                // Parameter types must match the declared constructor exactly: the Kotlin Boolean
                // and Int primitive types map to Java boolean and int, and the last parameter is a
                // SerialExecutorService, so the executor passed in must be one for newInstance to
                // accept it.
                val constructor = clazz.getConstructor(
                    PlatformBitmapFactory::class.java,
                    ExecutorSupplier::class.java,
                    CountingMemoryCache::class.java,
                    AnimatedCache::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    SerialExecutorService::class.java
                )
                animatedFactory = constructor.newInstance(
                    bitmapFactory,
                    pipelineSupplier,
                    bitmapCache,
                    animatedCache,
                    useBitmapPrefetcher,
                    useDrawableBackendForAnimatedImages,
                    drawableFactoryPriority,
                    frameScheduler,
                    executor
                ) as AnimatedFactory
            } catch (ignored: Throwable) {
                // Animation implementation unavailable; leave the factory unset
            }
            // Checking the result rather than setting the flag inside the try means a missing
            // class, constructor mismatch or constructor exception leaves the loader ready to try
            // again.
            if (animatedFactory != null) {
                initialized = true
            }
        }
        return animatedFactory
    }
}
