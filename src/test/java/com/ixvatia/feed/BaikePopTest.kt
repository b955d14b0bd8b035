/*
 * Drives the chat home through ChatHomeRobot. It opens with a phone number, asks a question, and
 * finds the ClickableSpan covering the word "drafts" in the answer row. It clicks that span, then
 * waits for a BaikeContentPop in the window whose title and content come from the backend.
 */
package com.ixvatia.feed

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import backend.BackendStub
import com.ixvatia.chat.ui.chat.v1.ChatHomeRobot
import com.ixvatia.feed.ui.interesting.BaikeContentPop
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A term of a chat answer links to its encyclopedia entry, which the popup shows as the backend answers it. */
@RunWith(RobolectricTestRunner::class)
class BaikePopTest {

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

    @Test
    fun aTermOfAnAnswerOpensItsEntry() {
        home.open("13900002981")
        home.ask("tips on writing drafts")

        // the person taps the term's link in the answer
        val (view, link) = home.descendants(home.row(1)).filterIsInstance<TextView>().firstNotNullOf { view ->
            val text = view.text as? Spanned
            text?.getSpans(0, text.length, ClickableSpan::class.java)
                ?.firstOrNull { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "drafts" }?.let { view to it }
        }
        link.onClick(view)

        fun popup() = home.descendants(home.main.window.decorView).filterIsInstance<BaikeContentPop>().firstOrNull()
        home.waitUntil { popup()?.title?.text?.toString() == "drafts" }
        assertTrue(popup()!!.content!!.text.contains("Writing craft #1"))
    }
}
