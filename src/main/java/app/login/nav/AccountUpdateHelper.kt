package app.login.nav

/**
 * The user's per-scene switches (such as "recSwitchEnable") kept by the login module, as a service
 * (implemented by LoginBridgeService).
 */
interface AccountUpdateHelper {
    fun isSceneActive(scene: String): Boolean

    /** Drops the cached switches (the user changed). */
    fun refreshState()

    /** Stores [value] as the switch of [key] on the server; true when it was accepted. */
    suspend fun queryFlag(key: String, value: Boolean): Boolean

    /** Loads the cached switches and fetches them again. */
    fun resetState()
}
