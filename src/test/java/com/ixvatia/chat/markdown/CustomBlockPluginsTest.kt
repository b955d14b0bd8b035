/*
 * Builds one Markwon instance whose plugin registers the project's fence parser factory, with
 * chart as an extra name, and the thinking-section start parser. It also renders ThinkingBlock
 * with NoticeBlockVisitor. Each test parses text, walks the root's direct children in order and
 * checks which node class each block became. A thinking block's literal is checked right after
 * parsing, but its parts and thinkEnd only after render.
 */
package com.ixvatia.chat.markdown

import org.robolectric.RuntimeEnvironment
import app.block2.ThinkNode
import app.markdown3.NoticeBlockVisitor
import app.markdown3.ThinkingBlock
import app.markdown3.ThinkingStart
import app.markdown5.CustomBlockParserFactory
import card.CardNode
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonVisitor
import markdown2.ListItemNode
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import org.commonmark.parser.Parser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The answer's own markdown blocks: a <thinking> section and ``` ys_ fences, parsed by the
 * project's block parsers and rendered by its visitor.
 */
@RunWith(RobolectricTestRunner::class)
class CustomBlockPluginsTest {

    private val plugin = object : AbstractMarkwonPlugin() {
        override fun configureParser(builder: Parser.Builder) {
            // chart is the name handed to the factory; the fence test shows a chart fence becoming
            // a ListItemNode, like an unknown ys_ fence.
            builder.customBlockParserFactory(CustomBlockParserFactory(listOf("chart")))
            builder.customBlockParserFactory(ThinkingStart())
        }

        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            // Only ThinkingBlock is given a visitor in this plugin.
            builder.on(ThinkingBlock::class.java, NoticeBlockVisitor())
        }
    }

    private val markwon = Markwon.builder(RuntimeEnvironment.getApplication()).usePlugin(plugin).build()

    /**
     * Direct children only, following next links from the first child; nested nodes are not
     * included.
     */
    private fun children(root: Node): List<Node> = generateSequence(root.firstChild) { it.next }.toList()

    @Test
    fun aThinkingSectionBecomesOneBlockWithItsIconTitleAndContent() {
        val text = "<thinking>\n<icon>bulb</icon>\n<start>Thinking</start>\n<end>Thought it over</end>\n" +
            "<content>first line\nsecond line</content>\n</thinking>\n\nThe answer."
        val root = markwon.parse(text)
        val block = children(root).first() as ThinkingBlock
        // literal keeps the raw inner markup, tags included.
        assertTrue(block.literal!!.contains("<icon>bulb</icon>"))

        val rendered = markwon.render(root)
        assertTrue(rendered.toString().contains("The answer."))
        // parts is (icon, title, content). With an end tag present, the title is the end text,
        // Thought it over, not the start text.
        assertEquals(Triple("bulb", "Thought it over", "first line\nsecond line"), block.parts)
        assertTrue(block.thinkEnd)
    }

    @Test
    fun aThinkingSectionWithoutEndTitleUsesItsStartTitle() {
        val root = markwon.parse("<thinking>\n<start>Thinking</start>\n<content>only</content>\n</thinking>")
        markwon.render(root)
        val block = children(root).single() as ThinkingBlock
        // Without an icon tag the icon is null, and without an end tag the start title is used and
        // thinkEnd stays false.
        assertEquals(Triple(null, "Thinking", "only"), block.parts)
        assertEquals(false, block.thinkEnd)
    }

    @Test
    fun ysFencesBecomeTheirBlockNodesAndOtherFencesStayCode() {
        // Five fences in order: ys_card, ys_think, ys_unknown, chart and kotlin, one node each.
        val text = "```ys_card\n{\"id\":1}\n```\n\n```ys_think\nhmm\n```\n\n```ys_unknown\nx\n```\n\n" +
            "```chart\ndata\n```\n\n```kotlin\nval a = 1\n```"
        val nodes = children(markwon.parse(text))

        val card = nodes[0] as CardNode
        // The card keeps its body with the trailing newline, and its full info string ys_card.
        assertEquals("{\"id\":1}\n", card.content)
        assertEquals("ys_card", card.info)
        assertTrue(nodes[1] is ThinkNode)
        // An unrecognised ys_ name and the listed chart name both end up as ListItemNode.
        assertTrue(nodes[2] is ListItemNode)
        assertTrue(nodes[3] is ListItemNode)
        // An ordinary language fence stays a plain commonmark FencedCodeBlock.
        val code = nodes[4] as FencedCodeBlock
        assertEquals("kotlin", code.info)
        assertNull((nodes[4] as? CardNode))
    }
}
