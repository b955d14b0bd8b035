package util

/**
 * Holds one pending result/error callback pair; reporting either outcome delivers it at most once
 * and drops both.
 */
object CallbackRegistry {
    private var onResult: ((Map<String, Any?>) -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null

    fun setCallbacks(onResult: ((Map<String, Any?>) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        this.onResult = onResult
        this.onError = onError
    }

    fun reportResult(result: Map<String, Any?>) {
        val callback = onResult
        // Clearing first lets the callback register a new pair without it being wiped afterwards.
        clear()
        callback?.invoke(result)
    }

    fun reportError(throwable: Throwable) {
        val callback = onError
        clear()
        callback?.invoke(throwable)
    }

    fun clear() {
        onResult = null
        onError = null
    }
}
