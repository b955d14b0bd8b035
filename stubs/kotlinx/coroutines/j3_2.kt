/*
 * Shortened name of kotlinx.coroutines.SupervisorKt (served): j3_2.e { } is supervisorScope { },
 * the block's own failures staying inside it.
 */
package kotlinx.coroutines

object j3_2 {
    suspend fun <R> e(block: suspend CoroutineScope.() -> R): R = supervisorScope(block)
}
