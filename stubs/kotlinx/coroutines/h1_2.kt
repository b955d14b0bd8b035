// Shortened name of kotlinx.coroutines.Dispatchers: c() = IO, e() = Main.
package kotlinx.coroutines

object h1_2 {
    @JvmStatic
    fun c(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun e(): MainCoroutineDispatcher = Dispatchers.Main
}
