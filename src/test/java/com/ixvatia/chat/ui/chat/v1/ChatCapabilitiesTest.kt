package com.ixvatia.chat.ui.chat.v1

import backend.BackendStub
import app.config3.LoginSession
import backend.Store
import com.ixvatia.chat.databinding.ChatItemAnswerBinding
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat home's input bar and answers: the capabilities and models the main
 * bot lists (the backend's), a capability or a model chosen goes with the next question; the
 * research capability's answer shows the agent's thinking on its timeline; an answer that lacks
 * coins shows its coin view.
 */
@RunWith(RobolectricTestRunner::class)
class ChatCapabilitiesTest {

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

    /** From the consent, as the start comes: the app fetches the main bot as the backend lists it. */
    private fun open() {
        home.openAsNewUser()
        home.waitUntil { (home.chat.binding.layoutInput.binding.layoutCapabilities.adapter?.itemCount ?: 0) == 2 }
    }

    @Test
    fun aCapabilityChosenInItsPanelGoesWithTheNextQuestion() {
        open()

        home.tap(home.chat.requireView(), "Writing")
        home.tap(home.chat.requireView(), "Essay")
        assertEquals("Write an essay about ", home.chat.inputView.text.toString())

        val answer = home.ask("Write an essay about boats")

        assertTrue(answer.curChatItem().contents, answer.curChatItem().contents!!.contains("Asked with capability **Writing**."))
    }

    @Test
    fun aModelChosenInTheModelPopupGoesWithTheNextQuestion() {
        open()

        home.tap(home.chat.requireView(), "Swift")
        home.tapInWindows("Deep")

        val answer = home.ask("boats")
        assertTrue(answer.curChatItem().contents, answer.curChatItem().contents!!.contains("Asked with model **Deep**."))
    }

    @Test
    fun theResearchAnswerShowsTheAgentsThinkingOnItsTimeline() {
        open()
        home.tap(home.chat.requireView(), "Deep research")

        home.ask("Travel plans for the summer")

        val row = ChatItemAnswerBinding.bind(home.row(1))
        assertTrue(row.layoutAgent.isShown)
        // thinking, the search, what it read, done
        assertEquals(4, row.rvAgent.adapter!!.itemCount)
        assertTrue(home.texts(row.layoutAgent).toString(), home.texts(row.layoutAgent).contains("Searching the web\ntravel\nplans"))
    }

    @Test
    fun anAnswerThatLacksCoinsShowsItsCoinView() {
        open()
        // the free answers are used and the coins spent
        val user = Store.users.getValue(LoginSession.getUserId())
        user.freeChats = 0
        user.coins = 0
        try {
            home.ask("hello")

            val coins = ChatItemAnswerBinding.bind(home.row(1)).coinsView
            assertTrue(coins.isShown)
            // the backend's texts (enough or not, by the balance the app last fetched)
            assertTrue(home.texts(coins).toString(), home.texts(coins).contains("An answer costs 2 coins"))
        } finally {
            user.freeChats = Store.FREE_CHATS
            user.coins = Store.START_COINS
        }
    }
}
