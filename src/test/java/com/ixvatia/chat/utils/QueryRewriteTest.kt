package com.ixvatia.chat.utils

import backend.BackendStub
import com.ixvatia.extras.ExtrasTestApp
import com.ixvatia.model.chat.ModifyQueryReq
import com.ixvatia.router.chat.QueryModifier
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Asking about a selection: QueryModifier finds the rewrite service (ChatQueryHelper) and gets the
 * question core/query/rewriting makes of it, with the selection's display form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExtrasTestApp::class)
class QueryRewriteTest {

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

    @Test
    fun aSelectionIsRewrittenIntoAQuestion() = runBlocking {
        val (display, question) = QueryModifier.modifyQuery("photosynthesis", ModifyQueryReq(text = "photosynthesis"))

        assertEquals("About \u201cphotosynthesis\u201d", display)
        assertEquals("What does \"photosynthesis\" mean?", question)
    }

    @Test
    fun aLongSelectionIsShortenedForDisplayAndItsBreaksCollapse() = runBlocking {
        val selection = "The light reactions\n\nof photosynthesis happen in the thylakoids"

        val (display, _) = QueryModifier.modifyQuery(selection, ModifyQueryReq(text = selection))

        // 20 characters after the double break became one
        assertEquals("About \u201cThe light reactions\n...\u201d", display)
    }

    @Test
    fun aRefusedRewriteFallsBackToTheOriginalQuery() = runBlocking {
        // nothing selected: the server refuses, and the question asked is the query itself
        val (_, question) = QueryModifier.modifyQuery("what is this", ModifyQueryReq(text = ""))

        assertEquals("what is this", question)
    }
}
