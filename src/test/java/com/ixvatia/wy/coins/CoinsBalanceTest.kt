package com.ixvatia.wy.coins

import android.os.Looper
import androidx.activity.ComponentActivity
import app.coin.CoinCountHolder
import app.response.RetrofitProvider
import backend.BackendStub
import com.ixvatia.feed.TestLogin
import com.ixvatia.wanyu.vip.VipManager
import com.ixvatia.wy.coins.widget.CoinsCountView
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The coin balance the wallet view shows is the backend's: after login, and again after coins are
 * spent at the backend and the asset summary is fetched anew.
 */
@RunWith(RobolectricTestRunner::class)
class CoinsBalanceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    /** What the chat does when an answer costs coins (core/operate/coin/cost). */
    private interface Spend {
        @POST("core/operate/coin/cost")
        suspend fun cost(@Body body: Map<String, Long>): ResponseBody
    }

    private fun shown(view: CoinsCountView): String {
        shadowOf(Looper.getMainLooper()).idle()
        return view.findViewById<android.widget.TextView>(com.ixvatia.base.R.id.tvCoinsCount).text.toString()
    }

    @Test
    fun theWalletShowsTheBackendsBalanceBeforeAndAfterASpend() {
        TestLogin.loginAsNewUser()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // as Mine makes its coin counter (CoinCountService)
        val view = CoinCountHolder.INSTANCE.loadService()!!.createCountView(activity, activity) as CoinsCountView
        val label = activity.getString(com.ixvatia.base.R.string.coins_assets)

        assertNotNull(runBlocking { VipManager.queryVip() })
        assertEquals("$label:100", shown(view))

        runBlocking { RetrofitProvider.getRetrofit().create(Spend::class.java).cost(mapOf("cost" to 2L)).close() }
        runBlocking { VipManager.queryVip() }
        assertEquals("$label:98", shown(view))
        assertEquals(98.0, VipManager.getMyBalance(), 0.0)
    }
}
