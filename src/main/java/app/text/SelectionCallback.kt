package app.text

/**
 * What a [SelectionController]'s action popup tells its owner: each button's action on the
 * selected text, and whether a selection may start at all. Owners override the actions they offer.
 */
interface SelectionCallback {
    fun canSelect(): Boolean = true

    /** The controller asks under this name before it starts a selection. */
    fun isSelectable(): Boolean = canSelect()

    /** Whether the text is being read aloud, so the read-aloud button offers to stop it. */
    fun isSpeaking(): Boolean = false

    fun onCopy(text: CharSequence?) {}

    fun onChat(text: CharSequence?) {}

    fun onLike() {}

    fun onDislike() {}

    fun onShare() {}

    fun onReport() {}

    fun onDelete() {}

    fun onSpeak() {}

    fun onHandleQuestion() {}
}
