package io.noties.markwon.core

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.Prop
import org.commonmark.node.Link
import org.commonmark.node.ListBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import java.util.WeakHashMap

/**
 * Render props the chat's span factories read beside markwon's own: a link's title and attached
 * data, and whether a list item is the last of its list. [CorePropsExtPlugin] sets them.
 */
object CorePropsExt {
    @JvmField
    val LINK_TITLE: Prop<String> = Prop.of("link-title")

    @JvmField
    val LINK_EXT: Prop<Any> = Prop.of("link-ext")

    @JvmField
    val LIST_ITEM_IS_LAST: Prop<Boolean> = Prop.of("list-item-is-last")
}

private val linkExts = WeakHashMap<Link, Any?>()

/** Data attached to a link node while rendering (a reference's info). */
var Link.ext: Any?
    get() = linkExts[this]
    set(value) {
        linkExts[this] = value
    }

/**
 * Visits links and list items the way markwon's core does, also setting [CorePropsExt]'s props
 * for the span factories.
 */
class CorePropsExtPlugin : AbstractMarkwonPlugin() {

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(Link::class.java) { visitor, link ->
            val length = visitor.length()
            visitor.visitChildren(link)
            val props = visitor.renderProps()
            CoreProps.LINK_DESTINATION.set(props, link.destination)
            CorePropsExt.LINK_TITLE.set(props, link.title)
            CorePropsExt.LINK_EXT.set(props, link.ext)
            visitor.setSpansForNodeOptional(link, length)
        }
        builder.on(ListItem::class.java) { visitor, listItem ->
            val length = visitor.length()
            visitor.visitChildren(listItem)
            val props = visitor.renderProps()
            val parent = listItem.parent
            if (parent is OrderedList) {
                CoreProps.LIST_ITEM_TYPE.set(props, CoreProps.ListItemType.ORDERED)
                CoreProps.ORDERED_LIST_ITEM_NUMBER.set(props, parent.startNumber + indexInParent(listItem))
            } else {
                CoreProps.LIST_ITEM_TYPE.set(props, CoreProps.ListItemType.BULLET)
                CoreProps.BULLET_LIST_ITEM_LEVEL.set(props, listLevel(listItem))
            }
            CorePropsExt.LIST_ITEM_IS_LAST.set(props, listItem.next == null)
            visitor.setSpansForNodeOptional(listItem, length)
            if (visitor.hasNext(listItem)) {
                visitor.ensureNewLine()
            }
        }
    }

    private fun indexInParent(item: Node): Int {
        var index = 0
        var node = item.previous
        while (node != null) {
            index++
            node = node.previous
        }
        return index
    }

    /** 0 for an item of a top-level list, 1 for one nested in another list's item, ... */
    private fun listLevel(item: Node): Int {
        var level = 0
        var node = item.parent?.parent
        while (node != null) {
            if (node is ListItem) level++
            node = node.parent
        }
        return level
    }

    companion object {
        @JvmStatic
        fun create(): CorePropsExtPlugin = CorePropsExtPlugin()
    }
}
