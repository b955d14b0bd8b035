/*
 * Checks by class name that the service ServiceHolder returns is the deep link implementation. A
 * null service gives a null name and fails.
 */
package router

import app.service.ServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkServiceLookupTest {

    @Test
    fun intentResolverLookupReachesTheDeepLinkService() {
        val resolver = ServiceHolder.INSTANCE.getService()

        assertEquals("app.deeplink.DeepLinkServiceImpl", resolver?.javaClass?.name)
    }
}
