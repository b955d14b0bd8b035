package app.block2

import markdown.FencedBlockNode

class ThinkNode : FencedBlockNode() {
    var thinkTriple: Triple<String?, String?, String>?  = null
    var thinkEnd = false

    /** The header text of a thinking block that came with the stream rather than the markdown. */
    var displayText: String? = null

    /**
     * Only extension == true counts as checked; null or any other value reads as unchecked.
     */
    fun isChecked(): Boolean {
        return extension == true
    }

    fun setCollapsed(isChecked: Boolean) {
        extension = isChecked
    }

    override fun toStringAttributes(): String {
        return "thinkEnd=$thinkEnd;${super.toStringAttributes()}"
    }
}
