package asr.bridge

/**
 * A screen with voice input that a React Native page can show or hide (AsrVisibilityHandler, through
 * AsrHostHolder).
 */
interface ActivityHost {
    fun setVisible(visible: Boolean)
}
