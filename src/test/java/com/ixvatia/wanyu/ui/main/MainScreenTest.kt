package com.ixvatia.wanyu.ui.main

import backend.BackendStub
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.ui.chat.v1.ChatHomeRobot
import com.ixvatia.wanyu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drawer of the main screen lists the conversations of two questions asked in two
 * conversations (the second after the drawer's New chat), and a conversation picked there opens in
 * the chat home with its turns.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStub.startForApp()
        }
    }

    private val home = ChatHomeRobot()

    @Test
    fun theDrawerListsBothConversationsAndOpensOneWithItsTurns() {
        home.open("13900003301")
        home.ask("tide tables")
        val first = home.chat.currentConversationId()
        home.tap(home.main.window.decorView, "Conversations")
        home.tap(home.main.window.decorView, "New chat")
        home.chat = home.main.chatFragment!!
        home.ask("mountain huts")

        home.tap(home.main.window.decorView, "Conversations")
        val drawer = home.main.findViewById<android.view.View>(R.id.sidebarLayout)
        // the host draws no frames: each step runs the drawer's slide by hand
        home.waitUntil {
            home.main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawerLayout).computeScroll()
            "tide tables\n" in home.texts(drawer) && "mountain huts\n" in home.texts(drawer)
        }

        home.tap(drawer, "tide tables")
        val opened = home.main.supportFragmentManager.findFragmentById(R.id.chatContainer) as ChatFragment
        assertNotSame(home.chat, opened)
        home.chat = opened
        home.waitUntil { opened.viewModel.chatDataList.size == 2 }
        assertEquals(first, opened.currentConversationId())
        assertEquals("tide tables", home.texts(home.row(0)).trim().toString())
        assertEquals(first, (opened.viewModel.chatDataList[1] as AnswerData).curChatItem().conversationId)
    }
}
