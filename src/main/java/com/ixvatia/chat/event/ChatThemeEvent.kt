/*
 * Carries an optional theme color, null by default, for chat theme changes.
 */
package com.ixvatia.chat.event

data class ChatThemeEvent(
    val themeColor: Int? = null,
)
