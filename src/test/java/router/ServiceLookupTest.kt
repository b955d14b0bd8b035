/*
 * Asks DRouter's RouterStore for the metas registered under two route URIs and compares their
 * activity class names as lists. A route with no activity, or with a second one, therefore also
 * fails.
 */
package router

import android.net.Uri
import com.didi.drouter.store.RouterStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceLookupTest {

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
}
