/*
 * Shortened name of a kotlinx.coroutines job factory (served), as TabExposureTracker calls it:
 * c() makes the job of a UI scope, a SupervisorJob, so one failed check doesn't end the others.
 */
package kotlinx.coroutines

object m2_2 {
    @JvmStatic
    fun c(): CompletableJob = SupervisorJob()
}
