package coin

import com.didi.drouter.api.DRouter

/**
 * The coin service registered with the router (the coin balance shown by the app), or null when
 * none is registered.
 */
object CoinServiceProvider {

    interface CoinService {
        /** Reloads the balance from the server. */
        fun refreshCoins()
    }

    fun service(): CoinService? = try {
        DRouter.build(CoinService::class.java).getService()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
