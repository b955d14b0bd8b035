package model

/** A chat item that has a text to hand to a React Native page. */
interface ChatItemText {
    fun text(): String
}
