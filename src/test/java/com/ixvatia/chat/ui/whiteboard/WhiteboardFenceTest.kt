/*
 * Calls WhiteboardHtmlHelper's two helpers directly on one sample answer holding an HTML code
 * fence. normalizeHtmlFence is checked for how its flag, id and last boolean shape the rewritten
 * fence tag. extractTitle is checked for case, blank and null titles.
 */
package com.ixvatia.chat.ui.whiteboard

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.data.chat.ChatWbData
import com.ixvatia.chat.data.chat.QuestionData
import com.ixvatia.chat.ui.chat.YMarkwon
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.ui.chat.v1.rv.adapter.BotAnswerStyle
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.model.chat.BotItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Whiteboard answers: an answer's html fences become whiteboard blocks (as the chat turn renders
 * them) only when the answer has the whiteboard on, and the board's title comes from its HTML.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class WhiteboardFenceTest {

    /**
     * The fence's language tag has a space before it and is in upper case, yet it is still
     * rewritten.
     */
    private val answer = "Here:\n``` HTML\n<html><title>Plan</title></html>\n```\n"

    @Test
    fun htmlFencesBecomeWhiteboardBlocksOnlyWithTheWhiteboardOn() {
        // With the whiteboard on and an id, the tag becomes ys_html* followed by the id.
        assertEquals(
            "Here:\n```ys_html*m1\n<html><title>Plan</title></html>\n```\n",
            WhiteboardHtmlHelper.normalizeHtmlFence(answer, true, "m1", true)
        )
        // A null id leaves a space after the asterisk.
        assertEquals(
            "Here:\n```ys_html* \n<html><title>Plan</title></html>\n```\n",
            WhiteboardHtmlHelper.normalizeHtmlFence(answer, true, null, true)
        )
        // With the last argument false, the tag is plain ys_html, with no asterisk or id.
        assertEquals(
            "Here:\n```ys_html\n<html><title>Plan</title></html>\n```\n",
            WhiteboardHtmlHelper.normalizeHtmlFence(answer, true, "", false)
        )
        // A null or false flag returns the answer unchanged.
        assertEquals(answer, WhiteboardHtmlHelper.normalizeHtmlFence(answer, null, "m1", true))
        assertEquals(answer, WhiteboardHtmlHelper.normalizeHtmlFence(answer, false, "m1", true))
    }

    @Test
    fun theBoardTitleIsTheHtmlTitleOrTheDefault() {
        // Matching ignores case, and the first title wins.
        assertEquals("Plan", WhiteboardHtmlHelper.extractTitle("<TITLE>Plan</TITLE><title>Other</title>"))
        // A blank title gives the default Whiteboard, while null gives an empty string.
        assertEquals("Whiteboard", WhiteboardHtmlHelper.extractTitle("<title> </title>"))
        assertEquals("", WhiteboardHtmlHelper.extractTitle(null))
    }
}
