package reactnative

/**
 * The page's message channel as its host sees it: the host tells the page which methods it
 * answers (and who answers them), and pushes events to the page.
 */
interface MessageChannelBridge {
    /**
     * dispatcher(method, params, hasCallback, resolve, reject) answers a call from the page.
     */
    fun setupWithSupportMethods(
        methods: Array<String>,
        dispatcher: Function5<String, Map<String, Any?>?, Boolean, ((Map<String, Any?>) -> Unit)?, ((Throwable) -> Unit)?, Unit>,
    )

    fun sendPush(method: String, params: Map<String, Any>)

    /** Forgets the methods and dispatcher set up before. */
    fun setdown()
}
