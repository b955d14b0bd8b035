/*
 * Holds two read-only flags, both false by default, exposed through getters.
 */
package decoder

class DecoderOptions(
    private val useCache: Boolean = false,
    private val useBufferPool: Boolean = false
) {
    fun isUseCache(): Boolean = useCache

    fun isUseBufferPool(): Boolean = useBufferPool
}
