package com.ixvatia.chat.ui.chat.v1

import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.core.view.isVisible
import backend.BackendStub
import com.ixvatia.chat.R
import com.ixvatia.feed.TestLogin
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * On the chat home, the add sheet's library lists the signed-in person's documents from the
 * portfolio host (XiaobaiProPortfolioRepository); the documents added show over the input, a close
 * takes one out, and the next question goes with the others as tags (DocSourceFormatter).
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioDocsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
        }
    }

    private val home = ChatHomeRobot()

    private fun shown(text: String): Boolean {
        val global = WindowManagerGlobal.getInstance()
        return global.viewRootNames.mapNotNull { global.getRootView(it) }
            .any { root -> home.descendants(root).any { it.isShown && (it as? TextView)?.text?.toString() == text } }
    }

    @Test
    fun documentsAddedFromTheLibraryGoWithTheQuestion() {
        val app = RuntimeEnvironment.getApplication()
        // as the start comes: a new user agrees, the app fetches the main bot, and the user logs in
        home.openAsNewUser()
        val input = home.chat.binding.layoutInput.binding
        val bar = input.layoutPortfolioSourceContainer
        home.waitUntil { input.openCapabilitiesBtn.isShown }
        TestLogin.loginAsNewUser()

        // the library lists the account's documents; both are picked and added over the input
        home.tap(input.root, app.getString(R.string.chat_open_capabilities))
        home.waitUntil { shown("Reading list") }
        home.tapInWindows("Trip notes")
        home.tapInWindows("Reading list")
        home.tapInWindows(app.getString(R.string.chat_add_source_library_add))
        assertEquals("Trip notes\nReading list\n", home.texts(bar).toString())

        // a close takes its document out; the question goes with the other, and the bar empties
        home.tap(bar, app.getString(R.string.chat_portfolio_source_remove))
        assertEquals("Reading list\n", home.texts(bar).toString())
        val answer = home.ask("what is on my list").curChatItem().contents!!

        assertTrue(answer, answer.contains("Attached **Reading list**"))
        assertFalse(answer, answer.contains("Trip notes"))
        assertFalse(bar.isVisible)
    }
}
