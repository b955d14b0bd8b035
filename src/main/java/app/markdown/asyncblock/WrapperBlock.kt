/*
 * Fenced Markdown node holding a finished flag and parsed wrapper data, both set by
 * WrapperVisitor; its attribute string begins with finished.
 */
package app.markdown.asyncblock

import markdown.FencedBlockNode

class WrapperBlock : FencedBlockNode() {
    var finished = false
    var data: Data? = null

    var finishedOverride: Boolean? = null

    data class Data(
        val wrapperId: String?,
        val title: String?,
        val eventName: String?
    )

    override fun toStringAttributes(): String {
        return "finished=$finished;${super.toStringAttributes()}"
    }

}
