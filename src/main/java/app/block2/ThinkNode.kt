package app.block2

import markdown.FencedBlockNode

class ThinkNode : FencedBlockNode() {
    var thinkTriple: Triple<String?, String?, String>?  = null
    var thinkEnd = false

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
