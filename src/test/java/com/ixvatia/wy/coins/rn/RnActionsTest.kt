/*
 * Each test opens RNContainerActivity on the test page's module name, fetches that page's
 * HostReactContext from ReactPageManager and signals ready before any action is called. Actions
 * are then called through the same channel with a JavaOnlyMap of params and a PagePromise that
 * records how the action settled. The call helper pumps the main looper until the promise settles
 * or about two seconds pass. The tests cover the registry's keys, refusal codes, and the effects
 * on the loading dialog, the default store, the page's finishing state and the VIP lock.
 */
package com.ixvatia.wy.coins.rn

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.chat2.ReactNativePreloader
import app.reactnative.ReactPageManager
import app.ui.loading.LoadingDialogManager
import backend.BackendStub
import bridge2.RnActionRegistry
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.ixvatia.core.react_native_bridge.action.actions.RnActionType
import com.ixvatia.core.react_native_bridge.ui.ReactNativeActivity
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import com.ixvatia.utils.MmkvDefaultStore
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.ixvatia.feed.TestLogin
import com.ixvatia.wanyu.init.VipUpgradeHelper
import com.ixvatia.wanyu.vip.VipGate
import com.ixvatia.wanyu.vip.VipLockView
import com.ixvatia.wanyu.vip.VipManager
import com.ixvatia.wanyu.vip.data.UserTypeEnum
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reacthost.HostReactContext

/**
 * The RN container page and its bridge actions, called the way a page calls them: the page says
 * it is ready on YSRNMessageChannel, then calls an action by name with its params and waits on the
 * promise.
 */
@RunWith(RobolectricTestRunner::class)
class RnActionsTest {

