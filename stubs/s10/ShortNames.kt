// Stands in for the shortened names of commonmark's node classes (org.commonmark.node, served
// with markwon 4.6.2 as com.atlassian.commonmark 0.13.0).
package s10

/** Node, the base of every markdown node. */
typealias v_2 = org.commonmark.node.Node

/** AbstractVisitor, a visitor that walks every child by default. */
typealias a_2 = org.commonmark.node.AbstractVisitor

/** Text, a run of plain text (literal). */
typealias a0_2 = org.commonmark.node.Text

/** Link, an inline link (destination, title). */
typealias r_2 = org.commonmark.node.Link

/** ListItem, an item of a bullet or ordered list. */
typealias u_2 = org.commonmark.node.ListItem

/** FencedCodeBlock, a ``` fenced block (info, literal). */
typealias k_2 = org.commonmark.node.FencedCodeBlock

/** SoftLineBreak, a line break inside a paragraph. */
typealias y_2 = org.commonmark.node.SoftLineBreak

/** HtmlInline, inline HTML inside a paragraph. */
typealias o_2 = org.commonmark.node.HtmlInline
