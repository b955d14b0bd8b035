package com.ixvatia.core_third.ttadsdk

/**
 * The app's ad positions: [code] is the position name the server sends (adPosition), compared
 * ignoring case; value() and codeValue() give it for the mediation reports.
 */
enum class AdCodeType(val code: String) {
    Splash("splash"),
    Feed("feed"),
    Reward("reward"),
    Chat("chat"),
    VIDEO_HALF("chat_half"),
    CARD_CLICK("card_click");

    fun value(): String = code

    fun codeValue(): String = code
}
