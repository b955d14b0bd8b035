package push

import com.didi.drouter.api.DRouter
import pushapi.PushService

/**
 * The push service registered through DRouter (app.common3.PushRouterService); null when none is
 * registered.
 */
object PushServiceHolder {
    fun get(): PushService? =
        runCatching { DRouter.build(PushService::class.java).getService() }.getOrNull()
}