    companion object {
        /**
         * Module name the container is opened with. The same name picks the page's React instance
         * and is sent with the ready signal.
         */
        private const val PAGE = "WenXiaobai_TestPage"

        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    /**
     * Records an action's outcome: settled becomes true on resolve or any reject overload. A
     * resolve keeps the value only if it is a ReadableMap, and a reject keeps its code, or null
     * for the overloads that take no code.
     */
    private class PagePromise : Promise {
        var settled = false
        var result: ReadableMap? = null
        var code: String? = null
        private fun fail(c: String?) { settled = true; code = c }
        override fun resolve(value: Any?) { settled = true; result = value as? ReadableMap }
        override fun reject(code: String?, message: String?) = fail(code)
        override fun reject(code: String?, throwable: Throwable?) = fail(code)
        override fun reject(code: String?, message: String?, throwable: Throwable?) = fail(code)
        override fun reject(throwable: Throwable?) = fail(null)
        override fun reject(throwable: Throwable?, userInfo: WritableMap?) = fail(null)
        override fun reject(code: String?, userInfo: WritableMap) = fail(code)
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = fail(code)
        override fun reject(code: String?, message: String?, userInfo: WritableMap) = fail(code)
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = fail(code)
        @Deprecated("") override fun reject(message: String?) = fail(null)
    }

    private lateinit var page: RNContainerActivity
    private lateinit var context: HostReactContext

    @Before
    fun openPage() {
        val app = RuntimeEnvironment.getApplication() as Application
        // App has started the RN bridge and registered the actions (ReactNativePreloader.initBridge)
        val intent = Intent(app, RNContainerActivity::class.java).putExtra(ReactNativeActivity.MODULE_NAME_KEY, PAGE)
        page = Robolectric.buildActivity(RNContainerActivity::class.java, intent).setup().get()
        // The React instance is looked up for this page and module. Its context is where the calls
        // below are dispatched, as the page would dispatch them.
        context = ReactPageManager.getReactInstance(page, PAGE).C() as HostReactContext
        // Ready is signalled before any call, as the page does. idle() then lets the ready
        // handling run on the main looper.
        context.callModule(YSRNMessageChannel.NAME, "ready", PAGE)
        idle()
    }

    private fun idle() {
        // Five rounds of draining the main looper with a 20 ms pause, about 100 ms in all, let
        // work posted from other threads land and run.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun call(action: String, vararg params: Pair<String, Any?>): PagePromise {
        val promise = PagePromise()
        val map = JavaOnlyMap()
        // Strings and booleans keep their type, every Number becomes a double, and null is stored
        // explicitly. Values of any other type are dropped without notice.
        params.forEach { (k, v) ->
            when (v) {
                is String -> map.putString(k, v)
                is Boolean -> map.putBoolean(k, v)
                is Number -> map.putDouble(k, v.toDouble())
                null -> map.putNull(k)
            }
        }
        context.callModule(YSRNMessageChannel.NAME, "call", action, map, promise)
        // actions that go to the backend answer from another thread: wait for the answer
        repeat(100) {
            if (promise.settled) return promise
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return promise
    }

    @Test
    fun everyRegisteredActionIsOfferedToThePageAndTheAppActionsAreAmongThem() {
        val offered = RnActionRegistry.keys()
        // Each enum key doubles as the assertion message, so a failure names the missing action.
        RnActionType.values().forEach { assertTrue(it.key, it.key in offered) }
        listOf("getCoinInfo", "getUserInfo", "pay", "createOrder", "showShare", "universalShare", "openPage", "doTask")
            .forEach { assertTrue(it, it in offered) }
        // create gives a non-null action for a registered key.
        assertNotNull(RnActionRegistry.create(RnActionType.HIDE_LOADING_TOAST.key))
    }

    @Test
    fun everyActionAnswersACallFromThePage() {
        // actions that answer once another screen has come back: they open that screen
        val opensAScreen = setOf("openFilePicker", "openImagePicker")
        // The close action is left out because, as closeContainerFinishesThePage shows, it
        // finishes the page that later calls need. The pickers are checked separately.
        for (action in RnActionRegistry.keys() - RnActionType.CLOSE_RN_CONTAINER.key - opensAScreen) {
            val promise = call(action)
            assertTrue("$action gave no answer", promise.settled)
        }
        for (action in opensAScreen) {
            val promise = call(action)
            // the answer comes once the picker screen returns
            assertFalse(action, promise.settled)
        }
    }

    @Test
    fun loadingToastShowsAndHides() {
        // The action resolves with a map as soon as it is called. The dialog itself only appears
        // later on the main looper.
        assertNotNull(call(RnActionType.SHOW_LOADING_TOAST.key, "content" to "wait").result)
        // the page's toasts reach the screen on the main looper, a later one 300 ms after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val loading = ShadowDialog.getLatestDialog()
        // Both the manager's flag and the latest dialog must show, so the dialog held here is the
        // one checked again after hiding.
        assertTrue(LoadingDialogManager.isShowing() && loading.isShowing)
        assertNotNull(call(RnActionType.HIDE_LOADING_TOAST.key).result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(loading.isShowing)
    }

    @Test
    fun defaultValueSetByThePageIsReadBack() {
        assertNotNull(call(RnActionType.SET_DEFAULT_VALUE.key, "key" to "rn_k", "value" to "v1").result)
        // The value is read straight from the default MMKV store, then read back through the get
        // action.
        assertEquals("v1", MmkvDefaultStore.getInstance().getString("rn_k"))
        val read = call(RnActionType.GET_DEFAULT_VALUE.key, "key" to "rn_k")
        assertEquals("v1", read.result?.getString("value"))
    }

    @Test
    fun missingParamsAreRefusedWithTheActionsCode() {
        // A set call without its value param is refused with -2. A name missing from the registry
        // is refused with -110003.
        assertEquals("-2", call(RnActionType.SET_DEFAULT_VALUE.key, "key" to "only").code)
        assertEquals("-110003", call("noSuchAction").code)
    }

    @Test
    fun closeContainerFinishesThePage() {
        assertNotNull(call(RnActionType.CLOSE_RN_CONTAINER.key).result)
        // The resolve comes first, and by then the activity has been asked to finish.
        assertTrue(page.isFinishing)
    }

    @Test
    fun aPurchaseFromThePageEndsUnpaidAndTheVipCheckStays() {
        // Logs in as a new user, so the purchase calls and the VIP query below run with that
        // account.
        TestLogin.loginAsNewUser()
        val paid = call("pay", "productId" to "p60")
        assertEquals("-2", paid.code)
        // the order page's pay: WeChat, which would take the money, is not on this device (7002)
        assertEquals("7002", call("createOrder", "orderId" to "o1").code)
        runBlocking { VipManager.queryVip() }
        // the summary reaches VipManager's live data on the main looper
        idle()
        // With no purchase completed, the user stays non-VIP: VIP-typed content is denied while
        // normal content stays open.
        assertFalse(VipManager.isVip())
        assertFalse(VipManager.hasFullAccess(UserTypeEnum.VIP.type))
        assertTrue(VipManager.hasFullAccess(UserTypeEnum.NORMAL.type))
        // a VIP card's lock, with the upgrade flow App sets up, stays over the page
        VipUpgradeHelper.setup()
        // checkAccess returns false for VIP content on this page. The lock view it leaves is found
        // below by its tag in the page's content view.
        assertFalse(VipGate.checkAccess(page, UserTypeEnum.VIP.type, "c1"))
        val lock = page.findViewById<android.view.ViewGroup>(android.R.id.content).findViewWithTag<VipLockView>("vip_lock_view")
        // isShown holds only when the lock and all its ancestors are visible. A non-null lock
        // listener is expected once VipUpgradeHelper.setup has run.
        assertTrue(lock.isShown && VipManager.getLockListener() != null)
    }
}
