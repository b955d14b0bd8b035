package task

abstract class RunnerHost : TaskBase(), RunnerAware {
    @JvmField
    var runner: UpdateRunner? = null

    @Synchronized
    override fun setRunner(runner: UpdateRunner){
        this.runner = runner
    }

    /**
     * This does nothing until setRunner has been called.
     */
    fun update() {
        runner?.update()
    }
}
