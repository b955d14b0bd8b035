package app.markdown2

import org.commonmark.node.CustomNode

/**
 * An inline node that holds the text it matched as its children, so a span factory can style the
 * whole run (role-play parentheses, emphasis inside parentheses).
 */
class CompositeNode : CustomNode()
