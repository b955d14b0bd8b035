// Shortened names of Fresco's postprocessor types (served imagepipeline 3.1.3), under the member
// names the app uses: TaskBase is BasePostprocessor (getFilter = getPostprocessorCacheKey,
// transform = process(dest, source)); RunnerAware is RepeatedPostprocessor (setRunner =
// setCallback).
package task

import android.graphics.Bitmap
import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.RepeatedPostprocessor
import com.facebook.imagepipeline.request.RepeatedPostprocessorRunner

abstract class TaskBase : BasePostprocessor() {
    open fun getFilter(): CacheKey? = null

    /** Copies source into dest unless a subclass draws it otherwise. */
    open fun transform(destBitmap: Bitmap, sourceBitmap: Bitmap) = super.process(destBitmap, sourceBitmap)

    override fun getPostprocessorCacheKey(): CacheKey? = getFilter()

    override fun process(destBitmap: Bitmap, sourceBitmap: Bitmap) = transform(destBitmap, sourceBitmap)
}

interface RunnerAware : RepeatedPostprocessor {
    fun setRunner(runner: RepeatedPostprocessorRunner)

    override fun setCallback(runnable: RepeatedPostprocessorRunner) = setRunner(runnable)
}
