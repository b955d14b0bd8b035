package app.login.nav

import com.didi.drouter.api.DRouter

/**
 * The account service the app registers through DRouter: it starts with the main screen and
 * answers the account's feature switches (for example "recSwitchEnable", the feed's
 * recommendation reasons). Null when no implementation is registered; then every switch is off.
 */
object AccountServiceHolder {

    /** The account service's contract. */
    interface AccountService {
        fun init()

        /** Whether the switch [key] is on. */
        fun getBoolean(key: String): Boolean

        fun isSwitchEnabled(key: String): Boolean = getBoolean(key)
    }

    val instance: AccountServiceHolder
        get() = this

    fun getService(): AccountService? =
        runCatching { DRouter.build(AccountService::class.java).getService() }.getOrNull()

    fun getHelper(): AccountService? = getService()

    fun accountUpdateHelper(): AccountService? = getService()
}
