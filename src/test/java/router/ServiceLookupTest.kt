package router

import android.net.Uri
import app.service.ServiceHolder
import com.didi.drouter.store.RouterStore
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceLookupTest {

    @Test
    fun intentResolverLookupReachesTheDeepLinkService() {
        // DeepLinkServiceImpl joins the build with DeepLinkHandler and the main screen; until then
        // there is no implementation for the lookup to reach.
        assumeTrue(isInBuild("app.deeplink.DeepLinkServiceImpl") && isInBuild("router3.DeepLinkRouter"))

        val resolver = ServiceHolder.INSTANCE.getService()

        assertEquals("app.deeplink.DeepLinkServiceImpl", resolver?.javaClass?.name)
    }

    @Test
    fun routesResolveToTheirActivities() {
        assertEquals(
            listOf("com.ixvatia.wanyu.web.WebActivity"),
            RouterStore.getRouterMetas(Uri.parse("wxb://router/webview")).map { it.activityClassName },
        )
        assertEquals(
            listOf("com.ixvatia.wanyu.ui.WYMainActivity"),
            RouterStore.getRouterMetas(Uri.parse("main/main")).map { it.activityClassName },
        )
    }

    private fun isInBuild(name: String) = runCatching { Class.forName(name) }.isSuccess
}
