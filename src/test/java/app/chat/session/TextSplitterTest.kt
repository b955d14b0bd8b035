package app.chat.session

import org.junit.Assert.assertEquals
import org.junit.Test

/** How a streamed answer is cut into the sentences that are read aloud. */
class TextSplitterTest {

    @Test
    fun shortSentencesMergeBelowTheLimitAndTheRestIsHeldBack() {
        val splitter = TextSplitter("[.!?]", 10)
        val list = mutableListOf<String>()

        val pending = splitter.split2("abc. defg! \uD83D\uDE00 hij?", list, flushRest = false, onError = null)

        // the emoji and the edge punctuation go; "abc" and "defg" share one entry below 10 characters
        assertEquals(listOf("abc,defg"), list)
        assertEquals("hij", pending)
    }

    @Test
    fun anOverlongSentenceIsCutAfterItsLastPunctuation() {
        val list = mutableListOf<String>()

        TextSplitter("[.!?]", 5).split2("ab,cdefgh", list, onError = null)

        assertEquals(listOf("ab", "cdefg", "h"), list)
    }

    @Test
    fun withoutALimitEverySentenceIsItsOwnEntryAndLineBreaksBecomeCommas() {
        val list = mutableListOf<String>()

        TextSplitter("[.!?]").split2("One. Line two\n\nline three! ...?", list, onError = null)

        // the punctuation-only piece is dropped
        assertEquals(listOf("One", "Line two,line three"), list)
    }

    @Test
    fun onlyCompleteSentencesOfTheNewTailCount() {
        val splitter = TextSplitter("[.!?]")
        // the player already holds "Hello. Wor"; the answer has grown
        val newText = splitter.removeCommonPrefix("Hello. Wor", "Hello. World is big. And")

        assertEquals("ld is big. And", newText)
        assertEquals("ld is big.", splitter.concatSegments(newText))
        assertEquals("", splitter.concatSegments(" And"))
    }
}
