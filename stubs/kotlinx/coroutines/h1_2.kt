// Shortened name of kotlinx.coroutines.Dispatchers, as the app's code calls it: hands on to the
// served kotlinx-coroutines (c() = Dispatchers.IO, e() = Dispatchers.Main).
package kotlinx.coroutines

object h1_2 {
    @JvmStatic
    fun c(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun e(): MainCoroutineDispatcher = Dispatchers.Main
}
