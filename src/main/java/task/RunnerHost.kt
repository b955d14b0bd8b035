/*
 * Holds a RepeatedPostprocessorRunner for subclasses; update does nothing until setRunner has
 * supplied one.
 */
package task

import com.facebook.imagepipeline.request.RepeatedPostprocessorRunner

abstract class RunnerHost : TaskBase(), RunnerAware {
    @JvmField
    var runner: RepeatedPostprocessorRunner? = null

    @Synchronized
    override fun setRunner(runner: RepeatedPostprocessorRunner){
        this.runner = runner
    }

    fun update() {
        runner?.update()
    }
}
