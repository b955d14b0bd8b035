package interceptor

import urisupport.UriSupportChecker
import com.didi.drouter.api.DRouter as ServiceLocator

/** The route check AppRouter consults before each navigation: the registered UriSupportChecker. */
object RouteInterceptorHolder {

    val provider = Provider()

    class Provider {
        /** The checker, or null when none is registered (every route then passes). */
        fun current(): UriSupportChecker? =
            ServiceLocator.build(UriSupportChecker::class.java).getService()
    }
}
